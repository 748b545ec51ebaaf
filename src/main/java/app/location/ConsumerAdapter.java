/*
 * Stateless singleton remote call: given a LocationServiceClient and a TaskCompletionSource, it
 * asks that client for a location with a default-built LocationQuery, and the completion source
 * passed along receives the outcome.
 */
package app.location;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

final class ConsumerAdapter implements RemoteCall {
    static final ConsumerAdapter INSTANCE = new ConsumerAdapter();

    private ConsumerAdapter() {
    }

    @Override
    public final void accept(Object object, Object completionObject) {
        TaskCompletionSource completion = (TaskCompletionSource) completionObject;
        ((LocationServiceClient) object).requestLocation(new locationapi.LocationQuery.Builder().build(), completion);
    }
}
