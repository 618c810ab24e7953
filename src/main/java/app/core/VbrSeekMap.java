package app.core;

import androidx.media3.common.C;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.MpegAudioUtil;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

/** Seeks in variable bitrate (VBR) containers. */
public final class VbrSeekMap implements PositionSeeker {

  public final long durationUs;
  public final long dataStart;
  public final int headerSize;
  public final int frameCount;
  public final long dataSize;
  public final long dataEnd;


  /** The seek table, or null if not known. */
  public final long[] seekTable;

  /**
   * @param durationUs Duration of the media in microseconds, or {@link C#TIME_UNSET} if not known.
   * @param dataStart The offset of the first byte of media data.
   * @param headerSize The media data header size.
   * @param frameCount The number of frames.
   * @param dataSize The size of the media data. {@link C#LENGTH_UNSET} if not known.
   * @param seekTable The seek table, or null if not known. The table contains 100 entries. For i =
   *     0, 1, ... 99, seekTable[i] corresponds to the position given by i/100 of the data size (in
   *     bytes). The values are byte positions relative to the first byte of the data.
   */
  public VbrSeekMap(
          long dataStart,
          int headerSize,
          long durationUs,
          int frameCount,
          long dataSize,
          long[] seekTable) {
    this.dataStart = dataStart;
    this.headerSize = headerSize;
    this.durationUs = durationUs;
    this.frameCount = frameCount;
    this.dataSize = dataSize;
    this.seekTable = seekTable;
    // dataEnd is -1 whenever the data size is unknown.
    this.dataEnd = dataSize != C.LENGTH_UNSET ? dataStart + dataSize : -1;
  }

  /**
   * @param durationUs Duration of the media in microseconds, or {@link C#TIME_UNSET} if not known.
   * @param dataStart The offset of the first byte of media data.
   * @param headerSize The media data header size.
   * @param frameCount The number of frames.
   */
  public VbrSeekMap(long dataStart, int headerSize, long durationUs, int frameCount) {
    this(dataStart, headerSize, durationUs, frameCount, C.LENGTH_UNSET, /* seekTable= */ null);
  }

  /**
   * Creates a VbrSeekMap from the information derived from the frames.
   *
   * @param frameInfo information derived from the frames.
   * @param dataStart The offset of the first byte of media data.
   * @return a new VbrSeekMap, or null if the duration is not known.
   */
  public static VbrSeekMap create(VbrFrameInfo frameInfo, long dataStart) {
    long durationUs = frameInfo.durationUs();
    if (durationUs == C.TIME_UNSET) {
      return null;
    }
    long dataSize = frameInfo.dataSize;
    MpegAudioUtil.Header header = frameInfo.header;
    // Without both a data size and a table the map is not seekable.
    return (dataSize == C.LENGTH_UNSET || frameInfo.seekTable == null)
        ? new VbrSeekMap(dataStart, header.frameSize, durationUs, (int) frameInfo.frameCount)
        : new VbrSeekMap(dataStart, header.frameSize, durationUs, (int) frameInfo.frameCount, dataSize, frameInfo.seekTable);
  }

  @Override
  public boolean isSeekable() {
    return seekTable != null;
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    if (!isSeekable()) {
      // When not seekable, every seek goes to time 0 at the first byte after the header.
      return new SeekMap.SeekPoints(new SeekPoint(0, dataStart + headerSize));
    }
    // Table entries are treated as 256ths of dataSize. Example: 25.5% with seekTable[25] = 64 and
    // seekTable[26] = 66 gives 65, so the position is about 65/256 of dataSize.
    timeUs = Util.constrainValue(timeUs, 0, durationUs);
    double percent = (timeUs * 100.0) / durationUs;
    double scaledPosition;
    if (percent <= 0.0) {
      scaledPosition = 0;
    } else if (percent >= 100.0) {
      scaledPosition = 256;
    } else {
      int prevIndex = (int) percent;
      long[] seekTable = Assertions.checkNotNull(this.seekTable);
      double prevScaledPosition = seekTable[prevIndex];
      // Past the last entry, the end of the data counts as 256.
      double nextScaledPosition = prevIndex == 99 ? 256 : seekTable[prevIndex + 1];
      // Linearly interpolate between the two closest entries.
      scaledPosition = prevScaledPosition + (percent - prevIndex) * (nextScaledPosition - prevScaledPosition);
    }

    long position = Math.round((scaledPosition / 256) * dataSize);
    // Ensure the returned seek position is within the media data.
    position = Util.constrainValue(position, headerSize, dataSize - 1);
    return new SeekMap.SeekPoints(new SeekPoint(timeUs, dataStart + position));
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public int getFrameCount() {
    return frameCount;
  }

  @Override
  public long getTimeForPosition(long position) {
    long offsetInData = position - dataStart; // Offset relative to the start of the media data
    if (!isSeekable()
            || offsetInData <= headerSize) {
      return 0L;
    }
    long[] seekTable = Assertions.checkNotNull(this.seekTable);
    // This is the inverse of getSeekPoints: the byte offset becomes 256ths, then the last table
    // entry at or below it is found.
    double scaledPosition = offsetInData * 256.0 / dataSize;
    int prevTableIndex = Util.binarySearchFloor(seekTable, (long) scaledPosition, true, true);
    long prevTimeUs = getTimeForIndex(prevTableIndex);
    long prevScaledPosition = seekTable[prevTableIndex];
    int nextTableIndex = prevTableIndex + 1;
    long nextTimeUs = getTimeForIndex(nextTableIndex);
    long nextScaledPosition = prevTableIndex == 99 ? 256 : seekTable[nextTableIndex];
    // Equal neighbouring entries give fraction 0, which avoids dividing by zero.
    double fraction =
            prevScaledPosition == nextScaledPosition
                    ? 0
                    : ((scaledPosition - (double) prevScaledPosition)
                    / (nextScaledPosition - prevScaledPosition));
    return prevTimeUs + Math.round(fraction * (nextTimeUs - prevTimeUs));
  }

  @Override
  public long getDataEndPosition() {
    return dataEnd;
  }

  public long getTimeForIndex(int index) {
    // Index 100 yields durationUs, which covers the neighbour of entry 99. Multiplying before
    // dividing keeps precision.
    return durationUs * index / 100;
  }
}
