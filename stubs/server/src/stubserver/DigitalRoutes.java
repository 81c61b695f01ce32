/*
 * Stub backend: the digitalComponent/ paths (digital-logic problems).
 */
package stubserver;

final class DigitalRoutes {

    private DigitalRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
    }
}
