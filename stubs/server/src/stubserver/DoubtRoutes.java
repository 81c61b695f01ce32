/*
 * Stub backend: the doubtThread/ paths (doubts, their messages, statuses and ratings).
 * A thread (doubtThreads) joins a learner (userId) and the mentor assigned to it (mentorId); both see
 * it in their list, with the other side's name. Messages (doubtMessages) move from "msg-sent" to
 * "delivered" when the other side lists its threads and to "read-confirmed" when it opens the thread.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

final class DoubtRoutes {

    /** Threads per page of obtainDoubtThreads (the app pages only once it shows more than 10). */
    static final int PAGE = 15;
    /** A mentor answers within this many hours of the thread's last change. */
    static final int ANSWER_HOURS = 48;
    private static final Set<String> CLOSED = Set.of("Closed", "Resolved");

    private DoubtRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        server.route("doubtThread/DoubtThreadPanelForParticipant", call -> panel(state, call.user()));
        server.route("doubtThread/obtainDoubtThreads", call -> threads(state, call));
        server.route("doubtThread/addDoubtThread", call -> addThread(state, call));
        server.route("doubtThread/obtainMessagesAsJSON", call -> messages(state, call));
        server.route("doubtThread/obtainMessagesForDoubt", call -> {
            JsonObject thread = thread(state, call);
            return thread == null || State.text(thread, "problem") == null ? "" : State.text(thread, "problem");
        });
        server.route("doubtThread/addDoubtMessage", call -> {
            JsonObject thread = thread(state, call);
            String text = call.param("message");
            if (thread == null || "Closed".equals(State.text(thread, "status")) || text == null || text.isBlank()) {
                return Map.of("status", "failed");
            }
            addMessage(state, thread, State.text(call.user(), "id"), text, "chat");
            return Map.of("status", "success");
        });
        server.route("doubtThread/markDoubtThreadStatus", call -> {
            JsonObject thread = thread(state, call);
            String status = call.param("status");
            if (thread == null || !allowed(thread, State.text(call.user(), "id"), status)) {
                return Map.of("result", "failed", "message", "This status cannot be set now");
            }
            thread.addProperty("status", status);
            thread.addProperty("lastUpdated", now());
            return Map.of("result", "success");
        });
        server.route("doubtThread/updateRating", call -> {
            JsonObject thread = thread(state, call);
            float rating;
            try {
                rating = Float.parseFloat(call.param("rating"));
            } catch (RuntimeException e) {
                return "failed";
            }
            if (thread == null || !State.text(call.user(), "id").equals(State.text(thread, "userId")) || rating < 0 || rating > 5) {
                return "failed";
            }
            thread.addProperty("rating", rating);
            return "success";
        });
    }

    /** The learner closes or re-opens; the mentor marks resolved or asks for clarification. */
    private static boolean allowed(JsonObject thread, String userId, String status) {
        String current = State.text(thread, "status");
        if (userId.equals(State.text(thread, "userId"))) {
            return "Closed".equals(status) && !"Closed".equals(current)
                    || "Re-opened".equals(status) && CLOSED.contains(current);
        }
        return Arrays.asList("Resolved", "Pending Clarification").contains(status) && !"Closed".equals(current);
    }

    /** The thread named by doubtThreadId, if the caller is its learner or its mentor. */
    private static JsonObject thread(State state, StubServer.Call call) {
        String me = State.text(call.user(), "id");
        JsonObject thread = state.find("doubtThreads", "id", String.valueOf(call.param("doubtThreadId")));
        return thread != null && (me.equals(State.text(thread, "userId")) || me.equals(State.text(thread, "mentorId"))) ? thread : null;
    }

    private static List<JsonObject> mine(State state, String me) {
        return state.where("doubtThreads", t -> me.equals(State.text(t, "userId")) || me.equals(State.text(t, "mentorId")));
    }

    /** The filter choices (the courses and skills of the user's threads) and the default filter. */
    private static JsonObject panel(State state, JsonObject user) {
        Map<Long, String> courses = new TreeMap<>();
        Map<Long, String> skills = new TreeMap<>();
        for (JsonObject thread : mine(state, State.text(user, "id"))) {
            JsonObject course = state.find("courses", "id", String.valueOf(State.text(thread, "courseId")));
            if (course != null) {
                courses.put(Long.valueOf(State.text(course, "id")), State.text(course, "name"));
            }
            if (State.text(thread, "skillId") != null) {
                skills.put(Long.valueOf(State.text(thread, "skillId")), State.text(thread, "skillName"));
            }
        }
        JsonObject filter = new JsonObject();
        filter.add("courseList", choices(courses));
        filter.add("skillList", choices(skills));
        filter.addProperty("selectOpened", true);
        filter.addProperty("selectClosed", true);
        filter.addProperty("sortById", true);
        filter.addProperty("sortingOrder", "desc");
        filter.addProperty("offset", 0);
        return filter;
    }

    private static JsonArray choices(Map<Long, String> entries) {
        JsonArray list = new JsonArray();
        entries.forEach((id, text) -> {
            JsonObject choice = new JsonObject();
            choice.addProperty("id", id);
            choice.addProperty("text", text);
            list.add(choice);
        });
        return list;
    }

    /**
     * The user's threads, filtered by status (opened: not closed or resolved; neither box ticked: all),
     * course and skill, sorted by id (else by last change) and paged from offset.
     */
    private static JsonArray threads(State state, StubServer.Call call) {
        String me = State.text(call.user(), "id");
        boolean opened = "on".equals(call.param("selectOpened"));
        boolean closed = "on".equals(call.param("selectClosed"));
        Set<String> courses = ids(call.param("selectedCourse[]"));
        Set<String> skills = ids(call.param("selectedSkill[]"));
        Comparator<JsonObject> order = "off".equals(call.param("sortById"))
                ? Comparator.comparing((JsonObject t) -> State.text(t, "lastUpdated"))
                : Comparator.comparingLong((JsonObject t) -> Long.parseLong(State.text(t, "id")));
        if (!"asc".equals(call.param("sortingOrder"))) {
            order = order.reversed();
        }
        int offset = call.param("offset") == null ? 0 : Integer.parseInt(call.param("offset"));
        List<JsonObject> page = mine(state, me).stream()
                .filter(t -> opened == closed || (CLOSED.contains(State.text(t, "status")) ? closed : opened))
                .filter(t -> courses == null || courses.contains(State.text(t, "courseId")))
                .filter(t -> skills == null || skills.contains(State.text(t, "skillId")))
                .sorted(order).skip(offset).limit(PAGE).collect(Collectors.toList());
        JsonArray reply = new JsonArray();
        for (JsonObject thread : page) {
            List<JsonObject> messages = threadMessages(state, thread);
            int unread = 0;
            String last = "";
            for (JsonObject message : messages) {
                boolean theirs = !me.equals(State.text(message, "userId"));
                if (theirs && "msg-sent".equals(State.text(message, "status"))) {
                    message.addProperty("status", "delivered");
                }
                if (theirs && !"read-confirmed".equals(State.text(message, "status"))) {
                    unread++;
                }
                if ("chat".equals(State.text(message, "messageType"))) {
                    last = State.text(message, "message");
                }
            }
            reply.add(key(state, thread, me, last, unread));
        }
        return reply;
    }

    private static Set<String> ids(String joined) {
        return joined == null ? null : Arrays.stream(joined.split(",")).map(String::trim).collect(Collectors.toSet());
    }

    /** A thread as the app's DoubtKey, seen by user me. */
    private static JsonObject key(State state, JsonObject thread, String me, String last, int unread) {
        String other = me.equals(State.text(thread, "userId")) ? State.text(thread, "mentorId") : State.text(thread, "userId");
        JsonObject otherUser = state.find("users", "id", String.valueOf(other));
        String status = State.text(thread, "status");
        JsonObject key = new JsonObject();
        key.addProperty("key", State.text(thread, "id"));
        key.addProperty("displayUserName", otherUser == null ? "" : State.text(otherUser, "name"));
        key.addProperty("isOnline", false);
        key.addProperty("hasPic", false);
        key.addProperty("unReadMessageCount", unread);
        key.addProperty("message", last);
        key.addProperty("timeLeft", CLOSED.contains(status) ? "" : timeLeft(State.text(thread, "lastUpdated")));
        key.addProperty("helpStatus", status);
        key.addProperty("notRead", unread > 0);
        key.addProperty("skillName", State.text(thread, "skillName"));
        key.addProperty("lastUpdated", State.text(thread, "lastUpdated"));
        return key;
    }

    private static String timeLeft(String lastUpdated) {
        long hours = Duration.between(Instant.now(),
                LocalDateTime.parse(lastUpdated).toInstant(ZoneOffset.UTC).plus(ANSWER_HOURS, ChronoUnit.HOURS)).toHours();
        return hours > 0 ? hours + " hrs left" : "Overdue";
    }

    /**
     * Opens a thread with its first message and assigns a mentor: the manager of the course a doubt
     * raised from an attempt belongs to (the thread also keeps the problem), else the first course manager.
     */
    private static JsonObject addThread(State state, StubServer.Call call) {
        JsonObject user = call.user();
        String text = call.param("message");
        JsonObject attempt = state.find("attempts", "id", String.valueOf(call.param("amphiSessionUserAttemptId")));
        JsonObject managed = attempt == null ? null : state.find("courseManagers", "courseId", State.text(attempt, "courseId"));
        JsonObject mentor = managed != null ? state.find("users", "id", State.text(managed, "userId"))
                : state.find("users", "role", "course manager");
        JsonObject thread = new JsonObject();
        if (text == null || text.isBlank() || mentor == null) {
            thread.addProperty("key", "0");
            return thread;
        }
        thread.addProperty("userId", State.text(user, "id"));
        thread.addProperty("mentorId", State.text(mentor, "id"));
        if (attempt != null) {
            thread.addProperty("attemptId", State.text(attempt, "id"));
            thread.addProperty("courseId", State.text(attempt, "courseId"));
        }
        thread.addProperty("problem", problem(state, call.param("problemType"), call.param("probId")));
        thread.addProperty("status", "Assigned");
        thread.addProperty("lastUpdated", now());
        state.insert("doubtThreads", thread);
        addMessage(state, thread, State.text(user, "id"), text, "chat");
        return key(state, thread, State.text(user, "id"), text, 0);
    }

    /** The statement of the problem a doubt was raised on, "" when there is none. */
    private static String problem(State state, String type, String id) {
        if (type == null || id == null) {
            return "";
        }
        String table = type.equals("quiz") ? "questions" : type.startsWith("dbms") ? "sqlProblems" : "problems";
        JsonObject problem = state.find(table, "id", id);
        for (String field : new String[]{"text", "description", "statement", "name"}) {
            if (problem != null && State.text(problem, field) != null) {
                return State.text(problem, field);
            }
        }
        return "";
    }

    private static void addMessage(State state, JsonObject thread, String userId, String text, String type) {
        JsonObject message = new JsonObject();
        message.addProperty("threadId", State.text(thread, "id"));
        message.addProperty("userId", userId);
        message.addProperty("message", text);
        message.addProperty("messageType", type);
        message.addProperty("status", "msg-sent");
        message.addProperty("date", now());
        state.insert("doubtMessages", message);
        thread.addProperty("lastUpdated", now());
    }

    private static List<JsonObject> threadMessages(State state, JsonObject thread) {
        List<JsonObject> messages = state.where("doubtMessages", m -> State.text(thread, "id").equals(State.text(m, "threadId")));
        messages.sort(Comparator.comparingLong(m -> Long.parseLong(State.text(m, "id"))));
        return messages;
    }

    /** A page of the thread's messages, newest first; the other side's messages are now read. */
    private static JsonArray messages(State state, StubServer.Call call) {
        JsonObject thread = thread(state, call);
        JsonArray reply = new JsonArray();
        if (thread == null) {
            return reply;
        }
        String me = State.text(call.user(), "id");
        int max = call.param("max") == null ? 20 : Integer.parseInt(call.param("max"));
        int offset = call.param("offset") == null ? 0 : Integer.parseInt(call.param("offset"));
        List<JsonObject> messages = threadMessages(state, thread);
        for (int i = messages.size() - 1 - offset; i >= 0 && i >= messages.size() - offset - max; i--) {
            JsonObject message = messages.get(i);
            JsonObject shown = new JsonObject();
            shown.addProperty("message", State.text(message, "message"));
            shown.addProperty("posted", me.equals(State.text(message, "userId")));
            shown.addProperty("status", State.text(message, "status"));
            shown.addProperty("dateOfMessage", LocalDateTime.parse(State.text(message, "date"))
                    .format(DateTimeFormatter.ofPattern("MMM d, h:mm a", Locale.US)));
            shown.addProperty("messageType", State.text(message, "messageType"));
            reply.add(shown);
        }
        for (JsonObject message : messages) {
            if (!me.equals(State.text(message, "userId"))) {
                message.addProperty("status", "read-confirmed");
            }
        }
        return reply;
    }

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS).toString();
    }
}
