/*
 * Parses a byte array into a Sphere built from one or two mesh groups. parse peeks at the int at
 * offset 4: if it matches, findSubChunk walks length-prefixed chunks to an accepted one, caps the
 * reader's limit at that chunk and hands it to readPayload; otherwise readPayload reads from the
 * start. readPayload checks a header, optionally raw-inflates the rest, and readChunks collects a
 * MeshGroup from each chunk of a matching type via readGroup. Any failed check returns null, and
 * an out-of-range array read is caught in parse and also yields null.
 */
package app.core;

import java.util.ArrayList;
import java.util.zip.Inflater;

import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;

public abstract class BinaryPayloadParser
{
    /**
     * Returns null unless reading produced exactly one or two groups; two groups go to the
     * two-group Sphere constructor, one to the single-group constructor, with stereoMode passed
     * through either way.
     */
    public static Sphere parse(final byte[] data, final int stereoMode) {
        final ParsableByteArray byteReader = new ParsableByteArray(data);
        ArrayList<Sphere.MeshGroup> list = null;
        try {
            if (hasMagic(byteReader)) {
                list = findSubChunk(byteReader);
            }
            else {
                list = readPayload(byteReader);
            }
        }
        catch (ArrayIndexOutOfBoundsException ex) {}
        if (list == null) {
            return null;
        }
        switch (list.size()) {
            case 2: {
                return new Sphere(list.get(0), list.get(1), stereoMode);
            }
            case 1: {
                return new Sphere(list.get(0), stereoMode);
            }
            default: {
                return null;
            }
        }
    }
    
    /**
     * Maps zigzag-coded values back to signed ones: even n gives n/2 and odd n gives -(n+1)/2, so
     * 0→0, 1→-1, 2→1 and 3→-2.
     */
    public static int decodeZigzag(final int n) {
        return (n >> 1) ^ -(n & 0x1);
    }
    
    /**
     * Reads the int at byte offset 4, then rewinds to position 0 so callers always start from the
     * beginning whatever the result; input shorter than 8 bytes throws the index error that parse
     * catches.
     */
    public static boolean hasMagic(final ParsableByteArray byteReader) {
        byteReader.skipBytes(4);
        final int type = byteReader.readInt();
        byteReader.setPosition(0);
        return type == 1886547818;
    }
    
    /**
     * Reads a table of up to 10000 floats, then a bit-packed vertex list whose five components are
     * each an index into that table, then parts that pick vertices by index. The bit reader shares
     * the byte reader's array, so the byte reader's position is left just after the vertex count.
     * Returns null on any count or index out of range.
     */
    public static Sphere.MeshGroup readGroup(final ParsableByteArray byteReader) {
        final int valueCount = byteReader.readInt();
        if (valueCount < 0 || valueCount > 10000) {
            return null;
        }
        final float[] values = new float[valueCount];
        for (int i = 0; i < valueCount; ++i) {
            values[i] = byteReader.readFloat();
        }
        final int vertexCount = byteReader.readInt();
        if (vertexCount < 0 || vertexCount > 32000) {
            return null;
        }
        final double log2 = Math.log(2.0);
        // The width is ceil(log2(2·valueCount)) bits so a zigzag delta spanning the table fits;
        // valueCount 100 gives ceil(log2 200) = 8 bits.
        final int valueIndexBits = (int) Math.ceil(Math.log(valueCount * 2.0) / log2);
        final ParsableBitArray bitReader = new ParsableBitArray(byteReader.getData());
        // The bit reader starts at the byte just after the vertex count, converted to a bit
        // offset.
        bitReader.setPosition(byteReader.getPosition() * 8);
        // Each vertex has five components, each delta-coded against the previous vertex.
        final float[] vertices = new float[vertexCount * 5];
        final int[] previousIndices = new int[5];
        int vertexOffset = 0;
        for (int j = 0; j < vertexCount; ++j) {
            int component = 0;
            while (component < 5) {
                // Each component keeps its own previous index, so the delta is relative to the
                // same component of the prior vertex, starting from 0.
                final int valueIndex = previousIndices[component] + decodeZigzag(bitReader.readBits(valueIndexBits));
                if (valueIndex >= valueCount || valueIndex < 0) {
                    return null;
                }
                vertices[vertexOffset] = values[valueIndex];
                previousIndices[component] = valueIndex;
                ++component;
                ++vertexOffset;
            }
        }
        // Rounds the bit position up to a multiple of 8, e.g. 83 becomes 88, so the part count is
        // read from a byte boundary.
        bitReader.setPosition(bitReader.getPosition() + 7 & 0xFFFFFFF8);
        final int partCount = bitReader.readBits(32);
        // Every part header takes at least 48 bits of the remaining data.
        if (partCount < 0 || partCount > (byteReader.limit() * 8L - bitReader.getPosition()) / 48) {
            return null;
        }
        final Sphere.MeshPart[] parts = new Sphere.MeshPart[partCount];
        for (int k = 0; k < parts.length; ++k) {
            final int partId = bitReader.readBits(8);
            final int partMode = bitReader.readBits(8);
            final int partVertexCount = bitReader.readBits(32);
            if (partVertexCount < 0 || partVertexCount > 128000) {
                return null;
            }
            // Same width rule as for the value table, sized by vertexCount; it is the same for
            // every part.
            final int vertexIndexBits = (int) Math.ceil(Math.log(vertexCount * 2.0) / log2);
            final float[] positions = new float[partVertexCount * 3];
            final float[] textureCoordinates = new float[partVertexCount * 2];
            int previousIndex = 0;
            int index = 0;
            while (index < partVertexCount) {
                // Deltas chain from the previous vertex index within this part and restart at 0
                // for each part.
                final int vertexIndex = previousIndex + decodeZigzag(bitReader.readBits(vertexIndexBits));
                if (vertexIndex < 0 || vertexIndex >= vertexCount) {
                    return null;
                }
                final int positionOffset = index * 3;
                final int sourceOffset = vertexIndex * 5;
                // Components 0–2 of the chosen vertex become the position and components 3–4 the
                // texture coordinates.
                positions[positionOffset] = vertices[sourceOffset];
                positions[positionOffset + 1] = vertices[sourceOffset + 1];
                positions[positionOffset + 2] = vertices[sourceOffset + 2];
                final int textureOffset = index * 2;
                textureCoordinates[textureOffset] = vertices[sourceOffset + 3];
                textureCoordinates[textureOffset + 1] = vertices[sourceOffset + 4];
                ++index;
                previousIndex = vertexIndex;
            }
            parts[k] = new Sphere.MeshPart(partId, positions, textureCoordinates, partMode);
        }
        return new Sphere.MeshGroup(parts);
    }
    
    /**
     * Requires a zero first byte, skips seven more, then reads a type int: one value means the
     * rest is raw deflate data (nowrap Inflater) inflated into a new reader, another means the
     * chunks follow uncompressed in this reader, and any other value returns null.
     */
    public static ArrayList readPayload(final ParsableByteArray byteReader) {
        if (byteReader.readUnsignedByte() != 0) {
            return null;
        }
        byteReader.skipBytes(7);
        final int type = byteReader.readInt();
        ParsableByteArray payloadReader;
        if (type == 1684433976) {
            payloadReader = new ParsableByteArray();
            final Inflater inflater = new Inflater(true);
            final boolean inflated;
            try {
                inflated = Util.inflate(byteReader, payloadReader, inflater);
            }
            finally {
                // The inflater is released in finally even when inflation throws.
                inflater.end();
            }
            if (!inflated) {
                return null;
            }
        }
        else {
            if (type != 1918990112) {
                return null;
            }
            payloadReader = byteReader;
        }
        return readChunks(payloadReader);
    }
    
    /**
     * Walks size-prefixed chunks from the current position to the limit; each size counts from the
     * chunk's start, so it includes its own four-byte field. Chunks of the matching type go
     * through readGroup and others are skipped. Returns the groups in order, possibly empty, or
     * null if a size is non-positive, overruns the limit, or a group fails.
     */
    public static ArrayList readChunks(final ParsableByteArray byteReader) {
        final ArrayList<Sphere.MeshGroup> list = new ArrayList<Sphere.MeshGroup>();
        int position = byteReader.getPosition();
        final int limit = byteReader.limit();
        while (position < limit) {
            final int chunkEnd = byteReader.readInt() + position;
            if (chunkEnd <= position || chunkEnd > limit) {
                return null;
            }
            if (byteReader.readInt() == 1835365224) {
                final Sphere.MeshGroup group = readGroup(byteReader);
                if (group == null) {
                    return null;
                }
                list.add(group);
            }
            // Jumping to chunkEnd keeps the walk aligned however many bytes readGroup consumed.
            byteReader.setPosition(chunkEnd);
            position = chunkEnd;
        }
        return list;
    }
    
    /**
     * Skips the 8-byte header hasMagic examined and scans chunks as readChunks does; at the first
     * chunk of either accepted type it caps the limit at that chunk's end so readPayload cannot
     * read past it. Returns null when no such chunk exists.
     */
    public static ArrayList findSubChunk(final ParsableByteArray byteReader) {
        byteReader.skipBytes(8);
        int position = byteReader.getPosition();
        final int limit = byteReader.limit();
        while (position < limit) {
            final int chunkEnd = byteReader.readInt() + position;
            if (chunkEnd <= position || chunkEnd > limit) {
                return null;
            }
            final int type = byteReader.readInt();
            if (type == 2037673328 || type == 1836279920) {
                byteReader.setLimit(chunkEnd);
                return readPayload(byteReader);
            }
            byteReader.setPosition(chunkEnd);
            position = chunkEnd;
        }
        return null;
    }
}
