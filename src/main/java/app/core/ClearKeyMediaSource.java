/*
 * Pairs a wrapped MediaSource with its ClearKey map and an HLS flag, for code that inspects the
 * source later.
 */
package app.core;

import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.WrappingMediaSource;

import java.util.Map;

/**
 * The stream PlayerManager plays with ClearKey keys: the keys themselves reach the decoder through
 * the DRM session manager ClearKeyHelper builds; this source keeps them (key id hex to key hex)
 * beside the stream they belong to and plays the wrapped source unchanged.
 */
public final class ClearKeyMediaSource extends WrappingMediaSource {
    public final Map<String, String> keys;
    public final boolean isHls;

    public ClearKeyMediaSource(MediaSource source, Map<String, String> keys, boolean isHls) {
        super(source);
        // The map reference is stored as given.
        this.keys = keys;
        this.isHls = isHls;
    }
}
