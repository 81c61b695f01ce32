/*
 * Stub backend: the amphiSession/ paths (instructions, secret codes, processing and finishing attempts, sections).
 */
package stubserver;

final class AmphiSessionRoutes {

    private AmphiSessionRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
    }
}
