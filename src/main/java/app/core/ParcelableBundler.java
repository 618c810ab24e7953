package app.core;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

// Marshals the parcelable forms of the items and a long value through a bundle
public final class ParcelableBundler {

    public byte[] marshallItems(List<BundleItem> items, long duration) {
        ArrayList parcelableItems = ListMapping.mapToArrayList(items, item -> ((BundleItem) item).toParcelable());
        Bundle bundle = new Bundle();
        // The keys "c" and "d" must match whatever reads this bundle back.
        bundle.putParcelableArrayList("c", parcelableItems);
        bundle.putLong("d", duration);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] data = parcel.marshall();
        // marshall returns its own byte array, so the data stays valid after recycle.
        parcel.recycle();
        return data;
    }
}
