/*
 * A reader for MPEG-TS section payloads: init hands it the timestamp adjuster, the extractor
 * output and the track id generator, after which consume receives the bytes of each section.
 */
package app.core;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.ts.TsPayloadReader;

/**
 * Implementations are set up through init before receiving section data in consume.
 */
public interface SectionPayloadReader {
    void consume(ParsableByteArray sectionData);

    void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TsPayloadReader.TrackIdGenerator idGenerator);
}
