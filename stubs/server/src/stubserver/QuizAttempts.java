/*
 * Stub backend: attempts of quiz and questionnaire sessions. A session's questions (table
 * questions) are grouped into sections (compId, in seed order) and pages; an attempt (table
 * attempts) remembers its section and page; the answers a page posts are stored (table answers,
 * one record per attempt and question), graded against the seeded right answers and echoed back
 * when the page is shown again.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class QuizAttempts {

    private QuizAttempts() {
    }

    /** The attempt's sections: compId to (page number to the page's questions), in seed order. */
    static Map<String, TreeMap<Integer, List<JsonObject>>> sections(State state, JsonObject session, JsonObject attempt) {
        Map<String, TreeMap<Integer, List<JsonObject>>> sections = new LinkedHashMap<>();
        for (JsonObject q : AmphiSessionRoutes.questions(state, session, attempt)) {
            sections.computeIfAbsent(q.has("compId") ? State.text(q, "compId") : State.text(session, "id"), c -> new TreeMap<>())
                    .computeIfAbsent(q.get("page").getAsInt(), p -> new ArrayList<>()).add(q);
        }
        return sections;
    }

    /** The questions of the attempt's current page; an attempt without a position starts at the first page. */
    static List<JsonObject> page(State state, JsonObject session, JsonObject attempt) {
        Map<String, TreeMap<Integer, List<JsonObject>>> sections = sections(state, session, attempt);
        if (!attempt.has("compId") && !sections.isEmpty()) {
            attempt.addProperty("compId", sections.keySet().iterator().next());
            attempt.addProperty("pn", 0);
        }
        TreeMap<Integer, List<JsonObject>> pages = sections.get(State.text(attempt, "compId"));
        int pn = attempt.has("pn") ? attempt.get("pn").getAsInt() : 0;
        return pages == null || pn >= pages.size() ? new ArrayList<>() : new ArrayList<>(pages.values()).get(pn);
    }

    /** Milliseconds left of a timed session's attempt (timeLimit in minutes); untimed: ten days. */
    static long remaining(JsonObject session, JsonObject attempt) {
        int limit = session.has("timeLimit") ? session.get("timeLimit").getAsInt() : 0;
        if (limit <= 0 || attempt == null) {
            return Duration.ofDays(10).toMillis();
        }
        LocalDateTime end = LocalDateTime.parse(State.text(attempt, "startTime")).plusMinutes(limit);
        return Math.max(0, Duration.between(LocalDateTime.now(), end).toMillis());
    }

    /**
     * Fills the processSession reply (the app's AttemptCodeResponse) with the attempt's current page:
     * its section (compid, compName, compNumber), its 0-based page pn of pageCount, and the quiz's or
     * questionnaire's questions with the attempt's answers.
     */
    static void page(State state, JsonObject session, JsonObject attempt, JsonObject reply) {
        List<JsonObject> questions = page(state, session, attempt);
        Map<String, TreeMap<Integer, List<JsonObject>>> sections = sections(state, session, attempt);
        String compId = attempt.has("compId") ? State.text(attempt, "compId") : State.text(session, "id");
        reply.addProperty("compName", section(session, questions.isEmpty() ? null : questions.get(0)));
        reply.addProperty("compdescription", "");
        reply.addProperty("compid", Long.parseLong(compId));
        reply.addProperty("compNumber", Math.max(0, new ArrayList<>(sections.keySet()).indexOf(compId)));
        reply.addProperty("pn", attempt.has("pn") ? attempt.get("pn").getAsInt() : 0);
        reply.addProperty("pageCount", sections.containsKey(compId) ? sections.get(compId).size() : 1);
        reply.addProperty("checkPointExist", false);
        reply.addProperty("sessionMode", 1);
        reply.addProperty("asid", Integer.parseInt(State.text(session, "id")));
        reply.addProperty("remainingTime", remaining(session, attempt));
        if ("questionnaireComponent".equals(State.text(session, "componentType"))) {
            JsonObject questionnaire = new JsonObject();
            questionnaire.addProperty("id", compId);
            questionnaire.addProperty("name", State.text(reply, "compName"));
            questionnaire.addProperty("key", compId);
            questionnaire.addProperty("attemptId", State.text(attempt, "id"));
            JsonArray list = new JsonArray();
            for (JsonObject q : questions) {
                JsonObject item = new JsonObject();
                item.addProperty("id", State.text(q, "id"));
                item.addProperty("name", State.text(q, "text"));
                item.addProperty("required", q.has("required") && q.get("required").getAsBoolean());
                item.addProperty("type", State.text(q, "type"));
                item.add("choiceList", options(q, "content"));
                List<String> given = given(state, attempt, State.text(q, "id"));
                item.addProperty("selectedAnswer", given.isEmpty() ? null : given.get(0));
                item.add("selectedAnswerList", strings(given));
                list.add(item);
            }
            questionnaire.add("questionList", list);
            reply.add("questionnaireComponent", questionnaire);
            return;
        }
        boolean adaptive = flag(session, "adaptiveMode");
        JsonObject quiz = new JsonObject();
        quiz.addProperty("id", compId);
        quiz.addProperty("currentPageNumber", attempt.get("pn").getAsInt() + 1);
        quiz.addProperty("adaptiveMode", adaptive);
        quiz.addProperty("showScoresInResult", flag(session, "showScoresInResult"));
        quiz.addProperty("showDetailsInResult", flag(session, "showDetailsInResult"));
        JsonArray types = new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonObject q : questions) {
            if (!types.contains(q.get("type"))) {
                types.add(q.get("type"));
            }
            list.add(question(state, attempt, q, adaptive));
        }
        quiz.add("questionTypeList", types);
        quiz.add("questionList", list);
        reply.add("quiz", quiz);
    }

    private static boolean flag(JsonObject record, String field) {
        return record.has(field) && record.get(field).getAsBoolean();
    }

    /** One question as the app's QuizQuestion, with the attempt's stored answer. */
    private static JsonObject question(State state, JsonObject attempt, JsonObject q, boolean adaptive) {
        String id = State.text(q, "id");
        String type = State.text(q, "type");
        JsonObject answer = answer(state, State.text(attempt, "id"), id);
        List<String> given = given(state, attempt, id);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("description", State.text(q, "text"));
        out.addProperty("shortName", type);
        out.addProperty("multipleCorrectAnswer", flag(q, "multiple"));
        out.addProperty("reviewMark", answer != null && flag(answer, "reviewMark"));
        out.add("selectedAnswerList", strings(type.equals("MC") ? given : new ArrayList<>()));
        JsonArray rights = rights(q);
        if (type.equals("MC")) {
            out.add("answerList", choices(q, adaptive));
        } else if (type.equals("SA")) {
            JsonArray blanks = new JsonArray();
            JsonArray options = q.getAsJsonArray("options");
            for (int i = 0; i < options.size(); i++) {
                JsonObject blank = new JsonObject();
                blank.addProperty("id", options.get(i).getAsJsonObject().get("id").getAsLong());
                blank.addProperty("answer", i < given.size() ? given.get(i) : null);
                blank.addProperty("fraction", adaptive && !given.isEmpty() ? fraction(accepts(rights.get(i).getAsString(), i < given.size() ? given.get(i) : "")) : null);
                blanks.add(blank);
            }
            out.add("quizQuestionAnswerList", blanks);
        } else if (type.equals("M")) {
            JsonArray pairs = new JsonArray();
            JsonArray placed = new JsonArray();
            JsonArray options = q.getAsJsonArray("options");
            for (int i = 0; i < options.size(); i++) {
                JsonObject pair = new JsonObject();
                pair.addProperty("id", options.get(i).getAsJsonObject().get("id").getAsLong());
                pair.addProperty("question", State.text(options.get(i).getAsJsonObject(), "text"));
                pair.addProperty("answer", rights.get(i).getAsString());
                pairs.add(pair);
                JsonObject mine = new JsonObject();
                mine.add("id", pair.get("id"));
                mine.addProperty("answer", i < given.size() ? given.get(i) : "");
                placed.add(mine);
            }
            out.add("matchQuestionList", pairs);
            out.add("matchAnswerList", given.isEmpty() ? JsonNull.INSTANCE : placed);
        } else if (type.equals("DQ")) {
            JsonArray subs = new JsonArray();
            for (JsonElement element : q.getAsJsonArray("subQuestions")) {
                JsonObject sub = element.getAsJsonObject();
                List<String> subGiven = given(state, attempt, State.text(sub, "id"));
                JsonObject out2 = new JsonObject();
                out2.addProperty("id", sub.get("id").getAsInt());
                out2.addProperty("subQuesDescription", State.text(sub, "text"));
                out2.addProperty("subQuesTypeShortName", State.text(sub, "type"));
                out2.addProperty("multipleCorrectAnswer", flag(sub, "multiple"));
                if ("SA".equals(State.text(sub, "type"))) {
                    JsonArray blanks = new JsonArray();
                    JsonArray subRights = rights(sub);
                    JsonArray options = sub.getAsJsonArray("options");
                    for (int i = 0; i < options.size(); i++) {
                        String right = subRights.get(i).getAsString().split("\\|")[0];
                        JsonObject blank = new JsonObject();
                        blank.addProperty("id", State.text(options.get(i).getAsJsonObject(), "id"));
                        blank.addProperty("answer", adaptive ? right : "");
                        blank.addProperty("fraction", adaptive ? fraction(i < subGiven.size() && accepts(subRights.get(i).getAsString(), subGiven.get(i))) : null);
                        blanks.add(blank);
                    }
                    out2.add("answerList", blanks);
                } else {
                    out2.add("answerList", choices(sub, adaptive));
                }
                out2.add("selectedAnswerList", subGiven.isEmpty() ? JsonNull.INSTANCE : strings(subGiven));
                subs.add(out2);
            }
            out.add("descriptiveQuestions", subs);
        } else if (type.equals("LA")) {
            out.addProperty("allowMediaAnswer", true);
            out.addProperty("allowMediaQuestion", State.text(q, "mediaPath") != null);
            out.addProperty("questionType", State.text(q, "mediaType"));
            out.addProperty("questionMediaPath", State.text(q, "mediaPath"));
            out.addProperty("mediaAnswerLink", given.isEmpty() ? null : given.get(0));
        }
        return out;
    }

    /** A choice question's options as the app's answerList; fractions only in adaptive mode. */
    private static JsonArray choices(JsonObject q, boolean adaptive) {
        JsonArray list = options(q, "answer");
        for (JsonElement option : list) {
            boolean right = rights(q).contains(option.getAsJsonObject().get("id"));
            option.getAsJsonObject().addProperty("fraction", adaptive ? fraction(right) : null);
        }
        return list;
    }

    private static JsonArray options(JsonObject q, String textField) {
        JsonArray list = new JsonArray();
        if (q.has("options")) {
            for (JsonElement element : q.getAsJsonArray("options")) {
                JsonObject option = new JsonObject();
                option.addProperty("id", State.text(element.getAsJsonObject(), "id"));
                option.addProperty(textField, State.text(element.getAsJsonObject(), "text"));
                list.add(option);
            }
        }
        return list;
    }

    /** A question's right answers: a list, or one value. */
    private static JsonArray rights(JsonObject q) {
        if (q.has("rightAnswer") && q.get("rightAnswer").isJsonArray()) {
            return q.getAsJsonArray("rightAnswer");
        }
        JsonArray one = new JsonArray();
        if (q.has("rightAnswer")) {
            one.add(q.get("rightAnswer"));
        }
        return one;
    }

    /** The name of a question's section: its own, else the session's. */
    private static String section(JsonObject session, JsonObject q) {
        return q != null && q.has("section") ? State.text(q, "section") : State.text(session, "name");
    }

    private static String fraction(boolean right) {
        return right ? "1.0" : "0.0";
    }

    /** A blank's right answer may list alternatives ("a|b"); case and outer spaces do not count. */
    private static boolean accepts(String right, String given) {
        for (String alternative : right.split("\\|")) {
            if (alternative.trim().equalsIgnoreCase(given == null ? "" : given.trim())) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    static JsonObject answer(State state, String attemptId, String questionId) {
        List<JsonObject> found = state.where("answers", a -> attemptId.equals(State.text(a, "attemptId"))
                && questionId.equals(State.text(a, "questionId")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The attempt's stored answer to a question (or sub-question) as strings; empty when none. */
    static List<String> given(State state, JsonObject attempt, String questionId) {
        JsonObject answer = answer(state, State.text(attempt, "id"), questionId);
        List<String> values = new ArrayList<>();
        if (answer != null && answer.has("answer") && answer.get("answer").isJsonArray()) {
            answer.getAsJsonArray("answer").forEach(v -> values.add(v.getAsString()));
        }
        return values;
    }

    /** The attempt's record for a question, created when there is none. */
    static JsonObject record(State state, JsonObject attempt, String questionId) {
        JsonObject answer = answer(state, State.text(attempt, "id"), questionId);
        if (answer == null) {
            answer = new JsonObject();
            answer.addProperty("attemptId", State.text(attempt, "id"));
            answer.addProperty("questionId", questionId);
            answer.add("answer", new JsonArray());
            answer.addProperty("correct", false);
            state.insert("answers", answer);
        }
        return answer;
    }

    private static void store(State state, JsonObject attempt, String questionId, List<String> values, Double grade) {
        JsonObject answer = record(state, attempt, questionId);
        answer.add("answer", strings(values));
        answer.add("grade", grade == null ? JsonNull.INSTANCE : new JsonPrimitive(grade));
        answer.addProperty("correct", grade != null && grade == 1.0);
    }

    /**
     * Stores the answers that the processSession form carries for the questions of the attempt's
     * current page (a question of that page with no field is left unanswered), each graded against
     * its right answer.
     */
    static void storeAnswers(State state, JsonObject session, Map<String, String> form, Map<String, byte[]> files, JsonObject attempt) {
        for (JsonObject q : page(state, session, attempt)) {
            String id = State.text(q, "id");
            String type = State.text(q, "type");
            if (type.equals("DQ")) {
                double sum = 0;
                List<String> answered = new ArrayList<>();
                JsonArray subs = q.getAsJsonArray("subQuestions");
                for (JsonElement sub : subs) {
                    List<String> values = posted(form, sub.getAsJsonObject());
                    double grade = grade(sub.getAsJsonObject(), values);
                    store(state, attempt, State.text(sub.getAsJsonObject(), "id"), values, grade);
                    sum += grade;
                    if (!values.isEmpty()) {
                        answered.add(State.text(sub.getAsJsonObject(), "id"));
                    }
                }
                store(state, attempt, id, answered, sum / subs.size());
            } else if (type.equals("LA")) {
                byte[] clip = files.get("file");
                if (clip != null && !"false".equals(form.get("changedAnswer"))) {
                    JsonObject media = new JsonObject();
                    media.addProperty("bytes", java.util.Base64.getEncoder().encodeToString(clip));
                    state.insert("media", media);
                    String link = "/media/clip/" + State.text(media, "id");
                    media.addProperty("link", link);
                    store(state, attempt, id, List.of(link), null);
                    record(state, attempt, id).addProperty("mediaType", form.get("mediaType"));
                }
            } else {
                List<String> values = posted(form, q);
                store(state, attempt, id, values, values.isEmpty() ? 0.0 : grade(q, values));
            }
        }
    }

    /** The values the app's form fields carry for one (sub-)question, in the question's order. */
    private static List<String> posted(Map<String, String> form, JsonObject q) {
        String id = State.text(q, "id");
        String type = State.text(q, "type");
        List<String> values = new ArrayList<>();
        JsonArray options = q.has("options") ? q.getAsJsonArray("options") : new JsonArray();
        if (type.equals("MC") && flag(q, "multiple")) {
            for (int k = 0; form.containsKey("#" + id + ".answers_" + k); k++) {
                values.add(form.get("#" + id + ".answers_" + k));
            }
        } else if (type.equals("MC")) {
            if (form.get(id + ".answers") != null) {
                values.add(form.get(id + ".answers"));
            }
        } else if (type.equals("SA")) {
            for (int i = 1; i <= options.size(); i++) {
                values.add(form.getOrDefault(options.size() == 1 ? id + ".answers" : id + ".answers.a" + i, ""));
            }
            if (values.stream().allMatch(String::isBlank)) {
                values.clear();
            }
        } else if (type.equals("M")) {
            for (JsonElement option : options) {
                String placed = form.get(id + ".answers.q-" + State.text(option.getAsJsonObject(), "id"));
                if (placed == null) {
                    return new ArrayList<>();
                }
                values.add(placed);
            }
        }
        return values;
    }

    /** The grade (0 to 1) of a (sub-)question's answer against its right answer. */
    static double grade(JsonObject q, List<String> values) {
        JsonArray rights = rights(q);
        String type = State.text(q, "type");
        if (type.equals("MC")) {
            List<String> right = new ArrayList<>();
            rights.forEach(r -> right.add(r.getAsString()));
            return values.size() == right.size() && values.containsAll(right) ? 1.0 : 0.0;
        }
        if (values.isEmpty()) {
            return 0.0;
        }
        int correct = 0;
        for (int i = 0; i < rights.size(); i++) {
            boolean right = type.equals("SA") ? accepts(rights.get(i).getAsString(), values.get(i))
                    : rights.get(i).getAsString().equals(values.get(i));
            correct += right ? 1 : 0;
        }
        return (double) correct / rights.size();
    }

    /** The multipart body's fields (into form) and file parts (name to bytes). */
    static Map<String, byte[]> multipart(StubServer.Call call, Map<String, String> form) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data")) {
            return files;
        }
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                form.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return files;
    }

    /**
     * processSession with answers (hasAnswer=1, form or multipart): stores the current page's
     * answers, then moves as _action_processSession says: Next to page pn+1 and Previous to page pn
     * of section compid, sectionNavigate to page pn of section compid; Save, Finish and "" stay.
     * Returns null when done, or the refusal to send.
     */
    static JsonObject process(State state, StubServer.Call call, JsonObject session, JsonObject attempt) {
        Map<String, String> form = new LinkedHashMap<>(call.params);
        Map<String, byte[]> files = multipart(call, form);
        if (form.get("hasAnswer") == null) {
            return null;
        }
        storeAnswers(state, session, form, files, attempt);
        String action = String.valueOf(form.get("_action_processSession"));
        if (action.equals("Next") || action.equals("Previous") || action.equals("sectionNavigate")) {
            TreeMap<Integer, List<JsonObject>> pages = sections(state, session, attempt).get(form.get("compid"));
            int pn = Integer.parseInt(form.get("pn")) + (action.equals("Next") ? 1 : 0);
            if (pages == null || pn < 0 || pn >= pages.size()) {
                JsonObject refused = new JsonObject();
                refused.addProperty("result", "error");
                refused.addProperty("message", "No page " + (pn + 1) + " in section " + form.get("compid") + " of this session");
                return refused;
            }
            attempt.addProperty("compId", form.get("compid"));
            attempt.addProperty("pn", pn);
        }
        return null;
    }

    /** amphiSession/gotoSection: each section's pages with their status, and the session score. */
    static JsonObject sectionList(State state, JsonObject session, JsonObject attempt) {
        JsonArray list = new JsonArray();
        int index = 0;
        for (Map.Entry<String, TreeMap<Integer, List<JsonObject>>> section : sections(state, session, attempt).entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("id", section.getKey());
            item.addProperty("compIndex", index++);
            JsonArray titles = new JsonArray();
            JsonArray numbers = new JsonArray();
            JsonArray statuses = new JsonArray();
            int number = 1;
            for (List<JsonObject> page : section.getValue().values()) {
                item.addProperty("name", section(session, page.get(0)));
                titles.add(page.get(0).has("title") ? State.text(page.get(0), "title") : "Page " + number);
                numbers.add(number++);
                statuses.add(status(state, session, attempt, page));
            }
            item.add("pageList", titles);
            item.add("pageNumberList", numbers);
            item.add("pageStatusList", statuses);
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("pageList", list);
        reply.addProperty("sessionScore", String.valueOf(score(state, session, attempt)[0] / Math.max(1, score(state, session, attempt)[1])));
        return reply;
    }

    /**
     * A page's status: "-1000" marked for review, "0" unattempted; in adaptive mode "1" all right,
     * "-1" all wrong, "0.5" partly right; otherwise "1" all answered, "0.5" partly answered.
     */
    private static String status(State state, JsonObject session, JsonObject attempt, List<JsonObject> page) {
        int answered = 0;
        double sum = 0;
        for (JsonObject q : page) {
            JsonObject answer = answer(state, State.text(attempt, "id"), State.text(q, "id"));
            if (answer != null && flag(answer, "reviewMark")) {
                return "-1000";
            }
            if (answer != null && !answer.getAsJsonArray("answer").isEmpty()) {
                answered++;
                sum += answer.has("grade") && !answer.get("grade").isJsonNull() ? answer.get("grade").getAsDouble() : 0;
            }
        }
        if (answered == 0) {
            return "0";
        }
        if (!flag(session, "adaptiveMode")) {
            return answered == page.size() ? "1" : "0.5";
        }
        return sum == page.size() ? "1" : sum == 0 ? "-1" : "0.5";
    }

    /** The attempt's points (sum of grades) and the number of its questions that have right answers, code tasks and SQL queries. */
    static double[] score(State state, JsonObject session, JsonObject attempt) {
        double points = 0;
        int count = 0;
        for (JsonObject q : AmphiSessionRoutes.questions(state, session, attempt)) {
            if (!q.has("rightAnswer") && !q.has("subQuestions")) {
                continue;
            }
            JsonObject answer = answer(state, State.text(attempt, "id"), State.text(q, "id"));
            if (answer != null && answer.has("grade") && !answer.get("grade").isJsonNull()) {
                points += answer.get("grade").getAsDouble();
            }
            count++;
        }
        // a code session's tasks keep their graded answers under the attempt too
        for (JsonObject task : CodeRoutes.problems(state, session)) {
            JsonObject answer = answer(state, State.text(attempt, "id"), CodeRoutes.id(task));
            points += answer != null && answer.has("grade") ? answer.get("grade").getAsDouble() : 0;
            count++;
        }
        double[] sql = DbmsRoutes.score(state, session, attempt);
        return new double[]{points + sql[0], count + sql[1]};
    }

    /** amphiSession/finishSession: closes the attempt, records its score and shows the result. */
    static JsonObject finish(State state, JsonObject session, JsonObject attempt) {
        double[] score = score(state, session, attempt);
        // the score is recorded before the attempt reads as finished
        attempt.addProperty("score", score[0]);
        attempt.addProperty("maxScore", score[1]);
        attempt.addProperty("endTime", AmphiSessionRoutes.now());
        attempt.addProperty("finished", true);
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "success");
        reply.addProperty("sessionName", State.text(session, "name"));
        reply.addProperty("points", score[0]);
        boolean quiz = "quiz".equals(State.text(session, "componentType"));
        // the session record says whether its results are shown (a quiz shows them unless it says not)
        reply.addProperty("showResults", session.has("showResults") ? flag(session, "showResults") : quiz);
        if (!quiz) {
            // a code session's result page: its score and each task's mark
            JsonObject result = new JsonObject();
            result.addProperty("totalScore", score[0] / Math.max(1, score[1]));
            JsonArray names = new JsonArray();
            JsonArray marks = new JsonArray();
            for (JsonObject task : CodeRoutes.problems(state, session)) {
                JsonObject answer = answer(state, State.text(attempt, "id"), CodeRoutes.id(task));
                names.add(State.text(task, "name"));
                marks.add(answer != null && answer.has("grade") ? answer.get("grade").getAsDouble() : 0);
            }
            result.add("probNames", names);
            result.add("marks", marks);
            reply.add("scodhvestComponentResult", result);
            return reply;
        }
        JsonObject result = new JsonObject();
        result.addProperty("score", score[0] / Math.max(1, score[1]));
        JsonArray details = new JsonArray();
        if (flag(session, "showDetailsInResult")) {
            for (JsonObject q : AmphiSessionRoutes.questions(state, session, attempt)) {
                JsonObject answer = answer(state, State.text(attempt, "id"), State.text(q, "id"));
                JsonObject item = new JsonObject();
                item.addProperty("description", State.text(q, "text").replaceAll("<[^>]*>", "").trim());
                item.addProperty("grade", answer != null && answer.has("grade") && !answer.get("grade").isJsonNull() ? answer.get("grade").getAsDouble() : 0.0);
                details.add(item);
            }
        }
        result.add("quizQuestionAttemptList", details);
        reply.add("quizResult", result);
        return reply;
    }

    /** questionnaire/saveAttempt: stores the responses to the attempt's questionnaire; required ones must be there. */
    static Object saveQuestionnaire(State state, StubServer.Call call) {
        JsonObject user = call.user();
        JsonObject attempt = state.find("attempts", "id", String.valueOf(call.param("questionnaire_attempt_id")));
        JsonObject session = attempt == null ? null : state.find("sessions", "id", State.text(attempt, "sessionId"));
        if (session == null || !State.text(user, "id").equals(State.text(attempt, "userId")) || AmphiSessionRoutes.flag(attempt, "finished")) {
            return Map.of("result", "This questionnaire is not open");
        }
        Map<String, List<String>> responses = new LinkedHashMap<>();
        List<String> missing = new ArrayList<>();
        for (JsonObject q : page(state, session, attempt)) {
            String name = "questionnaire_" + State.text(q, "id");
            List<String> values = new ArrayList<>();
            for (JsonElement option : q.has("options") ? q.getAsJsonArray("options") : new JsonArray()) {
                if ("on".equals(call.param(name + "." + State.text(option.getAsJsonObject(), "id")))) {
                    values.add(State.text(option.getAsJsonObject(), "id"));
                }
            }
            if (call.param(name) != null && !call.param(name).isBlank()) {
                values.add(call.param(name));
            }
            if (values.isEmpty() && flag(q, "required")) {
                missing.add(State.text(q, "text").replaceAll("<[^>]*>", "").trim());
            }
            responses.put(State.text(q, "id"), values);
        }
        if (!missing.isEmpty()) {
            return Map.of("result", "Please answer: " + String.join("; ", missing));
        }
        responses.forEach((id, values) -> store(state, attempt, id, values, null));
        return Map.of("result", "Thank you, your responses are saved");
    }

    /** quizAttempt/markForReview: sets the review mark of a question in the user's open attempt; answers the mark. */
    static String markForReview(State state, StubServer.Call call) {
        JsonObject user = call.user();
        JsonObject question = state.find("questions", "id", String.valueOf(call.param("id")));
        JsonObject session = question == null ? null : state.find("sessions", "id", State.text(question, "sessionId"));
        JsonObject attempt = session == null ? null : AmphiSessionRoutes.openAttempt(state, user, session);
        if (attempt == null) {
            return "false";
        }
        JsonObject answer = record(state, attempt, State.text(question, "id"));
        answer.addProperty("reviewMark", "true".equals(call.param("mark")));
        return String.valueOf(flag(answer, "reviewMark"));
    }

    /** course/displayGroupedSessionsOnline: the module's sessions by tab; current: the one whose open attempt the user used last. */
    static Object groupedSessions(State state, StubServer.Call call) {
        JsonObject user = call.user();
        List<JsonObject> sessions = state.where("sessions", s -> String.valueOf(call.param("mId")).equals(State.text(s, "moduleId")));
        String current = null;
        String latest = "";
        for (JsonObject session : sessions) {
            JsonObject attempt = AmphiSessionRoutes.openAttempt(state, user, session);
            if (attempt != null && AmphiSessionRoutes.accessed(attempt).compareTo(latest) > 0) {
                latest = AmphiSessionRoutes.accessed(attempt);
                current = State.text(session, "id");
            }
        }
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject session : sessions) {
            JsonObject view = AmphiSessionRoutes.sessionView(state, session, user);
            view.addProperty("currentSession", State.text(session, "id").equals(current));
            groups.computeIfAbsent(AmphiSessionRoutes.tabName(session), t -> new JsonArray()).add(view);
        }
        JsonArray reply = new JsonArray();
        groups.forEach((type, list) -> {
            JsonObject group = new JsonObject();
            group.addProperty("sessionType", type);
            group.add("sessionList", list);
            reply.add(group);
        });
        return reply;
    }
}
