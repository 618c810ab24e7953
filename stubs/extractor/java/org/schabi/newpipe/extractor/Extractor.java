// Stand-in for the extractor library's Extractor base: fetchPage reads its link's JSON from the local
// YouTube stand-in through the Downloader given to NewPipe.init.
package org.schabi.newpipe.extractor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.linkhandler.LinkHandler;

public abstract class Extractor {
    private final LinkHandler linkHandler;
    protected JsonObject data;

    protected Extractor(LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    public LinkHandler getLinkHandler() {
        return linkHandler;
    }

    /**
     * Fetches again on every call, unlike the library's fetchPage, which returns early once the
     * page is fetched; I/O failures arrive unchecked here.
     */
    public void fetchPage() {
        data = fetchJson(linkHandler.getUrl());
    }

    public String getUrl() {
        return linkHandler.getUrl();
    }

    public abstract String getName();

    protected static JsonObject fetchJson(String url) {
        Response response;
        try {
            response = NewPipe.getDownloader().get(url);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (response.responseCode() != 200) {
            throw new IllegalStateException("HTTP " + response.responseCode() + " for " + url);
        }
        return JsonParser.parseString(response.responseBody()).getAsJsonObject();
    }

    protected static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }
}
