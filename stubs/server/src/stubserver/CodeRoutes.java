/*
 * Stub backend: the contestComponent/, scodhvestComponent/, scodhvestProblem/ and projectComponent/ paths (compiling and running programs).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class CodeRoutes {

    /** Seconds one run on a test case may take, and one run in the terminal. */
    static final int RUN_SECONDS = 5;
    static final int TERMINAL_SECONDS = 20;

    private CodeRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        AmphiSessionRoutes.COMPONENTS.put("contestComponent", CodeRoutes::contestPage);
        AmphiSessionRoutes.COMPONENTS.put("projectComponent", CodeRoutes::projectPage);
        AmphiSessionRoutes.ANSWERS.put("contestComponent", (st, call, session, attempt) -> move(st, call, session, attempt));
        AmphiSessionRoutes.ANSWERS.put("projectComponent", (st, call, session, attempt) -> move(st, call, session, attempt));
        CodeTasks.register(server);

        for (String group : new String[]{"contestComponent", "scodhvestComponent", "projectComponent"}) {
            server.route(group + "/receive", call -> Programs.receive(call.param("id"), userId(call)));
            // runs start at once (there is no queue), so a known run is always running
            server.route(group + "/isPgmRunning", call -> Map.of("run", Programs.running(call.param("id"), userId(call))));
            // the terminal shows the reply as a line: the input the program was given
            server.route(group + "/send", call -> Programs.send(call.param("id"), userId(call), String.valueOf(call.param("input")))
                    ? call.param("input") : "");
        }

        // ---- one-program problems: contest problems and the scodhvest write-a-program tasks ----
        server.route("contestComponent/getProgramWorkspaceJSON", call -> {
            JsonObject problem = state.find("problems", "id", call.param("probId"));
            String lang = Programs.languageId(call.param("langName"));
            if (problem == null || lang == null) {
                return "null";
            }
            return files(workspace(state, userId(call), problem, lang));
        });
        server.route("contestComponent/processEditorProgram", call -> editorProgram(state, call, false));
        server.route("scodhvestComponent/processEditorProgram", call -> editorProgram(state, call, true));
        server.route("contestComponent/executeEditorProgram", call -> execute(state, call, one(state, call)));
        server.route("scodhvestComponent/executeEditorProgram", call -> execute(state, call, one(state, call)));
        server.route("contestComponent/validateJSON", call -> {
            JsonObject problem = state.find("problems", "id", call.param("execprobid"));
            if (problem == null) {
                return html("No such problem", "");
            }
            Map<String, String> files = one(state, call);
            return verdict(evaluate(state, problem, call.param("selectedLangId"), files, true)).html;
        });
        server.route("contestComponent/contestSubmit", call -> {
            JsonObject problem = state.find("problems", "id", call.param("execprobid"));
            if (problem == null) {
                return html("No such problem", "");
            }
            Result result = submit(state, userId(call), problem, call.param("selectedLangId"), one(state, call));
            return result.html;
        });
        server.route("contestComponent/userSubmissionsForProblem", call -> submissionsHtml(state, userId(call), call.param("selectedProblemId")));
        server.route("contestComponent/userSubmissions", call -> submissionStack(state, userId(call), call.param("id")));

        // ---- projects: a workspace of files per user, problem and language ----
        server.route("projectComponent/getProjectWorkspaceJSON", call -> {
            JsonObject workspace = project(state, call, call.param("identifier"));
            JsonArray list = new JsonArray();
            if (workspace == null) {
                return list;
            }
            for (String dir : dirs(workspace)) {
                list.add(pfile(dir, null));
            }
            workspace.getAsJsonObject("files").entrySet().forEach(f -> list.add(pfile(f.getKey(), f.getValue().getAsString())));
            return list;
        });
        server.route("projectComponent/createFileJSON", call -> {
            JsonObject workspace = project(state, call, call.param("identifier"));
            String path = path(call.param("filePath"));
            if (workspace == null || path == null) {
                return header("failed", "This file name is not allowed");
            }
            if (exists(workspace, path)) {
                return header("failed", path + " already exists");
            }
            if ("directory".equals(call.param("type"))) {
                workspace.getAsJsonArray("dirs").add(path);
                return header("success", "Folder " + path + " created");
            }
            workspace.getAsJsonObject("files").addProperty(path, "");
            return header("success", "File " + path + " created");
        });
        server.route("projectComponent/deleteFileJSON", call -> {
            JsonObject workspace = project(state, call, call.param("identifier"));
            String path = path(call.param("filePath"));
            if (workspace == null || path == null || !exists(workspace, path)) {
                return header("failed", "No such file");
            }
            rename(workspace, path, null);
            return header("success", path + " deleted");
        });
        server.route("projectComponent/renameFileJSON", call -> {
            JsonObject workspace = project(state, call, call.param("identifier"));
            String path = path(call.param("filePath"));
            String name = call.param("newName");
            if (workspace == null || path == null || name == null || name.isBlank() || name.contains("/") || name.contains("..")) {
                return header("failed", "This file name is not allowed");
            }
            String target = (path.contains("/") ? path.substring(0, path.lastIndexOf('/') + 1) : "") + name.trim();
            if (!exists(workspace, path) || exists(workspace, target)) {
                return header("failed", exists(workspace, target) ? target + " already exists" : "No such file");
            }
            rename(workspace, path, target);
            return header("success", path + " renamed to " + target);
        });
        server.route("projectComponent/saveFileJSON", call -> {
            Map<String, String> form = new LinkedHashMap<>(call.params);
            byte[] zip = QuizAttempts.multipart(call, form).get("file");
            JsonObject workspace = project(state, call, form.get("identifier"));
            if (workspace == null || zip == null) {
                return header("failed", "Nothing was saved");
            }
            unzip(workspace, zip);
            return header("success", "true".equals(form.get("isPartialSave")) ? "Auto saved" : "Saved " + path(form.get("filePath")));
        });
        server.route("projectComponent/saveAndCompileProjectJSON", call -> {
            Upload upload = upload(state, call);
            if (upload.workspace == null) {
                return Map.of("output", html("Nothing to compile", ""));
            }
            Programs.Build build = Programs.build(upload.lang, files(upload.workspace));
            try {
                return Map.of("output", compiled(build));
            } finally {
                Programs.clean(build);
            }
        });
        server.route("projectComponent/saveAndExecuteProjectJSON", call -> {
            Upload upload = upload(state, call);
            return execute(state, call, upload.workspace == null ? Map.of() : files(upload.workspace), upload.lang);
        });
        server.route("projectComponent/saveAndValidateProjectJSON", call -> {
            Upload upload = upload(state, call);
            if (upload.workspace == null) {
                return html("Nothing to validate", "");
            }
            return verdict(evaluate(state, upload.problem, upload.lang, files(upload.workspace), true)).html;
        });
        server.route("projectComponent/hasAcceptedStatus", call -> {
            Map<String, String> form = new LinkedHashMap<>(call.params);
            QuizAttempts.multipart(call, form);
            JsonObject problem = state.find("problems", "id", problemOf(form.get("problemId")));
            boolean accepted = problem != null && state.where("submissions", s -> userId(call).equals(State.text(s, "userId"))
                    && id(problem).equals(State.text(s, "problemId")) && "Accepted".equals(State.text(s, "status"))).size() > 0;
            return header("success", accepted ? "Your submission of " + State.text(problem, "name") + " is already accepted" : "");
        });
        server.route("projectComponent/submitProject", call -> {
            Upload upload = upload(state, call);
            if (upload.workspace == null) {
                return header("failed", "Nothing to submit");
            }
            Result result = submit(state, userId(call), upload.problem, upload.lang, files(upload.workspace));
            return header("success", result.status + ": " + result.passed + " of " + result.total + " test cases passed");
        });
        server.route("projectComponent/userSubmissionsForProblem", call -> submissionsHtml(state, userId(call), call.param("selectedProblemId")));
        server.route("projectComponent/userSubmissions", call -> submissionStack(state, userId(call), call.param("id")));
    }

    // ---- pages of processSession ----

    /** The session's problems in page order. */
    static List<JsonObject> problems(State state, JsonObject session) {
        List<JsonObject> problems = state.where("problems", p -> id(session).equals(State.text(p, "sessionId")));
        problems.sort(Comparator.comparingInt(p -> p.has("page") ? p.get("page").getAsInt() : 0));
        return problems;
    }

    /** The attempt's page (0-based) among count pages. */
    static int pn(JsonObject attempt, int count) {
        int pn = attempt.has("pn") ? attempt.get("pn").getAsInt() : 0;
        return Math.max(0, Math.min(pn, count - 1));
    }

    /** Next and Previous move between the session's problems (Next from page pn, Previous to page pn). */
    static JsonObject move(State state, StubServer.Call call, JsonObject session, JsonObject attempt) {
        String action = String.valueOf(call.param("_action_processSession"));
        if (call.param("hasAnswer") != null && call.param("pn") != null && (action.equals("Next") || action.equals("Previous"))) {
            int pn = Integer.parseInt(call.param("pn")) + (action.equals("Next") ? 1 : 0);
            attempt.addProperty("pn", Math.max(0, Math.min(pn, problems(state, session).size() - 1)));
        }
        return null;
    }

    private static void contestPage(State state, JsonObject session, JsonObject attempt, JsonObject reply) {
        JsonObject component = editorComponent(state, session, attempt, reply);
        component.addProperty("name", State.text(session, "name"));
        component.addProperty("adaptiveMode", false);
        component.addProperty("disableCopyPaste", AmphiSessionRoutes.flag(session, "disableCopyPaste"));
        component.addProperty("showTestcaseDetails", true);
        reply.add("contestComponent", component);
    }

    private static void projectPage(State state, JsonObject session, JsonObject attempt, JsonObject reply) {
        JsonObject component = editorComponent(state, session, attempt, reply);
        component.addProperty("showOnlineCodeEditor", true);
        reply.add("projectComponent", component);
    }

    /** What contest and project components share: the page's problem, its languages and the buttons. */
    private static JsonObject editorComponent(State state, JsonObject session, JsonObject attempt, JsonObject reply) {
        List<JsonObject> problems = problems(state, session);
        JsonObject component = new JsonObject();
        component.addProperty("id", id(session));
        component.addProperty("codeAutoSaveInterval", 2);
        component.addProperty("showValidateButton", true);
        component.addProperty("showSubmitButton", true);
        component.addProperty("showSubTab", true);
        component.addProperty("showSubStack", true);
        component.addProperty("solveInOrder", false);
        reply.addProperty("pageCount", Math.max(1, problems.size()));
        reply.addProperty("pn", pn(attempt, problems.size()));
        if (problems.isEmpty()) {
            return component;
        }
        JsonObject problem = problems.get(pn(attempt, problems.size()));
        JsonObject shown = new JsonObject();
        shown.addProperty("id", id(problem));
        shown.addProperty("name", State.text(problem, "name"));
        shown.addProperty("description", State.text(problem, "description"));
        shown.addProperty("uploadProject", false);
        shown.addProperty("hasSubmission", !state.where("submissions", s -> id(problem).equals(State.text(s, "problemId"))
                && State.text(attempt, "userId").equals(State.text(s, "userId"))).isEmpty());
        component.add("problem", shown);
        component.add("languageList", languages(problem));
        return component;
    }

    static JsonArray languages(JsonObject problem) {
        JsonArray list = new JsonArray();
        for (JsonElement id : problem.getAsJsonArray("languages")) {
            list.add(language(id.getAsString()));
        }
        return list;
    }

    static JsonObject language(String id) {
        JsonObject language = new JsonObject();
        language.addProperty("id", id);
        language.addProperty("name", Programs.LANGUAGES.get(id)[0]);
        language.addProperty("jsRep", Programs.LANGUAGES.get(id)[0].toLowerCase());
        language.addProperty("showCompile", true);
        return language;
    }

    // ---- saving, compiling and running one program ----

    /** Save (1 manual, 2 auto) and compile (3) a one-program problem; a scodhvest task's manual save is also judged. */
    private static Object editorProgram(State state, StubServer.Call call, boolean task) throws Exception {
        JsonObject problem = state.find("problems", "id", call.param("execprobid"));
        String lang = call.param("selectedLangId");
        if (problem == null || !Programs.LANGUAGES.containsKey(lang)) {
            return html("Choose a language first", "");
        }
        Map<String, String> files = one(state, call);
        // the contest's compile request names its key saveType, the others savetype
        if ("Compile".equals(call.param("operation")) || "3".equals(call.param("savetype")) || "3".equals(call.param("saveType"))) {
            Programs.Build build = Programs.build(lang, files);
            try {
                return Map.of("output", compiled(build));
            } finally {
                Programs.clean(build);
            }
        }
        if (task && "1".equals(call.param("savetype"))) {
            return CodeTasks.judgeProgram(state, call, problem, lang, files);
        }
        return html("Program saved", "<p>Saved at " + shown(AmphiSessionRoutes.now()) + ".</p>");
    }

    /** The program a call carries (program, for the problem and language it names), saved as the user's. */
    private static Map<String, String> one(State state, StubServer.Call call) {
        JsonObject problem = state.find("problems", "id", call.param("execprobid"));
        String lang = call.param("selectedLangId");
        String program = call.param("program") == null ? "" : call.param("program");
        Map<String, String> files = Map.of(Programs.mainFile(lang, program), program);
        if (problem != null && Programs.LANGUAGES.containsKey(lang)) {
            JsonObject workspace = workspace(state, userId(call), problem, lang);
            JsonObject saved = new JsonObject();
            files.forEach(saved::addProperty);
            workspace.add("files", saved);
            workspace.addProperty("savedTime", AmphiSessionRoutes.now());
        }
        return files;
    }

    private static Object execute(State state, StubServer.Call call, Map<String, String> files) throws Exception {
        return execute(state, call, files, call.param("selectedLangId"));
    }

    /** Builds and starts the program with the args: the terminal then polls its output. */
    private static Object execute(State state, StubServer.Call call, Map<String, String> files, String lang) throws Exception {
        Programs.Build build = Programs.build(lang, files);
        Map<String, Object> reply = new LinkedHashMap<>();
        if (build.error != null) {
            Programs.clean(build);
            reply.put("isInQueue", false);
            reply.put("run", false);
            reply.put("processId", null);
            reply.put("compResult", build.error);
            return reply;
        }
        reply.put("isInQueue", true);
        reply.put("run", true);
        reply.put("processId", Programs.start(build, call.param("args"), userId(call), TERMINAL_SECONDS));
        return reply;
    }

    private static String compiled(Programs.Build build) {
        return build.error == null ? html("Compiled successfully", "<p>No errors.</p>")
                : html("Compilation Errors", "<pre>" + escape(build.error) + "</pre>");
    }

    // ---- judging against the stored test cases ----

    /** One test case's run. */
    static final class Case {
        JsonObject testcase;
        boolean passed;
        String obtained;
    }

    /** A program's run on the test cases: the compiler's message, or each case's outcome. */
    static final class Result {
        String status;
        String compileError;
        List<Case> cases = new ArrayList<>();
        int passed;
        int total;
        String html;
    }

    /** Runs the program on the problem's test cases (only the sample ones when samples). */
    static Result evaluate(State state, JsonObject problem, String lang, Map<String, String> files, boolean samples) throws Exception {
        Result result = new Result();
        Programs.Build build = Programs.build(lang, files);
        try {
            if (build.error != null) {
                result.compileError = build.error;
                result.status = "Compilation Error";
                return result;
            }
            int seconds = problem.has("timeLimit") ? problem.get("timeLimit").getAsInt() : RUN_SECONDS;
            for (JsonObject testcase : state.where("testcases", t -> id(problem).equals(State.text(t, "problemId")))) {
                if (samples && !AmphiSessionRoutes.flag(testcase, "sample")) {
                    continue;
                }
                Programs.Outcome outcome = Programs.run(build, State.text(testcase, "input"), "", seconds);
                Case one = new Case();
                one.testcase = testcase;
                one.obtained = outcome.timedOut ? outcome.output + "\nTime limit exceeded" : outcome.output;
                one.passed = !outcome.timedOut && Programs.sameOutput(State.text(testcase, "output"), outcome.output);
                result.cases.add(one);
                result.passed += one.passed ? 1 : 0;
            }
            result.total = result.cases.size();
            result.status = result.total > 0 && result.passed == result.total ? "Accepted" : "Wrong Answer";
            return result;
        } finally {
            Programs.clean(build);
        }
    }

    /** The result as the HTML the app shows: the status, then each test case (failed ones with their input and outputs). */
    static Result verdict(Result result) {
        if (result.compileError != null) {
            result.html = html("Compilation Error", "<pre>" + escape(result.compileError) + "</pre>");
            return result;
        }
        StringBuilder body = new StringBuilder("<p>" + result.passed + " of " + result.total + " test cases passed.</p><table>");
        for (Case one : result.cases) {
            body.append("<tr><td>").append(escape(State.text(one.testcase, "name"))).append("</td><td>")
                    .append(one.passed ? "Passed" : "Failed").append("</td></tr>");
            if (!one.passed) {
                body.append("<tr><td colspan=\"2\">Input<pre>").append(escape(State.text(one.testcase, "input")))
                        .append("</pre>Expected output<pre>").append(escape(State.text(one.testcase, "output")))
                        .append("</pre>Your output<pre>").append(escape(one.obtained)).append("</pre></td></tr>");
            }
        }
        result.html = html(result.status, body.append("</table>").toString());
        return result;
    }

    /** Judges the program on every test case and records it as the user's submission. */
    static Result submit(State state, String userId, JsonObject problem, String lang, Map<String, String> files) throws Exception {
        Result result = verdict(evaluate(state, problem, lang, files, false));
        JsonObject submission = new JsonObject();
        submission.addProperty("userId", userId);
        submission.addProperty("sessionId", State.text(problem, "sessionId"));
        submission.addProperty("problemId", id(problem));
        submission.addProperty("languageId", lang);
        submission.addProperty("status", result.status);
        submission.addProperty("passPercentage", result.total == 0 ? 0 : Math.round(result.passed * 10000.0 / result.total) / 100.0);
        JsonArray passed = new JsonArray();
        result.cases.stream().filter(c -> c.passed).forEach(c -> passed.add(id(c.testcase)));
        submission.add("passedTestcaseIds", passed);
        submission.addProperty("receivedTime", AmphiSessionRoutes.now());
        state.insert("submissions", submission);
        return result;
    }

    private static String submissionsHtml(State state, String userId, String problemId) {
        StringBuilder rows = new StringBuilder("<table><tr><th>Submitted</th><th>Language</th><th>Status</th><th>Passed</th></tr>");
        List<JsonObject> mine = state.where("submissions", s -> userId.equals(State.text(s, "userId")) && String.valueOf(problemId).equals(State.text(s, "problemId")));
        mine.sort(Comparator.comparing((JsonObject s) -> State.text(s, "receivedTime")).reversed());
        for (JsonObject s : mine) {
            rows.append("<tr><td>").append(shown(State.text(s, "receivedTime"))).append("</td><td>")
                    .append(Programs.LANGUAGES.get(State.text(s, "languageId"))[0]).append("</td><td>").append(State.text(s, "status"))
                    .append("</td><td>").append(s.get("passPercentage").getAsDouble()).append("%</td></tr>");
        }
        return html(mine.isEmpty() ? "No submissions yet" : mine.size() + " submissions", rows.append("</table>").toString());
    }

    /** The user's submissions for a component's problems, newest first, with the solved and attempted counts. */
    private static Object submissionStack(State state, String userId, String sessionId) {
        List<JsonObject> problems = state.where("problems", p -> String.valueOf(sessionId).equals(State.text(p, "sessionId")));
        Map<String, String> names = problems.stream().collect(Collectors.toMap(CodeRoutes::id, p -> State.text(p, "name")));
        List<JsonObject> mine = state.where("submissions", s -> userId.equals(State.text(s, "userId")) && names.containsKey(State.text(s, "problemId")));
        mine.sort(Comparator.comparing((JsonObject s) -> State.text(s, "receivedTime")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject s : mine) {
            JsonObject row = new JsonObject();
            row.addProperty("problemName", names.get(State.text(s, "problemId")));
            row.addProperty("submissionStatus", State.text(s, "status"));
            row.addProperty("receivedTime", shown(State.text(s, "receivedTime")));
            list.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalProblems", String.valueOf(problems.size()));
        reply.addProperty("solvedCount", String.valueOf(mine.stream().filter(s -> "Accepted".equals(State.text(s, "status")))
                .map(s -> State.text(s, "problemId")).distinct().count()));
        reply.addProperty("attemptedCount", String.valueOf(mine.stream().map(s -> State.text(s, "problemId")).distinct().count()));
        reply.add("submissionList", list);
        return reply;
    }

    // ---- workspaces ----

    /** The user's workspace of a problem in a language, made from the problem's starting files when there is none. */
    static JsonObject workspace(State state, String userId, JsonObject problem, String lang) {
        for (JsonObject workspace : state.table("workspaces")) {
            if (userId.equals(State.text(workspace, "userId")) && id(problem).equals(State.text(workspace, "problemId"))
                    && lang.equals(State.text(workspace, "languageId"))) {
                return workspace;
            }
        }
        JsonObject workspace = new JsonObject();
        workspace.addProperty("userId", userId);
        workspace.addProperty("problemId", id(problem));
        workspace.addProperty("languageId", lang);
        JsonObject files = new JsonObject();
        JsonArray dirs = new JsonArray();
        if (problem.has("starterFiles") && problem.getAsJsonObject("starterFiles").has(lang)) {
            files = problem.getAsJsonObject("starterFiles").getAsJsonObject(lang).deepCopy();
        } else {
            String template = problem.has("templates") && problem.getAsJsonObject("templates").has(lang)
                    ? problem.getAsJsonObject("templates").get(lang).getAsString() : "";
            files.addProperty(Programs.mainFile(lang, template), template);
        }
        workspace.add("files", files);
        workspace.add("dirs", dirs);
        return state.insert("workspaces", workspace);
    }

    static Map<String, String> files(JsonObject workspace) {
        Map<String, String> files = new TreeMap<>();
        workspace.getAsJsonObject("files").entrySet().forEach(f -> files.put(f.getKey(), f.getValue().getAsString()));
        return files;
    }

    /** The project workspace an identifier (userId_projectId_problemId_languageId) names, when it is the caller's. */
    private static JsonObject project(State state, StubServer.Call call, String identifier) {
        String[] parts = String.valueOf(identifier).split("_");
        if (parts.length != 4 || !parts[0].equals(userId(call)) || !Programs.LANGUAGES.containsKey(parts[3])) {
            return null;
        }
        JsonObject problem = state.find("problems", "id", parts[2]);
        return problem == null || !parts[1].equals(State.text(problem, "sessionId")) ? null : workspace(state, parts[0], problem, parts[3]);
    }

    /** A project upload (multipart: problemId projectId_problemId, selectedLang, the workspace zipped in "file"), saved as the workspace. */
    private static final class Upload {
        JsonObject problem;
        String lang;
        JsonObject workspace;
    }

    private static Upload upload(State state, StubServer.Call call) throws IOException {
        Map<String, String> form = new LinkedHashMap<>(call.params);
        byte[] zip = QuizAttempts.multipart(call, form).get("file");
        Upload upload = new Upload();
        upload.problem = state.find("problems", "id", problemOf(form.get("problemId")));
        upload.lang = Programs.languageId(form.get("selectedLang"));
        if (upload.problem != null && upload.lang != null) {
            upload.workspace = workspace(state, userId(call), upload.problem, upload.lang);
            if (zip != null) {
                unzip(upload.workspace, zip);
            }
        }
        return upload;
    }

    /** Replaces the workspace's files and folders with those of the zip. */
    private static void unzip(JsonObject workspace, byte[] zip) throws IOException {
        JsonObject files = new JsonObject();
        JsonArray dirs = new JsonArray();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                String path = path(entry.getName());
                if (path == null || path.isEmpty()) {
                    continue;
                }
                if (entry.isDirectory()) {
                    dirs.add(path);
                } else {
                    files.addProperty(path, new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        workspace.add("files", files);
        workspace.add("dirs", dirs);
        workspace.addProperty("savedTime", AmphiSessionRoutes.now());
    }

    /** Every folder of the workspace, parents first: the stored ones and those holding files. */
    private static List<String> dirs(JsonObject workspace) {
        List<String> dirs = new ArrayList<>();
        workspace.getAsJsonArray("dirs").forEach(d -> dirs.add(d.getAsString()));
        for (String file : workspace.getAsJsonObject("files").keySet()) {
            for (int cut = file.indexOf('/'); cut > 0; cut = file.indexOf('/', cut + 1)) {
                dirs.add(file.substring(0, cut));
            }
        }
        return dirs.stream().distinct().sorted(Comparator.comparingInt(String::length)).collect(Collectors.toList());
    }

    private static boolean exists(JsonObject workspace, String path) {
        return workspace.getAsJsonObject("files").has(path) || dirs(workspace).contains(path);
    }

    /** Moves a file or a folder with everything in it to target; a null target deletes it. */
    private static void rename(JsonObject workspace, String path, String target) {
        JsonObject files = new JsonObject();
        for (Map.Entry<String, JsonElement> file : workspace.getAsJsonObject("files").entrySet()) {
            String moved = moved(file.getKey(), path, target);
            if (moved != null) {
                files.add(moved, file.getValue());
            }
        }
        JsonArray dirs = new JsonArray();
        for (String dir : dirs(workspace)) {
            String moved = moved(dir, path, target);
            if (moved != null) {
                dirs.add(moved);
            }
        }
        workspace.add("files", files);
        workspace.add("dirs", dirs);
    }

    private static String moved(String entry, String path, String target) {
        if (!entry.equals(path) && !entry.startsWith(path + "/")) {
            return entry;
        }
        return target == null ? null : target + entry.substring(path.length());
    }

    /** A path sent by the app ("/src/A.java") as stored ("src/A.java"); null when it leaves the workspace. */
    static String path(String path) {
        if (path == null) {
            return null;
        }
        String clean = path.replace('\\', '/').replaceAll("/+", "/").replaceAll("^/|/$", "");
        return clean.contains("..") ? null : clean;
    }

    /** A project file as the app's PFile; its content is a JSON array of byte values. */
    private static JsonObject pfile(String path, String content) {
        JsonObject file = new JsonObject();
        file.addProperty("id", path);
        file.addProperty("name", path.substring(path.lastIndexOf('/') + 1));
        file.addProperty("path", path);
        file.addProperty("isDirectory", content == null);
        JsonArray bytes = new JsonArray();
        if (content != null) {
            for (byte b : content.getBytes(StandardCharsets.UTF_8)) {
                bytes.add(b);
            }
        }
        file.add("content", bytes);
        return file;
    }

    /** The problem id of "projectId_problemId". */
    private static String problemOf(String ids) {
        return ids == null ? null : ids.substring(ids.indexOf('_') + 1);
    }

    // ---- small helpers ----

    static String userId(StubServer.Call call) {
        return State.text(call.user(), "id");
    }

    static String id(JsonObject row) {
        return State.text(row, "id");
    }

    static JsonObject header(String result, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", result);
        reply.addProperty("message", message);
        return reply;
    }

    static String html(String title, String body) {
        return "<html><body><h3>" + escape(title) + "</h3>" + body + "</body></html>";
    }

    static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String shown(String isoTime) {
        return LocalDateTime.parse(isoTime).format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss"));
    }
}
