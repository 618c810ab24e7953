/*
 * Declares a buffer-based decoder in which input buffers are dequeued and queued back while output
 * buffers are dequeued in turn.
 */
package app.core;

/**
 * Implementations decide the object types returned by dequeueInputBuffer and dequeueOutputBuffer
 * and accepted by queueInputBuffer.
 */
public interface Decoder {
    void release();

    String getName();

    Object dequeueInputBuffer();

    void setOutputStartTimeUs(long timeUs);

    Object dequeueOutputBuffer();

    void flush();

    void queueInputBuffer(Object inputBuffer);
}
