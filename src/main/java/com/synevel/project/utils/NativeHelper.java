/*
 * Loads native-lib once, when the class initializes, and exposes three native string getters for
 * the base URL and the two secrets. Companion offers instance methods that forward to the same
 * static natives.
 */
package com.synevel.project.utils;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Exposes the base URL and secrets provided by the native library.
 */
@Metadata
public final class NativeHelper {
    public static final Companion Companion = new Companion(null);

    static {
        // This must run before any native call, or those calls fail with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    public static final native String getBaseUrl();

    public static final native String getCryptoSecret();

    public static final native String getHmacSecret();

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getBaseUrl() {
            return NativeHelper.getBaseUrl();
        }

        public final String getCryptoSecret() {
            return NativeHelper.getCryptoSecret();
        }

        public final String getHmacSecret() {
            return NativeHelper.getHmacSecret();
        }

        private Companion() {
        }
    }
}
