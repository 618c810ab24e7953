/*
 * Wraps a ClearKey ExoMediaDrm so license requests are built from a fixed list of base64 key IDs
 * rather than from the media's own init data. getKeyRequest tries three forms in turn: a keyids
 * JSON body, a version-1 PSSH box from ClearKeyHelper, then the caller's scheme data, moving on
 * whenever one throws. Every other call goes to the single backend it was given, except
 * setPlayerIdForSession. The KID list is read afresh on each key request.
 */
package app.core;

import android.media.DeniedByServerException;
import android.media.MediaCryptoException;
import android.media.MediaDrmException;
import android.media.NotProvisionedException;
import android.os.PersistableBundle;

import androidx.media3.common.C;
import androidx.media3.common.DrmInitData;
import androidx.media3.decoder.CryptoConfig;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.drm.ExoMediaDrm;

import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

// Delegating DRM backend that builds key requests from our known KIDs
public final class ClearKeyDrmWrapper implements ExoMediaDrm {

    // DRM delegate
    private final ExoMediaDrm keyRequestDrm;
    
    // KIDs
    private final List<String> keyIds;
    /**
     * keyRequestDrm and drm hold the same backend. Every method except getKeyRequest and
     * setPlayerIdForSession passes straight through to it.
     */
    private final ExoMediaDrm drm;
    
    // Wrap a DRM backend and our known KIDs
    public ClearKeyDrmWrapper(ExoMediaDrm drm, List<String> keyIds) {
        this.keyRequestDrm = drm;
        // The list is stored by reference, not copied, so later changes by its owner show up in
        // the next key request. A null list makes getKeyRequest throw before any request is built.
        this.keyIds = keyIds;
        this.drm = drm;
    }


    /**
     * acquire and release are forwarded, so the backend's own reference count decides when it is
     * freed.
     */
    @Override
    public void acquire() {
        drm.acquire();
    }

    @Override
    public void release() {
        drm.release();
    }

    @Override
    public Map<String, String> queryKeyStatus(byte[] sessionId) {
        return drm.queryKeyStatus(sessionId);
    }

    @Override
    public ExoMediaDrm.ProvisionRequest getProvisionRequest() {
        return drm.getProvisionRequest();
    }

    @Override
    public CryptoConfig createCryptoConfig(byte[] sessionId) throws MediaCryptoException {
        return drm.createCryptoConfig(sessionId);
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
    public void setOnEventListener(ExoMediaDrm.OnEventListener listener) {
        drm.setOnEventListener(listener);
    }

    @Override
    public void setOnKeyStatusChangeListener(ExoMediaDrm.OnKeyStatusChangeListener listener) {
        drm.setOnKeyStatusChangeListener(listener);
    }

    @Override
    public void setOnExpirationUpdateListener(ExoMediaDrm.OnExpirationUpdateListener listener) {
        drm.setOnExpirationUpdateListener(listener);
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
    public void provideProvisionResponse(byte[] response) throws DeniedByServerException {
        drm.provideProvisionResponse(response);
    }

    @Override
    public void setPlayerIdForSession(byte[] sessionId, PlayerId player) {
        // Uses the interface default instead of forwarding, so the player id is not passed to the
        // backend.
        ExoMediaDrm.super.setPlayerIdForSession(sessionId, player);
    }

    @Override
    public int getCryptoType() {
        return drm.getCryptoType();
    }

    @Override
    public PersistableBundle getMetrics() {
        return drm.getMetrics();
    }

    @Override
    public String getPropertyString(String propertyName) {
        return drm.getPropertyString(propertyName);
    }

    @Override
    public byte[] getPropertyByteArray(String propertyName) {
        return drm.getPropertyByteArray(propertyName);
    }

    @Override
    public void setPropertyString(String propertyName, String value) {
        drm.setPropertyString(propertyName, value);
    }

    @Override
    public void setPropertyByteArray(String propertyName, byte[] value) {
        drm.setPropertyByteArray(propertyName, value);
    }

    // Builds the key request from our KIDs, falling back to a PSSH box and then to the caller's data
    @Override
    public ExoMediaDrm.KeyRequest getKeyRequest(byte[] scope, List<DrmInitData.SchemeData> schemeDatas, int keyType, HashMap<String, String> optionalParameters) throws NotProvisionedException {
        
        // Build key IDs JSON: {"kids":["base64kid1","base64kid2"]}
        List<String> quotedKids = new ArrayList<>();
        // KIDs are quoted but not escaped, so each is expected to be a base64url string without
        // quote characters; an empty list yields {"kids":[]}.
        for (String kid : keyIds) {
            quotedKids.add("\"" + kid + "\"");
        }
        // For KIDs AAA and BBB the body is {"kids":["AAA","BBB"]}, encoded as UTF-8 and labelled
        // keyids, the key-ID init data type.
        byte[] keyIdsJson = ("{\"kids\":[" +
                CollectionsKt.joinToString(quotedKids, ",", "", "", -1, "...", null) +
                "]}").getBytes(StandardCharsets.UTF_8);
        
        // Standard format DRM data
        DrmInitData.SchemeData drmDataKids = new DrmInitData.SchemeData(
            C.CLEARKEY_UUID, 
            "keyids", 
            keyIdsJson
        );

        // First try with keyIds format
        try {
            // scope, keyType and optionalParameters pass through unchanged; only the schemeDatas
            // list is replaced.
            return keyRequestDrm.getKeyRequest(scope, CollectionsKt.listOf(drmDataKids), keyType, optionalParameters);
        } catch (Exception e) {
            // Fallback: try with 'cenc' PSSH format
            try {
                // Build PSSH box from key IDs (CENC standard)
                byte[] pssh = ClearKeyHelper.INSTANCE.buildPsshBox(keyIds);
                // A PSSH box from buildPsshBox is 36 bytes plus 16 per KID, so one KID gives 52
                // bytes; it is labelled cenc, the init data type for PSSH boxes.
                DrmInitData.SchemeData drmDataPssh = new DrmInitData.SchemeData(
                    C.CLEARKEY_UUID,
                    "cenc",
                    pssh
                );
                // Failures while building the box, such as a KID that decodes to more than 16
                // bytes and overflows its buffer, land in the same catch as this call.
                return keyRequestDrm.getKeyRequest(scope, CollectionsKt.listOf(drmDataPssh), keyType, optionalParameters);
            } catch (Exception e2) {
                // Last resort: the caller's own scheme data
                if (schemeDatas != null && !schemeDatas.isEmpty()) {
                    // Reached only when the caller supplied scheme data; scope, key type and
                    // parameters are the same as in the first two attempts.
                    return keyRequestDrm.getKeyRequest(scope, schemeDatas, keyType, optionalParameters);
                }
                // Without caller data the PSSH attempt's exception propagates, and the first
                // attempt's exception is discarded.
                throw e2;
            }
        }
    }

}
