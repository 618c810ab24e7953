/*
 * Answers ClearKey license requests without a server. executeKeyRequest reads the request body as
 * UTF-8 JSON and takes its kids array. It returns a temporary JSON key set that pairs every listed
 * KID with the one key given at construction. Provisioning requests get an empty body.
 */
package app.core;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.MediaDrmCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;

// Answers ClearKey license requests with one key for every requested KID
public final class ClearKeyCallback implements MediaDrmCallback {
    /**
     * Hex string; hexToBase64 strips spaces and 0x, then encodes it as unpadded URL-safe base64 on
     * each request.
     */
    private final String keyHex;

    public ClearKeyCallback(String keyHex) {
        this.keyHex = keyHex;
    }

    @Override
    public MediaDrmCallback.Response executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {
        try {
            String input = new String(request.getData(), StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(input);
            // A missing or non-array kids entry gives null, and so an empty keys array, not an
            // error.
            JSONArray kids = json.optJSONArray("kids");

            List<String> keysList = new ArrayList<>();

            // Convert hex key to base64
            String keyB64 = ClearKeyHelper.INSTANCE.hexToBase64(keyHex);

            if (kids != null) {
                for (int i = 0, n = kids.length(); i < n; i++) {
                    String kid = kids.getString(i);
                    keysList.add("{\"kty\":\"oct\",\"k\":\"" + keyB64 + "\",\"kid\":\"" + kid + "\"}");
                }
            }

            String response = "{\"keys\":[" +
                    CollectionsKt.joinToString(keysList, ",", "", "", -1, "...", null) +
                    "],\"type\":\"temporary\"}";

            return new MediaDrmCallback.Response(response.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Malformed JSON or a non-hex key gives an empty response body instead of an
            // exception.
            return new MediaDrmCallback.Response(new byte[0]);
        }
    }

    @Override
    public MediaDrmCallback.Response executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {
        // not used for ClearKey
        return new MediaDrmCallback.Response(new byte[0]);
    }
}
