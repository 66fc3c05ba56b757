/*
 * Rebuilds a FaceParcel from a SafeParcel-encoded Parcel. A header-driven loop reads ids 1 to 15
 * into locals, skips any other id, and builds the object once the position reaches the end
 * returned by validateObjectHeader. Ids 1 and 2 are ints, ids 9 and 13 are nested arrays of
 * LandmarkParcel and ContourParcel, and the rest are floats. Contours are read through
 * ContourParcel.CREATOR, which is ContourParcelCreator, so those two readers must agree on the
 * contour field ids.
 */
package face.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.face.internal.client.FaceParcel;
import com.google.android.gms.vision.face.internal.client.LandmarkParcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FaceParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // 各值按其在parcel中的字段编号命名
        float field15 = -1.0f;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ContourParcel[] contours = null;
        float field3 = 0.0f;
        int field1 = 0;
        LandmarkParcel[] landmarks = null;
        int field2 = 0;
        // Ids 7, 8 and 14 default to Float.MAX_VALUE, and id 15 defaults to -1 rather than 0, so a
        // parcel without them still yields those values.
        float field7 = Float.MAX_VALUE;
        float field8 = Float.MAX_VALUE;
        float field14 = Float.MAX_VALUE;
        float field10 = 0.0f;
        float field11 = 0.0f;
        float field12 = 0.0f;
        float field6 = 0.0f;
        float field5 = 0.0f;
        float field4 = 0.0f;
        while (true) {
            int position = parcel.dataPosition();
            if (position < end) {
                int header = SafeParcelReader.readHeader(parcel);
                // Each case ends in continue, which restarts the while loop instead of falling
                // through the switch, so each pass handles one header.
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        field1 = SafeParcelReader.readInt(parcel, header);
                        continue;
                    case 2:
                        field2 = SafeParcelReader.readInt(parcel, header);
                        continue;
                    case 3:
                        field3 = SafeParcelReader.readFloat(parcel, header);
                        continue;
                    case 4:
                        field4 = SafeParcelReader.readFloat(parcel, header);
                        continue;
                    case 5:
                        field5 = SafeParcelReader.readFloat(parcel, header);
                        continue;
                    case 6:
                        field6 = SafeParcelReader.readFloat(parcel, header);
                        continue;
                    case 7:
                        field7 = SafeParcelReader.readFloat(parcel, header);
                        continue;
                    case 8:
                        field8 = SafeParcelReader.readFloat(parcel, header);
                        continue;
                    case 9:
                        // Each landmark element is read by LandmarkParcel.CREATOR from inside this
                        // field's span.
                        landmarks = SafeParcelReader.createTypedArray(parcel, header, LandmarkParcel.CREATOR);
                        continue;
                    case 10:
                        field10 = SafeParcelReader.readFloat(parcel, header);
                        continue;
                    case 11:
                        field11 = SafeParcelReader.readFloat(parcel, header);
                        continue;
                    case 12:
                        field12 = SafeParcelReader.readFloat(parcel, header);
                        continue;
                    case 13:
                        // Contour elements go through ContourParcelCreator, which reads field 2 as
                        // points and field 3 as type.
                        contours = SafeParcelReader.createTypedArray(parcel, header, ContourParcel.CREATOR);
                        continue;
                    case 14:
                        field14 = SafeParcelReader.readFloat(parcel, header);
                        continue;
                    case 15:
                        field15 = SafeParcelReader.readFloat(parcel, header);
                        continue;
                    default:
                        // An unknown id is skipped using the length in its header, so a parcel
                        // with extra fields still parses.
                        SafeParcelReader.skipUnknownField(parcel, header);
                        continue;
                }
            } else {
                // ensureAtEnd throws if reading stopped anywhere other than end.
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The constructor order differs from the id order: id 14 follows 8, then come
                // landmarks (9), ids 10 to 12, contours (13) and finally 15. The argument list
                // must match FaceParcel's constructor, not the ids.
                return new FaceParcel(field1, field2, field3, field4, field5, field6, field7, field8, field14, landmarks, field10, field11, field12, contours, field15);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        return new FaceParcel[size];
    }
}
