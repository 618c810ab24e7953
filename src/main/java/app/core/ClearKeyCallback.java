package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

// Answers ClearKey license requests with one key for every requested KID
public final class ClearKeyCallback implements LicenseCallback {
    /**
     * Kept as hex and converted again on every request.
     */
    private final String keyHex;

    public ClearKeyCallback(String keyHex) {
        this.keyHex = keyHex;
    }

    @Override
    public byte[] handleKeyRequest(UUID uuid, MediaDrmBackend.KeyRequest request) {
        try {
            // The request body is expected to be JSON with a "kids" array of base64url KIDs.
            String input = new String(request.getData(), Encodings.TEXT);
            JSONObject json = new JSONObject(input);
            JSONArray kids = json.optJSONArray("kids");

            List<String> keysList = new ArrayList<>();

            // Convert hex key to base64
            String keyB64 = ClearKeyHelper.INSTANCE.hexToBase64(keyHex);

            // With no "kids" array the reply is {"keys":[],"type":"temporary"}.
            if (kids != null) {
                for (int i = 0, n = kids.length(); i < n; i++) {
                    String kid = kids.getString(i);
                    // Every requested KID gets the same key; the kid is echoed unchanged.
                    keysList.add("{\"kty\":\"oct\",\"k\":\"" + keyB64 + "\",\"kid\":\"" + kid + "\"}");
                }
            }

            String response = "{\"keys\":[" +
                    CollectionUtils.joinToString(keysList, ",", null, null, 0, null, null, 62, null) +
                    "],\"type\":\"temporary\"}";

            return response.getBytes(Encodings.TEXT);
        } catch (Exception e) {
            // Any failure returns an empty array instead of throwing.
            return new byte[0];
        }
    }

    @Override
    public byte[] handleProvisionRequest(UUID uuid, MediaDrmBackend.ProvisionRequest request) {
        // not used for ClearKey
        return new byte[0];
    }
}
