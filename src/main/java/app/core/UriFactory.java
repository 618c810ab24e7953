package app.core;

public abstract class UriFactory {
    public static ParsedUri parseUri(String uri) {
        // Shortcut for UriParsers.parse with "" as its second argument.
        return UriParsers.parse(uri, "");
    }
}
