/*
 * Stub backend: the quizAttempt/, questionnaire/, lessonComponent/ and amphiResource/ paths.
 */
package stubserver;

final class QuizRoutes {

    private QuizRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
    }
}
