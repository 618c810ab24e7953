/*
 * Turns a token into text in three steps. It maps the URL-safe alphabet onto the standard one,
 * decodes the Base64 bytes as UTF-8, and keeps the result only if every char is printable ASCII.
 */
package app.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes a "token" query parameter that carries the real stream or license value as Base64
 * (standard or URL-safe). Returns null when the token is not Base64 of printable text.
 */
public final class TokenDecoder {
    public static final TokenDecoder INSTANCE = new TokenDecoder();

    private TokenDecoder() {
    }

    public String decode(String token) {
        byte[] raw;
        try {
            // A malformed token makes decode throw IllegalArgumentException, which becomes null; a
            // null token throws NullPointerException at replace.
            raw = Base64.decode(token.replace('-', '+').replace('_', '/'), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        String text = new String(raw, StandardCharsets.UTF_8);
        if (text.isEmpty()) {
            return null;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only chars 0x20 to 0x7e pass. Any non-ASCII character, and the replacement char
            // produced for invalid bytes, lies above 0x7e and rejects the token.
            if (c < 0x20 || c > 0x7e) {
                return null;
            }
        }
        return text;
    }
}
