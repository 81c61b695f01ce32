/*
 * Stub backend: the CM/ and teampattern/ paths (the course manager dashboard).
 */
package stubserver;

final class CMRoutes {

    private CMRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
    }
}
