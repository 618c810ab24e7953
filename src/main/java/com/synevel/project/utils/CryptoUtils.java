/*
 * Produces and reads back compact tokens that carry a string plus an expiry time. encryptToken
 * wraps the data in JSON, encrypts it with AES-CBC under a random IV, signs the IV and ciphertext
 * with HMAC-SHA256 and emits unpadded Base64URL. decryptToken reverses each step and rejects
 * tokens whose signature or expiry check fails. Both methods take the AES and HMAC keys from the
 * same native secret, so a token only decrypts under the secret it was made with.
 */
package com.synevel.project.utils;

import android.annotation.SuppressLint;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Encrypts and signs short-lived tokens with the native crypto secret.
 */
public final class CryptoUtils {

    public static final CryptoUtils instance = new CryptoUtils();

    @NonNull
    public String getSecretKey() {
        return NativeHelper.Companion.getCryptoSecret();
    }

    @NonNull
    @SuppressLint("GetInstance")
    public String encryptToken(@NonNull String data, long ttlSeconds) {
        try {
            // The secret's UTF-8 bytes serve directly as both the AES and the HMAC key. AES
            // accepts only 16, 24 or 32 key bytes, so any other length makes cipher.init throw and
            // the method return an empty string.
            byte[] keyBytes = getSecretKey().getBytes(Charsets.UTF_8);

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

            // Generate random 16-byte IV
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

            // Expiry is in absolute Unix seconds: with the clock at 1,000,000 s and ttlSeconds
            // 300, exp is 1,000,300.
            long expTime = (System.currentTimeMillis() / 1000) + ttlSeconds;
            JSONObject payload = new JSONObject();
            payload.put("exp", expTime);
            payload.put("data", data);

            byte[] clearData = payload.toString().getBytes(Charsets.UTF_8);
            byte[] encryptedData = cipher.doFinal(clearData);

            // Base64 encode without line wraps
            String encryptedBase64 = Base64.encodeToString(encryptedData, Base64.NO_WRAP);
            byte[] encryptedBase64Bytes = encryptedBase64.getBytes(Charsets.UTF_8);

            // HMAC Signature over IV + Base64Encrypted
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(keyBytes, "HmacSHA256"));
            // The MAC covers the IV followed by the Base64 text bytes, not the raw ciphertext, and
            // decryptToken recomputes it over exactly that layout.
            byte[] sigInput = ArraysKt.plus(iv, encryptedBase64Bytes);
            byte[] sigBytes = hmac.doFinal(sigInput);

            // Combine: Signature(32) + IV(16) + Base64Encrypted
            byte[] combined = ArraysKt.plus(ArraysKt.plus(sigBytes, iv), encryptedBase64Bytes);

            String b64 = Base64.encodeToString(combined, Base64.NO_WRAP);

            // Base64URL encode
            return StringsKt.replace(StringsKt.replace(StringsKt.replace(b64, "+", "-", false), "/", "_", false), "=", "", false);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Nullable
    public String decryptToken(@NonNull String token) {
        try {
            String b64 = StringsKt.replace(StringsKt.replace(token, "-", "+", false), "_", "/", false);
            // Restores the stripped '=' padding: a 42-character string has remainder 2, so "==" is
            // appended to reach 44.
            int padding = b64.length() % 4;
            if (padding > 0) {
                b64 += "====".substring(padding);
            }
            byte[] combined = Base64.decode(b64, Base64.DEFAULT);
            // Minimum length: Signature(32) + IV(16) = 48
            if (combined.length <= 48) {
                return null;
            }

            // Splits the decoded bytes by the fixed layout written by encryptToken: 32 signature
            // bytes, 16 IV bytes, then the Base64 ciphertext text.
            byte[] sigBytes = ArraysKt.copyOfRange(combined, 0, 32);
            byte[] iv = ArraysKt.copyOfRange(combined, 32, 48);
            byte[] encryptedBytes = ArraysKt.copyOfRange(combined, 48, combined.length);

            byte[] keyBytes = getSecretKey().getBytes(Charsets.UTF_8);

            // HMAC Verification
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(keyBytes, "HmacSHA256"));
            byte[] expectedSig = hmac.doFinal(ArraysKt.plus(iv, encryptedBytes));

            // MessageDigest.isEqual compares in time independent of where the arrays differ. A
            // mismatch returns null before any decryption.
            if (!MessageDigest.isEqual(sigBytes, expectedSig)) {
                android.util.Log.e("CryptoUtils", "Signature verification failed");
                return null;
            }

            // The ciphertext is itself Base64 text; decode it before decrypting
            byte[] encryptedInnerBase64Bytes = Base64.decode(encryptedBytes, Base64.DEFAULT);

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] cleartext = cipher.doFinal(encryptedInnerBase64Bytes);
            
            String result = new String(Objects.requireNonNull(cleartext), Charsets.UTF_8);
            
            // Verify expiration and unwrap
            JSONObject payload = new JSONObject(result);
            // A payload without exp reads as 0, so it is always treated as expired.
            long exp = payload.optLong("exp", 0);
            if (System.currentTimeMillis() / 1000 > exp) {
                android.util.Log.e("CryptoUtils", "Token expired");
                return null;
            }

            // If the JSON has no data field, the whole decrypted JSON text is returned instead.
            return payload.optString("data", result);
        } catch (Exception e) {
            e.printStackTrace();
            // Bad Base64, a padding error from doFinal or malformed JSON all end here as null.
            return null;
        }
    }
}
