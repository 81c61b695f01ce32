/*
 * Stub backend: the notification/ paths and the push-token / acknowledgement records.
 */
package stubserver;

final class NotificationRoutes {

    private NotificationRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
    }
}
