package app.core;

import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

public abstract class UriFactory {
    public static Document parseHtml(String html) {
        // Parses the HTML with an empty base URI.
        return Parser.parse(html, "");
    }
}
