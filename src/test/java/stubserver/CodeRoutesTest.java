/*
 * Exercises the stub server's code routes over HTTP with no screen involved. login signs in as the
 * learner before each test, and post sends URL-encoded forms with that session's JSESSIONID
 * cookie, as the app's requests do. submit wraps the contest submission route, and answer returns
 * the latest stored answer for a task, so results are checked both in the HTML or JSON replies and
 * in the records kept in the server's state. The tests cover judging on stored test cases, compile
 * errors and time limits, interactive runs, code-reading verdicts, the learner's own test cases
 * and the project workspace's path rules.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsaro.mebox_ebox.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/** The rules the code jobs rest on: judging programs on the stored test cases, compile errors, runs, and the code-reading verdicts. */
@RunWith(RobolectricTestRunner.class)
public class CodeRoutesTest {

    /**
     * Reads two longs and prints their sum; the tests alter it by plain string replacement.
     */
    private static final String SUM_C = "#include <stdio.h>\nint main() {\n    long a, b;\n    scanf(\"%ld %ld\", &a, &b);\n    printf(\"%ld\\n\", a + b);\n    return 0;\n}\n";

    private final HttpClient http = HttpClient.newHttpClient();
    private StubServer server;
    /**
     * The session id taken from the login reply, sent as the JSESSIONID cookie on every post.
     */
    private String session;

    @Before
    public void login() throws Exception {
        server = Host.server();
        // The login reply is JSON carrying the sessionId.
        session = JsonParser.parseString(post("user/login", "username", "learner", "password", "learner123")).getAsJsonObject().get("sessionId").getAsString();
    }

    /** Posts a form as the app does, in the learner's session. */
    private String post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        // Fields alternate name and value: post(p, "id", "1", "op", "a b") sends id=1&op=a+b. Only
        // values are encoded; an odd count of fields throws on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port + "/" + path))
                .header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", "JSESSIONID=" + session)
                .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
        // The body is returned whatever the status code.
        return http.send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    private String submit(String problem, String lang, String program) throws Exception {
        // Only the problem, language and program vary; the other fields stay fixed for every
        // submission.
        return post("contestComponent/contestSubmit", "selectedLangId", lang, "execprobid", problem, "id", "1022", "program", program, "savetype", "6");
    }

    private JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void aProgramPassesExactlyTheTestCasesWhoseOutputItPrints() throws Exception {
        assertTrue(submit("2201", "1", SUM_C).contains("<h3>Accepted</h3><p>3 of 3 test cases passed."));
        // int overflows on the large case only: that case alone fails, shown with its input and both outputs
        String wrong = submit("2201", "1", SUM_C.replace("long", "short").replace("%ld", "%hd"));
        assertTrue(wrong, wrong.contains("<h3>Wrong Answer</h3><p>2 of 3 test cases passed."));
        assertTrue(wrong, wrong.contains("<td>Large numbers</td><td>Failed</td></tr><tr><td colspan=\"2\">Input<pre>1000000 1000000\n</pre>Expected output<pre>2000000\n</pre>"));
        assertFalse(wrong, wrong.contains("<td>Small numbers</td><td>Failed"));
        // trailing blanks and a missing last line end do not matter; other spacing does
        assertTrue(submit("2202", "3", "s = input()\nprint(sum(c in 'aeiou' for c in s), end='   ')").contains("3 of 3 test cases passed"));
        assertTrue(submit("2202", "3", "s = input()\nprint(' ' + str(sum(c in 'aeiou' for c in s)))").contains("0 of 3 test cases passed"));
        // the stored submissions: status, share passed, the cases passed
        JsonObject second = server.state.where("submissions", s -> "101".equals(State.text(s, "userId")) && "2201".equals(State.text(s, "problemId"))).get(1);
        assertEquals("Wrong Answer", State.text(second, "status"));
        assertEquals(66.67, second.get("passPercentage").getAsDouble(), 0);
        assertEquals("[\"7\",\"8\"]", second.get("passedTestcaseIds").toString());
    }

    @Test
    public void aProgramThatDoesNotCompileGetsTheCompilersMessageAndARunawayOneIsStopped() throws Exception {
        // A compile-only request gives the compiler's message in its output field.
        String compiled = json(post("contestComponent/processEditorProgram", "selectedLangId", "1", "execprobid", "2201", "operation", "Compile",
                "id", "1022", "program", "int main() { return x; }", "savetype", "3")).get("output").getAsString();
        assertTrue(compiled, compiled.contains("Compilation Errors") && compiled.contains("undeclared"));
        JsonObject run = json(post("contestComponent/executeEditorProgram", "selectedLangId", "2", "execprobid", "2201", "execcompid", "1022",
                "program", "public class Main { public static void main(String[] a) { int x = ; } }", "args", "", "savetype", "4"));
        // A run whose compilation fails gets no process and is not queued; the compiler's error
        // comes back in compResult.
        assertFalse(run.get("isInQueue").getAsBoolean());
        assertTrue(run.get("processId").isJsonNull());
        assertTrue(run.get("compResult").getAsString(), run.get("compResult").getAsString().contains("Main.java:1: error"));
        assertTrue(submit("2201", "1", "int main() { return x; }").contains("<h3>Compilation Error</h3>"));
        // a program that never ends is stopped at the problem's time limit
        String forever = submit("2202", "3", "while True:\n    pass\n");
        assertTrue(forever, forever.contains("0 of 3 test cases passed") && forever.contains("Time limit exceeded"));
    }

    @Test
    public void aRunGetsTheArgsAndTheLinesSentAndEndsWithItsLastOutput() throws Exception {
        // The process id from the start of a run is what later receive and send calls name.
        String id = json(post("scodhvestComponent/executeEditorProgram", "selectedLangId", "3", "execprobid", "2401", "execcompid", "1024",
                "program", "import sys\nprint('Hello', sys.argv[1])\nprint(int(input()) * 2)\n", "args", "Ada", "savetype", "4")).get("processId").getAsString();
        // The first receive gives the output printed before the program waits for input, with Ada
        // as sys.argv[1].
        assertEquals("Hello Ada\n", json(post("scodhvestComponent/receive", "id", id)).get("outputTxt").getAsString());
        // The send reply echoes the input it delivered.
        assertEquals("21", post("scodhvestComponent/send", "id", id, "input", "21", "time", "1"));
        StringBuilder output = new StringBuilder();
        JsonObject reply;
        // Output may come over several replies, so chunks are joined until one says terminated: 21
        // * 2 gives 42.
        do {
            reply = json(post("scodhvestComponent/receive", "id", id));
            output.append(reply.get("outputTxt").getAsString());
        } while (!reply.get("terminated").getAsBoolean());
        assertEquals("42\n", output.toString());
        assertTrue(reply.get("run").isJsonNull());
        // the run is over: nothing more goes to it
        assertEquals("", post("scodhvestComponent/send", "id", id, "input", "1", "time", "2"));
    }

    @Test
    public void codeReadingAnswersAreJudgedByRunningTheTasksPrograms() throws Exception {
        // The first post with no fields opens the session before any answer is sent.
        post("amphiSession/processSession/1021");
        // an option is right when it is what the program prints
        JsonObject page = json(post("amphiSession/processSession/1021", "hasAnswer", "1", "prob_id", "2101", "answer", "3", "_action_processSession", "Save", "pn", "1"));
        assertFalse(page.getAsJsonObject("scodhvestComponent").get("answeredCorrect").getAsBoolean());
        assertEquals("2", page.getAsJsonObject("scodhvestComponent").get("correctAnswerId").getAsString());
        // typed output: compared as printed, trailing blanks aside
        post("amphiSession/processSession/1021", "hasAnswer", "1", "prob_id", "2103", "answer", "15  ", "_action_processSession", "Save", "pn", "3");
        assertTrue(answer("2103").get("correct").getAsBoolean());
        post("amphiSession/processSession/1021", "hasAnswer", "1", "prob_id", "2103", "answer", "12", "_action_processSession", "Save", "pn", "3");
        assertFalse(answer("2103").get("correct").getAsBoolean());
        // reordered lines: right when the program they make prints what the task's program prints
        String order = "#include <stdio.h><br>int main() {<br>int x = 2;<br>x = x + 1;<br>x = x * 5;<br>printf(\"%d\\n\", x);<br>return 0;<br>}<br>";
        post("amphiSession/processSession/1021", "hasAnswer", "1", "prob_id", "2104", "answer", order, "_action_processSession", "Save", "pn", "4");
        assertFalse(answer("2104").get("correct").getAsBoolean());
        post("amphiSession/processSession/1021", "hasAnswer", "1", "prob_id", "2104", "answer", order.replace("x = x + 1;<br>x = x * 5;", "x = x * 5;<br>x = x + 1;"), "_action_processSession", "Save", "pn", "4");
        assertTrue(answer("2104").get("correct").getAsBoolean());
        // a task answer sent for a task of another session is not taken
        post("amphiSession/processSession/1021", "hasAnswer", "1", "prob_id", "2401", "answer", "x", "_action_processSession", "Save", "pn", "1");
        // Task 2401 is used by a different session in the run test; answer returns null because
        // nothing was stored for it.
        assertNull(answer("2401"));
    }

    @Test
    public void theLearnersTestCasesCountByTheFaultsTheyFind() throws Exception {
        post("amphiSession/processSession/1021");
        // Four Next steps from page 0 reach the task stored as 2105.
        for (int pn = 0; pn < 4; pn++) {
            post("amphiSession/processSession/1021", "hasAnswer", "1", "_action_processSession", "Next", "pn", String.valueOf(pn));
        }
        // Input 5 finds none of the faults, so 0; adding 0 finds two of three, 66.67; adding -1
        // makes 100.
        post("scodhvestProblem/addRemoveTestcase", "input", "5", "op", "save");
        assertEquals(0.0, answer("2105").get("percentage").getAsDouble(), 0);
        post("scodhvestProblem/addRemoveTestcase", "input", "0", "op", "save");
        assertEquals(66.67, answer("2105").get("percentage").getAsDouble(), 0);
        post("scodhvestProblem/addRemoveTestcase", "input", "-1", "op", "save");
        JsonObject page = json(post("amphiSession/processSession/1021")).getAsJsonObject("scodhvestComponent");
        assertEquals(100.0, page.get("percentage").getAsDouble(), 0);
        // The saved inputs are numbered from 1 in the order they were saved.
        assertEquals("{\"1\":\"5\",\"2\":\"0\",\"3\":\"-1\"}", page.get("sequenceList").toString());
        // Removing case 2, the input 0, leaves 5 and -1, which find one fault of three: 33.33.
        post("scodhvestProblem/addRemoveTestcase", "input", "", "op", "delete", "testcasenumber", "2");
        assertEquals(33.33, answer("2105").get("percentage").getAsDouble(), 0);
    }

    @Test
    public void projectFilesStayInsideTheLearnersOwnWorkspace() throws Exception {
        String mine = "101_1023_2301_3";
        // A path climbing out with .. is refused.
        assertEquals("failed", json(post("projectComponent/createFileJSON", "type", "file", "filePath", "/../../etc/x", "identifier", mine)).get("result").getAsString());
        // An identifier differing from the learner's only in its first part is refused.
        assertEquals("failed", json(post("projectComponent/createFileJSON", "type", "file", "filePath", "/a.py", "identifier", "102_1023_2301_3")).get("result").getAsString());
        assertEquals("failed", json(post("projectComponent/renameFileJSON", "filePath", "/main.py", "newName", "lib", "identifier", mine)).get("result").getAsString());
        post("projectComponent/createFileJSON", "type", "directory", "filePath", "/docs", "identifier", mine);
        post("projectComponent/createFileJSON", "type", "file", "filePath", "/docs/a.txt", "identifier", mine);
        // A new name containing .. is refused too.
        assertEquals("failed", json(post("projectComponent/renameFileJSON", "filePath", "/docs/a.txt", "newName", "../../b.txt", "identifier", mine)).get("result").getAsString());
        // Renaming a directory carries its files along: the listing shows notes/a.txt and no docs.
        post("projectComponent/renameFileJSON", "filePath", "/docs", "newName", "notes", "identifier", mine);
        String listed = post("projectComponent/getProjectWorkspaceJSON", "identifier", mine);
        assertTrue(listed, listed.contains("\"path\":\"notes/a.txt\"") && !listed.contains("docs"));
        post("projectComponent/deleteFileJSON", "type", "directory", "filePath", "/notes", "identifier", mine);
        assertFalse(post("projectComponent/getProjectWorkspaceJSON", "identifier", mine).contains("notes"));
    }

    private JsonObject answer(String task) {
        // Answers for the task are reduced to the last one stored, so a resubmission's verdict
        // wins; null when none is stored.
        return server.state.where("answers", a -> task.equals(State.text(a, "questionId"))).stream().reduce((a, b) -> b).orElse(null);
    }
}
