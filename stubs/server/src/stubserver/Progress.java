/*
 * Stub backend: a learner's progress computed from the stored attempts (table attempts). A session is
 * done for a user once the user has a finished attempt on it; knowledge-based problems are the quiz
 * sessions, skill-based problems the programming, SQL, project and digital-logic ones.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

final class Progress {

    static final Set<String> KNOWLEDGE = Set.of("quiz");
    static final Set<String> SKILL = Set.of("scodhvestComponent", "contestComponent", "projectComponent",
            "dbmsComponent", "digitalComponent");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");

    private Progress() {
    }

    static List<JsonObject> sessions(State state, String field, String id) {
        return state.where("sessions", s -> id.equals(State.text(s, field)));
    }

    static List<JsonObject> attempts(State state, String userId) {
        return state.where("attempts", a -> userId.equals(State.text(a, "userId")));
    }

    static boolean done(State state, String userId, String sessionId) {
        return attempts(state, userId).stream().anyMatch(a -> sessionId.equals(State.text(a, "sessionId"))
                && a.has("finished") && a.get("finished").getAsBoolean());
    }

    /** The best share of the marks (0..1) the user got on a session in a finished attempt. */
    static double best(State state, String userId, String sessionId) {
        return attempts(state, userId).stream()
                .filter(a -> sessionId.equals(State.text(a, "sessionId")) && a.has("finished") && a.get("finished").getAsBoolean())
                .mapToDouble(a -> a.get("maxScore").getAsDouble() > 0 ? a.get("score").getAsDouble() / a.get("maxScore").getAsDouble() : 0)
                .max().orElse(0);
    }

    /** {done, total} of the sessions whose componentType is one of types (all sessions when types is null). */
    static int[] count(State state, String userId, List<JsonObject> sessions, Set<String> types) {
        int done = 0;
        int total = 0;
        for (JsonObject session : sessions) {
            if (types == null || types.contains(State.text(session, "componentType"))) {
                total++;
                done += done(state, userId, State.text(session, "id")) ? 1 : 0;
            }
        }
        return new int[]{done, total};
    }

    /** The share (in percent, two decimals) of the course's sessions the user has done. */
    static double completion(State state, String userId, String courseId) {
        int[] count = count(state, userId, sessions(state, "courseId", courseId), null);
        return count[1] == 0 ? 0 : Math.round(10000.0 * count[0] / count[1]) / 100.0;
    }

    /** The user's latest attempt (in a course when courseId is given), or null. */
    static JsonObject latest(State state, String userId, String courseId) {
        return attempts(state, userId).stream()
                .filter(a -> courseId == null || courseId.equals(State.text(a, "courseId")))
                .max(Comparator.comparing((JsonObject a) -> String.valueOf(AmphiSessionRoutes.accessed(a)))).orElse(null);
    }

    static LocalDateTime time(String iso) {
        return iso == null ? null : LocalDateTime.parse(iso);
    }

    static String day(String isoDate) {
        return isoDate == null ? null : LocalDate.parse(isoDate.substring(0, 10)).format(DAY);
    }

    static String minute(String iso) {
        return iso == null ? null : LocalDateTime.parse(iso).format(MINUTE);
    }
}
