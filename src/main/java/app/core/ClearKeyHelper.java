package app.core;

import android.net.Uri;
import android.util.Base64;

import androidx.media3.common.C;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

/**
 * Helper for ClearKey DRM
 * 
 * Accepted key formats:
 * 1. JSON: {"keys":[{"kty":"oct","kid":"base64","k":"base64"}]} or a hex {"kid":"key"} object
 * 2. Hex pairs: "kid:key,kid:key"
 * 3. A single 32-character hex key
 * Anything else is returned as a URI.
 */
public final class ClearKeyHelper {

    /**
     * Shared instance; ClearKeyCallback and ClearKeyDrmWrapper reach buildPsshBox and hexToBase64
     * through it.
     */
    public static final ClearKeyHelper INSTANCE = new ClearKeyHelper();

    /**
     * Create ClearKey DRM backend
     */
    public static ExoMediaDrm createClearKeyDrm(UUID uuid) {
        // Acquires the backend for C.CLEARKEY_UUID whatever uuid is passed, which lets this
        // method serve as an ExoMediaDrm.Provider.
        return FrameworkMediaDrm.DEFAULT_PROVIDER.acquireExoMediaDrm(C.CLEARKEY_UUID);
    }

    /**
     * Create a DRM backend that requests keys for the given KIDs
     */
    public static ExoMediaDrm createDrmWithKeyIds(List<String> keyIds, UUID uuid) {
        // The wrapper builds key requests from keyIds, which must be URL-safe Base64 KIDs that
        // each decode to 16 bytes.
        ExoMediaDrm rawDrm = FrameworkMediaDrm.DEFAULT_PROVIDER.acquireExoMediaDrm(C.CLEARKEY_UUID);
        return new ClearKeyDrmWrapper(rawDrm, keyIds);
    }

    /**
     * Build PSSH from key IDs (Base64) - standard PSSH box format
     */
    public byte[] buildPsshBox(List<String> keyIds) {
        // PSSH box structure:
        // 4 bytes: box size
        // 4 bytes: 'pssh'
        // 1 byte: version (1)
        // 3 bytes: flags (0)
        // 16 bytes: system ID (1077efec-c0b2-4d02-ace3-3c1e52e2fb4b)
        // 4 bytes: KID count
        // N * 16 bytes: KIDs (raw bytes)
        // 4 bytes: data size (0)

        int kidCount = keyIds.size();
        // The size counts every field, including itself. One KID gives 36 + 16 = 52 bytes; two
        // KIDs give 68.
        int boxSize = 4 + 4 + 4 + 16 + 4 + (kidCount * 16) + 4; // 36 + (kidCount * 16)

        byte[] clearKeyUuidBytes = {
            (byte)0x10, (byte)0x77, (byte)0xef, (byte)0xec, // 1077efec
            (byte)0xc0, (byte)0xb2,                         // c0b2
            (byte)0x4d, (byte)0x02,                         // 4d02
            (byte)0xac, (byte)0xe3,                         // ace3
            (byte)0x3c, (byte)0x1e, (byte)0x52, (byte)0xe2,
            (byte)0xfb, (byte)0x4b
        };

        // A new ByteBuffer is big-endian, the byte order box fields use. A KID longer than 16
        // bytes makes put throw BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.allocate(boxSize);
        buffer.putInt(boxSize);
        buffer.put("pssh".getBytes(StandardCharsets.UTF_8));
        // The version byte 1 goes in the high byte and the three flag bytes stay 0.
        buffer.putInt(0x01000000); // version 1, flags 0
        buffer.put(clearKeyUuidBytes);
        buffer.putInt(kidCount); // KID count (version 1 includes KIDs)
        for (String keyIdBase64 : keyIds) {
            byte[] kidBytes = Base64.decode(keyIdBase64, Base64.URL_SAFE);
            buffer.put(kidBytes);
        }
        buffer.putInt(0); // Data size = 0

        // allocate gives a heap buffer, so array() returns the whole box with nothing to copy.
        return buffer.array();
    }

    /**
     * Produces unpadded URL-safe Base64, the form ClearKey JSON uses for "kid" and "k". For
     * example, "0x01 02" becomes "0102", then bytes {1, 2}, then "AQI".
     */
    public String hexToBase64(String hex) {
        String cleaned = StringsKt.replace(StringsKt.replace(hex, " ", "", false), "0x", "", false); // Remove any spaces or 0x prefixes
        List<String> chunked = StringsKt.chunked(cleaned, 2);

        List<Byte> byteList = new ArrayList<>();

        // Each two-character chunk becomes one byte. A non-hex chunk makes parseInt throw
        // NumberFormatException. Values 0x80 to 0xff wrap to negative bytes with the same bits.
        for (String item : chunked)
            byteList.add((byte) Integer.parseInt(item, CharsKt.checkRadix(16)));

        byte[] bytes = CollectionsKt.toByteArray(byteList);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * Parse Key response
     */
    public Pair<DrmSessionManager, Uri> parseKeyResponse(String data) {
        // Trimming first means the '{', "http" and length-32 checks ignore surrounding whitespace.
        // The checks run in order: JSON, then kid:key pairs, then a single hex key, then a URI.
        String trimmed = StringsKt.trim(data).toString();

        // Format 1: JSON object with keys array
        if (StringsKt.startsWith(trimmed, "{", false)) {
            try {
                JSONObject json = new JSONObject(trimmed);

                // check for 'keys' array (standard ClearKey JSON)
                JSONArray keysArray = json.optJSONArray("keys");
                // Parallel lists: entry i of newKids is the KID of entry i of clearKeyObjects.
                List<String> newKids = new ArrayList<>();
                List<String> clearKeyObjects = new ArrayList<>();

                if (keysArray != null) {
                    int size = keysArray.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject keyEntry = keysArray.getJSONObject(i);
                        String kid = keyEntry.optString("kid", "");
                        String key = keyEntry.optString("k", "");
                        
                        // Entries missing kid or k are skipped. Both values are copied as given,
                        // so they must already be base64url.
                        if (kid.length() > 0 && key.length() > 0) {
                            newKids.add(kid);
                            clearKeyObjects.add("{\"kty\":\"oct\",\"k\":\"" + key + "\",\"kid\":\"" + kid + "\"}");
                        }
                    }
                } 
                // Handle Hex JSON if needed (keys: {kid: key})
                else {
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String kid = keys.next();
                        String key = json.optString(kid, "");
                        
                        if (kid.length() > 0 && key.length() > 0) {
                            String kidB64 = hexToBase64(kid);
                            String keyB64 = hexToBase64(key);
                            
                            newKids.add(kidB64);
                            clearKeyObjects.add("{\"kty\":\"oct\",\"k\":\"" + keyB64 + "\",\"kid\":\"" + kidB64 + "\"}");
                        }
                    }
                }

                // If no entry qualifies, createLocalLicense returns null, so the result holds no
                // DRM setup and Uri.EMPTY.
                return new Pair<>(createLocalLicense(newKids, clearKeyObjects), Uri.EMPTY);
            } catch (Exception e) {
                // Any parse or hex error returns no setup and an empty URI; it never falls through
                // to the URI fallback.
                return new Pair<>(null, Uri.EMPTY);
            }
        }

        // Format 2: Simple KID:KEY string (hex) -> "kid:key,kid:key"
        // Both KID and KEY must have at least 32 hex chars
        if (!StringsKt.startsWith(trimmed, "http", true) && StringsKt.contains(trimmed, ":", false)) {
            try {
                List<String> pairs = StringsKt.split(trimmed, new String[]{","}, false, 0);
                List<String> clearKeyObjects = new ArrayList<>();
                List<String> newKids = new ArrayList<>();

                for (String pair : pairs) {
                    String trimmedPair = StringsKt.trim(pair).toString();
                    // Parts after the second are ignored. Pairs with no colon are dropped
                    // silently.
                    List<String> parts = StringsKt.split(trimmedPair, new String[]{":"}, false, 0);
                    if (parts.size() >= 2) {
                        String kidHex = StringsKt.replace(StringsKt.trim(parts.get(0)).toString(), " ", "", false);
                        String keyHex = StringsKt.replace(StringsKt.trim(parts.get(1)).toString(), " ", "", false);
                        
                        // 32 hex characters make a 16-byte KID or key. Shorter pairs are dropped
                        // silently.
                        if (kidHex.length() >= 32 && keyHex.length() >= 32) {
                                String kidB64 = hexToBase64(kidHex);
                                String keyB64 = hexToBase64(keyHex);
                                
                                clearKeyObjects.add("{\"kty\":\"oct\",\"k\":\"" + keyB64 + "\",\"kid\":\"" + kidB64 + "\"}");
                                newKids.add(kidB64);
                        }
                    }
                }
                return new Pair<>(createLocalLicense(newKids, clearKeyObjects), Uri.EMPTY);
            } catch (Exception e) {
                return new Pair<>(null, Uri.EMPTY);
            }
        }

        // Format 3: Raw hex key (32 chars, no colons)
        if (trimmed.length() == 32 && !StringsKt.contains(trimmed, ":", false) && !StringsKt.startsWith(trimmed, "{", false)) {
            try {
                // The key is used for every KID the license request asks for
                // This creates a callback-based license handler
                return new Pair<>(createSingleKeyLicense(trimmed), Uri.EMPTY);
            } catch (Exception e) {
                return new Pair<>(null, Uri.EMPTY);
            }
        }

        // Fallback: Return the URI as a source
        return new Pair<>(null, Uri.parse(trimmed));
    }

    /**
     * Keys are built per request by ClearKeyCallback, so every KID the content asks for gets this
     * same key.
     */
    public DrmSessionManager createSingleKeyLicense(String keyHex) {
        // Callback answering ClearKey license requests with this key
        ClearKeyCallback callback = new ClearKeyCallback(keyHex);
        
        ExoMediaDrm.Provider drmFactory = ClearKeyHelper::createClearKeyDrm;

        return new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(C.CLEARKEY_UUID, drmFactory)
                .setMultiSession(true)
                .setPlayClearSamplesWithoutKeys(true)
                .build(callback);
    }

    /**
     * Create DRM setup with a local license
     */
    public DrmSessionManager createLocalLicense(List<String> kids, List<String> keysList) {
        // This null is what parseKeyResponse passes on when no pair was usable.
        if (kids.isEmpty() || keysList.isEmpty()) return null;
        // Create ClearKey JSON response
        String response = "{\"keys\":[" +
            CollectionsKt.joinToString(keysList, ", ", "", "", -1, "...", null) +
            "],\"type\":\"temporary\"}";

        // A callback that answers every key request with that response
        LocalMediaDrmCallback keyResponseCallback = new LocalMediaDrmCallback(Objects.requireNonNull(response.getBytes(StandardCharsets.UTF_8)));
        
        // DRM backend that requests keys for our KIDs
        ExoMediaDrm.Provider drmFactory = uuid -> createDrmWithKeyIds(kids, uuid);

        return new DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(C.CLEARKEY_UUID, drmFactory)
            .setMultiSession(true)
            .setPlayClearSamplesWithoutKeys(true)
            .build(keyResponseCallback);
    }
}
