package testsupport;

import backend.Backend;

/** The backend stand-in for one test, in its seeded state. */
public final class TestBackend {
    private TestBackend() {
    }

    /**
     * Starts it (waiting while another test JVM on this machine holds its port) and resets it.
     */
    public static Backend start() {
        long end = System.currentTimeMillis() + 600000;
        while (true) {
            try {
                Backend backend = Backend.start();
                backend.reset();
                return backend;
            } catch (IllegalStateException portInUse) {
                if (System.currentTimeMillis() > end) throw portInUse;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw portInUse;
                }
            }
        }
    }
}
