/*
 * Assembles a three-part HS256 JWT whose payload holds an expiry and a caller string. Header and
 * payload are signed with HMAC-SHA256 under the native HMAC secret, and an empty string is
 * returned if any step throws.
 */
package com.synevel.project.utils;

import android.annotation.SuppressLint;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.util.Objects;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import kotlin.text.Charsets;

/**
 * Builds HS256-signed JWTs with the native HMAC secret.
 */
public final class JwtGenerator {

    public static final JwtGenerator instance = new JwtGenerator();

    @NonNull
    @SuppressLint("GetInstance")
    public String generateToken(int expMinutes, @NonNull String data) {
        try {
            String secret = NativeHelper.Companion.getHmacSecret();

            // URL-safe Base64 flags (NO_PADDING | NO_WRAP | URL_SAFE)
            int flags = Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE;

            // Header
            JSONObject headerJson = new JSONObject();
            headerJson.put("alg", "HS256");
            headerJson.put("typ", "JWT");
            String headerEncoded = Base64.encodeToString(headerJson.toString().getBytes(Charsets.UTF_8), flags);

            // Payload with timestamp expiry
            long expTime = (System.currentTimeMillis() / 1000) + (expMinutes * 60);
            JSONObject payloadJson = new JSONObject();
            payloadJson.put("exp", expTime);
            payloadJson.put("data", data);
            String payloadEncoded = Base64.encodeToString(payloadJson.toString().getBytes(Charsets.UTF_8), flags);

            // Signature
            String unsignedToken = headerEncoded + "." + payloadEncoded;
            Mac sha256Hmac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(Objects.requireNonNull(secret.getBytes(Charsets.UTF_8)), "HmacSHA256");
            sha256Hmac.init(secretKey);
            byte[] signatureBytes = sha256Hmac.doFinal(unsignedToken.getBytes(Charsets.UTF_8));
            // The signature uses the same unpadded URL-safe Base64 as the other two parts, so the
            // token contains no '+', '/', '=' or line breaks.
            String signatureEncoded = Base64.encodeToString(signatureBytes, flags);

            return headerEncoded + "." + payloadEncoded + "." + signatureEncoded;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
