/*
 * Stub backend: the user's activity schedule (course/activityScheduleDay, Week and Month) from the table
 * schedules: the activities of the courses the user takes, each dayOffset days from today at its time.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class Schedules {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private Schedules() {
    }

    /**
     * The period (Day, Week or Month) holding dateString (dd-MM-yyyy; today when absent), moved one
     * period by op "prev" or "next": its dateStr, first and last day, and its activities in time order.
     */
    static JsonObject reply(State state, StubServer.Call call, String period) {
        JsonObject user = call.user();
        LocalDate date = call.param("dateString") == null || call.param("dateString").isEmpty()
                ? LocalDate.now() : LocalDate.parse(call.param("dateString"), DAY);
        int step = "next".equals(call.param("op")) ? 1 : "prev".equals(call.param("op")) ? -1 : 0;
        LocalDate first;
        LocalDate last;
        if (period.equals("Day")) {
            date = date.plusDays(step);
            first = date;
            last = date;
        } else if (period.equals("Week")) {
            date = date.plusWeeks(step);
            first = date.with(DayOfWeek.MONDAY);
            last = first.plusDays(6);
        } else {
            date = date.plusMonths(step).withDayOfMonth(1);
            first = date;
            last = date.plusMonths(1).minusDays(1);
        }
        List<String> courseIds = state.where("enrollments", e -> State.text(user, "id").equals(State.text(e, "userId"))
                && !"Closed".equals(State.text(e, "status"))).stream().map(e -> State.text(e, "courseId")).collect(Collectors.toList());
        LocalDate today = LocalDate.now();
        JsonArray list = new JsonArray();
        state.where("schedules", s -> courseIds.contains(State.text(s, "courseId"))).stream()
                .filter(s -> !day(s, today).isBefore(first) && !day(s, today).isAfter(last))
                .sorted(Comparator.comparing((JsonObject s) -> day(s, today)).thenComparing(s -> State.text(s, "time")))
                .forEach(s -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Integer.parseInt(State.text(s, "id")));
                    item.add("scheduleName", s.get("scheduleName"));
                    item.add("skillName", s.get("skillName"));
                    item.addProperty("startDate", day(s, today).format(DAY) + " " + State.text(s, "time"));
                    JsonObject session = s.has("sessionId") ? state.find("sessions", "id", State.text(s, "sessionId")) : null;
                    item.add("liveAssessment", session == null ? null : AmphiSessionRoutes.sessionView(state, session, user));
                    list.add(item);
                });
        JsonObject reply = new JsonObject();
        reply.addProperty("dateStr", date.format(DAY));
        reply.addProperty("startDate", first.format(DAY));
        reply.addProperty("endDate", last.format(DAY));
        reply.add("activityScheduleList", list);
        return reply;
    }

    private static LocalDate day(JsonObject schedule, LocalDate today) {
        return today.plusDays(schedule.get("dayOffset").getAsInt());
    }
}
