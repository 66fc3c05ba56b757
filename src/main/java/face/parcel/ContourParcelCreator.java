/*
 * Rebuilds a ContourParcel from a SafeParcel-encoded Parcel by reading field headers until it
 * reaches the object's end.
 */
package face.parcel;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ContourParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader returns this object's end position, and the loop stops there rather
        // than at the end of the whole parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults: type 0 and points null.
        int type = 0;
        PointF[] points = null;
        while (true) {
            int position = parcel.dataPosition();
            if (position < end) {
                int header = SafeParcelReader.readHeader(parcel);
                int fieldId = SafeParcelReader.getFieldId(header);
                if (fieldId == 2) {
                    points = SafeParcelReader.createTypedArray(parcel, header, PointF.CREATOR);
                } else if (fieldId != 3) {
                    // Any id other than 2 or 3 is skipped using the length in its header, so extra
                    // fields do not break reading.
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    type = SafeParcelReader.readInt(parcel, header);
                }
            } else {
                // ensureAtEnd throws if reading did not stop exactly at end.
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ContourParcel(points, type);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        return new ContourParcel[size];
    }
}
