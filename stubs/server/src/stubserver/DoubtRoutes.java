/*
 * Stub backend: the doubtThread/ paths (doubts, their messages, statuses and ratings).
 */
package stubserver;

final class DoubtRoutes {

    private DoubtRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
    }
}
