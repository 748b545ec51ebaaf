/*
 * Rebuilds a LocationRequestWrapper from a safe-parcel. It collects the inner request, an identity
 * list, four booleans, a string and a long by field id, then passes them all to the constructor,
 * which applies them to the request. A parcel written by LocationRequestWrapper.writeToParcel has
 * only field 1, so the other values stay at their defaults and the constructor applies none of
 * them.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

public final class LocationRequestWrapperCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int n = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<common.AppIdentity> arrayList = null;
        LocationRequest locationRequest = null;
        String string = null;

        // Defaults: false for the flags, null for the list and string, and Long.MAX_VALUE for the
        // long, which the constructor treats as not set.
        boolean booleanValue_2 = false;
        boolean booleanValue = false;
        boolean clients = false;
        boolean saveSource = false;
        long l = Long.MAX_VALUE;
        // Ids 8, 9, 11 and 12 become the first to fourth constructor flags in that order, 5 is the
        // identity list, 13 the string and 14 the long; ids 2–4, 6, 7 and 10 are skipped as
        // unknown.
        while (parcel.dataPosition() < n) {
            int n2 = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(n2)) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, n2);
                    break;
                }
                case 14: {
                    l = SafeParcelReader.readLong(parcel, n2);
                    break;
                }
                case 13: {
                    string = SafeParcelReader.createString(parcel, n2);
                    break;
                }
                case 12: {
                    saveSource = SafeParcelReader.readBoolean(parcel, n2);
                    break;
                }
                case 11: {
                    clients = SafeParcelReader.readBoolean(parcel, n2);
                    break;
                }
                case 9: {
                    booleanValue = SafeParcelReader.readBoolean(parcel, n2);
                    break;
                }
                case 8: {
                    booleanValue_2 = SafeParcelReader.readBoolean(parcel, n2);
                    break;
                }
                case 5: {
                    arrayList = SafeParcelReader.createTypedList(parcel, n2, common.AppIdentity.CREATOR);
                    break;
                }
                case 1: {
                    locationRequest = (LocationRequest)SafeParcelReader.createParcelable(parcel, n2, LocationRequest.CREATOR);
                }
            }
        }
        // Throws unless reading ended exactly at the object's recorded end offset.
        SafeParcelReader.ensureAtEnd(parcel, n);
        return new LocationRequestWrapper(locationRequest, arrayList, booleanValue_2, booleanValue, clients, saveSource, string, l);
    }

    @Override
    public final Object[] newArray(int n) {
        return new LocationRequestWrapper[n];
    }
}
