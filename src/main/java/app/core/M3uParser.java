/*
 * Reads an M3U playlist line by line and turns each stream entry into a ChannelItem. parse keeps
 * the pending channel's fields in Ref holders that parseLine updates for every line: #EXTINF lines
 * set the name, group, logo and guide id, and property lines set the DRM type, license key and
 * request headers. A line not starting with '#' that holds "://" or starts with "/" emits a
 * channel from that state and then resets it. If reading fails, the error is logged and the
 * channels collected so far are returned.
 */
package app.core;

import android.util.Log;

import com.synevel.project.data.model.ChannelItem;

import java.net.URLDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class M3uParser {

   /**
    * Returns channels in playlist order. The stream is consumed and closed by this call, so a
    * caller cannot reuse it afterwards.
    */
   public final List<ChannelItem> parse(InputStream stream) throws IOException {
      List<ChannelItem> channels = new ArrayList<>();
      // InputStreamReader without a charset uses the platform default charset to decode the
      // playlist.
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
      // Ref holders let the per-line lambda mutate state that must survive from the tag lines of
      // an entry to its URL line.
      Ref.ObjectRef<String> channelName = new Ref.ObjectRef<>();
      Ref.ObjectRef<String> groupTitle = new Ref.ObjectRef<>();
      // Also the fallback for an #EXTINF line without group-title, so it must hold a real group
      // name before the first entry.
      groupTitle.element = "Uncategorized";
      Ref.ObjectRef<String> tvgLogo = new Ref.ObjectRef<>();
      tvgLogo.element = "";
      Ref.ObjectRef<String> drmType = new Ref.ObjectRef<>();
      Ref.ObjectRef<String> licenseKey = new Ref.ObjectRef<>();
      Ref.ObjectRef<Map<String, String>> headersMap = new Ref.ObjectRef<>();
      Ref.ObjectRef<String> customTvgId = new Ref.ObjectRef<>();
      RegexOption option = RegexOption.IGNORE_CASE;
      // Each pattern captures a double-quoted attribute value, ignoring case and allowing spaces
      // around '='. An empty value such as tvg-logo="" does not match, because the class needs at
      // least one character.
      Regex regexLogo = new Regex("tvg-logo\\s*=\\s*\"([^\"]+)\"", option);
      Regex regexGroup = new Regex("group-title\\s*=\\s*\"([^\"]+)\"", option);
      Regex regexTvgId = new Regex("tvg-id\\s*=\\s*\"([^\"]+)\"", option);

      try {
         // Each line goes to parseLine with the same shared holders, so every call sees what
         // earlier lines left behind.
         TextStreamsKt.forEachLine(reader, line -> parseLine(customTvgId, regexTvgId, tvgLogo, regexLogo, groupTitle, regexGroup,
               channelName, drmType, licenseKey, headersMap, channels, line));
      } catch (Exception e) {
         // An exception stops reading at the failing line, but channels added before it are kept
         // and still returned.
         Log.e("M3uParser", "Terjadi error saat mengurai file M3U.", e);
      } finally {
         // Closing in finally releases the reader and the wrapped stream on both the normal and
         // the failing path.
         reader.close();
      }

      Log.d("M3uParser", "Parsing selesai. Total channel ditemukan: " + channels.size());
      return channels;
   }

   // Tag lines fill the pending channel state; a stream URL line emits the channel and resets that state.
   public static Unit parseLine(
      Ref.ObjectRef<String> customTvgId,
      Regex regexTvgId,
      Ref.ObjectRef<String> tvgLogo,
      Regex regexLogo,
      Ref.ObjectRef<String> groupTitle,
      Regex regexGroup,
      Ref.ObjectRef<String> channelName,
      Ref.ObjectRef<String> drmType,
      Ref.ObjectRef<String> licenseKey,
      Ref.ObjectRef<Map<String, String>> headersMap,
      List<ChannelItem> channels,
      String line
   ) {
      // Trimming first lets indented or space-padded lines match the prefix checks below.
      String trimmed = StringsKt.trim(line).toString();
      // Blank lines and the #EXTM3U header carry no channel data and leave the pending state
      // untouched.
      if (trimmed.length() == 0 || StringsKt.startsWith(trimmed, "#EXTM3U", true)) {
         return Unit.INSTANCE;
      }

      if (StringsKt.startsWith(trimmed, "#EXTINF:", true)) {
         MatchResult idMatch = regexTvgId.find(trimmed, 0);
         List<String> idGroups;
         String idValue;
         // Group 1 is the quoted value; group 0 would include the attribute name and quotes.
         if (idMatch != null && (idGroups = idMatch.getGroupValues()) != null && (idValue = idGroups.get(1)) != null) {
            customTvgId.element = StringsKt.trim(idValue).toString();
         } else {
            // Cleared so a tvg-id from an earlier entry cannot carry over when this #EXTINF line
            // has none.
            customTvgId.element = null;
         }

         MatchResult logoMatch = regexLogo.find(trimmed, 0);
         List<String> logoGroups;
         String logo;
         // A missing logo becomes "" rather than null, matching the reset value used after each
         // channel.
         if (logoMatch == null || (logoGroups = logoMatch.getGroupValues()) == null || (logo = logoGroups.get(1)) == null) {
            logo = "";
         }
         tvgLogo.element = logo;

         MatchResult groupMatch = regexGroup.find(trimmed, 0);
         List<String> groupValues;
         String groupValue;
         String group;
         if (groupMatch != null && (groupValues = groupMatch.getGroupValues()) != null && (groupValue = groupValues.get(1)) != null) {
            group = StringsKt.trim(groupValue).toString();
         } else {
            // With no group-title the current group is kept. That is "Uncategorized" after a
            // reset, or the previous #EXTINF's group if two #EXTINF lines come before one URL.
            group = groupTitle.element;
         }
         groupTitle.element = group;
         // A value of only spaces, such as group-title="  ", trims to empty and falls back to
         // "Uncategorized".
         if (group.length() == 0) {
            groupTitle.element = "Uncategorized";
         }

         // The display name is whatever follows the first comma. For #EXTINF:-1 tvg-id="n1"
         // group-title="News",My News the name is "My News"; with no comma it stays "".
         int comma = StringsKt.indexOf(trimmed, ',', 0, false);
         String nameRaw = "";
         if (comma >= 0) {
            nameRaw = StringsKt.trim(trimmed.substring(comma + 1)).toString();
         }

         // The literal "(com.widevine.alpha)" is removed in any letter case, so "Foo
         // (com.widevine.alpha)" becomes "Foo".
         String name = StringsKt.trim(StringsKt.replace(nameRaw, "(com.widevine.alpha)", "", true)).toString();
         channelName.element = name.length() > 0 ? name : "Unknown Channel";
         CharSequence currentId = customTvgId.element;
         // With no usable tvg-id, the cleaned name becomes the guide id. The "Unknown Channel"
         // fallback is not copied, because name must be non-empty here.
         if ((currentId == null || currentId.length() == 0) && name.length() > 0) {
            customTvgId.element = name;
         }
      } else if (StringsKt.startsWith(trimmed, "license_type=", true) || StringsKt.startsWith(trimmed, "drm_legacy=", true)
         || StringsKt.startsWith(trimmed, "#KODIPROP:inputstream.adaptive.license_type=", true)) {
         // The value is everything after the first '='. Each accepted prefix contains one, so
         // #KODIPROP:inputstream.adaptive.license_type=com.widevine.alpha yields
         // "com.widevine.alpha".
         drmType.element = StringsKt.trim(StringsKt.substringAfter(trimmed, "=", trimmed)).toString();
      } else if (StringsKt.startsWith(trimmed, "license_key=", true) || StringsKt.startsWith(trimmed, "#KODIPROP:inputstream.adaptive.license_key=", true)) {
         // Same extraction as the DRM type, stored for the next emitted channel.
         licenseKey.element = StringsKt.trim(StringsKt.substringAfter(trimmed, "=", trimmed)).toString();
      } else if (StringsKt.startsWith(trimmed, "#KODIPROP:inputstream.adaptive.stream_headers=", true)
         || StringsKt.startsWith(trimmed, "#KODIPROP:inputstream.adaptive.manifest_headers=", true)) {
         // Header lines accumulate into one map per entry, so several header lines before a URL
         // merge, and a later key overwrites an earlier one.
         String headersStr = StringsKt.trim(StringsKt.substringAfter(trimmed, "=", trimmed)).toString();
         // The map is created lazily, so a channel without header lines is emitted with a null
         // map. LinkedHashMap keeps the insertion order.
         if (headersMap.element == null) {
            headersMap.element = new LinkedHashMap<>();
         }

         // A value wrapped in braces is treated as a JSON object of header names to values.
         if (StringsKt.startsWith(headersStr, "{", false) && StringsKt.endsWith(headersStr, "}", false)) {
            try {
               JSONObject jsonObject = new JSONObject(headersStr);
               Iterator<String> keys = jsonObject.keys();
               while (keys.hasNext()) {
                  String key = keys.next();
                  Map<String, String> headers = headersMap.element;
                  if (headers != null) {
                     // getString turns non-string JSON values, such as numbers, into their text
                     // form.
                     headers.put(key, jsonObject.getString(key));
                  }
               }
            } catch (Exception e) {
               // On malformed JSON the error is logged, and keys already put before the failure
               // stay in the map.
               Log.e("M3uParser", "Gagal mengurai header format JSON", e);
            }
         } else {
            // Header pairs are separated by '&' when present, otherwise by '|'.
            List<String> parts = StringsKt.split(headersStr, new String[]{!StringsKt.contains(headersStr, "&", false) ? "|" : "&"}, false, 0);
            for (String h : parts) {
               String k = StringsKt.trim(StringsKt.substringBefore(h, "=", h)).toString();
               String v = StringsKt.trim(StringsKt.substringAfter(h, "=", h)).toString();
               // Parts with an empty name or value, such as a trailing "&", are skipped.
               if (k.length() > 0 && v.length() > 0) {
                  try {
                     Map<String, String> headers = headersMap.element;
                     if (headers != null) {
                        // URLDecoder turns %xx escapes into characters and '+' into a space.
                        headers.put(k, URLDecoder.decode(v, "UTF-8"));
                     }
                  } catch (Exception e) {
                     // If decoding throws, for example on an incomplete % escape, the raw value is
                     // stored instead.
                     Map<String, String> headers = headersMap.element;
                     if (headers != null) {
                        headers.put(k, v);
                     }
                  }
               }
            }
         }
      } else if (StringsKt.startsWith(trimmed, "#KODIPROP:inputstream.adaptive.manifest_type=", true)) {
         // The manifest type rides in the header map under a key starting with '#', so it reaches
         // ChannelItem without a field of its own.
         String v = StringsKt.trim(StringsKt.substringAfter(trimmed, "=", trimmed)).toString();
         if (headersMap.element == null) {
            headersMap.element = new LinkedHashMap<>();
         }

         Map<String, String> headers = headersMap.element;
         if (headers != null) {
            headers.put("#KODIPROP:manifest_type", v);
         }
      } else if (StringsKt.startsWith(trimmed, "#EXTHTTP:", true) || StringsKt.startsWith(trimmed, "#exhttp:", true)) {
         // Only the text after the first ':' is kept, so #EXTHTTP:{"User-Agent":"x"} yields the
         // JSON object text.
         String rawJson = StringsKt.trim(StringsKt.substringAfter(trimmed, ":", trimmed)).toString();
         if (headersMap.element == null) {
            headersMap.element = new LinkedHashMap<>();
         }

         // Three forms are accepted, tried in order: a JSON object, an "authorization bearer"
         // token, or a single key=value pair.
         if (StringsKt.startsWith(rawJson, "{", false) && StringsKt.endsWith(rawJson, "}", false)) {
            try {
               JSONObject jsonObject = new JSONObject(rawJson);
               Iterator<String> keys = jsonObject.keys();
               while (keys.hasNext()) {
                  String key = keys.next();
                  Map<String, String> headers = headersMap.element;
                  if (headers != null) {
                     headers.put(key, jsonObject.getString(key));
                  }
               }
            } catch (Exception e) {
               Log.e("M3uParser", "Gagal mengurai #EXTHTTP JSON", e);
            }
         } else if (StringsKt.startsWith(rawJson, "authorization bearer", true)) {
            // 20 is the length of "authorization bearer".
            String token = StringsKt.trim(rawJson.substring(20)).toString();
            // For #EXTHTTP:authorization bearer abc the stored header is Authorization: "Bearer
            // abc".
            Map<String, String> headers = headersMap.element;
            if (headers != null) {
               headers.put("Authorization", "Bearer " + token);
            }
         } else if (StringsKt.contains(rawJson, "=", false)) {
            // Only the first '=' splits, so a value may itself contain '='.
            String key = StringsKt.trim(StringsKt.substringBefore(rawJson, "=", rawJson)).toString();
            String value = StringsKt.trim(StringsKt.substringAfter(rawJson, "=", rawJson)).toString();
            if (key.length() > 0 && value.length() > 0) {
               Map<String, String> headers = headersMap.element;
               if (headers != null) {
                  headers.put(key, value);
               }
            }
         }
      } else if (StringsKt.startsWith(trimmed, "#EXTVLCOPT:", true)) {
         // For #EXTVLCOPT:--http-user-agent="Foo Bar", rawOpt ends up as http-user-agent="Foo
         // Bar", the key as "http-user-agent" and the value as Foo Bar once the quotes are
         // stripped.
         String rawOpt = StringsKt.trim(StringsKt.substringAfter(trimmed, ":", trimmed)).toString();
         rawOpt = StringsKt.trim(StringsKt.removePrefix(StringsKt.removePrefix(rawOpt, "--"), "-")).toString();
         String key = StringsKt.trim(StringsKt.substringBefore(rawOpt, "=", rawOpt)).toString().toLowerCase(Locale.ROOT);
         String value = StringsKt.trim(StringsKt.substringAfter(rawOpt, "=", rawOpt)).toString();
         // The length check stops a lone quote character from being treated as an opening and
         // closing pair.
         if (StringsKt.startsWith(value, "\"", false) && StringsKt.endsWith(value, "\"", false) && value.length() >= 2) {
            value = StringsKt.trim(value.substring(1, value.length() - 1)).toString();
         } else if (StringsKt.startsWith(value, "'", false) && StringsKt.endsWith(value, "'", false) && value.length() >= 2) {
            value = StringsKt.trim(value.substring(1, value.length() - 1)).toString();
         }

         if (key.length() > 0 && value.length() > 0) {
            if (headersMap.element == null) {
               headersMap.element = new LinkedHashMap<>();
            }

            Map<String, String> headers;
            // VLC option aliases map to canonical header names. Any other option is ignored,
            // although the map has already been created for it.
            switch (key) {
               case "ua":
               case "http-user-agent":
               case "user-agent":
                  headers = headersMap.element;
                  if (headers != null) {
                     headers.put("User-Agent", value);
                  }
                  break;
               case "referrer":
               case "referer":
               case "http-referer":
               case "http-referrer":
                  headers = headersMap.element;
                  if (headers != null) {
                     headers.put("Referer", value);
                  }
                  break;
               case "origin":
               case "http-origin":
                  headers = headersMap.element;
                  if (headers != null) {
                     headers.put("Origin", value);
                  }
                  break;
               default:
                  break;
            }
         }
      } else if (!StringsKt.startsWith(trimmed, "#", false)) {
         // Lines without "://" that do not start with "/" are dropped without resetting the state,
         // so the pending entry still waits for its URL.
         if (!StringsKt.contains(trimmed, "://", false) && !StringsKt.startsWith(trimmed, "/", false)) {
            return Unit.INSTANCE;
         }

         String name = channelName.element;
         // A URL with no preceding #EXTINF has a null name and emits nothing, but the reset below
         // still runs.
         if (name != null) {
            channels.add(new ChannelItem(name, groupTitle.element, tvgLogo.element, trimmed, drmType.element,
                  licenseKey.element, headersMap.element, customTvgId.element));
            Log.d("M3uParser", "Parsed: " + name + " | Group: " + groupTitle.element + " | DRM: " + drmType.element + " | EPG_ID: " + customTvgId.element);
         }

         // The reset restores the same defaults parse starts with, so the next entry starts empty
         // and nothing leaks between channels.
         channelName.element = null;
         groupTitle.element = "Uncategorized";
         tvgLogo.element = "";
         drmType.element = null;
         licenseKey.element = null;
         headersMap.element = null;
         customTvgId.element = null;
      }

      return Unit.INSTANCE;
   }
}
