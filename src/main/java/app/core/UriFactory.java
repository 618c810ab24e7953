package app.core;

import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

public abstract class UriFactory {
    public static Document parseUri(String uri) {
        // Shortcut for Parser.parse with "" as its second argument.
        return Parser.parse(uri, "");
    }
}
