/*
 * Carries a contour, an array of points and an int type, across a Parcel in SafeParcel format.
 * points is written as field 2 and type as field 3, the ids that ContourParcelCreator reads back.
 */
package face.parcel;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ContourParcel extends AbstractSafeParcelable {
    /**
     * Parcel reading looks up CREATOR, so this instance rebuilds ContourParcel objects.
     */
    public static final Parcelable.Creator<ContourParcel> CREATOR = new ContourParcelCreator();
    public final PointF[] points;
    public final int type;

    public ContourParcel(PointF[] points, int type) {
        this.points = points;
        this.type = type;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns the start position that finishObjectHeader needs in order to
        // record the object's size after the fields are written.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedArray(parcel, 2, this.points, flags, false);
        SafeParcelWriter.writeInt(parcel, 3, this.type);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
