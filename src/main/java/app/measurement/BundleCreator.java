package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class BundleCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        EventResult result = null;
        Bundle bundle = null;
        int end = ParcelReader.readHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char) header != '\u0001') {
                ParcelReader.skipField(parcel, header);
            } else {
                bundle = ParcelReader.readBundle(parcel, header);
            }
        }
        ParcelReader.checkEnd(parcel, end);
        result = new EventResult(bundle);
        return result;
    }

    @Override
    public final Object[] newArray(final int n) {
        return new EventResult[n];
    }
}
