// Stand-in for the app's backend (local runs and tests): the wire crypto. Mirrors the app's
// CryptoUtils token (Base64URL of HMAC-SHA256(32) + IV(16) + Base64 AES/CBC/PKCS5 text, JSON
// {"exp","data"} inside) and checks JwtGenerator's HS256 JWTs.
package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class TokenCodec {
    private final byte[] cryptoKey;
    private final byte[] hmacKey;
    private final SecureRandom random = new SecureRandom();

    TokenCodec(String cryptoSecret, String hmacSecret) {
        this.cryptoKey = cryptoSecret.getBytes(StandardCharsets.UTF_8);
        this.hmacKey = hmacSecret.getBytes(StandardCharsets.UTF_8);
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    private static byte[] hmac(byte[] key, byte[]... parts) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        for (byte[] p : parts) mac.update(p);
        return mac.doFinal();
    }

    /** Same layout as CryptoUtils.encryptToken. */
    String encrypt(String data, long ttlSeconds) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            JsonObject payload = new JsonObject();
            payload.addProperty("exp", now() + ttlSeconds);
            payload.addProperty("data", data);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cryptoKey, "AES"), new IvParameterSpec(iv));
            byte[] b64 = Base64.getEncoder().encode(cipher.doFinal(payload.toString().getBytes(StandardCharsets.UTF_8)));
            byte[] sig = hmac(cryptoKey, iv, b64);
            byte[] all = new byte[32 + 16 + b64.length];
            System.arraycopy(sig, 0, all, 0, 32);
            System.arraycopy(iv, 0, all, 32, 16);
            System.arraycopy(b64, 0, all, 48, b64.length);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(all);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Same checks as CryptoUtils.decryptToken: null when malformed, forged or expired. */
    String decrypt(String token) {
        try {
            byte[] all = Base64.getUrlDecoder().decode(token.trim().replace("=", ""));
            if (all.length <= 48) return null;
            byte[] sig = java.util.Arrays.copyOfRange(all, 0, 32);
            byte[] iv = java.util.Arrays.copyOfRange(all, 32, 48);
            byte[] b64 = java.util.Arrays.copyOfRange(all, 48, all.length);
            if (!MessageDigest.isEqual(sig, hmac(cryptoKey, iv, b64))) return null;
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(cryptoKey, "AES"), new IvParameterSpec(iv));
            String clear = new String(cipher.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
            JsonObject payload = JsonParser.parseString(clear).getAsJsonObject();
            long exp = payload.has("exp") ? payload.get("exp").getAsLong() : 0;
            if (now() > exp) return null;
            return payload.has("data") ? payload.get("data").getAsString() : clear;
        } catch (Exception e) {
            return null;
        }
    }

    /** Checks a JwtGenerator token: HS256 signature with the hmac secret, exp not passed, data "santv_app". */
    boolean validJwt(String jwt) {
        try {
            String[] parts = jwt.split("\\.");
            if (parts.length != 3) return false;
            Base64.Decoder dec = Base64.getUrlDecoder();
            byte[] expected = hmac(hmacKey, (parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
            if (!MessageDigest.isEqual(expected, dec.decode(parts[2]))) return false;
            JsonObject header = JsonParser.parseString(new String(dec.decode(parts[0]), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject body = JsonParser.parseString(new String(dec.decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return "HS256".equals(header.get("alg").getAsString())
                    && body.has("exp") && now() <= body.get("exp").getAsLong()
                    && body.has("data") && "santv_app".equals(body.get("data").getAsString());
        } catch (Exception e) {
            return false;
        }
    }
}
