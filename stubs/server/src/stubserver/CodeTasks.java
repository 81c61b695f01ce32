/*
 * Stub backend: the code-reading tasks of scodhvest components (pages of processSession and their
 * answers, judged by running the programs) and scodhvestProblem/addRemoveTestcase.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class CodeTasks {

    /** The output of a task's program on its input, by program and input (computed once). */
    private static final Map<String, String> OUTPUTS = new ConcurrentHashMap<>();
    private static final String BLANK = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";

    private CodeTasks() {
    }

    static void register(StubServer server) {
        State state = server.state;
        AmphiSessionRoutes.COMPONENTS.put("scodhvestComponent", CodeTasks::page);
        AmphiSessionRoutes.ANSWERS.put("scodhvestComponent", CodeTasks::answer);
        // the user's own test cases for the test-writing task (type 12) the user has open
        server.route("scodhvestProblem/addRemoveTestcase", call -> {
            JsonObject[] open = openTask(state, call.user(), 12);
            if (open == null) {
                return CodeRoutes.header("failed", "No test-writing task is open");
            }
            JsonObject record = record(state, open[0], open[1]);
            JsonObject tests = record.getAsJsonObject("tests");
            if ("save".equals(call.param("op")) && call.param("input") != null && !call.param("input").isBlank()) {
                int next = record.has("nextKey") ? record.get("nextKey").getAsInt() : 1;
                tests.addProperty(String.valueOf(next), call.param("input"));
                record.addProperty("nextKey", next + 1);
            } else if ("delete".equals(call.param("op")) && call.param("testcasenumber") != null && tests.has(call.param("testcasenumber"))) {
                tests.remove(call.param("testcasenumber"));
            } else {
                return CodeRoutes.header("failed", "Nothing to change");
            }
            double found = killed(open[1], tests);
            record.addProperty("grade", found / 100);
            record.addProperty("correct", found == 100);
            record.addProperty("percentage", found);
            return CodeRoutes.header("success", tests.size() + " test cases find " + found + "% of the faults");
        });
    }

    // ---- the page ----

    /** The scodhvestComponent of the attempt's page: the task, with the user's answer and its verdict once answered. */
    static void page(State state, JsonObject session, JsonObject attempt, JsonObject reply) {
        List<JsonObject> tasks = CodeRoutes.problems(state, session);
        int pn = CodeRoutes.pn(attempt, tasks.size());
        reply.addProperty("pageCount", Math.max(1, tasks.size()));
        reply.addProperty("pn", pn);
        if (tasks.isEmpty()) {
            return;
        }
        JsonObject task = tasks.get(pn);
        JsonObject answer = QuizAttempts.answer(state, CodeRoutes.id(attempt), CodeRoutes.id(task));
        int type = task.get("type").getAsInt();
        JsonObject sc = new JsonObject();
        sc.addProperty("type", type);
        sc.addProperty("prob_id", CodeRoutes.id(task));
        sc.addProperty("asuaId", CodeRoutes.id(attempt));
        sc.addProperty("adaptiveMode", !session.has("adaptiveMode") || AmphiSessionRoutes.flag(session, "adaptiveMode"));
        sc.addProperty("generatedWorkspace", false);
        sc.addProperty("newSub", answer == null);
        sc.addProperty("description", State.text(task, "hint"));
        sc.addProperty("requirement", State.text(task, "description"));
        sc.addProperty("codeAutoSaveInterval", 2);
        sc.add("answeredCorrect", answer == null || !answer.has("correct") ? JsonNull.INSTANCE : answer.get("correct"));
        sc.addProperty("percentage", answer == null || !answer.has("percentage") ? 0.0 : answer.get("percentage").getAsDouble());
        sc.add("failedTestCaseList", answer == null || !answer.has("failed") ? new JsonArray() : answer.get("failed"));
        String given = answer == null ? null : State.text(answer, "answer");
        sc.addProperty("answer", given);
        String lang = State.text(task, "language");
        if (type == 1 || type == 5) {
            sc.addProperty("program", State.text(task, "program"));
            sc.addProperty("input", State.text(task, "input"));
            sc.add("options", task.get("options"));
            if (task.has("files")) {
                // a task of several files shows each one on its own page
                sc.addProperty("generatedWorkspace", true);
                JsonArray files = new JsonArray();
                task.getAsJsonObject("files").entrySet().forEach(f -> files.add(entry(f.getKey(), f.getValue().getAsString())));
                sc.add("constantProgramStringList", files);
            }
            if (given != null && type == 1) {
                sc.addProperty("correctAnswerId", rightOption(task));
            }
        } else if (type == 3) {
            JsonArray shown = new JsonArray();
            if (given != null) {
                for (String line : given.split("<br>")) {
                    shown.add(CodeRoutes.escape(line));
                }
            } else {
                task.getAsJsonArray("scrambled").forEach(l -> shown.add(CodeRoutes.escape(l.getAsString())));
            }
            sc.add("programList", shown);
        } else if (type == 4) {
            JsonObject fills = answer != null && answer.has("fills") ? answer.getAsJsonObject("fills") : new JsonObject();
            JsonArray lines = new JsonArray();
            JsonArray flags = new JsonArray();
            JsonArray ids = new JsonArray();
            String[] program = State.text(task, "program").split("\n");
            for (int i = 0; i < program.length; i++) {
                String id = blankId(task, i);
                boolean blank = blanks(task).contains(i);
                lines.add(blank ? (fills.has(id) ? fills.get(id).getAsString() : BLANK) : html(program[i]));
                flags.add(blank ? "E" : "N");
                if (blank) {
                    ids.add(id);
                }
            }
            sc.add("programList", lines);
            sc.add("flagList", flags);
            sc.add("fillUpIds", ids);
        } else if (type == 12) {
            JsonObject tests = answer != null && answer.has("tests") ? answer.getAsJsonObject("tests") : new JsonObject();
            sc.add("sequenceList", tests);
        } else if (type == 13 || type == 14) {
            JsonObject workspace = CodeRoutes.workspace(state, State.text(attempt, "userId"), task, lang);
            sc.addProperty("program", CodeRoutes.files(workspace).values().stream().findFirst().orElse(""));
            sc.addProperty("mainProgram", task.getAsJsonObject("templates").get(lang).getAsString());
            sc.add("problemLanguage", CodeRoutes.language(lang));
        } else if (type == 15) {
            sc.addProperty("subType", State.text(task, "subType"));
            sc.addProperty("program", State.text(task, "program"));
            sc.addProperty("input", State.text(task, "input"));
            sc.addProperty("countSequence", State.text(task, "countSequence"));
            sc.add("answerList", answer != null && answer.has("answerList") ? answer.get("answerList") : new JsonArray());
            if ("CCC3".equals(State.text(task, "subType"))) {
                // the inputs in order; their outputs in the order the user left them (at first the task's)
                JsonArray inputs = task.getAsJsonArray("inputs");
                JsonArray tests = new JsonArray();
                JsonArray outputs = new JsonArray();
                for (int i = 0; i < inputs.size(); i++) {
                    tests.add(entry(String.valueOf(i + 1), inputs.get(i).getAsString()));
                }
                for (int id : order(given != null ? given : State.text(task, "order"), inputs.size())) {
                    outputs.add(entry(String.valueOf(id), caseOutput(task, id).strip()));
                }
                sc.add("testCaseMapList", tests);
                sc.add("answerMapList", outputs);
            }
        }
        reply.add("scodhvestComponent", sc);
    }

    // ---- the answers ----

    /** Judges the answer a processSession form carries for its task (prob_id), then moves between the pages. */
    static JsonObject answer(State state, StubServer.Call call, JsonObject session, JsonObject attempt) {
        JsonObject task = state.find("problems", "id", call.param("prob_id"));
        if (call.param("hasAnswer") != null && task != null && CodeRoutes.id(session).equals(State.text(task, "sessionId"))) {
            try {
                judge(state, call, task, attempt);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return CodeRoutes.move(state, call, session, attempt);
    }

    private static void judge(State state, StubServer.Call call, JsonObject task, JsonObject attempt) throws Exception {
        int type = task.get("type").getAsInt();
        String given = call.param("answer");
        String lang = State.text(task, "language");
        JsonObject record;
        if ((type == 1 || type == 5) && given != null) {
            String chosen = type == 1 ? (task.getAsJsonObject("options").has(given) ? task.getAsJsonObject("options").get(given).getAsString() : null) : given;
            record = record(state, attempt, task);
            record.addProperty("answer", given);
            mark(record, chosen != null && Programs.sameOutput(output(lang, files(task), State.text(task, "input")), chosen), null);
        } else if (type == 3 && given != null) {
            String program = String.join("\n", given.split("<br>"));
            record = record(state, attempt, task);
            record.addProperty("answer", given);
            String expected = output(lang, State.text(task, "program"), State.text(task, "input"));
            mark(record, Programs.sameOutput(expected, output(lang, program, State.text(task, "input"))), null);
        } else if (type == 4) {
            String[] program = State.text(task, "program").split("\n");
            JsonObject fills = new JsonObject();
            for (int i = 0; i < program.length; i++) {
                if (blanks(task).contains(i)) {
                    String fill = call.param("f" + blankId(task, i));
                    fills.addProperty(blankId(task, i), fill == null ? "" : fill);
                    // the blank keeps the line's indent (Python needs it), whatever the user typed before the code
                    program[i] = program[i].substring(0, program[i].length() - program[i].stripLeading().length()) + (fill == null ? "" : fill.strip());
                }
            }
            if (fills.entrySet().stream().allMatch(f -> f.getValue().getAsString().isBlank())) {
                return;
            }
            record = record(state, attempt, task);
            record.add("fills", fills);
            record.addProperty("answer", String.join("\n", program));
            CodeRoutes.Result result = CodeRoutes.evaluate(state, task, lang, Map.of(Programs.mainFile(lang, ""), String.join("\n", program) + "\n"), false);
            mark(record, "Accepted".equals(result.status), result);
        } else if (type == 15 && "CCC3".equals(State.text(task, "subType"))) {
            // right when the output placed at each input is what the program prints for that input
            List<Integer> ids = order(given, task.getAsJsonArray("inputs").size());
            if (ids == null) {
                return;
            }
            boolean right = true;
            for (int i = 0; i < ids.size(); i++) {
                right &= Programs.sameOutput(caseOutput(task, i + 1), caseOutput(task, ids.get(i)));
            }
            record = record(state, attempt, task);
            record.addProperty("answer", given);
            mark(record, right, null);
        } else if (type == 15) {
            // a count per marked line (L and the line's number), right when each is the task's count
            String[] counts = State.text(task, "countSequence").split(",");
            JsonArray values = new JsonArray();
            boolean right = true;
            boolean typed = false;
            for (int i = 0; i < counts.length; i++) {
                if (!counts[i].equals("-1")) {
                    String value = call.param("L" + (i + 1)) == null ? "" : call.param("L" + (i + 1)).strip();
                    values.add(value);
                    right &= counts[i].equals(value);
                    typed |= !value.isEmpty();
                }
            }
            if (!typed) {
                return;
            }
            record = record(state, attempt, task);
            record.add("answerList", values);
            mark(record, right, null);
        }
    }

    /** A scodhvest write-a-program task's manual save: judged on its test cases, the verdict kept as the task's answer. */
    static String judgeProgram(State state, StubServer.Call call, JsonObject task, String lang, Map<String, String> files) throws Exception {
        CodeRoutes.Result result = CodeRoutes.verdict(CodeRoutes.evaluate(state, task, lang, files, false));
        JsonObject[] open = openTask(state, call.user(), task.get("type").getAsInt());
        if (open != null && CodeRoutes.id(open[1]).equals(CodeRoutes.id(task))) {
            JsonObject record = record(state, open[0], task);
            record.addProperty("answer", files.values().iterator().next());
            mark(record, "Accepted".equals(result.status), result);
        }
        return result.html;
    }

    /** Records the verdict: right or wrong, the share of test cases passed and the failed ones. */
    private static void mark(JsonObject record, boolean right, CodeRoutes.Result result) {
        record.addProperty("correct", right);
        record.addProperty("grade", right ? 1.0 : 0.0);
        double percentage = result == null ? (right ? 100.0 : 0.0) : result.total == 0 ? 0 : Math.round(result.passed * 10000.0 / result.total) / 100.0;
        record.addProperty("percentage", percentage);
        JsonArray failed = new JsonArray();
        if (result != null && result.compileError != null) {
            failed.add(failedCase("", "", "Compilation error", CodeRoutes.escape(result.compileError)));
        } else if (result != null) {
            for (CodeRoutes.Case one : result.cases) {
                if (!one.passed) {
                    failed.add(failedCase(State.text(one.testcase, "input"), State.text(one.testcase, "output"), one.obtained, ""));
                }
            }
        }
        record.add("failed", failed);
    }

    /** A failed test case as the app's FailedTestCase, its differences marked line by line. */
    private static JsonObject failedCase(String input, String expected, String obtained, String observations) {
        String[] want = Programs.normal(expected).split("\n", -1);
        String[] got = Programs.normal(obtained).split("\n", -1);
        StringBuilder differences = new StringBuilder("<pre>");
        for (int i = 0; i < Math.max(want.length, got.length); i++) {
            String w = i < want.length ? want[i] : "";
            String g = i < got.length ? got[i] : "";
            if (!w.equals(g)) {
                differences.append("line ").append(i + 1).append(": expected ").append(CodeRoutes.escape(w))
                        .append(", got ").append(CodeRoutes.escape(g)).append('\n');
            }
        }
        JsonObject failed = new JsonObject();
        failed.addProperty("input", input);
        failed.addProperty("output", expected);
        failed.addProperty("obtainedResult", obtained);
        failed.addProperty("differences", differences.append("</pre>").toString());
        failed.addProperty("observations", observations);
        return failed;
    }

    // ---- the test-writing task ----

    /** The share (percent) of the task's faulty programs that some test case tells apart from the right one. */
    private static double killed(JsonObject task, JsonObject tests) throws Exception {
        String lang = State.text(task, "language");
        JsonArray mutants = task.getAsJsonArray("mutants");
        int found = 0;
        for (JsonElement mutant : mutants) {
            for (Map.Entry<String, JsonElement> test : tests.entrySet()) {
                String input = test.getValue().getAsString() + "\n";
                if (!Programs.sameOutput(output(lang, State.text(task, "program"), input), output(lang, mutant.getAsString(), input))) {
                    found++;
                    break;
                }
            }
        }
        return mutants.size() == 0 ? 0 : Math.round(found * 10000.0 / mutants.size()) / 100.0;
    }

    /** The user's open attempt on a scodhvest session whose current page is a task of this type, with that task. */
    private static JsonObject[] openTask(State state, JsonObject user, int type) {
        List<JsonObject> open = state.where("attempts", a -> State.text(user, "id").equals(State.text(a, "userId")) && !AmphiSessionRoutes.flag(a, "finished"));
        open.sort((a, b) -> AmphiSessionRoutes.accessed(b).compareTo(AmphiSessionRoutes.accessed(a)));
        for (JsonObject attempt : open) {
            JsonObject session = state.find("sessions", "id", State.text(attempt, "sessionId"));
            if (session == null || !"scodhvestComponent".equals(State.text(session, "componentType"))) {
                continue;
            }
            List<JsonObject> tasks = CodeRoutes.problems(state, session);
            JsonObject task = tasks.isEmpty() ? null : tasks.get(CodeRoutes.pn(attempt, tasks.size()));
            if (task != null && task.get("type").getAsInt() == type) {
                return new JsonObject[]{attempt, task};
            }
        }
        return null;
    }

    // ---- helpers ----

    /** The user's answer record of a task in an attempt (the answers table), made when there is none. */
    private static JsonObject record(State state, JsonObject attempt, JsonObject task) {
        JsonObject record = QuizAttempts.answer(state, CodeRoutes.id(attempt), CodeRoutes.id(task));
        if (record == null) {
            record = new JsonObject();
            record.addProperty("attemptId", CodeRoutes.id(attempt));
            record.addProperty("questionId", CodeRoutes.id(task));
            record.add("tests", new JsonObject());
            state.insert("answers", record);
        }
        return record;
    }

    /** What the program prints on the input (the task's right output), computed once. */
    private static String output(String lang, String program, String input) throws Exception {
        return output(lang, Map.of(Programs.mainFile(lang, program), program + "\n"), input);
    }

    private static String output(String lang, Map<String, String> files, String input) throws Exception {
        String key = lang + "\u0000" + files + "\u0000" + input;
        String known = OUTPUTS.get(key);
        if (known != null) {
            return known;
        }
        Programs.Build build = Programs.build(lang, files);
        try {
            String output = build.error != null ? "Compilation error: " + build.error
                    : Programs.run(build, input == null ? "" : input, "", CodeRoutes.RUN_SECONDS).output;
            OUTPUTS.put(key, output);
            return output;
        } finally {
            Programs.clean(build);
        }
    }

    /** The key of the option showing the program's real output. */
    private static String rightOption(JsonObject task) {
        try {
            String output = output(State.text(task, "language"), files(task), State.text(task, "input"));
            for (Map.Entry<String, JsonElement> option : task.getAsJsonObject("options").entrySet()) {
                if (Programs.sameOutput(output, option.getValue().getAsString())) {
                    return option.getKey();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /** The task's program as files: its own files, or its one program in the language's main file. */
    private static Map<String, String> files(JsonObject task) {
        String program = State.text(task, "program");
        Map<String, String> files = new TreeMap<>();
        if (task.has("files")) {
            task.getAsJsonObject("files").entrySet().forEach(f -> files.put(f.getKey(), f.getValue().getAsString() + "\n"));
        } else {
            files.put(Programs.mainFile(State.text(task, "language"), program), program + "\n");
        }
        return files;
    }

    /** What the task's program prints for its input number id (from 1). */
    private static String caseOutput(JsonObject task, int id) {
        try {
            return output(State.text(task, "language"), State.text(task, "program"), task.getAsJsonArray("inputs").get(id - 1).getAsString() + "\n");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The input numbers of an order (",3,1,2" or "3,1,2"), or null unless it holds each of 1..count once. */
    private static List<Integer> order(String order, int count) {
        List<Integer> ids = new ArrayList<>();
        for (String id : String.valueOf(order).split(",")) {
            if (!id.isBlank()) {
                ids.add(id.strip().matches("\\d{1,4}") ? Integer.parseInt(id.strip()) : 0);
            }
        }
        return ids.size() == count && ids.stream().distinct().count() == count && ids.stream().allMatch(i -> i >= 1 && i <= count) ? ids : null;
    }

    /** A one-entry object, as the app's lists of maps hold them. */
    private static JsonObject entry(String key, String value) {
        JsonObject entry = new JsonObject();
        entry.addProperty(key, value);
        return entry;
    }

    private static List<Integer> blanks(JsonObject task) {
        List<Integer> lines = new ArrayList<>();
        task.getAsJsonArray("blankLines").forEach(l -> lines.add(l.getAsInt()));
        return lines;
    }

    private static String blankId(JsonObject task, int line) {
        return CodeRoutes.id(task) + line;
    }

    /** A program line as shown: markup escaped, its indent kept. */
    private static String html(String line) {
        String stripped = line.stripLeading();
        return "&nbsp;".repeat(line.length() - stripped.length()) + CodeRoutes.escape(stripped);
    }
}
