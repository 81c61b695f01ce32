/*
 * Stub backend: the course/ paths.
 */
package stubserver;

import com.google.gson.JsonObject;

final class CourseRoutes {

    private CourseRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        // the roadmaps the user has not finished; [] when there is none
        server.route("course/roadmapCheck", call -> {
            String userId = State.text(call.user(), "id");
            return state.where("roadmaps", (JsonObject r) -> userId.equals(State.text(r, "userId")));
        });
    }
}
