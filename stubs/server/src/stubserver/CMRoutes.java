/*
 * Stub backend: the CM/ paths (the course manager's dashboard) and teampattern/toggleTimingVisibility.
 * A manager manages the courses courseManagers lists for him (userId, courseId). A course's learners
 * are the members of its teams (teams: id, name, courseId, userIds); a batch (batches: id, name) holds
 * the users whose record names it (users.batchId). The figures are computed from the stored attempts
 * (userId, sessionId, courseId, score, maxScore, finished, startTime, endTime), visits (userId,
 * courseId, time), submissions (userId, problemId, sessionId, passedTestcaseIds, passPercentage,
 * receivedTime), the answers (graded as QuizAttempts grades them) and the team timings (teamTimings:
 * sessionId, teamId, visible, startTime, endTime). The 48-hour figures count back from the reference
 * time in cmClock, so that the seeded figures do not drift with the real date.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

final class CMRoutes {

    /** How the app shows and sends times ("dd-MM-yyyy hh:mm a"). */
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
    /** Average performers score from this share of the marks (in %) up to below GOOD. */
    static final double AVERAGE = 40;
    static final double GOOD = 70;
    private static final Set<String> CLOSED = Set.of("Closed", "Resolved");

    private CMRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        server.route("CM/courseManagerCourses", call -> managerCourses(state, call.user()));
        server.route("CM/courseManagerLiveStatus", call -> liveStatus(state, call.user()));
        server.route("CM/teamPerformanceCM", call -> teamPerformance(state, course(state, call)));
        server.route("CM/participantSummary", call -> participantSummary(state, call));
        server.route("CM/top10Performers", call -> top(state, call, 10));
        server.route("CM/averagePerformers", call -> ranked(state, call).stream()
                .filter(u -> u.get("score").getAsDouble() >= AVERAGE && u.get("score").getAsDouble() < GOOD)
                .collect(Collectors.toList()));
        server.route("CM/notVisitedIn48Hours", call -> notVisited(state, call));
        server.route("CM/noAssessmentTakenIn48Hours", call -> noAssessment(state, call));
        server.route("CM/filters", call -> filters(state, course(state, call)));
        server.route("CM/problemWiseSubmission", call -> problemSubmissions(state, call));
        server.route("CM/problemDetailsPage", call -> problemDetails(state, call));
        server.route("CM/problemDescription/*", call -> {
            JsonObject problem = state.find("problems", "id", call.rest);
            return problem == null ? "" : Objects.toString(State.text(problem, "description"), "");
        });
        server.route("CM/courseFilters", call -> courseFilters(state, call));
        server.route("CM/sessionCompletion", call -> courseFilters(state, call));
        server.route("CM/moduleWiseTopicData", call -> moduleTopicData(state, call));
        server.route("CM/sessionTeamTiming", call -> sessionTeamTiming(state, call));
        server.route("CM/scheduleTeamTimingForSession", call -> schedule(state, call, List.of(String.valueOf(call.param("id")))));
        server.route("CM/bulkScheduleTeamTimingForSession", call -> schedule(state, call, ids(call.param("teamTimingIdList"))));
        server.route("teampattern/toggleTimingVisibility", call -> {
            JsonObject timing = timing(state, call.user(), call.param("id"));
            if (timing == null) {
                return Map.of("status", false);
            }
            timing.addProperty("visible", !timing.get("visible").getAsBoolean());
            return Map.of("status", true, "visible", timing.get("visible").getAsBoolean());
        });
        server.route("CM/sessionTeamScoreDetails", call -> scoreDetails(state, call));
        server.route("CM/recomputeAttemptScore", call -> recompute(state, call));
        server.route("CM/obtainUserBatchDetails", call -> batchDetails(state, call.user()));
        server.route("CM/obtainUserAndCourseDetails", call -> {
            call.user();
            return users(state, u -> String.valueOf(call.param("userBatchId")).equals(State.text(u, "batchId"))).stream()
                    .map(u -> {
                        JsonObject row = person(u);
                        row.addProperty("courseCount", enrolled(state, State.text(u, "id")).size());
                        return row;
                    }).collect(Collectors.toList());
        });
        server.route("CM/ShowCourseList", call -> {
            call.user();
            return enrolled(state, String.valueOf(call.param("userId"))).stream().map(c -> State.text(c, "name")).collect(Collectors.toList());
        });
        server.route("CM/searchUser", call -> {
            JsonObject found = new JsonObject();
            if (!manager(call.user())) {
                return found;
            }
            String q = String.valueOf(call.param("q")).trim();
            users(state, u -> q.equalsIgnoreCase(State.text(u, "username"))).forEach(u -> {
                found.addProperty("id", Long.valueOf(State.text(u, "id")));
                found.addProperty("text", State.text(u, "username") + "-" + State.text(u, "name"));
            });
            return found;
        });
        server.route("CM/updatePassword", call -> {
            if (!manager(call.user())) {
                return "Only a course manager changes passwords";
            }
            String password = call.param("password");
            if (password == null || password.isBlank() || !password.equals(call.param("reenterPassword"))) {
                return "Passwords do not match";
            }
            List<JsonObject> chosen = users(state, u -> ids(call.param("username[]")).contains(State.text(u, "id")));
            chosen.forEach(u -> u.addProperty("password", password));
            return chosen.isEmpty() ? "No users updated" : "Password updated for " + chosen.size() + " user(s)";
        });
    }

    // ---- who and what ----

    static boolean manager(JsonObject user) {
        return "course manager".equalsIgnoreCase(State.text(user, "role"));
    }

    /** The participants the test accepts, in id order. */
    static List<JsonObject> users(State state, java.util.function.Predicate<JsonObject> test) {
        return state.where("users", u -> "participant".equalsIgnoreCase(State.text(u, "role")) && test.test(u)).stream()
                .sorted(Comparator.comparing(u -> Long.valueOf(State.text(u, "id")))).collect(Collectors.toList());
    }

    static List<JsonObject> courses(State state, JsonObject manager) {
        return state.where("courseManagers", m -> State.text(manager, "id").equals(State.text(m, "userId"))).stream()
                .map(m -> state.find("courses", "id", State.text(m, "courseId"))).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /** The course the call names (courseId), when the caller manages it; else null. */
    static JsonObject course(State state, StubServer.Call call) {
        String id = call.param("courseId");
        return courses(state, call.user()).stream().filter(c -> State.text(c, "id").equals(id)).findFirst().orElse(null);
    }

    static String id(JsonObject row) {
        return State.text(row, "id");
    }

    static List<JsonObject> teams(State state, JsonObject course) {
        return course == null ? List.of() : state.where("teams", t -> id(course).equals(State.text(t, "courseId")));
    }

    static List<String> members(JsonObject team) {
        List<String> ids = new ArrayList<>();
        team.getAsJsonArray("userIds").forEach(e -> ids.add(e.getAsString()));
        return ids;
    }

    /** The learners of the course's teams, or of the chosen teams (none chosen, or 0: all). */
    static List<JsonObject> learners(State state, JsonObject course, List<String> teamIds) {
        Set<String> ids = new LinkedHashSet<>();
        teams(state, course).stream()
                .filter(t -> teamIds.isEmpty() || teamIds.contains("0") || teamIds.contains(id(t)))
                .forEach(t -> ids.addAll(members(t)));
        return users(state, u -> ids.contains(id(u)));
    }

    /** "[3, 7]", "3,7" or "3" to its ids. */
    static List<String> ids(String list) {
        return list == null ? List.of() : Arrays.stream(list.split("[^0-9]+")).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    static List<JsonObject> sessions(State state, JsonObject course) {
        return course == null ? List.of() : state.where("sessions", s -> id(course).equals(State.text(s, "courseId")));
    }

    static List<JsonObject> attempts(State state, String userId, JsonObject course) {
        return state.where("attempts", a -> userId.equals(State.text(a, "userId")) && id(course).equals(State.text(a, "courseId")));
    }

    static boolean finished(JsonObject attempt) {
        return attempt.has("finished") && attempt.get("finished").getAsBoolean();
    }

    static double number(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    /** The share of the marks (in %, 2 decimals) of the learner's best finished attempt per session; null when none. */
    static Double score(List<JsonObject> attempts) {
        Map<String, JsonObject> best = new HashMap<>();
        for (JsonObject a : attempts) {
            if (finished(a) && number(a, "maxScore") > 0) {
                best.merge(State.text(a, "sessionId"), a, (x, y) -> number(y, "score") / number(y, "maxScore") > number(x, "score") / number(x, "maxScore") ? y : x);
            }
        }
        double marks = best.values().stream().mapToDouble(a -> number(a, "score")).sum();
        double max = best.values().stream().mapToDouble(a -> number(a, "maxScore")).sum();
        return max == 0 ? null : Math.round(marks * 10000 / max) / 100.0;
    }

    static JsonObject person(JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id(user));
        row.addProperty("name", State.text(user, "name"));
        row.addProperty("username", State.text(user, "username"));
        return row;
    }

    static LocalDateTime time(String text) {
        try {
            return text == null ? null : LocalDateTime.parse(text);
        } catch (RuntimeException e) {
            try {
                return LocalDate.parse(text, DateTimeFormatter.ofPattern("dd-MM-yyyy")).atStartOfDay();
            } catch (RuntimeException e2) {
                return null;
            }
        }
    }

    static LocalDateTime now(State state) {
        List<JsonObject> clock = state.table("cmClock");
        return clock.isEmpty() ? LocalDateTime.now() : time(State.text(clock.get(0), "now"));
    }

    static String shown(LocalDateTime time) {
        return time == null ? "" : SHOWN.format(time);
    }

    static String duration(LocalDateTime since, LocalDateTime now) {
        if (since == null) {
            return "Never";
        }
        Duration idle = Duration.between(since, now);
        return idle.toDays() + " days " + idle.toHoursPart() + " hours";
    }

    // ---- home and live status ----

    /** The dashboard's course tabs (GET course/coursetabs): whether the manager's courses have user groups (teams). */
    static JsonObject courseTabs(State state, JsonObject manager) {
        JsonObject reply = new JsonObject();
        reply.addProperty("showUserGroupDetails", courses(state, manager).stream().anyMatch(c -> !teams(state, c).isEmpty()));
        return reply;
    }

    /** Users with an unfinished attempt, by session, in the course. */
    static Map<String, List<String>> live(State state, JsonObject course) {
        Map<String, List<String>> live = new LinkedHashMap<>();
        state.where("attempts", a -> id(course).equals(State.text(a, "courseId")) && !finished(a)).forEach(a ->
                live.computeIfAbsent(State.text(a, "sessionId"), s -> new ArrayList<>()).add(State.text(a, "userId")));
        return live;
    }

    static long liveCount(Map<String, List<String>> live) {
        return live.values().stream().flatMap(List::stream).distinct().count();
    }

    static JsonObject managerCourses(State state, JsonObject manager) {
        JsonArray courseList = new JsonArray();
        JsonArray projectList = new JsonArray();
        for (JsonObject course : courses(state, manager)) {
            JsonObject card = course.deepCopy();
            card.addProperty("liveUsersCount", liveCount(live(state, course)));
            card.addProperty("helpRequestCount", String.valueOf(state.where("doubtThreads",
                    t -> id(course).equals(State.text(t, "courseId")) && !CLOSED.contains(State.text(t, "status"))).size()));
            ("project".equals(State.text(course, "type")) ? projectList : courseList).add(card);
        }
        JsonObject reply = new JsonObject();
        reply.add("courseList", courseList);
        reply.add("projectList", projectList);
        return reply;
    }

    static JsonObject liveStatus(State state, JsonObject manager) {
        JsonArray list = new JsonArray();
        Set<String> everyone = new LinkedHashSet<>();
        for (JsonObject course : courses(state, manager)) {
            Map<String, List<String>> live = live(state, course);
            JsonArray sessions = new JsonArray();
            live.forEach((sessionId, userIds) -> {
                JsonObject session = state.find("sessions", "id", sessionId);
                JsonObject entry = new JsonObject();
                entry.addProperty("amphiSessionId", Long.valueOf(sessionId));
                entry.addProperty("amphiSessionName", session == null ? sessionId : State.text(session, "name"));
                JsonArray userList = new JsonArray();
                users(state, u -> userIds.contains(id(u))).forEach(u -> {
                    JsonObject user = person(u);
                    JsonObject batch = state.find("batches", "id", String.valueOf(State.text(u, "batchId")));
                    user.addProperty("userBatch", batch == null ? "" : State.text(batch, "name"));
                    user.addProperty("institution", State.text(u, "institution"));
                    userList.add(user);
                });
                entry.add("userList", userList);
                sessions.add(entry);
                everyone.addAll(userIds);
            });
            JsonObject entry = new JsonObject();
            entry.addProperty("courseId", Long.valueOf(id(course)));
            entry.addProperty("courseName", State.text(course, "name"));
            entry.addProperty("liveUserCount", liveCount(live));
            entry.add("amphiSessionUserList", sessions);
            list.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("liveUserCount", everyone.size());
        reply.add("courseSessionLiveUserList", list);
        return reply;
    }

    static List<JsonObject> teamPerformance(State state, JsonObject course) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject team : teams(state, course)) {
            List<Double> scores = new ArrayList<>();
            long attempts = 0;
            for (String userId : members(team)) {
                List<JsonObject> mine = attempts(state, userId, course);
                attempts += mine.stream().filter(CMRoutes::finished).count();
                Double score = score(mine);
                if (score != null) {
                    scores.add(score);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("teamId", Integer.valueOf(id(team)));
            row.addProperty("teamName", State.text(team, "name"));
            row.addProperty("userCount", members(team).size());
            row.addProperty("attemptCount", attempts);
            row.addProperty("averageScore", scores.isEmpty() ? 0 : Math.round(scores.stream().mapToDouble(d -> d).average().orElse(0) * 100) / 100.0);
            rows.add(row);
        }
        return rows;
    }

    // ---- participant summary ----

    static List<String> chosenTeams(StubServer.Call call) {
        return ids(call.param("selectedTeamIdList[]"));
    }

    static JsonArray teamList(State state, JsonObject course) {
        JsonArray list = new JsonArray();
        for (JsonObject team : teams(state, course)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Integer.valueOf(id(team)));
            row.addProperty("name", State.text(team, "name"));
            list.add(row);
        }
        return list;
    }

    /** The learners with a score, best first. */
    static List<JsonObject> ranked(State state, StubServer.Call call) {
        JsonObject course = course(state, call);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : learners(state, course, chosenTeams(call))) {
            Double score = score(attempts(state, id(user), course));
            if (score != null) {
                JsonObject row = person(user);
                row.addProperty("score", score);
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("score").getAsDouble()).reversed());
        return rows;
    }

    static List<JsonObject> top(State state, StubServer.Call call, int count) {
        List<JsonObject> rows = ranked(state, call);
        return rows.subList(0, Math.min(count, rows.size()));
    }

    /** When the learner last opened the course: his latest visit or attempt in it. */
    static LocalDateTime lastVisit(State state, String userId, JsonObject course) {
        List<LocalDateTime> times = new ArrayList<>();
        state.where("visits", v -> userId.equals(State.text(v, "userId")) && id(course).equals(State.text(v, "courseId")))
                .forEach(v -> times.add(time(State.text(v, "time"))));
        attempts(state, userId, course).forEach(a -> {
            times.add(time(State.text(a, "startTime")));
            times.add(time(State.text(a, "endTime")));
        });
        return times.stream().filter(Objects::nonNull).max(Comparator.naturalOrder()).orElse(null);
    }

    /** When the learner last started an assessment (a testing session) of the course. */
    static LocalDateTime lastAssessment(State state, String userId, JsonObject course) {
        return attempts(state, userId, course).stream().filter(a -> {
            JsonObject session = state.find("sessions", "id", State.text(a, "sessionId"));
            return session != null && "testing".equals(State.text(session, "sessionType"));
        }).map(a -> time(State.text(a, "startTime"))).filter(Objects::nonNull).max(Comparator.naturalOrder()).orElse(null);
    }

    /** The learners whose last time is more than 48 hours before now (or who have none), as Visited rows. */
    static List<JsonObject> idle(State state, StubServer.Call call, boolean assessments) {
        JsonObject course = course(state, call);
        LocalDateTime now = now(state);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : learners(state, course, chosenTeams(call))) {
            LocalDateTime last = assessments ? lastAssessment(state, id(user), course) : lastVisit(state, id(user), course);
            if (last == null || last.isBefore(now.minusHours(48))) {
                JsonObject row = new JsonObject();
                row.addProperty("lastAccessedDate", last == null ? "Never" : shown(last));
                row.add("user", person(user));
                row.addProperty("inActiveDuration", duration(last, now));
                rows.add(row);
            }
        }
        return rows;
    }

    static List<JsonObject> notVisited(State state, StubServer.Call call) {
        return idle(state, call, false);
    }

    static List<JsonObject> noAssessment(State state, StubServer.Call call) {
        return idle(state, call, true);
    }

    static JsonObject participantSummary(State state, StubServer.Call call) {
        JsonObject summary = new JsonObject();
        summary.addProperty("notTakenAssessmentCount", noAssessment(state, call).size());
        summary.addProperty("averagePerformersCount", ranked(state, call).stream()
                .filter(u -> u.get("score").getAsDouble() >= AVERAGE && u.get("score").getAsDouble() < GOOD).count());
        summary.addProperty("notVisitedCount", notVisited(state, call).size());
        JsonObject reply = new JsonObject();
        reply.add("teamList", teamList(state, course(state, call)));
        reply.add("top10PerfomerList", State.array(top(state, call, 10)));
        reply.add("participantCourseSummaryData", summary);
        return reply;
    }

    // ---- filters ----

    static JsonObject brief(JsonObject row, String... fields) {
        JsonObject copy = new JsonObject();
        copy.addProperty("id", id(row));
        copy.addProperty("name", State.text(row, "name"));
        for (String field : fields) {
            copy.addProperty(field, State.text(row, field));
        }
        return copy;
    }

    static List<JsonObject> modules(State state, JsonObject course) {
        return course == null ? List.of() : state.where("modules", m -> id(course).equals(State.text(m, "courseId")));
    }

    /** The course's modules, sessions, evaluation components (one per session) and teams. */
    static JsonObject filters(State state, JsonObject course) {
        JsonObject reply = new JsonObject();
        JsonArray modules = new JsonArray();
        JsonArray sessions = new JsonArray();
        JsonArray components = new JsonArray();
        for (JsonObject module : modules(state, course)) {
            JsonObject row = brief(module);
            row.addProperty("sessionCount", sessions(state, course).stream().filter(s -> id(module).equals(State.text(s, "moduleId"))).count());
            modules.add(row);
        }
        for (JsonObject session : sessions(state, course)) {
            sessions.add(brief(session, "moduleId"));
            JsonObject component = brief(session, "moduleId");
            component.addProperty("sessionId", id(session));
            components.add(component);
        }
        reply.add("moduleList", modules);
        reply.add("sessionList", sessions);
        reply.add("componentList", components);
        reply.add("evaluationComponentList", components);
        reply.add("teamList", teamList(state, course));
        return reply;
    }

    /** The filters, and (for the score view) the latest attempt's module, session and team. */
    static JsonObject courseFilters(State state, StubServer.Call call) {
        JsonObject course = course(state, call);
        JsonObject reply = filters(state, course);
        if ("scoreDetails".equals(call.param("showView")) && course != null) {
            state.where("attempts", a -> id(course).equals(State.text(a, "courseId"))).stream()
                    .max(Comparator.comparing(a -> Objects.toString(State.text(a, "startTime"), ""))).ifPresent(a -> {
                        JsonObject session = state.find("sessions", "id", State.text(a, "sessionId"));
                        JsonObject module = session == null ? null : state.find("modules", "id", State.text(session, "moduleId"));
                        JsonObject team = teams(state, course).stream().filter(t -> members(t).contains(State.text(a, "userId"))).findFirst().orElse(null);
                        if (session != null && module != null && team != null) {
                            JsonObject recent = new JsonObject();
                            recent.add("session", brief(session, "moduleId"));
                            recent.add("module", brief(module));
                            JsonObject shownTeam = brief(team);
                            shownTeam.addProperty("id", Integer.valueOf(id(team)));
                            recent.add("team", shownTeam);
                            reply.add("recentActivity", recent);
                        }
                    });
        }
        return reply;
    }

    // ---- problem-wise analysis ----

    static List<JsonObject> submissions(State state, String problemId, List<String> userIds) {
        return state.where("submissions", s -> problemId.equals(State.text(s, "problemId")) && userIds.contains(State.text(s, "userId"))).stream()
                .sorted(Comparator.comparing((JsonObject s) -> State.text(s, "receivedTime")).reversed()).collect(Collectors.toList());
    }

    static JsonObject team(State state, String teamId) {
        return teamId == null ? null : state.find("teams", "id", teamId);
    }

    static List<String> teamMembers(State state, String teamId) {
        JsonObject team = team(state, teamId);
        return team == null ? List.of() : members(team);
    }

    static JsonObject userSubmission(State state, JsonObject submission) {
        JsonObject user = state.find("users", "id", State.text(submission, "userId"));
        JsonObject row = new JsonObject();
        row.addProperty("subId", Integer.valueOf(id(submission)));
        row.addProperty("name", State.text(user, "name"));
        row.addProperty("username", State.text(user, "username"));
        row.addProperty("submissionStatus", number(submission, "passPercentage") == 100 ? "Correct" : "Wrong");
        row.addProperty("passPercentage", number(submission, "passPercentage"));
        row.addProperty("receivedTime", shown(time(State.text(submission, "receivedTime"))));
        return row;
    }

    /**
     * Per problem of the component (a session): each team member's latest submission counts as
     * correct (all test cases passed) or wrong; the completion is the correct share of the team.
     */
    static List<JsonObject> problemWiseSubmission(State state, StubServer.Call call) {
        call.user();
        List<String> team = teamMembers(state, call.param("selectedTeam"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject problem : state.where("problems", p -> String.valueOf(call.param("compid")).equals(State.text(p, "sessionId")))) {
            JsonArray correct = new JsonArray();
            JsonArray wrong = new JsonArray();
            Map<String, JsonObject> latest = new LinkedHashMap<>();
            submissions(state, id(problem), team).forEach(s -> latest.putIfAbsent(State.text(s, "userId"), s));
            latest.values().forEach(s -> (number(s, "passPercentage") == 100 ? correct : wrong).add(userSubmission(state, s)));
            JsonObject row = new JsonObject();
            row.addProperty("id", Integer.valueOf(id(problem)));
            row.addProperty("name", State.text(problem, "name"));
            row.addProperty("totalSubmissionCount", latest.size());
            row.addProperty("correctSubmissionCount", correct.size());
            row.addProperty("wrongSubmissionCount", wrong.size());
            row.addProperty("completionPercentage", team.isEmpty() ? 0 : Math.round(correct.size() * 10000.0 / team.size()) / 100.0);
            row.add("correctAnswerUsers", correct);
            row.add("wrongAnswerUsers", wrong);
            rows.add(row);
        }
        return rows;
    }

    /** A page of the team's submissions of one problem, newest first. */
    static JsonObject problemSubmissions(State state, StubServer.Call call) {
        call.user();
        List<JsonObject> all = submissions(state, String.valueOf(call.param("probId")), teamMembers(state, call.param("teamId")));
        int offset = Integer.parseInt(Objects.toString(call.param("offset"), "0"));
        int max = Integer.parseInt(Objects.toString(call.param("max"), "10"));
        JsonArray page = new JsonArray();
        all.stream().skip(offset).limit(max).forEach(s -> page.add(userSubmission(state, s)));
        JsonObject session = state.find("sessions", "id", String.valueOf(call.param("componentId")));
        JsonObject reply = new JsonObject();
        reply.add("submissionList", page);
        reply.addProperty("offset", offset);
        reply.addProperty("componentId", ids(call.param("componentId")).isEmpty() ? null : Integer.valueOf(call.param("componentId")));
        reply.addProperty("componentType", session == null ? null : State.text(session, "componentType"));
        return reply;
    }

    /** The problem (its description served at CM/problemDescription/id) and how the team's submissions fared on each test case. */
    static JsonObject problemDetails(State state, StubServer.Call call) {
        call.user();
        String problemId = String.valueOf(call.param("probId"));
        JsonObject problem = state.find("problems", "id", problemId);
        List<JsonObject> tried = submissions(state, problemId, teamMembers(state, call.param("teamId")));
        JsonArray plain = new JsonArray();
        Map<String, JsonArray> suites = new LinkedHashMap<>();
        for (JsonObject testcase : state.where("testcases", t -> problemId.equals(State.text(t, "problemId")))) {
            long passed = tried.stream().filter(s -> s.has("passedTestcaseIds")
                    && s.getAsJsonArray("passedTestcaseIds").contains(testcase.get("id"))).count();
            JsonObject row = new JsonObject();
            row.addProperty("id", Integer.valueOf(id(testcase)));
            row.addProperty("name", Objects.toString(State.text(testcase, "name"), "Test case " + id(testcase)));
            row.addProperty("passPercenatge", tried.isEmpty() ? 0 : Math.round(passed * 10000.0 / tried.size()) / 100.0);
            row.addProperty("totalCorrectSubmissions", passed);
            row.addProperty("totalSubmissions", tried.size());
            if (State.text(testcase, "suite") == null) {
                plain.add(row);
            } else {
                suites.computeIfAbsent(State.text(testcase, "suite"), s -> new JsonArray()).add(row);
            }
        }
        JsonArray junit = new JsonArray();
        suites.forEach((name, cases) -> {
            JsonObject suite = new JsonObject();
            suite.addProperty("name", name);
            suite.add("testCaseList", cases);
            junit.add(suite);
        });
        JsonObject reply = new JsonObject();
        if (problem != null) {
            JsonObject shown = brief(problem);
            shown.addProperty("description", "/CM/problemDescription/" + problemId);
            reply.add("problem", shown);
        }
        reply.add("testcaseList", plain);
        reply.add("junitTestcaseList", junit);
        return reply;
    }

    // ---- schedule session timings ----

    /** The timing of a team for a session, made (visible, the window of the session or else of its module) when there is none yet. */
    static JsonObject timingFor(State state, JsonObject session, JsonObject team) {
        for (JsonObject timing : state.table("teamTimings")) {
            if (id(session).equals(State.text(timing, "sessionId")) && id(team).equals(State.text(timing, "teamId"))) {
                return timing;
            }
        }
        JsonObject timing = new JsonObject();
        timing.addProperty("sessionId", id(session));
        timing.addProperty("teamId", id(team));
        timing.addProperty("visible", true);
        JsonObject window = session.has("startTime") ? session : state.find("modules", "id", State.text(session, "moduleId"));
        LocalDateTime start = window == null ? null : time(State.text(window, "startTime"));
        LocalDateTime end = window == null ? null : time(State.text(window, "endTime"));
        timing.addProperty("startTime", start == null ? null : start.toString());
        timing.addProperty("endTime", end == null ? null : end.toString());
        return state.insert("teamTimings", timing);
    }

    /** A timing of one of the caller's courses. */
    static JsonObject timing(State state, JsonObject manager, String id) {
        JsonObject timing = id == null ? null : state.find("teamTimings", "id", id);
        JsonObject session = timing == null ? null : state.find("sessions", "id", State.text(timing, "sessionId"));
        return session != null && courses(state, manager).stream().anyMatch(c -> id(c).equals(State.text(session, "courseId"))) ? timing : null;
    }

    static JsonObject sessionTeamTiming(State state, StubServer.Call call) {
        JsonObject course = course(state, call);
        List<String> sessionIds = ids(call.param("sessionIdList"));
        List<String> teamIds = ids(call.param("teamIdList"));
        JsonArray list = new JsonArray();
        for (JsonObject session : sessions(state, course)) {
            if (!sessionIds.contains(id(session))) {
                continue;
            }
            JsonObject module = state.find("modules", "id", State.text(session, "moduleId"));
            JsonObject block = new JsonObject();
            block.addProperty("amphiSessionId", id(session));
            block.addProperty("amphiSessionName", State.text(session, "name"));
            block.addProperty("displaySessionType", State.text(session, "sessionType"));
            block.addProperty("moduleId", State.text(session, "moduleId"));
            block.addProperty("moduleName", module == null ? "" : State.text(module, "name"));
            JsonArray timings = new JsonArray();
            for (JsonObject team : teams(state, course)) {
                if (!teamIds.contains(id(team))) {
                    continue;
                }
                JsonObject timing = timingFor(state, session, team);
                JsonObject row = new JsonObject();
                row.addProperty("id", id(timing));
                row.addProperty("teamId", id(team));
                row.addProperty("teamName", State.text(team, "name"));
                row.addProperty("visible", timing.get("visible").getAsBoolean());
                row.addProperty("startTime", shown(time(State.text(timing, "startTime"))));
                row.addProperty("endTime", shown(time(State.text(timing, "endTime"))));
                row.addProperty("userCount", members(team).size());
                row.addProperty("attemptCount", state.where("attempts", a -> id(session).equals(State.text(a, "sessionId"))
                        && members(team).contains(State.text(a, "userId"))).size());
                timings.add(row);
            }
            block.add("teamTimingList", timings);
            list.add(block);
        }
        JsonObject reply = new JsonObject();
        reply.add("sessionTeamTimingList", list);
        return reply;
    }

    /** Sets the window of the named timings (times as the app shows them); the end must follow the start. */
    static Map<String, Object> schedule(State state, StubServer.Call call, List<String> timingIds) {
        LocalDateTime start;
        LocalDateTime end;
        try {
            start = LocalDateTime.parse(String.valueOf(call.param("startDate")).toUpperCase(Locale.ENGLISH), SHOWN);
            end = LocalDateTime.parse(String.valueOf(call.param("endDate")).toUpperCase(Locale.ENGLISH), SHOWN);
        } catch (RuntimeException e) {
            return Map.of("status", false, "message", "Invalid date");
        }
        List<JsonObject> timings = timingIds.stream().map(id -> timing(state, call.user(), id)).collect(Collectors.toList());
        if (!end.isAfter(start) || timings.isEmpty() || timings.contains(null)) {
            return Map.of("status", false, "message", end.isAfter(start) ? "Unknown timing" : "The end must follow the start");
        }
        timings.forEach(t -> {
            t.addProperty("startTime", start.toString());
            t.addProperty("endTime", end.toString());
        });
        return Map.of("status", true, "updated", timings.size());
    }

    // ---- topic coverage ----

    /**
     * For a module and a team: the members who finished an attempt in it and those who did not,
     * their score bands, and the day the module was covered (every session of it finished by a
     * member: the day the last of them was first finished).
     */
    static JsonObject moduleTopicData(State state, StubServer.Call call) {
        call.user();
        JsonObject module = state.find("modules", "id", String.valueOf(call.param("moduleId")));
        JsonObject course = module == null ? null : state.find("courses", "id", State.text(module, "courseId"));
        if (course == null || courses(state, call.user()).stream().noneMatch(c -> id(c).equals(id(course)))) {
            return new JsonObject();
        }
        List<String> sessionIds = sessions(state, course).stream().filter(s -> id(module).equals(State.text(s, "moduleId")))
                .map(CMRoutes::id).collect(Collectors.toList());
        List<JsonObject> learners = learners(state, course, ids(call.param("teamId")));
        int[] bands = new int[4];
        int attempted = 0;
        Map<String, LocalDateTime> firstFinished = new HashMap<>();
        for (JsonObject user : learners) {
            List<JsonObject> mine = attempts(state, id(user), course).stream()
                    .filter(a -> sessionIds.contains(State.text(a, "sessionId"))).collect(Collectors.toList());
            Double score = score(mine);
            if (score == null) {
                continue;
            }
            attempted++;
            bands[score < 30 ? 0 : score < 50 ? 1 : score < 70 ? 2 : 3]++;
            mine.stream().filter(CMRoutes::finished).forEach(a -> firstFinished.merge(State.text(a, "sessionId"),
                    time(State.text(a, "endTime")), (x, y) -> x == null ? y : y == null ? x : x.isBefore(y) ? x : y));
        }
        boolean covered = !sessionIds.isEmpty() && firstFinished.keySet().containsAll(sessionIds);
        JsonObject splits = new JsonObject();
        splits.addProperty("rangeWithin30", bands[0]);
        splits.addProperty("rangeWithin50", bands[1]);
        splits.addProperty("rangeWithin70", bands[2]);
        splits.addProperty("rangeWithin100", bands[3]);
        JsonObject reply = new JsonObject();
        reply.addProperty("idx", id(module));
        reply.addProperty("isTopicCovered", covered);
        reply.addProperty("coveredDate", covered ? firstFinished.values().stream().filter(Objects::nonNull)
                .max(Comparator.naturalOrder()).map(t -> t.toLocalDate().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))).orElse(null) : null);
        reply.addProperty("attemptedUserCount", attempted);
        reply.addProperty("notAttemptedUserCount", learners.size() - attempted);
        reply.add("scoreSplittage", splits);
        return reply;
    }

    // ---- scores ----

    static String marks(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** One row per member of the team: his latest attempt of the session, its score and state. */
    static List<JsonObject> scoreDetails(State state, StubServer.Call call) {
        call.user();
        JsonObject session = state.find("sessions", "id", String.valueOf(call.param("sessionId")));
        JsonObject team = team(state, call.param("teamId"));
        JsonObject course = session == null ? null : state.find("courses", "id", State.text(session, "courseId"));
        List<JsonObject> rows = new ArrayList<>();
        if (team == null || course == null || courses(state, call.user()).stream().noneMatch(c -> id(c).equals(id(course)))) {
            return rows;
        }
        for (JsonObject user : users(state, u -> members(team).contains(id(u)))) {
            JsonObject attempt = attempts(state, id(user), course).stream().filter(a -> id(session).equals(State.text(a, "sessionId")))
                    .max(Comparator.comparing(a -> Objects.toString(State.text(a, "startTime"), ""))).orElse(null);
            JsonObject score = new JsonObject();
            String shownScore = attempt == null ? "Not Attempted" : marks(number(attempt, "score")) + "/" + marks(number(attempt, "maxScore"));
            score.addProperty("score", shownScore);
            score.addProperty("id", attempt == null ? null : id(attempt));
            score.addProperty("status", attempt == null ? "Yet to Start" : finished(attempt) ? "Completed" : "In-progress");
            score.addProperty("isCompleted", attempt != null && finished(attempt));
            JsonObject attemptedUser = new JsonObject();
            attemptedUser.addProperty("id", id(user));
            attemptedUser.addProperty("name", State.text(user, "name"));
            attemptedUser.addProperty("registerNumber", Objects.toString(State.text(user, "regNumber"), ""));
            JsonObject row = new JsonObject();
            row.add("sessionScore", score);
            row.add("attemptedUser", attemptedUser);
            JsonArray components = new JsonArray();
            components.add(shownScore);
            row.add("compScoreList", components);
            rows.add(row);
        }
        return rows;
    }

    /**
     * Grades each named attempt again from its stored answers, as finishing it does (QuizAttempts'
     * grades and score); an attempt without stored answers cannot be graded again and is left.
     */
    static JsonObject recompute(State state, StubServer.Call call) {
        JsonArray success = new JsonArray();
        JsonArray invalid = new JsonArray();
        Set<String> mine = courses(state, call.user()).stream().map(CMRoutes::id).collect(Collectors.toSet());
        for (String attemptId : ids(call.param("attemptScoreId"))) {
            JsonObject attempt = state.find("attempts", "id", attemptId);
            JsonObject session = attempt == null ? null : state.find("sessions", "id", State.text(attempt, "sessionId"));
            if (session == null || !mine.contains(State.text(attempt, "courseId")) || !finished(attempt)) {
                invalid.add(attemptId);
                continue;
            }
            List<JsonObject> answers = state.where("answers", a -> attemptId.equals(State.text(a, "attemptId")));
            for (JsonObject answer : answers) {
                JsonObject question = state.find("questions", "id", State.text(answer, "questionId"));
                if (question != null) {
                    double grade = QuizAttempts.grade(question, QuizAttempts.given(state, attempt, id(question)));
                    answer.addProperty("grade", grade);
                    answer.addProperty("correct", grade == 1.0);
                }
            }
            double score = QuizAttempts.score(state, session, attempt)[0];
            if (!answers.isEmpty() && score != number(attempt, "score")) {
                attempt.addProperty("score", score);
                success.add(attemptId);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("success", success);
        reply.add("failure", new JsonArray());
        reply.add("invalid", invalid);
        reply.addProperty("nochange", success.size() == 0);
        return reply;
    }

    // ---- batches ----

    /** The user's enrolled courses. */
    static List<JsonObject> enrolled(State state, String userId) {
        return state.where("enrollments", e -> userId.equals(State.text(e, "userId"))).stream()
                .map(e -> state.find("courses", "id", State.text(e, "courseId"))).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /** The batches that hold learners of the manager's courses, their learners and the courses those learners take. */
    static JsonObject batchDetails(State state, JsonObject manager) {
        Set<String> learners = new LinkedHashSet<>();
        courses(state, manager).forEach(c -> learners(state, c, List.of()).forEach(u -> learners.add(id(u))));
        Set<String> batchIds = users(state, u -> learners.contains(id(u))).stream()
                .map(u -> State.text(u, "batchId")).filter(Objects::nonNull).collect(Collectors.toCollection(LinkedHashSet::new));
        JsonArray batches = new JsonArray();
        Set<String> users = new LinkedHashSet<>();
        Set<String> courses = new LinkedHashSet<>();
        for (JsonObject batch : state.where("batches", b -> batchIds.contains(id(b)))) {
            List<JsonObject> members = users(state, u -> id(batch).equals(State.text(u, "batchId")));
            members.forEach(u -> {
                users.add(id(u));
                enrolled(state, id(u)).forEach(c -> courses.add(id(c)));
            });
            JsonObject row = brief(batch);
            row.addProperty("userCount", members.size());
            batches.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("batchCount", batches.size());
        reply.addProperty("enrolledUserCount", users.size());
        reply.addProperty("courseCount", courses.size());
        reply.add("userBatchDetails", batches);
        return reply;
    }
}
