/*
 * Stub backend: the tutoring/ paths (batches, classes, seats, enrolment, the billing stand-in).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class TutoringRoutes {

    private TutoringRoutes() {
    }

    /** Records an unpaid order of the user for a batch or course (its price in priceField); returns its id. */
    private static String order(State state, JsonObject user, JsonObject item, String priceField) {
        JsonObject order = new JsonObject();
        order.add("userId", user.get("id"));
        order.add("itemId", item.get("id"));
        order.add("item", item.get("name"));
        order.add("amount", item.get(priceField));
        order.addProperty("status", "unpaid");
        return State.text(state.insert("orders", order), "id");
    }

    static void register(StubServer server) {
        State state = server.state;
        // every batch: the user's own with their current class, the others with their seats left
        server.route("tutoring/obtainTutoringBatchesForUser", call -> {
            JsonObject user = call.user();
            JsonArray reply = new JsonArray();
            for (JsonObject batch : state.table("tutoringBatches")) {
                reply.add(Tutoring.batch(state, batch, user, call));
            }
            return reply;
        });
        server.route("tutoring/showTutoringBatchClassDetails", call -> {
            JsonObject user = call.user();
            JsonObject batch = state.find("tutoringBatches", "id", call.param("id"));
            JsonArray reply = new JsonArray();
            if (batch != null) {
                Tutoring.classes(state, batch).forEach(c -> reply.add(Tutoring.classView(batch, c, user)));
            }
            return reply;
        });
        server.route("tutoring/checkBatchTiming", call -> Tutoring.checkTiming(state, call.user(), state.find("tutoringBatches", "id", call.param("id"))));
        // enrolment in a free batch
        server.route("tutoring/assignUsersToBatch", call -> Tutoring.assign(state, call.user(), state.find("tutoringBatches", "referenceCode", call.param("referenceCode"))));
        // billing stand-in: a paid batch gets an unpaid order and the address of its payment page
        server.route("tutoring/onlineMobile", call -> {
            JsonObject user = call.user();
            JsonObject batch = state.find("tutoringBatches", "referenceCode", call.param("referenceCode"));
            return batch == null ? "failed" : "/tutoring/checkout?orderId=" + order(state, user, batch, "cost");
        });
        // the payment page (also for a course, degree or track from the course preview); it never takes a payment
        server.route("tutoring/checkout", call -> {
            JsonObject user = call.user();
            JsonObject order = call.param("orderId") == null ? null : state.find("orders", "id", call.param("orderId"));
            JsonObject item = state.find("courses", "id", call.param("id"));
            if (order == null && item != null) {
                order = state.find("orders", "id", order(state, user, item, "amount"));
            }
            call.exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            if (order == null || !State.text(user, "id").equals(State.text(order, "userId"))) {
                return "<html><body><p>No such order.</p></body></html>";
            }
            return "<html><body><h3>Order " + State.text(order, "id") + ": " + State.text(order, "item") + "</h3><p>Amount: Rs. "
                    + State.text(order, "amount") + "</p><p>Payment status: " + State.text(order, "status")
                    + "</p><p>Payments cannot be made here: nothing was charged and nothing was bought.</p></body></html>";
        });
    }
}
