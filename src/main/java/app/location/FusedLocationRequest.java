/*
 * Parcelable request sent through LocationManagerService.requestFusedLocationUpdates. It bundles a
 * LocationRequestWrapper, up to three kinds of listener, a PendingIntent and a tag.
 * FusedLocationRequestCreator reads the parcel and passes the raw binders to the constructor. The
 * constructor turns each non-null binder into an interface object, and writeToParcel turns them
 * back into binders. The field ids written here must match the ids the creator reads, or values
 * land in the wrong slots.
 */
package app.location;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class FusedLocationRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FusedLocationRequest> CREATOR = new FusedLocationRequestCreator();
    private final int version;

    private final LocationRequestWrapper request;
    private final locationapi.LocationListenerInterface locationListener;
    private final PendingIntent pendingIntent;
    private final locationapi.ClientListenerInterface clientListener;

    private final FusedLocationProviderCallback fusedCallback;
    private final String tag;

    /**
     * Takes binders rather than interfaces so the creator can pass what it read straight from the
     * parcel; a null binder leaves the matching field null.
     */
    FusedLocationRequest(int version, LocationRequestWrapper request, IBinder locationListenerBinder, IBinder clientListenerBinder,
                         PendingIntent pendingIntent, IBinder fusedCallbackBinder, String tag) {
        this.version = version;
        this.request = request;
        this.locationListener = locationListenerBinder == null ? null : locationapi.LocationListenerStub.asInterface(locationListenerBinder);
        this.pendingIntent = pendingIntent;
        this.clientListener = clientListenerBinder == null ? null : locationapi.ClientListenerStub.asInterface(clientListenerBinder);
        FusedLocationProviderCallback callback = null;
        // queryLocalInterface returns the local object when the binder lives in this process, so
        // that object is used directly; any other binder is wrapped in a proxy that forwards calls
        // to it.
        if (fusedCallbackBinder != null) {
            IInterface iInterface = fusedCallbackBinder.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            callback = iInterface instanceof FusedLocationProviderCallback ? (FusedLocationProviderCallback) iInterface : new FusedLocationProviderCallbackProxy(fusedCallbackBinder);
        }
        this.fusedCallback = callback;
        this.tag = tag;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        // The header/finish pair records the object's length, which lets the reader skip fields it
        // does not know and stop at the object's end.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        // With the last argument false, a null value writes no field at all, and the creator then
        // keeps its default of null.
        SafeParcelWriter.writeParcelable(parcel, 2, (Parcelable)this.request, n, false);
        IInterface object = this.locationListener;
        // Interfaces are written as their binders so the receiving process can call back into
        // them.
        SafeParcelWriter.writeIBinder(parcel, 3, object == null ? null : object.asBinder(), false);
        SafeParcelWriter.writeParcelable(parcel, 4, (Parcelable)this.pendingIntent, n, false);
        object = this.clientListener;
        SafeParcelWriter.writeIBinder(parcel, 5, object == null ? null : object.asBinder(), false);
        object = this.fusedCallback;
        SafeParcelWriter.writeIBinder(parcel, 6, object == null ? null : object.asBinder(), false);
        // Field id 7 is not written; the tag is field 8 on both the writing and the reading side.
        SafeParcelWriter.writeString(parcel, 8, this.tag, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
