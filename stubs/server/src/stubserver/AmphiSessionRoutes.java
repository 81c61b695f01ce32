/*
 * Stub backend: the amphiSession/ paths (instructions, secret codes, processing and finishing attempts, sections).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AmphiSessionRoutes {

    /** Fills a processSession reply with a component's page for an attempt (the reply holds the common fields). */
    interface Component {
        void page(State state, JsonObject session, JsonObject attempt, JsonObject reply);
    }

    /** The page builders by componentType; a component without one answers the common fields only. */
    static final Map<String, Component> COMPONENTS = new HashMap<>();

    /** Stores the answers a processSession form carries and moves the attempt; returns a refusal to send, or null. */
    interface Answers {
        JsonObject store(State state, StubServer.Call call, JsonObject session, JsonObject attempt);
    }

    /** The answer handlers by componentType. */
    static final Map<String, Answers> ANSWERS = new HashMap<>();

    private AmphiSessionRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        COMPONENTS.put("quiz", QuizAttempts::page);
        COMPONENTS.put("questionnaireComponent", QuizAttempts::page);
        ANSWERS.put("quiz", QuizAttempts::process);
        ANSWERS.put("questionnaireComponent", QuizAttempts::process);
        COMPONENTS.put("amphiResource", (st, session, attempt, reply) -> reply.add("amphiResource", session.get("resource")));
        COMPONENTS.put("lessonComponent", (st, session, attempt, reply) -> reply.add("resourceType", session.get("resourceType")));

        server.route("amphiSession/instructions/*", call -> instructions(state, call));
        server.route("amphiSession/hasSessionAttempt", call -> {
            JsonObject user = call.user();
            JsonObject session = state.find("sessions", "id", call.param("amphiSessionId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("result", session == null ? "failed" : "success");
            reply.addProperty("hasAttempt", session != null && !attempts(state, user, session).isEmpty());
            reply.addProperty("hasAttemptFinished", session != null && openAttempt(state, user, session) == null && exhausted(state, user, session));
            return reply;
        });
        server.route("amphiSession/processSession/*", call -> processSession(state, call));
        // the sections of the user's attempt with each page's status, and the session score
        server.route("amphiSession/gotoSection", call -> {
            JsonObject session = state.find("sessions", "id", String.valueOf(call.param("amphiSessionId")));
            JsonObject attempt = session == null ? null : openAttempt(state, call.user(), session);
            return attempt == null ? Map.of("pageList", new JsonArray(), "sessionScore", "0") : QuizAttempts.sectionList(state, session, attempt);
        });
        server.route("amphiSession/sessionRemainingTimeJSON", call -> {
            JsonObject attempt = state.find("attempts", "id", String.valueOf(call.param("asuaId")));
            JsonObject session = state.find("sessions", "id", String.valueOf(call.param("sessionId")));
            if (session == null || attempt == null || !State.text(call.user(), "id").equals(State.text(attempt, "userId"))) {
                return failed("No such attempt");
            }
            return Map.of("remainingTime", QuizAttempts.remaining(session, attempt));
        });
        // closes the user's open attempt of the session (the one attemptId names, when sent) and answers its result
        server.route("amphiSession/finishSession/*", call -> {
            JsonObject session = state.find("sessions", "id", call.rest);
            JsonObject attempt = session == null ? null : openAttempt(state, call.user(), session);
            if (attempt == null || call.param("attemptId") != null && !call.param("attemptId").equals(State.text(attempt, "id"))) {
                return failed("This attempt is not open");
            }
            return QuizAttempts.finish(state, session, attempt);
        });
        server.route("amphiSession/getProblemWiseSubmission", call -> CMRoutes.problemWiseSubmission(state, call));
        server.route("amphiSession/checkSecretCode", call -> checkSecretCode(state, call));
        server.route("amphiSession/nanoInstructionsMobile", call -> NotificationRoutes.nanoInstructions(state, call));
        server.route("amphiSession/chooseCategory/*", call -> chooseCategory(state, call));
        // the pages the instructor has opened in a controlled session
        server.route("amphiSession/checkSessionControlPage", call -> {
            call.user();
            JsonObject session = state.find("sessions", "id", call.param("sessionId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("result", session == null ? "failed" : "success");
            reply.add("enabledPageList", session == null || !session.has("enabledPages") ? new JsonArray() : session.get("enabledPages"));
            return reply;
        });
    }

    // ---- sessions as the app reads them (course/showSessionList, schedules) ----

    /** course/showSessionList: the module's sessions; the one the user opened last is marked. */
    static Object sessionList(State state, StubServer.Call call) {
        JsonObject user = call.user();
        List<JsonObject> sessions = state.where("sessions", s -> String.valueOf(call.param("id")).equals(State.text(s, "moduleId")));
        JsonArray reply = new JsonArray();
        String latestId = null;
        String latestTime = "";
        for (JsonObject session : sessions) {
            for (JsonObject attempt : attempts(state, user, session)) {
                if (accessed(attempt).compareTo(latestTime) > 0) {
                    latestTime = accessed(attempt);
                    latestId = State.text(session, "id");
                }
            }
        }
        for (JsonObject session : sessions) {
            JsonObject view = sessionView(state, session, user);
            boolean latest = State.text(session, "id").equals(latestId);
            view.addProperty("latestAccessedSession", latest);
            view.addProperty("latestAccessedSessionType", latest ? tabName(session) : "");
            reply.add(view);
        }
        return reply;
    }

    /** course/attemptScores: the user's finished attempts of a session, oldest first. */
    static Object attemptScores(State state, StubServer.Call call) {
        JsonObject user = call.user();
        JsonObject session = state.find("sessions", "id", call.param("sessionId"));
        JsonArray reply = new JsonArray();
        if (session != null) {
            for (JsonObject attempt : attempts(state, user, session)) {
                if (flag(attempt, "finished")) {
                    JsonObject score = new JsonObject();
                    score.addProperty("id", Integer.parseInt(State.text(attempt, "id")));
                    score.addProperty("score", fraction(attempt));
                    score.addProperty("attemptedDate", LocalDateTime.parse(State.text(attempt, "startTime")).format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm")));
                    reply.add(score);
                }
            }
        }
        return reply;
    }

    /** A session record as the app's Session, with the user's attempt state. */
    static JsonObject sessionView(State state, JsonObject session, JsonObject user) {
        List<JsonObject> attempts = attempts(state, user, session);
        JsonObject view = new JsonObject();
        for (String field : new String[]{"id", "name", "componentType", "moduleId", "courseId", "description"}) {
            view.add(field, session.get(field));
        }
        view.addProperty("displaySessionType", State.text(session, "displaySessionType") == null ? "" : State.text(session, "displaySessionType"));
        view.addProperty("sessionType", tabName(session));
        view.addProperty("mobileEnable", flag(session, "mobileEnable"));
        view.addProperty("skipInstruction", flag(session, "skipInstruction"));
        view.addProperty("dynamicCategorySelection", flag(session, "dynamicCategorySelection"));
        int timeLimit = session.has("timeLimit") ? session.get("timeLimit").getAsInt() : 0;
        view.addProperty("duration", timeLimit > 0 ? timeLimit : -1);
        view.addProperty("showResults", true);
        view.addProperty("hasAttempted", !attempts.isEmpty());
        JsonObject score = new JsonObject();
        JsonObject latest = attempts.isEmpty() ? null : attempts.get(attempts.size() - 1);
        score.add("score", latest == null ? null : new com.google.gson.JsonPrimitive(fraction(latest)));
        score.addProperty("isCompleted", attempts.stream().anyMatch(a -> flag(a, "finished")));
        score.addProperty("amphiSessionId", State.text(session, "id"));
        view.add("amphiSessionScore", score);
        return view;
    }

    /** The tab a session belongs to: its sessionType as the app names it. */
    static String tabName(JsonObject session) {
        return "learning".equals(State.text(session, "sessionType")) ? "Learning Session" : "Testing Session";
    }

    /** The user's attempts of a session, oldest first. */
    static List<JsonObject> attempts(State state, JsonObject user, JsonObject session) {
        List<JsonObject> rows = state.where("attempts", a -> State.text(user, "id").equals(State.text(a, "userId"))
                && State.text(session, "id").equals(State.text(a, "sessionId")));
        rows.sort(Comparator.comparing(a -> State.text(a, "startTime")));
        return rows;
    }

    /** When the user last opened an attempt (its lastAccessed, else its start). */
    static String accessed(JsonObject attempt) {
        return State.text(attempt, attempt.has("lastAccessed") ? "lastAccessed" : "startTime");
    }

    static double fraction(JsonObject attempt) {
        double max = attempt.has("maxScore") ? attempt.get("maxScore").getAsDouble() : 0;
        return max <= 0 ? 0 : attempt.get("score").getAsDouble() / max;
    }

    static boolean flag(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsBoolean();
    }

    static String now() {
        return LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    // ---- starting an attempt ----

    /** The user's unfinished attempt of a session, or null. */
    static JsonObject openAttempt(State state, JsonObject user, JsonObject session) {
        return attempts(state, user, session).stream().filter(a -> !flag(a, "finished")).findFirst().orElse(null);
    }

    /** True when the session allows a number of attempts (maxAttempts > 0) and the user has finished them. */
    static boolean exhausted(State state, JsonObject user, JsonObject session) {
        int max = session.has("maxAttempts") ? session.get("maxAttempts").getAsInt() : 0;
        return max > 0 && attempts(state, user, session).stream().filter(a -> flag(a, "finished")).count() >= max;
    }

    private static JsonObject startAttempt(State state, JsonObject user, JsonObject session, String categoryId) {
        JsonObject attempt = new JsonObject();
        attempt.addProperty("userId", State.text(user, "id"));
        attempt.addProperty("sessionId", State.text(session, "id"));
        attempt.addProperty("courseId", State.text(session, "courseId"));
        if (categoryId == null) {
            JsonObject choice = state.where("categoryChoices", c -> State.text(user, "id").equals(State.text(c, "userId"))
                    && State.text(session, "id").equals(State.text(c, "sessionId"))).stream().reduce((a, b) -> b).orElse(null);
            categoryId = choice == null ? null : State.text(choice, "categoryId");
        }
        if (categoryId != null) {
            attempt.addProperty("categoryId", categoryId);
        }
        attempt.addProperty("score", 0);
        attempt.addProperty("maxScore", questions(state, session, attempt).size());
        attempt.addProperty("finished", false);
        attempt.addProperty("startTime", now());
        attempt.add("endTime", null);
        attempt.addProperty("page", 1);
        return state.insert("attempts", attempt);
    }

    /**
     * processSession/{id}. Without answers it starts the user's attempt (after the secret key, when the
     * session has one) or resumes the open one, and answers its current page.
     */
    private static Object processSession(State state, StubServer.Call call) {
        JsonObject user = call.user();
        JsonObject session = state.find("sessions", "id", call.rest);
        if (session == null) {
            return failed("No such session");
        }
        JsonObject attempt = openAttempt(state, user, session);
        if (attempt == null) {
            if (!secretCode(session).isEmpty()) {
                JsonObject reply = failed("This session needs its secret key");
                reply.addProperty("result", "success");
                reply.addProperty("componentType", State.text(session, "componentType"));
                reply.addProperty("keyRequired", true);
                reply.addProperty("keyType", "inital");
                return reply;
            }
            if (exhausted(state, user, session)) {
                JsonObject reply = failed("You have finished all attempts of " + State.text(session, "name"));
                reply.addProperty("result", "Finished");
                return reply;
            }
            attempt = startAttempt(state, user, session, call.param("categoryId"));
        }
        Answers answers = ANSWERS.get(State.text(session, "componentType"));
        JsonObject refused = answers == null ? null : answers.store(state, call, session, attempt);
        return refused != null ? refused : page(state, session, attempt);
    }

    /** checkSecretCode: the right key starts the attempt and answers its first page, a wrong one is refused. */
    private static Object checkSecretCode(State state, StubServer.Call call) {
        JsonObject user = call.user();
        JsonObject session = state.find("sessions", "id", call.param("id"));
        if (session == null) {
            return failed("No such session");
        }
        if (!secretCode(session).equals(call.param("secretCode"))) {
            return failed("The secret key is wrong");
        }
        JsonObject attempt = openAttempt(state, user, session);
        if (attempt == null) {
            if (exhausted(state, user, session)) {
                return failed("You have finished all attempts of " + State.text(session, "name"));
            }
            attempt = startAttempt(state, user, session, null);
        }
        return page(state, session, attempt);
    }

    /** The reply for an attempt's current page: the common fields, then the component's page. */
    static JsonObject page(State state, JsonObject session, JsonObject attempt) {
        attempt.addProperty("lastAccessed", now());
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "success");
        reply.addProperty("message", "");
        reply.addProperty("componentType", State.text(session, "componentType"));
        reply.addProperty("compid", Long.parseLong(State.text(session, "id")));
        reply.addProperty("compName", State.text(session, "name"));
        reply.addProperty("compNumber", 0);
        reply.addProperty("controlledSession", flag(session, "controlledSession"));
        reply.addProperty("mobileEnable", flag(session, "mobileEnable"));
        reply.addProperty("amphiSessionUserAttemptId", State.text(attempt, "id"));
        // asid: the amphiSession's id, which finishSession/{id} takes (component/FinishAttempt posts it)
        reply.addProperty("asid", Integer.parseInt(State.text(session, "id")));
        int page = attempt.get("page").getAsInt();
        reply.addProperty("pn", page);
        reply.addProperty("pageCount", questions(state, session, attempt).stream().mapToInt(q -> q.get("page").getAsInt()).max().orElse(1));
        reply.addProperty("showFinishButton", true);
        reply.addProperty("canFinishAttempt", false);
        reply.addProperty("automatic", false);
        reply.addProperty("optionType", "");
        int timeLimit = session.has("timeLimit") ? session.get("timeLimit").getAsInt() : 0;
        if (timeLimit > 0) {
            long used = java.time.Duration.between(LocalDateTime.parse(State.text(attempt, "startTime")), LocalDateTime.now()).toMillis();
            reply.addProperty("remainingTime", Math.max(0, timeLimit * 60_000L - used));
        }
        Component component = COMPONENTS.get(State.text(session, "componentType"));
        if (component != null) {
            component.page(state, session, attempt, reply);
        }
        return reply;
    }

    /** The questions of an attempt: the session's, of the attempt's category when it has one. */
    static List<JsonObject> questions(State state, JsonObject session, JsonObject attempt) {
        String categoryId = State.text(attempt, "categoryId");
        return state.where("questions", q -> State.text(session, "id").equals(State.text(q, "sessionId"))
                && (categoryId == null || categoryId.equals(State.text(q, "categoryId"))));
    }

    private static String secretCode(JsonObject session) {
        String code = State.text(session, "secretCode");
        return code == null ? "" : code;
    }

    private static JsonObject failed(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "failed");
        reply.addProperty("message", message);
        return reply;
    }

    // ---- instructions and categories ----

    /** The session's instruction, with its time limit and whether a key will be asked. */
    private static Object instructions(State state, StubServer.Call call) {
        call.user();
        JsonObject session = state.find("sessions", "id", call.rest);
        if (session == null) {
            return failed("No such session");
        }
        StringBuilder text = new StringBuilder(State.text(session, "instruction") == null
                ? "<h4>" + State.text(session, "name") + "</h4>" : State.text(session, "instruction"));
        int timeLimit = session.has("timeLimit") ? session.get("timeLimit").getAsInt() : 0;
        text.append(timeLimit > 0 ? "<p>Time limit: " + timeLimit + " minutes.</p>" : "<p>No time limit.</p>");
        if (!secretCode(session).isEmpty()) {
            text.append("<p>You will be asked for the secret key.</p>");
        }
        JsonObject reply = new JsonObject();
        reply.add("type", session.get("componentType"));
        reply.addProperty("generalInstruction", text.toString());
        reply.addProperty("timeElapsed", false);
        return reply;
    }

    /** The quiz's categories, each subcategory with the user's attempts in it. */
    private static Object chooseCategory(State state, StubServer.Call call) {
        JsonObject user = call.user();
        JsonObject session = state.find("sessions", "id", call.rest);
        JsonArray reply = new JsonArray();
        if (session == null || !session.has("categories")) {
            return reply;
        }
        List<JsonObject> attempts = attempts(state, user, session);
        JsonArray categories = new JsonArray();
        for (JsonElement element : session.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            JsonArray subs = new JsonArray();
            for (JsonElement s : category.getAsJsonArray("subCategories")) {
                JsonObject sub = s.getAsJsonObject().deepCopy();
                sub.addProperty("attemptCount", attempts.stream().filter(a -> State.text(sub, "id").equals(State.text(a, "categoryId"))).count());
                subs.add(sub);
            }
            JsonObject view = new JsonObject();
            view.add("name", category.get("name"));
            view.add("iQuizSubCategoryList", subs);
            categories.add(view);
        }
        JsonObject quiz = new JsonObject();
        quiz.addProperty("result", "success");
        quiz.addProperty("id", Long.parseLong(State.text(session, "id")));
        quiz.add("iQuizCategoryList", categories);
        reply.add(quiz);
        return reply;
    }
}
