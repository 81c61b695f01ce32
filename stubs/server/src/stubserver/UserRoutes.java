/*
 * Stub backend: the user/ paths (login, logout, profile and picture, passwords, secret questions,
 * password resets), the reset page's captcha, the version check and the crash report.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Registers the account routes on the server's shared State, most of which change call.user(), the
 * session's user record, in place. login checks the stored password, opens a session sent back as
 * a JSESSIONID cookie and answers a copy of the profile without password and secretAnswer, as
 * updateUserDetailsJSON also does. Both resets, by secret question with email or by mobile number,
 * replace the password with the first eight characters of a random UUID and only put it in the
 * outbox table. Uploaded pictures are stored as base64 in pictures and served back by id under
 * user/profilePicture/. The captcha draws a random six-digit code as seven-segment bars and stores
 * nothing.
 */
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
        // a reset (secret question or mobile number) sets a new password and sends it to the user
        server.route("user/cantAccessAccount", call -> {
            JsonObject user = state.find("users", "username", call.param("username"));
            boolean answered = user != null && call.param("answer") != null
                    && call.param("answer").trim().equalsIgnoreCase(State.text(user, "secretAnswer"))
                    && String.valueOf(call.param("question")).equals(State.text(user, "secretQuestionId"))
                    && String.valueOf(call.param("email")).trim().equalsIgnoreCase(State.text(user, "email"));
            if (!answered) {
                return Map.of("result", "failed", "message", "The details do not match any account");
            }
            resetPassword(state, user, State.text(user, "email"));
            return Map.of("result", "success", "message", "A new password has been sent to your email");
        });
        server.route("user/forgotPasswordWithMobile", call -> {
            JsonObject user = state.find("users", "username", String.valueOf(call.param("username")).trim());
            if (user == null || !String.valueOf(call.param("mobilenumber")).trim().equals(State.text(user, "mobilenumber"))) {
                return Map.of("result", "failed", "message", "No account has this username and mobile number");
            }
            resetPassword(state, user, State.text(user, "mobilenumber"));
            return Map.of("result", "success", "message", "A new password has been sent to your mobile number");
        });
        // the captcha image of the reset page: a fresh code drawn as a PNG
        server.route("simpleCaptcha/captcha", call -> {
            call.exchange.getResponseHeaders().add("Content-Type", "image/png");
            return captcha(String.valueOf(100000 + new SecureRandom().nextInt(900000)));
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
        // one missing profile detail from the dashboard's pager; the reply is the whole profile again
        server.route("user/updateUserDetailsJSON", call -> {
            JsonObject user = call.user();
            for (String field : new String[]{"name", "email", "mobilenumber", "dateOfBirth", "collegeName", "currentPercentage",
                    "tenthPercentage", "twelfthPercentage", "degree", "department"}) {
                if (call.param(field) != null) {
                    user.addProperty(field, call.param(field));
                }
            }
            JsonObject reply = user.deepCopy();
            reply.remove("password");
            reply.remove("secretAnswer");
            reply.add("amphiConfigProperties", state.table("settings").get(0).get("amphiConfigProperties"));
            return reply;
        });
        server.route("user/updateProfilePictureMobile", call -> {
            JsonObject user = call.user();
            JsonObject picture = new JsonObject();
            picture.addProperty("userId", State.text(user, "id"));
            picture.addProperty("imageType", call.param("imageType"));
            picture.addProperty("data", Base64.getEncoder().encodeToString(Base64.getMimeDecoder().decode(call.param("byteArray"))));
            state.insert("pictures", picture);
            // the app loads the link as it is: a full URL of this server
            String link = "http://" + call.exchange.getRequestHeaders().getFirst("Host") + "/user/profilePicture/" + State.text(picture, "id");
            user.addProperty("myProfile", link);
            return Map.of("result", "success", "profileLink", link);
        });
        server.route("user/profilePicture/*", call -> {
            JsonObject picture = state.find("pictures", "id", call.rest);
            if (picture == null) {
                return "no such picture";
            }
            if (State.text(picture, "imageType") != null) {
                call.exchange.getResponseHeaders().add("Content-Type", State.text(picture, "imageType"));
            }
            return Base64.getDecoder().decode(State.text(picture, "data"));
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
        // crash reports: TechDef sends stackTrace and versionCode, ErrorMail also userName and subject
        server.route("sendMailForMobile", call -> {
            JsonObject report = new JsonObject();
            for (String field : new String[]{"userName", "subject", "stackTrace", "versionCode"}) {
                report.addProperty(field, call.param(field));
            }
            JsonObject user = state.sessionUser(call.sessionId());
            report.addProperty("userId", user == null ? null : State.text(user, "id"));
            state.insert("errorReports", report);
            return Map.of("result", "success");
        });
    }

    /** Sets a new random password and puts it in the outbox for the user's email or phone. */
    private static void resetPassword(State state, JsonObject user, String to) {
        String password = UUID.randomUUID().toString().substring(0, 8);
        user.addProperty("password", password);
        JsonObject message = new JsonObject();
        message.addProperty("to", to);
        message.addProperty("text", "Your new password is " + password);
        state.insert("outbox", message);
    }

    /** A PNG of the code's digits, each drawn as seven-segment bars (no fonts needed). */
    private static byte[] captcha(String code) throws IOException {
        int[] digits = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage image = new BufferedImage(20 * code.length() + 12, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int x = 8 + 20 * i, y = 8, w = 14, h = 24, t = 3;
            int[][] bars = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2}, {x, y + h - t, w, t},
                    {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + h / 2 - 1, w, t}};
            for (int bar = 0; bar < 7; bar++) {
                if ((digits[code.charAt(i) - '0'] >> bar & 1) == 1) {
                    g.fillRect(bars[bar][0], bars[bar][1], bars[bar][2], bars[bar][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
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
        // a profile field the user has not filled in comes as an empty string
        for (String field : new String[]{"name", "dateOfBirth", "mobilenumber"}) {
            if (!reply.has(field) || reply.get(field).isJsonNull()) {
                reply.addProperty(field, "");
            }
        }
        reply.addProperty("valid", true);
        reply.addProperty("sessionId", sessionId);
        reply.add("amphiConfigProperties", state.table("settings").get(0).get("amphiConfigProperties"));
        reply.add("secretQuestionList", State.array(state.table("secretQuestions")));
        return reply;
    }
}
