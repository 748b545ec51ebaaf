package app.names;

/**
 * A fully qualified name, dot separated, as ContinuationClassIds builds it.
 */
public final class FqName {
    private final String fqName;

    public FqName(String fqName) {
        this.fqName = fqName;
    }
}
