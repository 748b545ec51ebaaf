/*
 * Wraps a LocationRequest. The constructor copies the request into a builder, applies the optional
 * work-source list, the four flags and the long value, and keeps only the built result. Equality,
 * hashing and toString all use that inner request. writeToParcel writes only the inner request as
 * field 1, so the extra options survive only as changes already applied to it.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.util.WorkSourceUtil;
import com.google.android.gms.location.LocationRequest;

import java.util.List;

public final class LocationRequestWrapper extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationRequestWrapper> CREATOR = new LocationRequestWrapperCreator();
    LocationRequest locationRequest;

    LocationRequestWrapper(LocationRequest locationRequest, List<common.AppIdentity> list, boolean bl, boolean bl2, boolean bl3, boolean bl4, String string, long l) {
        Object object = new LocationRequest.Builder(locationRequest);
        // A null list leaves the copied work source unchanged. An empty list sets it to null. A
        // non-empty list builds a WorkSource with one uid/package entry for each identity.
        if (list != null) {
            WorkSource workSource;
            if (list.isEmpty()) {
                workSource = null;
            } else {
                workSource = new WorkSource();
                for (common.AppIdentity identity : list) {
                    WorkSourceUtil.add(workSource, identity.uid, identity.packageName);
                }
            }
            ((LocationRequest.Builder)object).setWorkSource(workSource);
        }
        // Each flag calls its builder method only when true; false keeps the value copied from the
        // source request.
        if (bl) {
            ((LocationRequest.Builder)object).c(1);
        }
        if (bl2) {
            ((LocationRequest.Builder)object).l(2);
        }
        if (bl3) {
            ((LocationRequest.Builder)object).m(true);
        }
        if (bl4) {
            ((LocationRequest.Builder)object).k(true);
        }
        // Long.MAX_VALUE means no value was given; any other value is passed to the builder.
        if (l != Long.MAX_VALUE) {
            ((LocationRequest.Builder)object).e(l);
        }
        this.locationRequest = ((LocationRequest.Builder)object).build();
    }

    /**
     * Passes no list, all flags false and Long.MAX_VALUE, so the constructor changes nothing and
     * the result just copies locationRequest.
     */
    public static LocationRequestWrapper createFromRequest(String string, LocationRequest locationRequest) {
        LocationRequestWrapper locationRequestWrapper = new LocationRequestWrapper(locationRequest, null, false, false, false, false, null, Long.MAX_VALUE);
        return locationRequestWrapper;
    }


    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof LocationRequestWrapper)) {
            return false;
        }
        object = (LocationRequestWrapper)object;
        // Two wrappers are equal exactly when their inner requests are equal; the hashCode below
        // uses the same request, so the two stay consistent.
        return Objects.equal(this.locationRequest, ((LocationRequestWrapper) object).locationRequest);
    }

    @Override
    public final int hashCode() {
        return this.locationRequest.hashCode();
    }

    @Override
    public final String toString() {
        return this.locationRequest.toString();
    }


    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Only field 1 is written, which means the creator receives its other fields only from
        // parcels written elsewhere.
        SafeParcelWriter.writeParcelable(parcel, 1, (Parcelable)this.locationRequest, n, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
