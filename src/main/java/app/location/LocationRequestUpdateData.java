/*
 * Parcelable describing a registration or removal for LocationManagerService calls. The factory
 * methods choose the type number and which binder fills the callback slot: 1 with a location
 * listener, 2 with a client listener, and 4 for removal with only a LocationCallback. It is
 * written with field ids 1, 2, 3, 4 and 6, and LocationRequestUpdateDataCreator reads the same ids
 * back.
 */
package app.location;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class LocationRequestUpdateData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationRequestUpdateData> CREATOR = new LocationRequestUpdateDataCreator();
    private final int transportType;
    private final IBinder serviceBinder;
    private final IBinder callbackBinder;
    private final PendingIntent pendingIntent;
    private final String tag;

    LocationRequestUpdateData(int transportType, IBinder serviceBinder,
                              IBinder callbackBinder, PendingIntent pendingIntent, String tag) {
        this.transportType = transportType;
        this.serviceBinder = serviceBinder;
        this.callbackBinder = callbackBinder;
        this.pendingIntent = pendingIntent;
        this.tag = tag;
    }

    /**
     * Both the interface and the listener are cast straight to IBinder, so each non-null argument
     * must itself be a binder object, or the cast throws ClassCastException.
     */
    public static LocationRequestUpdateData createWithCallback(IInterface iInterface, locationapi.LocationListenerInterface listener, String string) {
        return new LocationRequestUpdateData(1, iInterface == null ? null : (IBinder) iInterface,
                (IBinder) listener, null, string);
    }

    public static LocationRequestUpdateData createWithListener(IInterface iInterface, locationapi.ClientListenerInterface listener, String string) {
        return new LocationRequestUpdateData(2, iInterface == null ? null : (IBinder) iInterface,
                (IBinder) listener, null, string);
    }

    public static LocationRequestUpdateData createForRemoval(LocationCallback callback) {
        // Removal needs only the callback binder; the service binder, PendingIntent and tag are
        // left null and are not written.
        return new LocationRequestUpdateData(4, null, (IBinder) callback, null, null);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.transportType);
        // With the last argument false, null binders are omitted, so the reader leaves them null.
        SafeParcelWriter.writeIBinder(parcel, 2, this.serviceBinder, false);
        SafeParcelWriter.writeIBinder(parcel, 3, this.callbackBinder, false);
        SafeParcelWriter.writeParcelable(parcel, 4, (Parcelable)this.pendingIntent, n, false);
        // Field id 5 is not used; the tag is field 6 on both sides.
        SafeParcelWriter.writeString(parcel, 6, this.tag, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
