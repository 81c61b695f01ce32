/*
 * Stub backend: tutoring batches (table tutoringBatches: seats, cost, enrolled userIds, tutors) and their
 * classes (table tutoringClasses, each dayOffset days from today), as the tutoring/ paths answer them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

final class Tutoring {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    private Tutoring() {
    }

    static boolean enrolled(JsonObject batch, JsonObject user) {
        return batch.getAsJsonArray("userIds").contains(user.get("id"));
    }

    static int seatsLeft(JsonObject batch) {
        return batch.get("totalSeat").getAsInt() - batch.getAsJsonArray("userIds").size();
    }

    static List<JsonObject> classes(State state, JsonObject batch) {
        return state.where("tutoringClasses", c -> State.text(batch, "id").equals(State.text(c, "batchId"))).stream()
                .sorted(Comparator.comparing(Tutoring::start)).collect(Collectors.toList());
    }

    private static LocalDateTime start(JsonObject tutoringClass) {
        return LocalDate.now().plusDays(tutoringClass.get("dayOffset").getAsInt())
                .atTime(LocalTime.parse(State.text(tutoringClass, "startTime"), TIME));
    }

    private static LocalDateTime end(JsonObject tutoringClass) {
        return LocalDate.now().plusDays(tutoringClass.get("dayOffset").getAsInt())
                .atTime(LocalTime.parse(State.text(tutoringClass, "endTime"), TIME));
    }

    private static String date(int dayOffset, String pattern) {
        return LocalDate.now().plusDays(dayOffset).format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
    }

    /** A batch as the app's TutoringBatch: the user's own batch carries its running or next class. */
    static JsonObject batch(State state, JsonObject batch, JsonObject user, StubServer.Call call) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"id", "name", "cost", "startTime", "endTime"}) {
            view.add(field, batch.get(field));
        }
        view.addProperty("startDate", date(batch.get("startDayOffset").getAsInt(), "dd MMM yyyy"));
        view.addProperty("endDate", date(batch.get("endDayOffset").getAsInt(), "dd MMM yyyy"));
        view.addProperty("totalSeat", State.text(batch, "totalSeat"));
        view.addProperty("availableSeat", String.valueOf(seatsLeft(batch)));
        JsonArray tutors = new JsonArray();
        batch.getAsJsonArray("tutors").forEach(t -> tutors.add(t.getAsJsonObject().get("name")));
        view.add("tutorNameList", tutors);
        JsonObject skill = new JsonObject();
        skill.addProperty("logo", "http://" + call.exchange.getRequestHeaders().getFirst("Host") + State.text(batch, "skillLogo"));
        view.add("skill", skill);
        JsonObject current = enrolled(batch, user) ? classes(state, batch).stream()
                .filter(c -> !end(c).isBefore(LocalDateTime.now())).findFirst().orElse(null) : null;
        if (current != null) {
            JsonObject batchClass = new JsonObject();
            batchClass.add("id", current.get("id"));
            batchClass.add("meetingId", current.get("meetingId"));
            batchClass.add("tutoringClassName", current.get("name"));
            batchClass.addProperty("startTime", start(current).format(DateTimeFormatter.ofPattern("dd MMMM, HH : mm a", Locale.ENGLISH)));
            batchClass.addProperty("endTime", end(current).format(DateTimeFormatter.ofPattern("dd MMMM, HH : mm a", Locale.ENGLISH)));
            batchClass.add("topics", current.get("topics"));
            view.add("batchClass", batchClass);
        } else if (!enrolled(batch, user)) {
            view.add("referenceCode", batch.get("referenceCode"));
        }
        return view;
    }

    /** A class as the app's TutoringClass, with its tutor and the tutor's reviews. */
    static JsonObject classView(JsonObject batch, JsonObject tutoringClass, JsonObject user) {
        JsonObject view = new JsonObject();
        view.add("batchClassId", tutoringClass.get("id"));
        view.add("name", tutoringClass.get("name"));
        view.add("topics", tutoringClass.get("topics"));
        view.addProperty("duration", java.time.Duration.between(start(tutoringClass), end(tutoringClass)).toMinutes());
        view.addProperty("startDate", date(tutoringClass.get("dayOffset").getAsInt(), "dd MMMM yyyy"));
        view.addProperty("endDate", date(tutoringClass.get("dayOffset").getAsInt(), "dd MMMM yyyy"));
        view.add("startTime", tutoringClass.get("startTime"));
        view.add("endTime", tutoringClass.get("endTime"));
        view.addProperty("isAttempted", enrolled(batch, user) && end(tutoringClass).isBefore(LocalDateTime.now()));
        view.add("batchClassMeetingId", tutoringClass.get("meetingId"));
        for (JsonElement t : batch.getAsJsonArray("tutors")) {
            if (State.text(t.getAsJsonObject(), "id").equals(State.text(tutoringClass, "tutorId"))) {
                JsonObject tutor = t.getAsJsonObject().deepCopy();
                JsonArray reviews = new JsonArray();
                for (JsonElement r : tutor.getAsJsonArray("tutorReviews")) {
                    JsonObject review = r.getAsJsonObject().deepCopy();
                    JsonObject reviewer = new JsonObject();
                    reviewer.add("name", review.get("reviewer"));
                    review.add("reviewer", reviewer);
                    reviews.add(review);
                }
                tutor.add("tutorReviews", reviews);
                view.add("tutorDetails", tutor);
            }
        }
        return view;
    }

    /** Whether the batch has a seat for the user, and whether its hours clash with a batch the user has. */
    static Map<String, String> checkTiming(State state, JsonObject user, JsonObject batch) {
        if (batch == null) {
            return Map.of("isCapacity", "false", "flag", "false", "message", "No such batch");
        }
        if (enrolled(batch, user)) {
            return Map.of("isCapacity", "false", "flag", "false", "message", "You are already enrolled in " + State.text(batch, "name"));
        }
        if (seatsLeft(batch) <= 0) {
            return Map.of("isCapacity", "false", "flag", "false", "message", "No seats are left in " + State.text(batch, "name"));
        }
        LocalTime from = LocalTime.parse(State.text(batch, "startTime"), TIME);
        LocalTime to = LocalTime.parse(State.text(batch, "endTime"), TIME);
        for (JsonObject other : state.table("tutoringBatches")) {
            if (other != batch && enrolled(other, user)
                    && from.isBefore(LocalTime.parse(State.text(other, "endTime"), TIME))
                    && LocalTime.parse(State.text(other, "startTime"), TIME).isBefore(to)
                    && batch.get("startDayOffset").getAsInt() <= other.get("endDayOffset").getAsInt()
                    && other.get("startDayOffset").getAsInt() <= batch.get("endDayOffset").getAsInt()) {
                return Map.of("isCapacity", "true", "flag", "true", "message", "Its hours clash with your batch "
                        + State.text(other, "name") + " (" + State.text(other, "startTime") + " to " + State.text(other, "endTime") + "). Enrol anyway?");
            }
        }
        return Map.of("isCapacity", "true", "flag", "false", "message", "");
    }

    /** Enrols the user in a free batch that has a seat; the answer is the message the app shows. */
    static String assign(State state, JsonObject user, JsonObject batch) {
        if (batch == null) {
            return "No such batch";
        }
        if (Double.parseDouble(State.text(batch, "cost")) != 0) {
            return State.text(batch, "name") + " is a paid batch: buy it to enrol";
        }
        if (enrolled(batch, user)) {
            return "You are already enrolled in " + State.text(batch, "name");
        }
        if (seatsLeft(batch) <= 0) {
            return "No seats are left in " + State.text(batch, "name");
        }
        batch.getAsJsonArray("userIds").add(State.text(user, "id"));
        return "You are enrolled in " + State.text(batch, "name");
    }
}
