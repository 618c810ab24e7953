/*
 * Owns one lazily built ExoPlayer and feeds it plain streams, DRM-protected streams, or video and
 * audio streams merged together. getOrCreatePlayer must run first: replaceMedia does nothing
 * without a player, and playYouTube needs the media source factory it stores. playUrl and playDrm
 * turn a URL plus a header map into a MediaItem, choosing HLS or DASH from a manifest-type header
 * entry or the URL extension. They hand it to replaceMedia, which builds a fresh header-aware
 * source and starts playback. playDrm also chooses ClearKey or Widevine and parses inline key data
 * into a kid-to-key map.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MergingMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PlayerManager {
    public static final Companion Companion = new Companion(null);
    public final Context context;
    public ExoPlayer player;
    public DefaultMediaSourceFactory mediaSourceFactory;

    /**
     * Formatting a byte with %02x always gives two lowercase hex digits; a negative byte such as
     * -1 prints as ff.
     */
    public static CharSequence byteToHex(byte value) {
        return String.format("%02x", value);
    }

    /**
     * "AAEC" decodes to bytes 0, 1, 2 and returns "000102".
     * Undecodable input returns an empty string instead of throwing.
     */
    public final String base64ToHex(String base64Data) {
        try {
            // The URL_SAFE flag decodes the - and _ alphabet used by the k and kid fields that
            // playDrm passes in.
            byte[] raw = Base64.decode(base64Data, Base64.URL_SAFE);
            // Empty separator, prefix and postfix with a limit of -1 join every byte, with no
            // truncation.
            return ArraysKt.joinToString(raw, "", "", "", -1, "...", value -> byteToHex(value));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds the HTTP factory used for media and for Widevine license requests. The User-Agent is
     * found by a case-insensitive key match, first hit wins, and falls back to a desktop browser
     * string when absent or blank. Every other header except the manifest-type entry becomes a
     * default request property, so that entry, which only steers format choice, is not sent by
     * this factory.
     */
    public final DefaultHttpDataSource.Factory createHttpFactory(Map<String, String> headers) {
        String userAgent = null;
        if (headers != null) {
            Set<Map.Entry<String, String>> entrySet = headers.entrySet();
            if (entrySet != null) {
                Map.Entry<String, String> userAgentEntry = null;
                Iterator<Map.Entry<String, String>> entryIterator = entrySet.iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry<String, String> entry = entryIterator.next();
                    if (StringsKt.equals(entry.getKey(), "User-Agent", true)) {
                        userAgentEntry = entry;
                        break;
                    }
                }
                if (userAgentEntry != null) {
                    userAgent = userAgentEntry.getValue();
                }
            }
        }
        if (userAgent == null || StringsKt.isBlank(userAgent)) {
            userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64)";
        }
        Map<String, String> filteredHeaders = null;
        if (headers != null) {
            Map<String, String> linkedHashMap = new LinkedHashMap<>();
            filteredHeaders = linkedHashMap;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                if (!(StringsKt.equals(key, "#KODIPROP:manifest_type", true) || StringsKt.equals(key, "User-Agent", true))) {
                    linkedHashMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // Cross-protocol redirects let an http URL redirect to https and back. Timeouts are 30 s
        // to connect and 60 s per read, and a null header map yields an empty property map.
        return new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true).setConnectTimeoutMs(30000).setReadTimeoutMs(60000).setUserAgent(userAgent)
                .setDefaultRequestProperties(filteredHeaders != null ? filteredHeaders : MapsKt.emptyMap());
    }

    /**
     * Fills defaults from a bit mask: when bit 1 is set, headers is replaced by null.
     * getOrCreatePlayer passes mask 1, so its factory sends only the default User-Agent.
     */
    public static DefaultHttpDataSource.Factory createHttpFactory$default(PlayerManager playerManager, Map headers, int mask, Object marker) {
        if ((mask & 1) != 0) {
            headers = null;
        }
        return playerManager.createHttpFactory(headers);
    }

    /**
     * Builds the player once and caches it in player; later calls return that instance until
     * release. The media source factory is stored as well because playYouTube builds its sources
     * with it.
     */
    public final ExoPlayer getOrCreatePlayer() {
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer == null) {
            DefaultHttpDataSource.Factory httpFactory = createHttpFactory$default(this, null, 1, null);
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this.context, httpFactory);
            DefaultMediaSourceFactory mediaFactory = new DefaultMediaSourceFactory(this.context).setDataSourceFactory(dataSourceFactory);
            this.mediaSourceFactory = mediaFactory;
            // Extension renderers are preferred when present, and decoder fallback lets playback
            // try another decoder if the first fails to initialise.
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this.context).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON).setEnableDecoderFallback(true);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this.context);
            trackSelector.setParameters(trackSelector.buildUponParameters().setTunnelingEnabled(false).build());
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build();
            DefaultLoadControl loadControl;
            // With the buffer preference on, the durations are a 10 s minimum, a 30 s maximum, 1 s
            // buffered before playback starts and 2 s after a rebuffer, plus a byte target.
            // Otherwise library defaults apply.
            if (PreferencesHelper.getPreferences(this.context, "SenTvSettings").getBoolean("pref_switch_buffer", false)) {
                loadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(10000, 30000, 1000, 2000).setTargetBufferBytes(12582912).build();
            } else {
                loadControl = new DefaultLoadControl.Builder().build();
            }
            // Passing true with the audio attributes makes the player manage audio focus itself.
            exoPlayer = new ExoPlayer.Builder(this.context, renderersFactory).setMediaSourceFactory(mediaFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).setAudioAttributes(attributes, true).build();
            this.player = exoPlayer;
        }
        return exoPlayer;
    }

    /**
     * Swaps new media into the existing player; with no player yet it silently does nothing. Each
     * call builds its own media source factory so the given headers apply to this item only, and
     * mediaSourceFactory is left unchanged. The item is wrapped in ClearKeyMediaSource only when
     * clearKeys is non-null.
     */
    public final void replaceMedia(MediaItem mediaItem, Map<String, String> headers, DrmSessionManager drmSessionManager, Map clearKeys, boolean isHls) {
        MediaSource source;
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            // Stopping and clearing first drops the previous item before the new source is set and
            // prepared.
            exoPlayer.stop();
            exoPlayer.clearMediaItems();
            DefaultHttpDataSource.Factory httpFactory = createHttpFactory(headers);
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this.context, httpFactory);
            DefaultMediaSourceFactory mediaFactory = new DefaultMediaSourceFactory(this.context).setDataSourceFactory(dataSourceFactory);
            if (drmSessionManager != null) {
                // The same session manager is returned for every item the factory asks about.
                mediaFactory.setDrmSessionManagerProvider(request -> passThrough(drmSessionManager, request));
            }
            MediaSource baseSource = mediaFactory.createMediaSource(mediaItem);
            if (clearKeys != null) {
                source = new ClearKeyMediaSource(baseSource, clearKeys, isHls);
            } else {
                source = baseSource;
            }
            exoPlayer.setMediaSource(source);
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Bits 2, 4, 8 and 16 reset headers, drmSessionManager, clearKeys and isHls to null, null,
     * null and false. playUrl passes 28 = 4 + 8 + 16, so only its headers survive, with no DRM, no
     * keys and isHls false.
     */
    public static void replaceMedia$default(PlayerManager playerManager, MediaItem mediaItem, Map headers, DrmSessionManager drmSessionManager, Map clearKeys, boolean isHls, int mask, Object marker) {
        if ((mask & 2) != 0) {
            headers = null;
        }
        if ((mask & 4) != 0) {
            drmSessionManager = null;
        }
        if ((mask & 8) != 0) {
            clearKeys = null;
        }
        playerManager.replaceMedia(mediaItem, headers, drmSessionManager, clearKeys, (mask & 16) != 0 ? false : isHls);
    }

    /**
     * Plays unencrypted media. The manifest-type entry is looked up by its exact key, but its
     * value is compared case-insensitively. A value of "hls", or .m3u8 anywhere in the URL,
     * selects HLS; "mpd", "dash" or .mpd selects DASH; anything else leaves the MIME type for the
     * library to infer. Example: a URL ending in index.m3u8?x=1 becomes application/x-mpegURL.
     */
    public final void playUrl(String url, Map<String, String> headers) {
        MediaItem.Builder builder = new MediaItem.Builder().setUri(Uri.parse(url));
        String urlLower = url.toLowerCase(Locale.ROOT);
        String manifestTypeLower = null;
        if (headers != null) {
            String manifestType = headers.get("#KODIPROP:manifest_type");
            if (manifestType != null) {
                manifestTypeLower = manifestType.toLowerCase(Locale.ROOT);
            }
        }
        if (Intrinsics.areEqual(manifestTypeLower, "hls") || StringsKt.contains(urlLower, ".m3u8", false)) {
            builder.setMimeType("application/x-mpegURL");
        } else if (Intrinsics.areEqual(manifestTypeLower, "mpd") || Intrinsics.areEqual(manifestTypeLower, "dash") || StringsKt.contains(urlLower, ".mpd", false)) {
            builder.setMimeType("application/dash+xml");
        }
        MediaItem mediaItem = builder.build();
        replaceMedia$default(this, mediaItem, headers, null, null, false, 28, null);
    }

    /**
     * Plays encrypted media in fixed order: strip the manifest-type and User-Agent entries, decode
     * ClearKey tokens, choose ClearKey or Widevine, parse keys, build the session manager, then
     * build the MediaItem and call replaceMedia with the original headers.
     */
    public final void playDrm(String url, String licenseUrl, String drmScheme, Map<String, String> headers) {
        String manifestType = null;
        if (headers != null) {
            String manifestTypeValue = headers.get("#KODIPROP:manifest_type");
            if (manifestTypeValue != null) {
                manifestType = manifestTypeValue.toLowerCase(Locale.ROOT);
            }
        }
        Map<String, String> cleanedHeaders;
        if (headers != null) {
            // A copy is edited so the caller's map, which replaceMedia later receives, keeps every
            // entry. Only these exact key spellings are removed.
            cleanedHeaders = MapsKt.toMutableMap(headers);
            cleanedHeaders.remove("#KODIPROP:manifest_type");
            cleanedHeaders.remove("User-Agent");
            cleanedHeaders.remove("user-agent");
        } else {
            cleanedHeaders = null;
        }
        // The User-Agent is read from the original map, trying the capitalised spelling first.
        String userAgent = headers != null ? headers.get("User-Agent") : null;
        if (userAgent == null) {
            userAgent = headers != null ? headers.get("user-agent") : null;
        }
        String finalUrl = url;
        String finalLicense = StringsKt.trim(licenseUrl).toString();
        // For ClearKey schemes, a token query parameter in the media or license URL is passed to
        // TokenDecoder, and a non-null result replaces that whole URL. An empty or missing token
        // leaves the URL as it is.
        if (StringsKt.contains(drmScheme, "clearkey", true)) {
            if (StringsKt.contains(url, "token=", false)) {
                String token = Uri.parse(url).getQueryParameter("token");
                if (!(token == null || token.length() == 0)) {
                    String decoded = TokenDecoder.INSTANCE.decode(token);
                    if (decoded != null) {
                        finalUrl = decoded;
                    }
                }
            }
            if (StringsKt.contains(finalLicense, "token=", false)) {
                String licToken = Uri.parse(finalLicense).getQueryParameter("token");
                if (!(licToken == null || licToken.length() == 0)) {
                    String decoded = TokenDecoder.INSTANCE.decode(licToken);
                    if (decoded != null) {
                        finalLicense = decoded;
                    }
                }
            }
        }
        // Key data given inline instead of a license server URL
        boolean isClearKeyData = !StringsKt.startsWith(finalLicense, "http", true) && StringsKt.contains(finalLicense, ":", false) && finalLicense.length() > 20;
        // Example: scheme widevine with a license of the form kidhex:keyhex longer than 20
        // characters still selects ClearKey. A license starting with http stays Widevine unless
        // the scheme names clearkey.
        UUID drmUuid = (StringsKt.contains(drmScheme, "clearkey", true) || isClearKeyData) ? C.CLEARKEY_UUID : C.WIDEVINE_UUID;
        Map<String, String> clearKeys = null;
        if (StringsKt.contains(drmScheme, "clearkey", true) || isClearKeyData) {
            Map<String, String> parsedKeys = new LinkedHashMap<>();
            // Keys come as JSON, as "kid:key" or as a single 32-character key
            if (StringsKt.startsWith(finalLicense, "{", false)) {
                try {
                    JSONObject json = new JSONObject(finalLicense);
                    JSONArray keysArray = json.optJSONArray("keys");
                    // Entries under keys are read as JSON Web Keys: base64url kid and k become
                    // hex, with the kid lowercased. A key with no kid is stored under default, and
                    // a later one replaces an earlier one.
                    if (keysArray != null && keysArray.length() > 0) {
                        int length = keysArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject keyObj = keysArray.getJSONObject(i);
                            String k = keyObj.optString("k", "");
                            String kid = keyObj.optString("kid", "");
                            if (k.length() > 0 && kid.length() > 0) {
                                String kidHex = base64ToHex(kid).toLowerCase(Locale.ROOT);
                                parsedKeys.put(kidHex, base64ToHex(k));
                            } else if (k.length() > 0) {
                                parsedKeys.put("default", base64ToHex(k));
                            }
                        }
                    } else {
                        // Without a keys array, each top-level member with a non-empty value is
                        // taken as kid to key; the kid is lowercased and the value kept as
                        // written.
                        Iterator<String> iterator = json.keys();
                        while (iterator.hasNext()) {
                            String kidKey = iterator.next();
                            String value = json.optString(kidKey, "");
                            if (value.length() > 0) {
                                String kidKeyLower = kidKey.toLowerCase(Locale.ROOT);
                                parsedKeys.put(kidKeyLower, value);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Malformed key data is skipped; the exception text would contain the keys
                }
            } else if (StringsKt.contains(finalLicense, ":", false)) {
                // Example: "AB12 : cd34" splits into two parts and becomes ab12 mapped to cd34.
                // Text after a second colon is ignored.
                List<String> parts = StringsKt.split(finalLicense, new String[]{":"}, false, 0);
                if (parts.size() >= 2) {
                    String key = StringsKt.trim((CharSequence) parts.get(0)).toString().toLowerCase(Locale.ROOT);
                    parsedKeys.put(key, StringsKt.trim((CharSequence) parts.get(1)).toString());
                }
            } else if (finalLicense.length() == 32) {
                // A bare 32-character string, which can only reach here when the scheme names
                // clearkey, becomes the default key.
                parsedKeys.put("default", finalLicense);
            }
            // An empty map becomes null so replaceMedia skips the ClearKeyMediaSource wrapper.
            clearKeys = parsedKeys.isEmpty() ? null : parsedKeys;
        }
        DrmSessionManager drmSessionManager;
        Uri licenseUri;
        if (Intrinsics.areEqual(drmUuid, C.CLEARKEY_UUID)) {
            // For ClearKey, both the session manager and the license URI come from ClearKeyHelper.
            Pair<DrmSessionManager, Uri> drmAndLicenseUri = ClearKeyHelper.INSTANCE.parseKeyResponse(finalLicense);
            drmSessionManager = drmAndLicenseUri.getFirst();
            licenseUri = drmAndLicenseUri.getSecond();
        } else {
            licenseUri = Uri.parse(finalLicense);
            Map<String, String> modifiedHeaders;
            // The User-Agent stripped earlier is put back under one spelling so createHttpFactory
            // applies it to license requests.
            if (cleanedHeaders != null) {
                modifiedHeaders = MapsKt.toMutableMap(cleanedHeaders);
                if (userAgent != null && !StringsKt.isBlank(userAgent)) {
                    modifiedHeaders.put("User-Agent", userAgent);
                }
            } else {
                modifiedHeaders = null;
            }
            DefaultHttpDataSource.Factory httpFactory = createHttpFactory(modifiedHeaders);
            HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUri.toString(), httpFactory);
            // The session manager is fixed to Widevine and sends license requests through the
            // callback built on licenseUri.
            drmSessionManager = new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER).build(drmCallback);
        }
        String urlLower = finalUrl.toLowerCase(Locale.ROOT);
        boolean isHls = Intrinsics.areEqual(manifestType, "hls") || StringsKt.contains(urlLower, ".m3u8", false);
        MediaItem.Builder builder = new MediaItem.Builder().setUri(Uri.parse(finalUrl));
        // Uses a single session, and clear segments may play before keys arrive.
        MediaItem.DrmConfiguration.Builder drmConfig = new MediaItem.DrmConfiguration.Builder(drmUuid).setMultiSession(false).setPlayClearContentWithoutKey(true);
        // Uri.EMPTY is treated as no license URI, and the URI is left unset.
        if (!Intrinsics.areEqual(licenseUri, Uri.EMPTY)) {
            drmConfig.setLicenseUri(licenseUri);
        }
        // Only the cleaned headers go into the license request configuration, so the manifest-type
        // and stripped User-Agent entries are not attached there.
        if (!(cleanedHeaders == null || cleanedHeaders.isEmpty())) {
            drmConfig.setLicenseRequestHeaders(cleanedHeaders);
        }
        builder.setDrmConfiguration(drmConfig.build());
        // Any item that is not HLS is tagged as DASH; both remaining branches set the same type.
        if (isHls) {
            builder.setMimeType("application/x-mpegURL");
        } else if (!Intrinsics.areEqual(manifestType, "mpd") && !Intrinsics.areEqual(manifestType, "dash") && !StringsKt.contains(urlLower, ".mpd", false)) {
            builder.setMimeType("application/dash+xml");
        } else {
            builder.setMimeType("application/dash+xml");
        }
        MediaItem mediaItem = builder.build();
        // The uncleaned headers go to replaceMedia, whose createHttpFactory drops the manifest
        // entry and applies the User-Agent itself.
        replaceMedia(mediaItem, headers, drmSessionManager, clearKeys, isHls);
    }

    /**
     * Plays a video stream, optionally merged with a separate audio stream, through the stored
     * media source factory. If getOrCreatePlayer has never run, the factory is null and the call
     * only reports an error. release clears player but not mediaSourceFactory, so after a release
     * the check passes and getOrCreatePlayer below builds a new player.
     */
    public final void playYouTube(String videoUrl, String videoMime, boolean supportsDash, String audioUrl, String audioMime, List streamKeys, long startPosition, boolean autoPlay) {
        DefaultMediaSourceFactory factory = this.mediaSourceFactory;
        if (factory != null) {
            MediaItem.Builder builder = new MediaItem.Builder().setUri(Uri.parse(videoUrl));
            String videoMimeType = mapMimeType(videoMime);
            if (videoMimeType != null) {
                builder.setMimeType(videoMimeType);
            }
            // Stream keys limit which renditions of an adaptive manifest are loaded, and they
            // apply to the video item only.
            MediaItem mediaItem = builder.setStreamKeys(streamKeys).build();
            MediaSource mediaSource = factory.createMediaSource(mediaItem);
            // Separate audio stream without stream keys, merged with the video
            if (supportsDash && audioUrl != null && !StringsKt.isBlank(audioUrl)) {
                MediaItem.Builder audioBuilder = new MediaItem.Builder().setUri(Uri.parse(audioUrl));
                if (audioMime != null) {
                    String audioMimeType = mapMimeType(audioMime);
                    if (audioMimeType != null) {
                        audioBuilder.setMimeType(audioMimeType);
                    }
                }
                MediaItem audioItem = audioBuilder.build();
                mediaSource = new MergingMediaSource(new MediaSource[]{mediaSource, factory.createMediaSource(audioItem)});
            }
            ExoPlayer exoPlayer = getOrCreatePlayer();
            exoPlayer.setMediaSource(mediaSource);
            exoPlayer.prepare();
            // Seeking happens after prepare, and only for positions above 0 ms.
            if (startPosition > 0L) {
                exoPlayer.seekTo(startPosition);
            }
            exoPlayer.setPlayWhenReady(autoPlay);
            return;
        }
        ErrorReporter.report("Player must be initialized before YouTube playback.");
    }

    /**
     * Ignores the requested item and returns the given session manager.
     */
    public static DrmSessionManager passThrough(DrmSessionManager source, MediaItem request) {
        return source;
    }

    /**
     * Checks are case-insensitive substring matches tried in order, so the first hit wins:
     * "video/mp4; codecs=avc1" gives video/mp4. Unrecognised input returns null, and callers then
     * leave the MIME type unset.
     */
    public final String mapMimeType(String mimeType) {
        if (StringsKt.contains(mimeType, "video/mp4", true)) {
            return "video/mp4";
        }
        if (StringsKt.contains(mimeType, "audio/mp4", true)) {
            return "audio/mp4";
        }
        if (StringsKt.contains(mimeType, "video/webm", true)) {
            return "video/webm";
        }
        if (StringsKt.contains(mimeType, "audio/webm", true)) {
            return "audio/webm";
        }
        if (StringsKt.contains(mimeType, "mpegurl", true)) {
            return "application/x-mpegURL";
        }
        if (StringsKt.contains(mimeType, "dash+xml", true)) {
            return "application/dash+xml";
        }
        return null;
    }

    public final void release() {
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        // Clearing the field lets getOrCreatePlayer build a fresh player; a second release finds
        // null and does nothing.
        this.player = null;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    public PlayerManager(Context context) {
        this.context = context;
    }
}
