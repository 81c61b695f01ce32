/*
 * Stub backend: the quizAttempt/, questionnaire/, lessonComponent/ and amphiResource/ paths.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;

final class QuizRoutes {

    private QuizRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        // the page of the lesson the user opened last (its slides), and its address
        server.route("lessonComponent/attemptMobile", call -> {
            JsonObject session = current(state, call.user(), "lessonComponent");
            return session == null ? "" : "/lessonComponent/show/" + State.text(session, "id");
        });
        server.route("lessonComponent/show/*", call -> {
            call.user();
            JsonObject session = state.find("sessions", "id", call.rest);
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><body>");
            if (session != null && session.has("slides")) {
                page.append("<h2>").append(State.text(session, "name")).append("</h2>");
                int n = 0;
                for (JsonElement slide : session.getAsJsonArray("slides")) {
                    page.append("<section><h3>Slide ").append(++n).append("</h3><p>").append(slide.getAsString()).append("</p>");
                    // a checkpoint after a slide: the session to complete before going on
                    for (JsonElement c : session.has("checkpoints") ? session.getAsJsonArray("checkpoints") : new com.google.gson.JsonArray()) {
                        if (c.getAsJsonObject().get("slide").getAsInt() == n) {
                            JsonObject point = new JsonObject();
                            point.add("checkpoint", c.getAsJsonObject().get("id"));
                            point.add("slide", c.getAsJsonObject().get("slide"));
                            point.add("mapSession", c.getAsJsonObject().get("mapSession"));
                            point.add("lesComponentSessionId", session.get("id"));
                            page.append("<button onclick='app.checkPoint(").append(StubServer.GSON.toJson(point.toString()).replace("'", "&#39;"))
                                    .append(")'>Next</button>");
                        }
                    }
                    page.append("</section>");
                }
            }
            call.exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            return page.append("</body></html>").toString();
        });
        // a lesson's checkpoint: the address that starts the session to complete before going on
        server.route("lessonComponent/redirectToSession/*", call -> {
            JsonObject user = call.user();
            JsonObject lesson = current(state, user, "lessonComponent");
            if (lesson != null && lesson.has("checkpoints")) {
                for (JsonElement c : lesson.getAsJsonArray("checkpoints")) {
                    if (call.rest.equals(State.text(c.getAsJsonObject(), "id"))) {
                        return "/amphiSession/processSession/" + State.text(c.getAsJsonObject(), "mapSession");
                    }
                }
            }
            return "";
        });
        // the address of the web page of the resource the user opened last
        server.route("amphiResource/attemptMobile", call -> {
            JsonObject session = current(state, call.user(), "amphiResource");
            return session == null ? "" : State.text(session.getAsJsonObject("resource"), "resourceLink");
        });
        // the resources' files, also under the context path the resource links carry; served without a session
        StubServer.Route file = call -> {
            byte[] bytes = state.file(call.rest);
            if (bytes == null) {
                call.exchange.getResponseHeaders().add("Content-Type", "text/plain");
                throw new StubServer.NotFound("no such file: " + call.rest);
            }
            call.exchange.getResponseHeaders().add("Content-Type", call.rest.endsWith(".pdf") ? "application/pdf"
                    : call.rest.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
            return bytes;
        };
        server.route("amphiResource/file/*", file);
        server.route("ebox/amphiResource/file/*", file);
        server.route("quizAttempt/markForReview", call -> QuizAttempts.markForReview(state, call));
        server.route("questionnaire/saveAttempt", call -> QuizAttempts.saveQuestionnaire(state, call));
        // the clips learners sent as answers (and question media), served without a session like the app's players fetch them
        server.route("media/clip/*", call -> {
            JsonObject media = state.find("media", "id", call.rest);
            call.exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            return media == null ? new byte[0] : java.util.Base64.getDecoder().decode(State.text(media, "bytes"));
        });
        // the category the user chose for the next attempt of a category quiz
        server.route("quiz/specificCategoryTest/*", call -> {
            JsonObject choice = new JsonObject();
            choice.add("userId", call.user().get("id"));
            choice.addProperty("sessionId", call.rest);
            choice.addProperty("categoryId", call.param("categoryId"));
            state.insert("categoryChoices", choice);
            return Map.of("result", "success");
        });
    }

    /** The session of the given component type whose attempt the user opened last, or null. */
    private static JsonObject current(State state, JsonObject user, String componentType) {
        return state.where("attempts", a -> State.text(user, "id").equals(State.text(a, "userId")) && !AmphiSessionRoutes.flag(a, "finished")).stream()
                .sorted(Comparator.comparing(AmphiSessionRoutes::accessed).reversed())
                .map(a -> state.find("sessions", "id", State.text(a, "sessionId")))
                .filter(s -> s != null && componentType.equals(State.text(s, "componentType")))
                .findFirst().orElse(null);
    }
}
