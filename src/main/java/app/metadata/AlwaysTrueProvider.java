package app.metadata;

/**
 * Shared singleton whose get() always answers true.
 */
public final class AlwaysTrueProvider implements DirectionCallback {
    public static final AlwaysTrueProvider INSTANCE = new AlwaysTrueProvider();

    private AlwaysTrueProvider() {
    }

    @Override
    public Boolean get() {
        return Boolean.TRUE;
    }
}
