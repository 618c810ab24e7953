package app.core;

import android.media.DeniedByServerException;
import android.media.MediaDrmException;
import android.media.NotProvisionedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Delegating DRM backend that builds key requests from our known KIDs
public final class ClearKeyDrmWrapper implements MediaDrmBackend {

    // DRM delegate
    private final MediaDrmBackend keyRequestDrm;
    
    // KIDs
    private final List<String> keyIds;
    /**
     * keyRequestDrm and drm hold the same backend. Every method except getKeyRequest and
     * attachSession passes straight through to it.
     */
    private final MediaDrmBackend drm;
    
    // Wrap a DRM backend and our known KIDs
    public ClearKeyDrmWrapper(MediaDrmBackend drm, List<String> keyIds) {
        this.keyRequestDrm = drm;
        this.keyIds = keyIds;
        this.drm = drm;
    }


    @Override
    public void release() {
        drm.release();
    }

    @Override
    public Map queryKeyStatus(byte[] sessionId) {
        return drm.queryKeyStatus(sessionId);
    }

    @Override
    public MediaDrmBackend.ProvisionRequest getProvisionRequest() {
        return drm.getProvisionRequest();
    }

    @Override
    public DrmCryptoConfig provideProvisionResponse(byte[] sessionId) {
        return drm.provideProvisionResponse(sessionId);
    }

    @Override
    public byte[] openSession() throws MediaDrmException {
        return drm.openSession();
    }

    @Override
    public boolean requiresSecureDecoder(byte[] sessionId, String mimeType) {
        return drm.requiresSecureDecoder(sessionId, mimeType);
    }

    @Override
    public void restoreKeys(byte[] sessionId, byte[] keySetId) {
        drm.restoreKeys(sessionId, keySetId);
    }

    @Override
    public void setEventListener(MediaDrmBackend.EventListener listener) {
        drm.setEventListener(listener);
    }

    @Override
    public void closeSession(byte[] sessionId) {
        drm.closeSession(sessionId);
    }

    @Override
    public byte[] provideKeyResponse(byte[] scope, byte[] response) throws DeniedByServerException, NotProvisionedException {
        return drm.provideKeyResponse(scope, response);
    }

    @Override
    public void removeKeys(byte[] response) throws DeniedByServerException {
        drm.removeKeys(response);
    }

    @Override
    public void attachSession(byte[] sessionId, PlayerIdentifier player) {
        // Runs the default implementation on this wrapper, not on the delegate.
        MediaDrmBackendDefaults.attachSession(this, sessionId, player);
    }

    @Override
    public int getMaxSecurityLevel() {
        return drm.getMaxSecurityLevel();
    }

    // Builds the key request from our KIDs, falling back to a PSSH box and then to the caller's data
    @Override
    public MediaDrmBackend.KeyRequest getKeyRequest(byte[] schemeData, List fallbackReq, int type, HashMap optionalParameters) throws NotProvisionedException {
        
        // Build key IDs JSON: {"kids":["base64kid1","base64kid2"]}
        List<String> quotedKids = new ArrayList<>();
        // KIDs go into the JSON without escaping. Base64url never contains quotes or backslashes,
        // so the result stays valid JSON.
        for (String kid : keyIds) {
            quotedKids.add("\"" + kid + "\"");
        }
        // For keyIds ["AQI"] this gives {"kids":["AQI"]}.
        byte[] keyIdsJson = ("{\"kids\":[" +
                CollectionUtils.joinToString(quotedKids, ",", null, null, 0, null, null, 62, null) +
                "]}").getBytes(Encodings.TEXT);
        
        // Standard format DRM data
        DrmInitInfo.SchemeEntry drmDataKids = new DrmInitInfo.SchemeEntry(
            DrmUuids.CLEARKEY_UUID, 
            "keyids", 
            keyIdsJson
        );

        // First try with keyIds format
        try {
            // schemeData, type and optionalParameters pass through unchanged; only the init data
            // list is replaced.
            return keyRequestDrm.getKeyRequest(schemeData, SingletonLists.listOf(drmDataKids), type, optionalParameters);
        } catch (Exception e) {
            // Fallback: try with 'cenc' PSSH format
            try {
                // Build PSSH box from key IDs (CENC standard)
                byte[] pssh = ClearKeyHelper.INSTANCE.buildPsshBox(keyIds);
                // buildPsshBox can throw for a malformed KID. That failure lands in the same catch
                // as a failed request.
                DrmInitInfo.SchemeEntry drmDataPssh = new DrmInitInfo.SchemeEntry(
                    DrmUuids.CLEARKEY_UUID,
                    "cenc",
                    pssh
                );
                return keyRequestDrm.getKeyRequest(schemeData, SingletonLists.listOf(drmDataPssh), type, optionalParameters);
            } catch (Exception e2) {
                // Last resort: the caller's own scheme data
                if (fallbackReq != null && !fallbackReq.isEmpty()) {
                    // The caller's list is passed through as given.
                    return keyRequestDrm.getKeyRequest(schemeData, fallbackReq, type, optionalParameters);
                }
                // The keyids attempt's exception is dropped. Precise rethrow lets e2 be thrown
                // here: it can only be unchecked or NotProvisionedException.
                throw e2;
            }
        }
    }

}
