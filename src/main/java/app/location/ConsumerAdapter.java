package app.location;

/**
 * Stateless singleton. Each call asks the client for a location with a freshly built default
 * LocationQuery and completes the given task.
 */
final class ConsumerAdapter implements apicall.RemoteOperation {
    static final ConsumerAdapter INSTANCE = new ConsumerAdapter();

    private ConsumerAdapter() {
    }

    @Override
    public final void accept(Object object, Object completionObject) {
        tasks.TaskCompletion completion = (tasks.TaskCompletion) completionObject;
        ((LocationServiceClient) object).requestLocation(new locationapi.LocationQuery.Builder().build(), completion);
    }
}
