/*
 * Rebuilds a FusedLocationRequest from a safe-parcel. It reads header-tagged fields in whatever
 * order they appear until it reaches the object's end position. Binders go to the constructor
 * unconverted, because the constructor does the conversion to interfaces. Fields that are absent
 * keep their defaults.
 */
package app.location;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FusedLocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the parcel position where this object ends; the loop below reads until it
        // reaches that position.
        int n = SafeParcelReader.validateObjectHeader(parcel);
        // The version defaults to 1 when field 1 is absent; every other value defaults to null.
        int n2 = 1;
        LocationRequestWrapper locationRequestWrapper = null;
        IBinder iBinder = null;
        IBinder iBinder2 = null;
        PendingIntent pendingIntent = null;
        IBinder iBinder3 = null;
        String string = null;

        while (parcel.dataPosition() < n) {
            // Each header packs a field id and a size; getFieldId picks out the id, and the size
            // lets the reader consume the field.
            int n3 = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(n3)) {
                default: {
                    // Ids this reader does not know are skipped by their size, so extra fields
                    // from a newer writer do not break reading.
                    SafeParcelReader.skipUnknownField(parcel, n3);
                    break;
                }
                case 8: {
                    string = SafeParcelReader.createString(parcel, n3);
                    break;
                }
                case 6: {
                    iBinder3 = SafeParcelReader.readIBinder(parcel, n3);
                    break;
                }
                case 5: {
                    iBinder2 = SafeParcelReader.readIBinder(parcel, n3);
                    break;
                }
                case 4: {
                    pendingIntent = (PendingIntent)SafeParcelReader.createParcelable(parcel, n3, PendingIntent.CREATOR);
                    break;
                }
                case 3: {
                    iBinder = SafeParcelReader.readIBinder(parcel, n3);
                    break;
                }
                case 2: {
                    locationRequestWrapper = (LocationRequestWrapper)SafeParcelReader.createParcelable(parcel, n3, LocationRequestWrapper.CREATOR);
                    break;
                }
                case 1: {
                    n2 = SafeParcelReader.readInt(parcel, n3);
                }
            }
        }
        // Fails if the position is not exactly at the end offset, which catches a field whose size
        // does not match what was read.
        SafeParcelReader.ensureAtEnd(parcel, n);
        return new FusedLocationRequest(n2, locationRequestWrapper, iBinder, iBinder2, pendingIntent, iBinder3, string);
    }

    @Override
    public final Object[] newArray(int n) {
        return new FusedLocationRequest[n];
    }
}
