package com.synevel.project.utils;

import androidx.annotation.NonNull;

/**
 * Builds asset URLs by combining the native base URL with a path.
 */
public final class AssetUrlBuilder {

    public static final AssetUrlBuilder instance = new AssetUrlBuilder();

    @NonNull
    public String buildUrl(@NonNull String path) {
        // Plain concatenation: no slash is added or removed between the base URL and the path.
        return NativeHelper.Companion.getBaseUrl() + path;
    }
}
