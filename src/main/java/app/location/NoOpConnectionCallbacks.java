/*
 * Implements locationapi.ConnectionCallbacksApi without declaring any members of its own.
 */
package app.location;

public final class NoOpConnectionCallbacks implements locationapi.ConnectionCallbacksApi {}
