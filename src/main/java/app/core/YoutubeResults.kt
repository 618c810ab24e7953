/*
 * Plain data classes for YouTube results: listing pages, channel metadata and tabs, and the
 * playable tracks, pairable audio streams and subtitles grouped for playback. NewPipe's Page is
 * imported as NextPageToken so it does not clash with the Page declared here.
 */
package app.core

import org.schabi.newpipe.extractor.Page as NextPageToken

/** One page of a YouTube listing; nextPage is null on the last page. */
data class Page(val items: List<YoutubeVideoResult>, val nextPage: NextPageToken?)

/**
 * A channel's header data; subscriberCount is a plain Long.
 */
data class ChannelMeta(
    val name: String,
    val description: String,
    val avatarUrl: String,
    val subscriberCount: Long,
    val url: String
)

/** A tab of a channel; id is its index in YoutubeRepository.channelTabs. */
data class TabEntry(val id: Int, val title: String)

data class ChannelPage(val channel: ChannelMeta, val tabs: List<TabEntry>)

/**
 * isVideoOnly marks a track without audio. isPlayable is carried separately, so a listed track is
 * not necessarily playable.
 */
data class MediaTrack(
    val url: String,
    val label: String,
    val mimeType: String,
    val isVideoOnly: Boolean,
    val isPlayable: Boolean
)

/** An audio stream a video-only track can be paired with. */
data class StreamOption(val url: String, val mimeType: String)

/**
 * isSupported is stored per subtitle, so unsupported entries can still be listed.
 */
data class SubtitleOption(
    val url: String,
    val language: String,
    val mimeType: String,
    val label: String,
    val isSupported: Boolean
)

/** What YoutubeRepository.extractStreams found: sent to playback as extra_youtube_playback_data (JSON). */
data class StreamGroup(
    val streams: List<MediaTrack>,
    val audioStreams: List<StreamOption>,
    val subtitles: List<SubtitleOption>,
    val hlsPreferred: Boolean
)
