/*
 * Stateless constant supplier for callers that take a Function0 of Boolean.
 */
package app.metadata;

import kotlin.jvm.functions.Function0;

/**
 * Shared singleton whose invoke() always answers true.
 */
public final class AlwaysTrueProvider implements Function0<Boolean> {
    public static final AlwaysTrueProvider INSTANCE = new AlwaysTrueProvider();

    /**
     * The private constructor keeps INSTANCE the only object.
     */
    private AlwaysTrueProvider() {
    }

    @Override
    public Boolean invoke() {
        return Boolean.TRUE;
    }
}
