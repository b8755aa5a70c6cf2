package com.company.betswall.testutil;

import com.company.betswall.server.BetsWallServer;

import java.nio.file.Paths;

/**
 * Starts the stand-in web service (stubs/server) once for the tests, on a free localhost port over HTTPS
 * with the keystore the build makes (system property test.tls.keystore, password changeit), and points
 * the app at it through the system property ServiceUrls reads. Call {@link #start()} before the first
 * request of a test class (in @BeforeClass or @Before); later calls reuse the running server.
 * The server's state (seeded users ayse/secret1, john/secret2, mehmet/secret3) is shared by every test
 * class of the run that uses the same class loader.
 */
public final class TestServer {

    private static BetsWallServer server;

    private TestServer() {
    }

    public static synchronized BetsWallServer start() {
        if (server == null) {
            try {
                String basedir = System.getProperty("basedir", ".");
                BetsWallServer s = new BetsWallServer(Paths.get(basedir, "stubs", "server", "data.json"));
                s.start(0, System.getProperty("test.tls.keystore", Paths.get(basedir, "target", "tls", "server.p12").toString()), "changeit", true);
                server = s;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in web service did not start", e);
            }
        }
        // set on every call: another class loader's copy of this helper may have pointed it elsewhere
        System.setProperty(BetsWallServer.BASE_PROPERTY, "localhost:" + server.port() + "/service.asmx");
        return server;
    }

    /** the running server, for asserting what it now holds (users, follows, coupons, comments, ...) */
    public static synchronized BetsWallServer server() {
        return start();
    }
}
