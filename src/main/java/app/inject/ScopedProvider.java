package app.inject;

import ob.a_2;

/**
 * Declares no members beyond the inherited ones.
 */
public interface ScopedProvider extends a_2 {}
