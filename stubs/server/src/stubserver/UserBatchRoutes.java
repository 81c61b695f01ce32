/*
 * Stub backend: the userBatch/ paths (the batch forum).
 * Each batch has one forum (meetings: batchId, meetingCode, ...); a user belongs to the batch his
 * record names (users.batchId). Posts (forumMessages) are top-level (refMsg "") or replies to one.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Registers the batch forum routes on the server's shared State. batchStream answers the caller's
 * batch id and name and, when found, that batch's meeting without its batchId. loadMsg and logMsg
 * first go through memberOf, which gives a meeting code only when that meeting's batch is the
 * caller's. loadMsg pages top-level posts newest first by numeric id, each with its replies oldest
 * first: 23 posts at offset 20 give 3, hasMore false and offset 23. logMsg accepts a reply only to
 * a top-level post of the same meeting, so replies never nest.
 */
final class UserBatchRoutes {

    /** Top-level messages per page of loadMsg (the app asks for offsets 0, 10, 20, ...). */
    static final int PAGE = 10;

    private UserBatchRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        server.route("userBatch/batchStream", call -> {
            JsonObject user = call.user();
            JsonObject meeting = state.find("meetings", "batchId", String.valueOf(State.text(user, "batchId")));
            JsonObject forum = new JsonObject();
            if (meeting != null) {
                JsonObject shown = meeting.deepCopy();
                shown.remove("batchId");
                forum.add("meeting", shown);
            }
            forum.addProperty("batchId", State.text(user, "batchId"));
            forum.addProperty("displayUserName", State.text(user, "name"));
            return forum;
        });
        server.route("userBatch/loadMsg", call -> {
            String code = memberOf(state, call);
            int offset = call.param("offset") == null || call.param("offset").isEmpty() ? 0 : Integer.parseInt(call.param("offset"));
            List<JsonObject> top = state.where("forumMessages", m -> code != null && code.equals(State.text(m, "meetingCode"))
                    && (State.text(m, "refMsg") == null || State.text(m, "refMsg").isEmpty()));
            top.sort(byId().reversed());
            JsonArray list = new JsonArray();
            top.stream().skip(offset).limit(PAGE).forEach(m -> list.add(shown(state, m, true)));
            JsonObject page = new JsonObject();
            page.add("msgList", list);
            page.addProperty("hasMore", offset + PAGE < top.size());
            page.addProperty("offset", offset + list.size());
            return page;
        });
        server.route("userBatch/logMsg", call -> {
            String code = memberOf(state, call);
            String text = call.param("msg");
            String ref = call.param("refMsg") == null ? "" : call.param("refMsg");
            JsonObject parent = state.find("forumMessages", "id", ref);
            if (code == null || text == null || !ref.isEmpty()
                    && (parent == null || !code.equals(State.text(parent, "meetingCode")) || !State.text(parent, "refMsg").isEmpty())) {
                return Map.of("result", "failed");
            }
            JsonObject message = new JsonObject();
            message.addProperty("meetingCode", code);
            message.addProperty("userId", State.text(call.user(), "id"));
            message.addProperty("message", text);
            message.addProperty("refMsg", ref);
            message.addProperty("time", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
            return shown(state, state.insert("forumMessages", message), false);
        });
    }

    /** The meeting code the call names (id), when the caller belongs to that forum's batch; else null. */
    private static String memberOf(State state, StubServer.Call call) {
        JsonObject user = call.user();
        JsonObject meeting = state.find("meetings", "meetingCode", String.valueOf(call.param("id")));
        return meeting != null && State.text(meeting, "batchId").equals(State.text(user, "batchId")) ? State.text(meeting, "meetingCode") : null;
    }

    private static Comparator<JsonObject> byId() {
        return Comparator.comparingLong(m -> Long.parseLong(State.text(m, "id")));
    }

    /** A stored post as the app's Messages, with its replies (oldest first) when asked. */
    private static JsonObject shown(State state, JsonObject stored, boolean withReplies) {
        JsonObject author = state.find("users", "id", State.text(stored, "userId"));
        JsonObject message = new JsonObject();
        message.addProperty("id", Integer.parseInt(State.text(stored, "id")));
        message.addProperty("userId", State.text(stored, "userId"));
        message.addProperty("from", author == null ? "" : State.text(author, "username"));
        message.addProperty("to", "");
        message.addProperty("message", State.text(stored, "message"));
        message.addProperty("rawContent", true);
        message.addProperty("time", State.text(stored, "time"));
        message.addProperty("timeEnd", false);
        message.addProperty("replyEnabled", true);
        message.addProperty("showStatus", false);
        message.addProperty("reopenenabled", false);
        message.addProperty("status", "");
        message.addProperty("userProfilePicture", "");
        JsonArray replies = new JsonArray();
        if (withReplies) {
            List<JsonObject> replyRows = state.where("forumMessages", m -> State.text(stored, "id").equals(State.text(m, "refMsg")));
            replyRows.sort(byId());
            replyRows.forEach(r -> replies.add(shown(state, r, false)));
        }
        message.add("replyList", replies);
        return message;
    }
}
