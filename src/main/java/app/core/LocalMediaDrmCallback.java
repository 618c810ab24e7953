/*
 * Answers DRM key requests from a fixed response held in memory rather than by contacting a
 * license server, so sessions can run with keys supplied up front.
 */
package app.core;

import androidx.media3.common.util.Assertions;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.MediaDrmCallback;

import java.util.UUID;

public final class LocalMediaDrmCallback implements MediaDrmCallback {
    public final byte[] keyResponse;

    public LocalMediaDrmCallback(byte[] keyResponse) {
        // A null response fails at construction rather than at the first key request.
        this.keyResponse = Assertions.checkNotNull(keyResponse);
    }

    @Override
    public MediaDrmCallback.Response executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {
        // Every uuid and request gets the same array, so any write to it is seen by all callers.
        return new MediaDrmCallback.Response(this.keyResponse);
    }

    @Override
    public MediaDrmCallback.Response executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {
        // Unsupported requests always fail.
        throw new UnsupportedOperationException();
    }
}
