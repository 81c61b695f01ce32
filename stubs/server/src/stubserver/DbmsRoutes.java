/*
 * Stub backend: the dbmsComponent/ paths (SQL problems on an embedded database).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

final class DbmsRoutes {

    /** Seconds a learner's statement may run, and the rows a result shows at most. */
    private static final int QUERY_SECONDS = 5;
    private static final int MAX_ROWS = 200;
    private static final AtomicLong DATABASES = new AtomicLong();

    private DbmsRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        AmphiSessionRoutes.COMPONENTS.put("dbmsComponent", DbmsRoutes::page);

        // savetype 1 saves the query; 4 also runs it and keeps it in the executed-queries history
        server.route("dbmsComponent/executeDbmsScript", call -> {
            String userId = State.text(call.user(), "id");
            JsonObject[] task = subProblem(state, call.param("subprobid"));
            if (task == null) {
                return "No such problem";
            }
            String query = String.valueOf(call.param("program") == null ? "" : call.param("program"));
            saveAnswer(state, userId, task[1], query);
            if (!"4".equals(call.param("savetype"))) {
                return "Query saved";
            }
            JsonObject executed = new JsonObject();
            executed.addProperty("userId", userId);
            executed.addProperty("subProblemId", State.text(task[1], "id"));
            executed.addProperty("query", query);
            executed.addProperty("time", AmphiSessionRoutes.now());
            state.insert("sqlExecuted", executed);
            Result result = run(task[0], query);
            return CodeRoutes.html(result.error != null ? "Error" : result.columns == null ? "Done" : result.rows.size() + " rows", result.html());
        });
        server.route("dbmsComponent/validateDbmsScript", call -> {
            call.user();
            JsonObject[] task = subProblem(state, call.param("subprobid"));
            if (task == null) {
                return CodeRoutes.html("No such problem", "");
            }
            Result got = run(task[0], call.param("program"));
            String wrong = judge(task, got);
            return CodeRoutes.html(wrong == null ? "Correct: your result matches the expected result" : "Wrong: " + wrong, got.html());
        });
        // the final evaluation of a sub-query: judged, recorded as a submission, told in a line
        server.route("dbmsComponent/evaluateDbmsScript", call -> {
            String userId = State.text(call.user(), "id");
            JsonObject[] task = subProblem(state, call.param("subprobid"));
            if (task == null) {
                return "No such problem";
            }
            String query = String.valueOf(call.param("program"));
            saveAnswer(state, userId, task[1], query);
            String wrong = judge(task, run(task[0], query));
            JsonObject submission = new JsonObject();
            submission.addProperty("userId", userId);
            submission.addProperty("sessionId", State.text(task[0], "sessionId"));
            submission.addProperty("subProblemId", State.text(task[1], "id"));
            submission.addProperty("query", query);
            submission.addProperty("status", wrong == null ? "Accepted" : "Wrong Answer");
            submission.addProperty("receivedTime", AmphiSessionRoutes.now());
            state.insert("sqlSubmissions", submission);
            return wrong == null ? "Accepted: your result matches the expected result" : "Wrong Answer: " + wrong;
        });
        server.route("dbmsComponent/userSubmissionsForProblem", call -> {
            String userId = State.text(call.user(), "id");
            StringBuilder rows = new StringBuilder("<table><tr><th>Submitted</th><th>Status</th><th>Query</th></tr>");
            List<JsonObject> mine = submissions(state, userId, s -> String.valueOf(call.param("selectedProblemId")).equals(State.text(s, "subProblemId")));
            for (JsonObject s : mine) {
                rows.append("<tr><td>").append(CodeRoutes.shown(State.text(s, "receivedTime"))).append("</td><td>").append(State.text(s, "status"))
                        .append("</td><td>").append(CodeRoutes.escape(State.text(s, "query"))).append("</td></tr>");
            }
            return CodeRoutes.html(mine.isEmpty() ? "No submissions yet" : mine.size() + " submissions", rows.append("</table>").toString());
        });
        // the user's executed queries of a sub-problem, newest first, each once
        server.route("dbmsComponent/showExecutedQueries", call -> {
            String userId = State.text(call.user(), "id");
            List<JsonObject> runs = state.where("sqlExecuted", e -> userId.equals(State.text(e, "userId"))
                    && String.valueOf(call.param("subprobid")).equals(State.text(e, "subProblemId")));
            List<String> queries = new ArrayList<>();
            for (int i = runs.size() - 1; i >= 0; i--) {
                if (!queries.contains(State.text(runs.get(i), "query"))) {
                    queries.add(State.text(runs.get(i), "query"));
                }
            }
            return queries;
        });
        server.route("dbmsComponent/userSubmissions", call -> {
            String userId = State.text(call.user(), "id");
            JsonObject problem = state.find("sqlProblems", "sessionId", String.valueOf(call.param("compid")));
            JsonArray subs = problem == null ? new JsonArray() : problem.getAsJsonArray("subProblems");
            List<JsonObject> mine = submissions(state, userId, s -> String.valueOf(call.param("compid")).equals(State.text(s, "sessionId")));
            JsonArray list = new JsonArray();
            for (JsonObject s : mine) {
                JsonObject row = new JsonObject();
                row.addProperty("problemName", State.text(subProblem(state, State.text(s, "subProblemId"))[1], "name"));
                row.addProperty("submissionStatus", State.text(s, "status"));
                row.addProperty("receivedTime", CodeRoutes.shown(State.text(s, "receivedTime")));
                list.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("totalProblems", String.valueOf(subs.size()));
            reply.addProperty("solvedCount", String.valueOf(mine.stream().filter(s -> "Accepted".equals(State.text(s, "status")))
                    .map(s -> State.text(s, "subProblemId")).distinct().count()));
            reply.addProperty("attemptedCount", String.valueOf(mine.stream().map(s -> State.text(s, "subProblemId")).distinct().count()));
            reply.add("submissionList", list);
            return reply;
        });
    }

    /** processSession's dbmsComponent: the session's problem, its tables shown, each sub-problem with the user's saved query. */
    private static void page(State state, JsonObject session, JsonObject attempt, JsonObject reply) {
        JsonObject problem = state.find("sqlProblems", "sessionId", State.text(session, "id"));
        if (problem == null) {
            return;
        }
        JsonObject component = new JsonObject();
        component.addProperty("id", State.text(session, "id"));
        component.addProperty("codeAutoSaveInterval", 2);
        component.addProperty("adaptiveMode", false);
        component.addProperty("disableCopyPaste", false);
        component.addProperty("enableRestoreDateset", false);
        component.addProperty("showValidateButton", true);
        component.addProperty("showSubmitButton", true);
        component.addProperty("showSubTab", true);
        component.addProperty("showSubStack", true);
        StringBuilder description = new StringBuilder(State.text(problem, "description"));
        for (JsonElement table : problem.getAsJsonArray("tables")) {
            description.append("<h4>").append(State.text(table.getAsJsonObject(), "name")).append("</h4>")
                    .append(run(problem, "SELECT * FROM " + State.text(table.getAsJsonObject(), "name")).html());
        }
        JsonObject shown = new JsonObject();
        shown.addProperty("id", State.text(problem, "id"));
        shown.addProperty("name", State.text(problem, "name"));
        shown.addProperty("description", description.toString());
        shown.addProperty("solveInOrder", false);
        JsonArray subs = new JsonArray();
        for (JsonElement element : problem.getAsJsonArray("subProblems")) {
            JsonObject sub = element.getAsJsonObject();
            JsonObject answer = answer(state, State.text(attempt, "userId"), State.text(sub, "id"));
            JsonObject view = new JsonObject();
            view.addProperty("id", State.text(sub, "id"));
            view.addProperty("name", State.text(sub, "name"));
            view.addProperty("description", State.text(sub, "description"));
            view.addProperty("queryTemplet", "");
            view.addProperty("answeredQuery", answer == null ? null : State.text(answer, "query"));
            subs.add(view);
        }
        shown.add("dbmsQuerySubProblemList", subs);
        component.add("dbmsProblem", shown);
        reply.add("dbmsComponent", component);
    }

    /** The SQL problem holding a sub-problem, and the sub-problem; null when there is none. */
    private static JsonObject[] subProblem(State state, String id) {
        for (JsonObject problem : state.table("sqlProblems")) {
            for (JsonElement sub : problem.getAsJsonArray("subProblems")) {
                if (String.valueOf(id).equals(State.text(sub.getAsJsonObject(), "id"))) {
                    return new JsonObject[]{problem, sub.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** The session's SQL queries accepted during the attempt, and how many it asks for. */
    static double[] score(State state, JsonObject session, JsonObject attempt) {
        double points = 0;
        int count = 0;
        for (JsonObject problem : state.where("sqlProblems", p -> State.text(session, "id").equals(State.text(p, "sessionId")))) {
            for (JsonElement sub : problem.getAsJsonArray("subProblems")) {
                count++;
                points += submissions(state, State.text(attempt, "userId"), s -> State.text(sub.getAsJsonObject(), "id").equals(State.text(s, "subProblemId"))
                        && "Accepted".equals(State.text(s, "status")) && State.text(s, "receivedTime").compareTo(State.text(attempt, "startTime")) >= 0).isEmpty() ? 0 : 1;
            }
        }
        return new double[]{points, count};
    }

    private static JsonObject answer(State state, String userId, String subProblemId) {
        List<JsonObject> rows = state.where("sqlAnswers", a -> userId.equals(State.text(a, "userId")) && subProblemId.equals(State.text(a, "subProblemId")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static void saveAnswer(State state, String userId, JsonObject sub, String query) {
        JsonObject answer = answer(state, userId, State.text(sub, "id"));
        if (answer == null) {
            answer = new JsonObject();
            answer.addProperty("userId", userId);
            answer.addProperty("subProblemId", State.text(sub, "id"));
            state.insert("sqlAnswers", answer);
        }
        answer.addProperty("query", query);
    }

    /** The user's SQL submissions passing the test, newest first. */
    private static List<JsonObject> submissions(State state, String userId, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> mine = state.where("sqlSubmissions", s -> userId.equals(State.text(s, "userId")) && test.test(s));
        mine.sort(Comparator.comparing((JsonObject s) -> State.text(s, "receivedTime")).reversed());
        return mine;
    }

    /** Why the learner's result is not the sub-problem's expected one, or null when it is. */
    static String judge(JsonObject[] task, Result got) {
        String expected = State.text(task[1], "expectedQuery");
        return compare(run(task[0], expected), got, expected.matches("(?is).*\\border\\s+by\\b.*"));
    }

    /** Compares two results cell by cell (as text), in order when ordered, else as collections of rows. */
    static String compare(Result expected, Result got, boolean ordered) {
        if (got.error != null) {
            return "your query fails: " + got.error;
        }
        if (got.columns == null) {
            return "your statement gives no rows";
        }
        if (got.columns.size() != expected.columns.size()) {
            return "your result has " + got.columns.size() + " columns, the expected result has " + expected.columns.size();
        }
        if (got.rows.size() != expected.rows.size()) {
            return "your result has " + got.rows.size() + " rows, the expected result has " + expected.rows.size();
        }
        List<List<String>> want = new ArrayList<>(expected.rows);
        List<List<String>> have = new ArrayList<>(got.rows);
        if (!ordered) {
            want.sort(Comparator.comparing(List::toString));
            have.sort(Comparator.comparing(List::toString));
        }
        if (!want.equals(have)) {
            return ordered && new java.util.HashSet<>(want).equals(new java.util.HashSet<>(have))
                    ? "your rows are not in the expected order" : "your rows differ from the expected result";
        }
        return null;
    }

    /** What a statement gave: its columns and rows, or the rows it changed, or the database's error. */
    static final class Result {
        List<String> columns;
        final List<List<String>> rows = new ArrayList<>();
        int changed;
        String error;

        String html() {
            if (error != null) {
                return "<p style=\"color:#c62828\">" + CodeRoutes.escape(error) + "</p>";
            }
            if (columns == null) {
                return "<p>" + changed + " rows changed</p>";
            }
            StringBuilder out = new StringBuilder("<table border=\"1\"><tr>");
            columns.forEach(c -> out.append("<th>").append(CodeRoutes.escape(c)).append("</th>"));
            for (List<String> row : rows) {
                out.append("</tr><tr>");
                row.forEach(v -> out.append("<td>").append(CodeRoutes.escape(v)).append("</td>"));
            }
            return out.append("</tr></table>").toString();
        }
    }

    /**
     * Runs one statement on a new in-memory database holding the problem's tables. The tables are made
     * by the owner; the statement runs as a user who may only read and change rows.
     */
    static Result run(JsonObject problem, String sql) {
        Result result = new Result();
        String url = "jdbc:h2:mem:sql" + DATABASES.incrementAndGet();
        try (Connection owner = connect(url, "owner")) {
            try (Statement create = owner.createStatement()) {
                for (JsonElement element : problem.getAsJsonArray("tables")) {
                    JsonObject table = element.getAsJsonObject();
                    create.execute("CREATE TABLE " + State.text(table, "name") + " (" + State.text(table, "columns") + ")");
                    for (JsonElement row : table.getAsJsonArray("rows")) {
                        JsonArray values = row.getAsJsonArray();
                        try (PreparedStatement insert = owner.prepareStatement("INSERT INTO " + State.text(table, "name")
                                + " VALUES (" + "?, ".repeat(values.size() - 1) + "?)")) {
                            for (int i = 0; i < values.size(); i++) {
                                insert.setString(i + 1, values.get(i).getAsString());
                            }
                            insert.execute();
                        }
                    }
                }
                create.execute("CREATE USER learner PASSWORD 'learner'");
                create.execute("GRANT SELECT, INSERT, UPDATE, DELETE ON SCHEMA PUBLIC TO learner");
            }
            try (Connection learner = connect(url, "learner"); Statement statement = learner.createStatement()) {
                statement.setQueryTimeout(QUERY_SECONDS);
                statement.setMaxRows(MAX_ROWS);
                if (!statement.execute(String.valueOf(sql).trim().replaceAll(";+$", ""))) {
                    result.changed = statement.getUpdateCount();
                    return result;
                }
                try (ResultSet rows = statement.getResultSet()) {
                    result.columns = new ArrayList<>();
                    for (int i = 1; i <= rows.getMetaData().getColumnCount(); i++) {
                        result.columns.add(rows.getMetaData().getColumnLabel(i));
                    }
                    while (rows.next()) {
                        List<String> row = new ArrayList<>();
                        for (int i = 1; i <= result.columns.size(); i++) {
                            row.add(String.valueOf(rows.getString(i)));
                        }
                        result.rows.add(row);
                    }
                }
            }
        } catch (SQLException e) {
            result.columns = null;
            result.error = e.getMessage();
        }
        return result;
    }

    /** A connection to the database (made by the first one), as a user whose password is its name. */
    private static Connection connect(String url, String user) throws SQLException {
        java.util.Properties login = new java.util.Properties();
        login.setProperty("user", user);
        login.setProperty("password", user);
        return new org.h2.Driver().connect(url, login);
    }
}
