/*
 * Stub backend: the userBatch/ paths (the batch forum).
 */
package stubserver;

final class UserBatchRoutes {

    private UserBatchRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
    }
}
