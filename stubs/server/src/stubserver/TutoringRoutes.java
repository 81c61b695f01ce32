/*
 * Stub backend: the tutoring/ paths (batches, classes, seats, enrolment, the billing stand-in).
 */
package stubserver;

final class TutoringRoutes {

    private TutoringRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
    }
}
