// Stand-in for the extractor library's StreamExtractor: a video's streams and captions, read from the
// local YouTube stand-in's watch page.
package org.schabi.newpipe.extractor.stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.Extractor;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.linkhandler.LinkHandler;

public class StreamExtractor extends Extractor {
    public StreamExtractor(LinkHandler linkHandler) {
        super(linkHandler);
    }

    @Override
    public String getName() {
        return string(data, "name");
    }

    public StreamType getStreamType() {
        return StreamType.valueOf(string(data, "stream_type"));
    }

    /** "" when the video has no HLS manifest. */
    public String getHlsUrl() {
        String hls = string(data, "hls");
        return hls == null ? "" : hls;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams("video_streams", false);
    }

    public List<VideoStream> getVideoOnlyStreams() {
        return videoStreams("video_only_streams", true);
    }

    public List<AudioStream> getAudioStreams() {
        List<AudioStream> streams = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("audio_streams")) {
            JsonObject s = e.getAsJsonObject();
            streams.add(new AudioStream(string(s, "url"), MediaFormat.valueOf(string(s, "format"))));
        }
        return streams;
    }

    /** Caption tracks in TTML, the format YouTube gives by default. */
    public List<SubtitlesStream> getSubtitlesDefault() {
        return getSubtitles(MediaFormat.TTML);
    }

    /** Every caption track, asked for in the given format (&fmt=suffix). */
    public List<SubtitlesStream> getSubtitles(MediaFormat format) {
        List<SubtitlesStream> subtitles = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("captions")) {
            JsonObject c = e.getAsJsonObject();
            subtitles.add(new SubtitlesStream(string(c, "base_url") + "&fmt=" + format.suffix, format,
                    string(c, "language"), c.get("auto_generated").getAsBoolean()));
        }
        return subtitles;
    }

    private List<VideoStream> videoStreams(String key, boolean videoOnly) {
        List<VideoStream> streams = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject s = e.getAsJsonObject();
            streams.add(new VideoStream(string(s, "url"), MediaFormat.valueOf(string(s, "format")),
                    string(s, "resolution"), videoOnly));
        }
        return streams;
    }
}
