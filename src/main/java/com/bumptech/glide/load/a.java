package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

/**
 * Utility methods to run a series of {@link ImageHeaderParser}s to obtain information about
 * images.
 */
public abstract class a {
  /** Callback to get and parse the orientation from an ImageHeaderParser. */
  public interface OrientationReader {
    /**
     * Returns -1 when this parser finds no orientation, which makes the loop in getOrientationInternal() try the
     * next parser.
     */
    int getOrientationAndRewind(ImageHeaderParser imageHeaderParser) throws IOException;
  }

  /** Callback to get and parse the image type from an ImageHeaderParser. */
  public interface TypeReader {
    /**
     * Returning UNKNOWN makes the loop in getTypeInternal() move on to the next parser.
     */
    ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser imageHeaderParser) throws IOException;
  }

  /**
   * Returns the first orientation the parsers find in the file of the given rewinder, or -1 if
   * none is found.
   */
  public static int getOrientation(
      final List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder,
      final ArrayPool byteArrayPool) throws IOException {

    return getOrientationInternal(parsers,
        new OrientationReader() {
          @Override public int getOrientationAndRewind(
              ImageHeaderParser imageHeaderParser) throws IOException {
            // Declared outside the try so the finally block can release it even when the parser
            // throws. It stays null if opening the stream fails.
            RecyclableBufferedInputStream is = null;
            try {
              is = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
              return imageHeaderParser.getOrientation(is, byteArrayPool);
            } finally {
              if (is != null) {
                is.release();
              }
              // Rewinds again after every attempt, including one that throws. This leaves the
              // descriptor at the start for the next parser or the caller.
              parcelFileDescriptorRewinder.rewindAndGet();
            }
          }
        });
  }

  /**
   * Returns the first orientation the parsers find in the given stream, or -1 if the stream is
   * null or none is found.
   */
  public static int getOrientation(
      final List<ImageHeaderParser> parsers, InputStream is,
      final ArrayPool byteArrayPool) throws IOException {
    if (is == null) {
      return -1;
    }
    // wrap original stream
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // Final copy of the stream, taken after any wrapping, for the anonymous callback. The stream
    // passed to each parser is the same one mark() and reset() act on.
    final InputStream markedStream = is;
    // Mark limit; each parser's reads are undone by reset().
    final int MARK_POSITION = 5 * 1024 * 1024;
    // Marked once, before any parser runs, so every reset() returns here. The limit is 5 * 1024 *
    // 1024 = 5,242,880 bytes. A parser reading past it can make reset() throw IOException.
    markedStream.mark(MARK_POSITION);

    return getOrientationInternal(parsers,
        new OrientationReader() {
          @Override
          public int getOrientationAndRewind(ImageHeaderParser imageHeaderParser)
              throws IOException {
            try {
              return imageHeaderParser.getOrientation(markedStream, byteArrayPool);
            } finally {
              // Reset so the next parser reads from the start.
              markedStream.reset();
            }
          }
        });
  }

  /**
   * Returns the first orientation the parsers find in the given buffer, or -1 if the buffer is
   * null or none is found.
   */
  public static int getOrientation(
      final List<ImageHeaderParser> parsers,
      final ByteBuffer buffer,
      final ArrayPool byteArrayPool) throws IOException {
    // A null buffer returns -1 without calling any parser.
    if (buffer == null) {
      return -1;
    }

    return getOrientationInternal(parsers,
        new OrientationReader() {
          @Override
          public int getOrientationAndRewind(ImageHeaderParser imageHeaderParser)
              throws IOException {
            try {
              return imageHeaderParser.getOrientation(buffer, byteArrayPool);
            } finally {
              // Rewind so the next parser reads from the start.
              ByteBufferUtil.rewind(buffer);
            }
          }
        });
  }

  /** Runs the given callback through each ImageHeaderParser until the orientation is found. */
  public static int getOrientationInternal(List<ImageHeaderParser> parsers,
      OrientationReader orientationParser) throws IOException {
    // Parsers are tried in list order, so an earlier parser wins. An empty list gives -1. An
    // IOException from one parser stops the loop, and later parsers are not tried.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int orientation = orientationParser.getOrientationAndRewind(parser);
      // Only -1 means not found. Any other value, including 0, is returned at once.
      if (orientation != -1) {
        return orientation;
      }
    }

    return -1;
  }

  /**
   * Returns the type of the image in the file of the given rewinder, or {@link
   * ImageHeaderParser.ImageType#UNKNOWN} if no parser recognizes it.
   */
  public static ImageHeaderParser.ImageType getType(final List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder,
      final ArrayPool byteArrayPool) throws IOException {
    return getTypeInternal(parsers,
        new TypeReader() {
          @Override public ImageHeaderParser.ImageType getTypeAndRewind(
              ImageHeaderParser imageHeaderParser) throws IOException {
            // Same pattern as the orientation version: a fresh stream per parser, released and
            // rewound in finally.
            RecyclableBufferedInputStream is = null;
            try {
              is = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
              return imageHeaderParser.getType(is);
            } finally {
              if (is != null) {
                is.release();
              }
              parcelFileDescriptorRewinder.rewindAndGet();
            }
          }
        });
  }

  /**
   * Returns the type of the image data provided by the {@link
   * InputStream}, or {@link ImageHeaderParser.ImageType#UNKNOWN} if the stream is null or no
   * parser recognizes it.
   */
  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
      InputStream is, final ArrayPool byteArrayPool) throws IOException {
    // A null stream gives UNKNOWN without calling any parser.
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    // wrap original stream
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    final InputStream markedStream = is;
    // Mark limit; each parser's reads are undone by reset().
    final int MARK_POSITION = 5 * 1024 * 1024;
    // Same mark as in getOrientation(). Reads beyond 5,242,880 bytes can make the reset after a parser fail.
    markedStream.mark(MARK_POSITION);

    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser imageHeaderParser)
          throws IOException {
        try {
          return imageHeaderParser.getType(markedStream);
        } finally {
          // Reset so the next parser reads from the start.
          markedStream.reset();
        }
      }
    });
  }

  /**
   * Returns the type of the image data provided by the {@link
   * ByteBuffer}, or {@link ImageHeaderParser.ImageType#UNKNOWN} if the buffer is null or no
   * parser recognizes it.
   */
  public static ImageHeaderParser.ImageType getType(
      List<ImageHeaderParser> parsers,
      final ByteBuffer buffer) throws IOException {
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser imageHeaderParser)
          throws IOException {
        try {
          return imageHeaderParser.getType(buffer);
        } finally {
          // Rewind so the next parser reads from the start.
          ByteBufferUtil.rewind(buffer);
        }
      }
    });
  }

  /** Runs the given callback through each ImageHeaderParser until the type is found. */
  public static ImageHeaderParser.ImageType getTypeInternal(List<ImageHeaderParser> parsers,
      TypeReader typeParser) throws IOException {
    // Tried in list order; the first result other than UNKNOWN wins. An empty list gives UNKNOWN.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type = typeParser.getTypeAndRewind(parser);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }
}
