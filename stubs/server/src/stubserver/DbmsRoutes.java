/*
 * Stub backend: the dbmsComponent/ paths (SQL problems on an embedded database).
 */
package stubserver;

final class DbmsRoutes {

    private DbmsRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
    }
}
