/*
 * Rebuilds a LandmarkParcel from a SafeParcel-encoded Parcel. It reads int ids 1 and 4 and float
 * ids 2 and 3 until the object's end and skips any other id. A field that is absent stays 0.
 */
package face.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.face.internal.client.LandmarkParcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LandmarkParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // 各值按其在parcel中的字段编号命名
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field1 = 0;
        float field2 = 0.0f;
        float field3 = 0.0f;
        int field4 = 0;
        while (true) {
            int position = parcel.dataPosition();
            if (position < end) {
                int header = SafeParcelReader.readHeader(parcel);
                int fieldId = SafeParcelReader.getFieldId(header);
                // Each pass reads one header and stores its value by id, so fields can come in any
                // order and a repeated id keeps its last value.
                if (fieldId == 1) {
                    field1 = SafeParcelReader.readInt(parcel, header);
                } else if (fieldId == 2) {
                    field2 = SafeParcelReader.readFloat(parcel, header);
                } else if (fieldId == 3) {
                    field3 = SafeParcelReader.readFloat(parcel, header);
                } else if (fieldId != 4) {
                    // Any id outside 1 to 4 is skipped using the length in its header; id 4
                    // reaches the final else.
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    field4 = SafeParcelReader.readInt(parcel, header);
                }
            } else {
                // ensureAtEnd throws if the position does not land exactly on end.
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The values are passed in id order, 1 to 4.
                return new LandmarkParcel(field1, field2, field3, field4);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        return new LandmarkParcel[size];
    }
}
