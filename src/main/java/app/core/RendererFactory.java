/*
 * A single-method contract for building a player's renderers, handing them the handler and the
 * listeners for video, audio, text and metadata output.
 */
package app.core;

import android.os.Handler;

public interface RendererFactory {
    androidx.media3.exoplayer.Renderer[] createRenderers(Handler handler, androidx.media3.exoplayer.video.VideoRendererEventListener videoListener, androidx.media3.exoplayer.audio.AudioRendererEventListener audioListener, androidx.media3.exoplayer.text.TextOutput textOutput, androidx.media3.exoplayer.metadata.MetadataOutput metadataOutput);
}
