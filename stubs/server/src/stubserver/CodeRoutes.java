/*
 * Stub backend: the contestComponent/, scodhvestComponent/, scodhvestProblem/ and projectComponent/ paths (compiling and running programs).
 */
package stubserver;

final class CodeRoutes {

    private CodeRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
    }
}
