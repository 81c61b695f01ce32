/*
 * Stub backend: the user/ paths (login, logout, profile, passwords, secret questions), the version
 * check and the crash report.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

final class UserRoutes {

    private UserRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        server.route("checkMobileVersion", call -> state.table("settings").get(0).get("version"));
        server.route("user/login", call -> login(state, call));
        server.route("user/logout", call -> {
            call.user();
            state.closeSession(call.sessionId());
            return Map.of("result", "success");
        });
        server.route("user/checkTcconditions", call -> {
            call.user().addProperty("acceptedTC", true);
            return Map.of("result", "success");
        });
        server.route("user/secretQuestion", call -> state.table("secretQuestions"));
        server.route("user/cantAccessAccount", call -> {
            JsonObject user = state.find("users", "username", call.param("username"));
            boolean answered = user != null && call.param("answer") != null
                    && call.param("answer").equalsIgnoreCase(State.text(user, "secretAnswer"))
                    && String.valueOf(call.param("question")).equals(State.text(user, "secretQuestionId"));
            return Map.of("result", answered ? "success" : "failed");
        });
        server.route("user/update", call -> {
            JsonObject user = call.user();
            for (String field : new String[]{"email", "mobilenumber", "name", "collegeName", "currentPercentage",
                    "tenthPercentage", "twelfthPercentage", "degree", "department"}) {
                if (call.param(field) != null) {
                    user.addProperty(field, call.param(field));
                }
            }
            if (call.param("dateOfBirthString") != null) {
                user.addProperty("dateOfBirth", call.param("dateOfBirthString"));
            }
            return Map.of("result", "success");
        });
        server.route("user/updateProfilePictureMobile", call -> {
            JsonObject user = call.user();
            byte[] image = Base64.getMimeDecoder().decode(call.param("byteArray"));
            String link = "/user/profilePicture/" + State.text(user, "id") + "-" + image.length;
            state.insert("pictures", new JsonObject()).addProperty("link", link);
            user.addProperty("myProfile", link);
            return Map.of("result", "success", "profileLink", link);
        });
        server.route("user/updatePassword", call -> {
            JsonObject user = call.user();
            String password = call.param("password");
            if (password == null || password.isEmpty() || !password.equals(call.param("reenterPassword"))) {
                return Map.of("result", "Passwords do not match");
            }
            user.addProperty("password", password);
            return Map.of("result", "Password changed successfully");
        });
        server.route("user/updateSecretQuestion", call -> {
            JsonObject user = call.user();
            if (state.find("secretQuestions", "id", call.param("question")) == null || call.param("answer") == null) {
                return Map.of("result", "failed");
            }
            user.addProperty("secretQuestionId", call.param("question"));
            user.addProperty("secretAnswer", call.param("answer"));
            return Map.of("result", "success");
        });
        server.route("sendMailForMobile", call -> {
            JsonObject report = new JsonObject();
            report.addProperty("stackTrace", call.param("stackTrace"));
            report.addProperty("versionCode", call.param("versionCode"));
            state.insert("errorReports", report);
            return Map.of("result", "success");
        });
    }

    /** Checks the stored password; a match opens a session and answers the user's profile. */
    private static Object login(State state, StubServer.Call call) {
        JsonObject user = state.find("users", "username", call.param("username"));
        if (user == null || !State.text(user, "password").equals(call.param("password"))) {
            JsonObject refused = new JsonObject();
            refused.addProperty("valid", false);
            return refused;
        }
        if (call.param("regCode") != null) {
            user.addProperty("regCode", call.param("regCode"));
        }
        String sessionId = state.openSession(user);
        call.exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sessionId + "; Path=/; HttpOnly");
        JsonObject reply = user.deepCopy();
        reply.remove("password");
        reply.remove("secretAnswer");
        reply.addProperty("valid", true);
        reply.addProperty("sessionId", sessionId);
        reply.add("amphiConfigProperties", state.table("settings").get(0).get("amphiConfigProperties"));
        reply.add("secretQuestionList", State.array(state.table("secretQuestions")));
        return reply;
    }
}
