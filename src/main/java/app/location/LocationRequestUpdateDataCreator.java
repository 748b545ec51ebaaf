/*
 * Rebuilds LocationRequestUpdateData from a safe-parcel. It reads fields by id until the object's
 * end offset and skips any unknown id. A field that is absent keeps its default.
 */
package app.location;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationRequestUpdateDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int n = SafeParcelReader.validateObjectHeader(parcel);
        IBinder iBinder = null;
        IBinder iBinder2 = null;
        PendingIntent pendingIntent = null;
        String string = null;

        // The type number defaults to 0 when field 1 is missing, which matches none of the factory
        // values 1, 2 or 4.
        int n3 = 0;
        while (parcel.dataPosition() < n) {
            int n2 = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(n2)) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, n2);
                    break;
                }
                case 6: {
                    string = SafeParcelReader.createString(parcel, n2);
                    break;
                }
                case 4: {
                    pendingIntent = (PendingIntent)SafeParcelReader.createParcelable(parcel, n2, PendingIntent.CREATOR);
                    break;
                }
                case 3: {
                    iBinder2 = SafeParcelReader.readIBinder(parcel, n2);
                    break;
                }
                case 2: {
                    iBinder = SafeParcelReader.readIBinder(parcel, n2);
                    break;
                }
                case 1: {
                    n3 = SafeParcelReader.readInt(parcel, n2);
                }
            }
        }
        // Throws if reading stopped anywhere other than the recorded end offset.
        SafeParcelReader.ensureAtEnd(parcel, n);
        return new LocationRequestUpdateData(n3, iBinder, iBinder2, pendingIntent, string);
    }

    @Override
    public final Object[] newArray(int n) {
        return new LocationRequestUpdateData[n];
    }
}
