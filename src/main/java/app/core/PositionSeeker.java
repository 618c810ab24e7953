/*
 * Extends a SeekMap with the reverse lookup from byte position to time, plus the data end position
 * and the frame count.
 */
package app.core;

import androidx.media3.extractor.SeekMap;

/**
 * A SeekMap that also maps byte positions back to times (VbrSeekMap).
 */
public interface PositionSeeker extends SeekMap {
    long getTimeForPosition(long position);

    long getDataEndPosition();

    int getFrameCount();
}
