/*
 * ProxySelector singleton that sends every connection direct. select answers a one-element list
 * holding Proxy.NO_PROXY for any non-null URI.
 */
package app.proxy;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public final class NoProxySelector extends ProxySelector {
    public static final NoProxySelector INSTANCE = new NoProxySelector();

    private NoProxySelector() {
    }

    /**
     * Failures are not recorded, so later select answers never change.
     */
    public void connectFailed(URI u, SocketAddress sa, IOException ioe) {
    }

    public List select(URI uri) {
        if (uri != null) {
            return Collections.singletonList(Proxy.NO_PROXY);
        }
        // A null URI is rejected with IllegalArgumentException, as ProxySelector.select specifies.
        throw new IllegalArgumentException("uri must not be null");
    }
}
