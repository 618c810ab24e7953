/*
 * Turns a cue list into serialisable bundles under key c and adds the duration as a long under key
 * d. It returns the bundle, written to a Parcel, as raw bytes.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;

import androidx.media3.common.text.Cue;
import androidx.media3.common.util.BundleCollectionUtil;

import java.util.ArrayList;
import java.util.List;

// Marshals the parcelable forms of the items and a long value through a bundle
public final class ParcelableBundler {

    public byte[] marshallItems(List<Cue> cues, long duration) {
        ArrayList<Bundle> bundledCues = BundleCollectionUtil.toBundleArrayList(cues, Cue::toSerializableBundle);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", bundledCues);
        bundle.putLong("d", duration);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] data = parcel.marshall();
        // marshall has already copied the bytes, so recycling here leaves the returned array
        // intact.
        parcel.recycle();
        return data;
    }
}
