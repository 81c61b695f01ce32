/*
 * Stand-in for the app's backend: a small HTTP server (the JDK's com.sun.net.httpserver) on the
 * loopback address that serves the paths the app calls, from state seeded out of stubs/server/data.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    /** A route's work: the reply object (serialized as JSON), a String (sent as it is) or bytes. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** Thrown when a call needs a session the server does not know: the app's timeout reply. */
    public static final class TimeOut extends RuntimeException {
    }

    /** Thrown when a call asks for something the server does not hold: a 404 with the message. */
    public static final class NotFound extends RuntimeException {
        public NotFound(String message) {
            super(message);
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static StubServer instance;

    public final State state;
    public final int port;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    private StubServer(int port, String dataDir) throws IOException {
        this.port = port;
        this.state = new State(dataDir);
        UserRoutes.register(this);
        CourseRoutes.register(this);
        NotificationRoutes.register(this);
        TutoringRoutes.register(this);
        AmphiSessionRoutes.register(this);
        QuizRoutes.register(this);
        CodeRoutes.register(this);
        DbmsRoutes.register(this);
        DigitalRoutes.register(this);
        CMRoutes.register(this);
        DoubtRoutes.register(this);
        UserBatchRoutes.register(this);
        http = listen(port);
        try {
            // the same routes on the protocol's default port, for the links the app builds without a port
            listen(80);
        } catch (BindException e) {
            http.stop(0);
            throw e;
        }
    }

    private HttpServer listen(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", this::serve);
        server.start();
        return server;
    }

    /** Starts the one server of this JVM (port: system property stub.port, else the app's 443). */
    public static synchronized StubServer start() throws IOException {
        for (int waited = 0; instance == null; waited++) {
            if (System.getProperty("stub.bound") != null) {
                // the class is loaded again by each Robolectric sandbox (one per test configuration)
                throw new IOException("this JVM's stub server belongs to another Robolectric sandbox: keep the tests of one run to one configuration");
            }
            try {
                instance = new StubServer(Integer.getInteger("stub.port", 443),
                        System.getProperty("stub.data", "stubs/server/data"));
                System.setProperty("stub.bound", "true");
            } catch (BindException e) {
                // another JVM on this machine (another test run) holds the port: wait until it ends
                if (waited == 900) {
                    throw e;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException interrupted) {
                    throw new IOException(interrupted);
                }
            }
        }
        return instance;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start();
        System.out.println("stub server listening on 127.0.0.1:" + server.port + " and :80");
    }

    /** Registers a route under its path without the leading "/" (e.g. "user/login"). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+$", "");
        Route route = routes.get(path);
        String rest = null;
        for (int cut = path.lastIndexOf('/'); route == null && cut > 0; cut = path.lastIndexOf('/', cut - 1)) {
            route = routes.get(path.substring(0, cut) + "/*");
            rest = path.substring(cut + 1);
        }
        int status = 200;
        Object reply;
        Call call = null;
        try {
            call = new Call(this, exchange, rest);
            if (route == null) {
                status = 404;
                reply = "no such path: " + path;
            } else {
                reply = route.handle(call);
            }
        } catch (TimeOut e) {
            exchange.getResponseHeaders().add("MentorTimeOut", "true");
            reply = "{\"result\":\"failed\",\"message\":\"session timed out\"}";
        } catch (NotFound e) {
            status = 404;
            reply = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] body;
        if (reply instanceof byte[]) {
            body = (byte[]) reply;
        } else {
            body = (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
            if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its parameters (query and form body), its session and the path's last part. */
    public static final class Call {
        public final StubServer server;
        public final HttpExchange exchange;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;
        /** The part of the path matched by a trailing "/*" (e.g. the id in processSession/{id}). */
        public final String rest;

        Call(StubServer server, HttpExchange exchange, String rest) throws IOException {
            this.server = server;
            this.exchange = exchange;
            this.rest = rest;
            this.body = readAll(exchange.getRequestBody());
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.putIfAbsent(name, value);
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The session id: the JSESSIONID cookie, else a sessionId parameter. */
        public String sessionId() {
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";\\s*")) {
                    if (part.startsWith("JSESSIONID=")) {
                        return part.substring("JSESSIONID=".length());
                    }
                }
            }
            return param("sessionId");
        }

        /** The logged-in user of this call; an unknown session gets the app's timeout reply. */
        public JsonObject user() {
            JsonObject user = server.state.sessionUser(sessionId());
            if (user == null) {
                throw new TimeOut();
            }
            return user;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
