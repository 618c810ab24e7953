/*
 * An immutable record of what a VBR header frame gives. durationUs derives the stream length from
 * the frame count, the header's samples per frame and its sample rate. The seek table array is
 * kept as passed, without a copy.
 */
package app.core;

import androidx.media3.common.C;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.MpegAudioUtil;

/**
 * What a VBR header frame tells: the MPEG audio header, frame count, data size and seek table
 * (-1 / null when absent).
 */
public final class VbrFrameInfo {
    public final MpegAudioUtil.Header header;
    public final long frameCount;
    public final long dataSize;
    public final long[] seekTable;

    public VbrFrameInfo(MpegAudioUtil.Header header, long frameCount, long dataSize, long[] seekTable) {
        this.header = header;
        this.frameCount = frameCount;
        this.dataSize = dataSize;
        this.seekTable = seekTable;
    }

    /** The duration of frameCount frames, or C.TIME_UNSET when the count is unknown. */
    public long durationUs() {
        // A count of zero is treated like an unknown count.
        if (frameCount == C.LENGTH_UNSET || frameCount == 0) {
            return C.TIME_UNSET;
        }
        // Minus one gives the time of the last sample. For example, 100 frames of 1152 samples at
        // 44100 Hz are 115199 samples, about 2.61 s.
        return Util.sampleCountToDurationUs(frameCount * header.samplesPerFrame - 1, header.sampleRate);
    }
}
