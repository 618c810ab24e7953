/*
 * Holds a parsed streaming manifest as an ordered list of periods with timing values, and builds
 * trimmed copies that keep only the representations named by stream keys. copy sorts the keys,
 * appends a sentinel and then walks the periods in order. A period with no key is dropped and its
 * length is added to a running shift. For a period that has keys, copyAdaptationSets takes that
 * period's run of keys from the shared queue and puts back the first key that follows. The start
 * times of kept periods and the total duration are reduced by the shift, so later periods close
 * the gap.
 */
package app.core;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.DrmInitData;
import androidx.media3.common.StreamKey;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.dash.manifest.AdaptationSet;
import androidx.media3.exoplayer.dash.manifest.Period;
import androidx.media3.exoplayer.dash.manifest.ProgramInformation;
import androidx.media3.exoplayer.dash.manifest.Representation;
import androidx.media3.exoplayer.dash.manifest.UtcTimingElement;
import androidx.media3.exoplayer.offline.FilterableManifest;

public class MediaPresentation implements FilterableManifest<MediaPresentation> {

    public final long startTimeUs;
    /**
     * May be C.TIME_UNSET; the last period's length and the new total in copy are then unset as
     * well.
     */
    public final long durationMs;
    public final long timeShiftUs;
    public final boolean isLive;
    public final long minBufferUs;
    public final long maxBufferUs;
    public final long liveOffsetUs;
    public final long liveEdgeUs;
    public final DrmInitData drmInitData;
    public final ProgramInformation manifestInfo;
    public final Uri location;
    public final UtcTimingElement utcTiming;
    public final java.util.List periods;

    public MediaPresentation(long startTimeUs, long durationMs, long timeShiftUs, boolean isLive, long minBufferUs, long maxBufferUs, long liveOffsetUs, long liveEdgeUs, DrmInitData drmInitData, ProgramInformation manifestInfo, UtcTimingElement utcTiming, Uri location, java.util.List periods) {
        this.startTimeUs = startTimeUs;
        this.durationMs = durationMs;
        this.timeShiftUs = timeShiftUs;
        this.isLive = isLive;
        this.minBufferUs = minBufferUs;
        this.maxBufferUs = maxBufferUs;
        this.liveOffsetUs = liveOffsetUs;
        this.liveEdgeUs = liveEdgeUs;
        this.drmInitData = drmInitData;
        this.manifestInfo = manifestInfo;
        this.location = location;
        this.utcTiming = utcTiming;
        // A null list becomes an empty one, so getPeriodCount returns 0 and copy yields a
        // presentation with no periods.
        this.periods = periods == null ? java.util.Collections.emptyList() : periods;
    }

    @Override
    public MediaPresentation copy(java.util.List streamKeys) {
        // copyAdaptationSets reads runs of keys with equal period and group, so such keys must end
        // up adjacent after this sort.
        java.util.LinkedList queue = new java.util.LinkedList(streamKeys);
        java.util.Collections.sort(queue);
        // Sentinel key that never matches a real period, group or stream
        queue.add(new StreamKey(-1, -1, -1));
        java.util.ArrayList newPeriods = new java.util.ArrayList();
        long shiftMs = 0L;
        for (int i = 0; i < getPeriodCount(); i++) {
            // Example: with periods starting at 0, 10 and 25 s, durationMs of 40 s and keys only
            // in period 1, period 0 adds 10 s to shiftMs, period 1 is kept with start 10 - 10 = 0,
            // period 2 adds 15 s, and the new duration is 40 - 25 = 15 s.
            if (((StreamKey) queue.peek()).periodIndex != i) {
                long periodDurationMs = getPeriodDurationUs(i);
                // Only the last period can report C.TIME_UNSET, when durationMs is unset, and it
                // then adds nothing to shiftMs.
                if (periodDurationMs != C.TIME_UNSET) {
                    shiftMs += periodDurationMs;
                }
            } else {
                Period mediaPeriod = getPeriod(i);
                java.util.List adaptationSets = mediaPeriod.adaptationSets;
                java.util.ArrayList updatedAdaptationSets = copyAdaptationSets(adaptationSets, queue);
                // At this point shiftMs holds only the lengths of earlier dropped periods, so the
                // start moves back by exactly those.
                newPeriods.add(new Period(mediaPeriod.id, mediaPeriod.startMs - shiftMs, updatedAdaptationSets, mediaPeriod.eventStreams));
            }
        }
        long newDurationMs = durationMs;
        if (newDurationMs != C.TIME_UNSET) {
            // An unset total stays unset instead of being reduced.
            newDurationMs -= shiftMs;
        }
        return new MediaPresentation(startTimeUs, newDurationMs, timeShiftUs, isLive, minBufferUs, maxBufferUs, liveOffsetUs, liveEdgeUs, drmInitData, manifestInfo, utcTiming, location, newPeriods);
    }

    public final Period getPeriod(int periodIndex) {
        return (Period) periods.get(periodIndex);
    }

    public final int getPeriodCount() {
        return periods.size();
    }

    /**
     * A period runs to the next period's start, and the last one runs to durationMs. Example:
     * starts 0 and 10 s with durationMs 25 s give lengths of 10 s and 15 s.
     */
    public final long getPeriodDurationUs(int periodIndex) {
        long periodEndMs;
        if (periodIndex == periods.size() - 1) {
            long totalDurationMs = durationMs;
            if (totalDurationMs == C.TIME_UNSET) {
                return C.TIME_UNSET;
            }
            periodEndMs = totalDurationMs;
        } else {
            periodEndMs = ((Period) periods.get(periodIndex + 1)).startMs;
        }
        return periodEndMs - ((Period) periods.get(periodIndex)).startMs;
    }

    public final long getPeriodDurationMs(int periodIndex) {
        // Util.usToMs leaves C.TIME_UNSET unchanged and divides any other value by 1000.
        return Util.usToMs(getPeriodDurationUs(periodIndex));
    }

    // Takes the sorted keys of one period off the queue and keeps only the representations they name;
    // the first key of the next period is put back.
    public static java.util.ArrayList copyAdaptationSets(java.util.List adaptationSets, java.util.LinkedList streamKeys) {
        StreamKey currentKey = (StreamKey) streamKeys.poll();
        int periodIndex = currentKey.periodIndex;
        java.util.ArrayList resultGroups = new java.util.ArrayList();

        // Precondition: after this period's keys the queue must hold a key from another period;
        // copy's sentinel provides one, and without it poll would return null and reading its
        // fields would fail.
        do {
            int groupIndex = currentKey.groupIndex;
            AdaptationSet adaptationSet = (AdaptationSet) adaptationSets.get(groupIndex);
            java.util.List representations = adaptationSet.representations;
            java.util.ArrayList resultRepresentations = new java.util.ArrayList();

            // Because the keys arrive sorted, representations are added in ascending streamIndex
            // order; a duplicated key adds the same representation twice, and groups with no key
            // are left out.
            do {
                int streamIndex = currentKey.streamIndex;
                Representation representation = (Representation) representations.get(streamIndex);
                resultRepresentations.add(representation);
                currentKey = (StreamKey) streamKeys.poll();
            } while (currentKey.periodIndex == periodIndex && currentKey.groupIndex == groupIndex);

            AdaptationSet newAdaptationSet = new AdaptationSet(adaptationSet.id, adaptationSet.type, resultRepresentations, adaptationSet.accessibilityDescriptors, adaptationSet.essentialProperties, adaptationSet.supplementalProperties);
            resultGroups.add(newAdaptationSet);
        } while (currentKey.periodIndex == periodIndex);

        // The key that ended the run belongs to a later period or is the sentinel; putting it back
        // at the head lets copy's peek test the next period against it.
        streamKeys.addFirst(currentKey);
        return resultGroups;
    }
}
