/*
 * Stub backend: the notification/ paths and the push-token / acknowledgement records.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class NotificationRoutes {

    private NotificationRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        // the user's notifications, newest first, as they stood; listing them marks them read
        server.route("notification/showAll", call -> {
            List<JsonObject> shown = ofUser(state, call);
            List<JsonObject> reply = shown.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
            shown.forEach(n -> n.addProperty("visited", true));
            return reply;
        });
        server.route("notification/count", call -> Map.of("count",
                ofUser(state, call).stream().filter(n -> !n.get("visited").getAsBoolean()).count()));
        // delivery and read of a pushed notification; a push may be delivered before any login
        server.route("user/mobileNotificationAcknowledgement", call -> {
            JsonObject user = state.sessionUser(call.sessionId());
            JsonObject n = state.find("notifications", "id", call.param("notificationId"));
            if (n == null || user != null && !State.text(user, "id").equals(State.text(n, "userId"))) {
                return Map.of("result", "failed");
            }
            if ("true".equals(call.param("delivered"))) {
                n.addProperty("delivered", true);
                n.addProperty("deliveredTime", call.param("deliveredTime"));
            }
            if ("true".equals(call.param("isRead"))) {
                n.addProperty("visited", true);
            }
            return Map.of("result", "success");
        });
        // a titbit / latest-session push authenticates its user: u, s and n must name a stored push
        server.route("a/s", call -> Map.of("titbitSessionId", pushSession(state, call)));
        server.route("a/shJSON", call -> Map.of("latestSessionId", pushSession(state, call)));
        server.route("nanoAssessmentPackage/takeNanoAssessment", call -> {
            JsonObject n = push(state, State.text(call.user(), "id"), call.param("sessionId"), call.param("notificationId"));
            n.addProperty("visited", true);
            n.addProperty("taken", true);
            return Map.of("result", "success");
        });
    }

    /** amphiSession/nanoInstructionsMobile: a titbit push's instructions, its user named by the push. */
    static JsonObject nanoInstructions(State state, StubServer.Call call) {
        JsonObject n = push(state, call.param("userId"), call.param("id"), call.param("notificationId"));
        JsonObject instruction = new JsonObject();
        instruction.addProperty("type", "titbit");
        instruction.addProperty("generalInstruction", State.text(n, "content"));
        instruction.addProperty("timeElapsed", n.has("endTime")
                && State.text(n, "endTime").compareTo(LocalDateTime.now().toString()) < 0);
        return instruction;
    }

    /** The caller's notifications; systemGeneratedNotification(s) (both spellings are sent) "true" includes the system's. */
    private static List<JsonObject> ofUser(State state, StubServer.Call call) {
        String userId = State.text(call.user(), "id");
        String system = call.param("systemGeneratedNotifications") != null
                ? call.param("systemGeneratedNotifications") : call.param("systemGeneratedNotification");
        String courseId = call.param("courseId");
        return state.where("notifications", n -> userId.equals(State.text(n, "userId"))
                        && ("true".equals(system) || !n.has("systemGenerated") || !n.get("systemGenerated").getAsBoolean())
                        && (courseId == null || courseId.isEmpty() || courseId.equals(State.text(n, "courseId"))))
                .stream().sorted(Comparator.comparing((JsonObject n) -> State.text(n, "startTime")).reversed())
                .collect(Collectors.toList());
    }

    /** The stored push n of user u for session s, else the app's timeout reply. */
    private static JsonObject push(State state, String userId, String sessionId, String notifyId) {
        JsonObject n = state.find("notifications", "id", notifyId);
        if (n == null || userId == null || !userId.equals(State.text(n, "userId"))
                || sessionId == null || !sessionId.equals(State.text(n, "sessionId"))) {
            throw new StubServer.TimeOut();
        }
        return n;
    }

    private static String pushSession(State state, StubServer.Call call) {
        JsonObject n = push(state, call.param("u"), call.param("s"), call.param("n"));
        String sessionId = state.openSession(state.find("users", "id", State.text(n, "userId")));
        call.exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sessionId + "; Path=/; HttpOnly");
        return sessionId;
    }
}
