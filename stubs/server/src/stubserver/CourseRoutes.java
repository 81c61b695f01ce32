/*
 * Stub backend: the course/ paths (and the roadMap/ ones).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class CourseRoutes {

    /** How many courses a learner's licence lets them use at a time. */
    static final int COURSE_LICENCES = 2;

    private CourseRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        // the roadmaps the user has not finished; [] when there is none
        server.route("course/roadmapCheck", call -> {
            String userId = State.text(call.user(), "id");
            return state.where("roadmaps", r -> has(r, "userIds", userId) && roadmapCompletion(state, r, userId) < 100);
        });
        server.route("course/coursetabs", call -> coursetabs(state, call));
        // a module's sessions and a session's past scores for the user; the user's schedule (AmphiSessionRoutes, Schedules)
        server.route("course/showSessionList", call -> AmphiSessionRoutes.sessionList(state, call));
        server.route("course/attemptScores", call -> AmphiSessionRoutes.attemptScores(state, call));
        // a module's sessions grouped by tab, the one of the user's latest open attempt marked current (QuizAttempts)
        server.route("course/displayGroupedSessionsOnline", call -> QuizAttempts.groupedSessions(state, call));
        server.route("course/activityScheduleDay", call -> Schedules.reply(state, call, "Day"));
        server.route("course/activityScheduleWeek", call -> Schedules.reply(state, call, "Week"));
        server.route("course/activityScheduleMonth", call -> Schedules.reply(state, call, "Month"));
        server.route("course/unassignedCourse", call -> {
            JsonObject user = call.user();
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject course : ofType(state, "course")) {
                groups.computeIfAbsent(State.text(course, "courseType"), t -> new JsonArray()).add(course(state, user, course));
            }
            List<JsonObject> reply = new ArrayList<>();
            groups.forEach((type, list) -> {
                JsonObject group = new JsonObject();
                group.addProperty("courseType", type);
                group.add("courseList", list);
                reply.add(group);
            });
            return reply;
        });
        server.route("course/unassignedDegree", call -> programmes(state, call.user(), "degree"));
        server.route("course/unassignedRoleBasedCourse", call -> programmes(state, call.user(), "track"));
        server.route("course/obtainOnlineCourseCount", call -> {
            String userId = State.text(call.user(), "id");
            List<JsonObject> mine = mine(state, userId);
            long completed = mine.stream().filter(c -> Progress.completion(state, userId, State.text(c, "id")) >= 100).count();
            return Map.of("completedCourses", completed, "totalCourses", mine.size());
        });
        server.route("course/obtainOnlineCreditCount", call -> {
            String userId = State.text(call.user(), "id");
            int total = 0;
            int earned = 0;
            for (JsonObject course : mine(state, userId)) {
                int credits = course.get("credits").getAsInt();
                total += credits;
                earned += Progress.completion(state, userId, State.text(course, "id")) >= 100 ? credits : 0;
            }
            return Map.of("totalCredits", total, "earnedCredits", earned);
        });
        server.route("course/obtainSkillAndKnowledgeBasedProblemCountForAllCourses", call -> {
            String userId = State.text(call.user(), "id");
            List<JsonObject> sessions = mine(state, userId).stream()
                    .flatMap(c -> Progress.sessions(state, "courseId", State.text(c, "id")).stream()).collect(Collectors.toList());
            int[] skill = Progress.count(state, userId, sessions, Progress.SKILL);
            int[] knowledge = Progress.count(state, userId, sessions, Progress.KNOWLEDGE);
            return Map.of("overAllSolvedCount", skill[0], "overAllProbCount", skill[1],
                    "overAllKnowledgeSolvedCount", knowledge[0], "overAllKnowledgeProbCount", knowledge[1]);
        });
        // the live assessments of the user's open courses that have not closed and that the user has not taken
        server.route("course/obtainAssesmentForAllCourse", call -> {
            String userId = State.text(call.user(), "id");
            List<JsonObject> reply = new ArrayList<>();
            for (JsonObject course : ofType(state, "course")) {
                if (!active(state, userId, State.text(course, "id"))) {
                    continue;
                }
                for (JsonObject session : Progress.sessions(state, "courseId", State.text(course, "id"))) {
                    LocalDateTime end = Progress.time(State.text(session, "endTime"));
                    if (flag(session, "liveAssessment") && (end == null || LocalDateTime.now().isBefore(end))
                            && !Progress.done(state, userId, State.text(session, "id"))) {
                        JsonObject live = new JsonObject();
                        live.addProperty("courseName", State.text(course, "name"));
                        live.add("liveAssessmentSession", AmphiSessionRoutes.sessionView(state, session, call.user()));
                        live.addProperty("startTime", Progress.minute(State.text(session, "startTime")));
                        live.addProperty("endTime", Progress.minute(State.text(session, "endTime")));
                        reply.add(live);
                    }
                }
            }
            return reply;
        });
        server.route("course/checkEligibiltyForAssesment", call -> {
            String userId = State.text(call.user(), "id");
            JsonObject session = state.find("sessions", "id", call.param("sesId"));
            LocalDateTime start = session == null ? null : Progress.time(State.text(session, "startTime"));
            LocalDateTime end = session == null ? null : Progress.time(State.text(session, "endTime"));
            String refusal = null;
            if (session == null) {
                refusal = "No such assessment";
            } else if (!active(state, userId, State.text(session, "courseId"))) {
                refusal = "You are not enrolled in this course";
            } else if (start != null && LocalDateTime.now().isBefore(start)) {
                refusal = "This assessment opens on " + Progress.minute(State.text(session, "startTime"));
            } else if (end != null && LocalDateTime.now().isAfter(end)) {
                refusal = "This assessment closed on " + Progress.minute(State.text(session, "endTime"));
            } else if (Progress.done(state, userId, State.text(session, "id"))) {
                refusal = "You have already taken this assessment";
            }
            return Map.of("eligible", String.valueOf(refusal == null), "message", refusal == null ? "" : refusal);
        });
        // the modules of a course, each done when the user has done all its sessions
        server.route("course/show", call -> {
            String userId = State.text(call.user(), "id");
            String courseId = call.param("id");
            JsonObject last = Progress.latest(state, userId, courseId);
            JsonObject lastSession = last == null ? null : state.find("sessions", "id", State.text(last, "sessionId"));
            List<JsonObject> reply = new ArrayList<>();
            for (JsonObject module : state.where("modules", m -> courseId.equals(State.text(m, "courseId")))) {
                int[] count = Progress.count(state, userId, Progress.sessions(state, "moduleId", State.text(module, "id")), null);
                JsonObject m = module.deepCopy();
                m.addProperty("isCompleted", count[1] > 0 && count[0] == count[1]);
                m.addProperty("latestAccessedModule", lastSession != null && State.text(module, "id").equals(State.text(lastSession, "moduleId")));
                m.addProperty("sessionCount", count[1]);
                reply.add(m);
            }
            return reply;
        });
        server.route("course/closeCourse", call -> {
            JsonObject enrollment = enrollment(state, State.text(call.user(), "id"), call.param("id"));
            if (enrollment == null || !"Enrolled".equals(State.text(enrollment, "status"))) {
                return "failed";
            }
            enrollment.addProperty("status", "Closed");
            enrollment.addProperty("closedDate", LocalDate.now().toString());
            return "success";
        });
        // rank by the sum of the best marks over the course's sessions among the course's learners
        server.route("course/showMyPerformanceJSON", call -> {
            String userId = State.text(call.user(), "id");
            String courseId = call.param("cId");
            List<JsonObject> sessions = Progress.sessions(state, "courseId", courseId);
            List<String> learners = state.where("enrollments", e -> courseId.equals(State.text(e, "courseId"))).stream()
                    .map(e -> State.text(e, "userId")).distinct().collect(Collectors.toList());
            double mark = marks(state, userId, sessions);
            long ahead = learners.stream().filter(u -> !u.equals(userId) && marks(state, u, sessions) > mark).count();
            int modulesDone = 0;
            List<JsonObject> modules = state.where("modules", m -> courseId.equals(State.text(m, "courseId")));
            for (JsonObject module : modules) {
                int[] count = Progress.count(state, userId, Progress.sessions(state, "moduleId", State.text(module, "id")), null);
                modulesDone += count[1] > 0 && count[0] == count[1] ? 1 : 0;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("rank", String.valueOf(ahead + 1));
            reply.addProperty("totalUsers", String.valueOf(Math.max(learners.size(), 1)));
            reply.add("topicsCompleted", pair(modulesDone, modules.size()));
            reply.add("skillBasedProblems", pair(Progress.count(state, userId, sessions, Progress.SKILL)));
            reply.add("knowledgeBasedProblems", pair(Progress.count(state, userId, sessions, Progress.KNOWLEDGE)));
            reply.addProperty("courseCompletion", Progress.completion(state, userId, courseId));
            return reply;
        });
        server.route("course/obtainCertificationForACourse", call -> certification(state, call.user(), call.param("id")));
        // books a future slot of the course's end-of-course exam, giving up any other slot of that course
        server.route("course/assignUsersToSlot", call -> {
            String userId = State.text(call.user(), "id");
            JsonObject slot = state.find("slots", "id", call.param("slotId"));
            if (slot == null || !Progress.time(State.text(slot, "startTime")).isAfter(LocalDateTime.now())) {
                return "failed";
            }
            for (JsonObject other : state.where("slots", s -> State.text(slot, "courseId").equals(State.text(s, "courseId")))) {
                JsonArray users = other.getAsJsonArray("userIds");
                for (int i = users.size() - 1; i >= 0; i--) {
                    if (users.get(i).getAsString().equals(userId)) {
                        users.remove(i);
                    }
                }
            }
            slot.getAsJsonArray("userIds").add(userId);
            return "success";
        });
        server.route("course/showProgram", call -> programPage(state, call, call.param("degreeId"), "degree"));
        server.route("course/showTrack", call -> programPage(state, call, call.param("trackId"), "track"));
        server.route("course/coursePreview", call -> {
            JsonObject user = call.user();
            JsonObject item = state.find("courses", "id", call.param("id"));
            JsonObject reply = new JsonObject();
            if (item == null) {
                reply.addProperty("result", "failed");
                return reply;
            }
            List<JsonObject> courses = "course".equals(State.text(item, "type")) ? List.of(item) : courses(state, item);
            reply.addProperty("result", "success");
            reply.addProperty("buyCatalog", true);
            reply.addProperty("catalogCode", "CAT-" + State.text(item, "id"));
            reply.addProperty("amount", item.get("amount").getAsFloat());
            reply.addProperty("startDate", courses.stream().map(c -> State.text(c, "startTime")).filter(t -> t != null)
                    .min(Comparator.comparing(t -> LocalDate.parse(t, Progress.DAY))).orElse(null));
            reply.add("courseList", State.array(courses.stream().map(c -> course(state, user, c)).collect(Collectors.toList())));
            reply.addProperty("isPurchased", enrollment(state, State.text(user, "id"), State.text(item, "id")) != null);
            reply.addProperty("link", "/tutoring/checkout?id=" + State.text(item, "id") + "&levelName=" + call.param("levelName"));
            return reply;
        });
        server.route("roadMap/completedMileStoneResponse", call -> roadmap(state, State.text(call.user(), "id"), call.param("id")));
    }

    /**
     * The dashboard's courses. The reply takes the form the user's dashboard setting asks for: the
     * learner dashboard reads an object of lists, the plain course tabs a list of courses.
     */
    static Object coursetabs(State state, StubServer.Call call) {
        JsonObject user = call.user();
        if ("GET".equals(call.exchange.getRequestMethod())) {
            return CMRoutes.courseTabs(state, user); // the course manager's dashboard GETs its own form
        }
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject course : ofType(state, "course")) {
            courses.add(course(state, user, course));
        }
        courses.sort(Comparator.comparing((JsonObject c) -> "New".equals(State.text(c, "status"))));
        JsonObject config = state.table("settings").get(0).getAsJsonObject("amphiConfigProperties");
        if (!flag(config, "learnerDashboard")) {
            return courses;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "success");
        reply.add("courseList", State.array(courses));
        reply.add("onlineDegreeList", State.array(programmes(state, user, "degree")));
        reply.add("onlineTrackList", State.array(programmes(state, user, "track")));
        reply.add("trendingCourseList", State.array(ofType(state, "course").stream().filter(c -> flag(c, "trending"))
                .map(c -> course(state, user, c)).collect(Collectors.toList())));
        return reply;
    }

    /** A course as the user sees it: enrolment, progress, last session, closing and licence state. */
    static JsonObject course(State state, JsonObject user, JsonObject record) {
        String userId = State.text(user, "id");
        String id = State.text(record, "id");
        JsonObject enrollment = enrollment(state, userId, id);
        boolean closed = enrollment != null && "Closed".equals(State.text(enrollment, "status"));
        JsonObject course = new JsonObject();
        for (String field : new String[]{"id", "name", "description", "logo", "bannerImage", "startTime", "endTime",
                "duration", "credits", "courseSwitchInterval", "courseType"}) {
            course.add(field, record.get(field));
        }
        course.addProperty("status", enrollment == null ? "New" : "Completed".equals(State.text(enrollment, "status")) ? "Completed" : "Enrolled");
        double completion = Progress.completion(state, userId, id);
        JsonObject score = new JsonObject();
        score.addProperty("score", completion / 100);
        score.addProperty("courseId", id);
        score.addProperty("isCompleted", completion >= 100);
        course.add("courseScoreMap", score);
        JsonObject latest = Progress.latest(state, userId, null);
        course.addProperty("latestAccessedCourse", latest != null && id.equals(State.text(latest, "courseId")));
        JsonObject last = Progress.latest(state, userId, id);
        JsonObject lastSession = last == null ? null : state.find("sessions", "id", State.text(last, "sessionId"));
        JsonObject lastView = lastSession == null ? null : AmphiSessionRoutes.sessionView(state, lastSession, user);
        if (lastView != null && State.text(lastView, "displaySessionType").isEmpty()) {
            // the dashboard's card reads "<displaySessionType> - <name>": the tab the session is in
            lastView.add("displaySessionType", lastView.get("sessionType"));
        }
        course.add("lastSession", lastView);
        course.addProperty("isActive", enrollment != null && !closed);
        course.addProperty("platformEnrolled", enrollment != null);
        course.addProperty("canAttempt", !closed);
        course.addProperty("closedDate", closed ? Progress.day(State.text(enrollment, "closedDate")) : null);
        course.addProperty("canEnroll", !closed || !LocalDate.now().isBefore(
                LocalDate.parse(State.text(enrollment, "closedDate")).plusDays(record.get("courseSwitchInterval").getAsInt())));
        List<JsonObject> active = ofType(state, "course").stream().filter(c -> active(state, userId, State.text(c, "id"))).collect(Collectors.toList());
        course.addProperty("activeCourseCount", active.size());
        course.addProperty("actualCount", COURSE_LICENCES);
        JsonArray activeList = new JsonArray();
        for (JsonObject c : active) {
            JsonObject a = new JsonObject();
            a.add("name", c.get("name"));
            a.add("bannerImage", c.get("bannerImage"));
            activeList.add(a);
        }
        course.add("activeCourseList", activeList);
        course.addProperty("enableFinishButton", false);
        String expiry = enrollment == null ? null : State.text(enrollment, "licenseExpiryDate");
        course.addProperty("licenseExpiryDate", expiry);
        course.addProperty("licenseExpired", expiry != null && LocalDate.parse(expiry, Progress.DAY).isBefore(LocalDate.now()));
        return course;
    }

    /** The degrees or tracks (type) as the user sees them. */
    static List<JsonObject> programmes(State state, JsonObject user, String type) {
        List<JsonObject> reply = new ArrayList<>();
        for (JsonObject record : ofType(state, type)) {
            JsonObject programme = new JsonObject();
            for (String field : new String[]{"id", "name", "logo", "description"}) {
                programme.add(field, record.get(field));
            }
            programme.addProperty("status", enrollment(state, State.text(user, "id"), State.text(record, "id")) == null ? "New" : "Enrolled");
            programme.addProperty("numberOfCourses", courses(state, record).size());
            if (record.has("semesters")) {
                programme.addProperty("numberOfSemesters", record.getAsJsonArray("semesters").size());
            }
            reply.add(programme);
        }
        return reply;
    }

    /** The page of a degree (its semesters) or a track (its courses), with the user's figures over its courses. */
    static Object programPage(State state, StubServer.Call call, String id, String type) {
        JsonObject user = call.user();
        String userId = State.text(user, "id");
        JsonObject record = state.find("courses", "id", id);
        JsonObject reply = new JsonObject();
        if (record == null || !type.equals(State.text(record, "type"))) {
            reply.addProperty("result", "error");
            reply.addProperty("message", "No such " + type);
            return reply;
        }
        List<JsonObject> courses = courses(state, record);
        reply.addProperty("result", "success");
        reply.add("id", record.get("id"));
        reply.add("name", record.get("name"));
        reply.add("description", record.get("description"));
        reply.addProperty("bannerImage", "http://" + call.exchange.getRequestHeaders().getFirst("Host") + State.text(record, "bannerImage"));
        double completion = courses.stream().mapToDouble(c -> Progress.completion(state, userId, State.text(c, "id"))).average().orElse(0);
        reply.addProperty("totalCourses", courses.size());
        reply.addProperty("completedCoursesCount", courses.stream().filter(c -> Progress.completion(state, userId, State.text(c, "id")) >= 100).count());
        reply.addProperty("completionPercentage", Math.round(completion * 100) / 100.0);
        List<JsonObject> sessions = courses.stream().flatMap(c -> Progress.sessions(state, "courseId", State.text(c, "id")).stream())
                .collect(Collectors.toList());
        int[] skill = Progress.count(state, userId, sessions, Progress.SKILL);
        int[] knowledge = Progress.count(state, userId, sessions, Progress.KNOWLEDGE);
        reply.addProperty("overAllSolvedCount", skill[0]);
        reply.addProperty("overAllProbCount", skill[1]);
        reply.addProperty("overAllKnowledgeSolvedCount", knowledge[0]);
        reply.addProperty("overAllKnowledgeProbCount", knowledge[1]);
        if ("degree".equals(type)) {
            JsonArray semesters = new JsonArray();
            for (JsonElement semester : record.getAsJsonArray("semesters")) {
                JsonArray list = new JsonArray();
                semester.getAsJsonArray().forEach(c -> list.add(course(state, user, state.find("courses", "id", c.getAsString()))));
                JsonObject s = new JsonObject();
                s.add("courseList", list);
                semesters.add(s);
            }
            reply.add("semesterList", semesters);
        } else {
            reply.add("courseList", State.array(courses.stream().map(c -> course(state, user, c)).collect(Collectors.toList())));
        }
        return reply;
    }

    /**
     * The end-of-course exam: offered when the course has a threshold and a certification session;
     * the user needs the threshold's share of the course done, then a booked slot, and may take it
     * while the slot is open.
     */
    static JsonObject certification(State state, JsonObject user, String courseId) {
        String userId = State.text(user, "id");
        JsonObject course = state.find("courses", "id", courseId);
        JsonObject session = course == null ? null : state.find("sessions", "id", State.text(course, "certificationSessionId"));
        JsonObject reply = new JsonObject();
        boolean taken = session != null && Progress.done(state, userId, State.text(session, "id"));
        reply.addProperty("certifySession", course != null && course.has("threshold") && session != null && !taken);
        reply.addProperty("certification", taken ? "completed" : "pending");
        if (!reply.get("certifySession").getAsBoolean()) {
            return reply;
        }
        reply.add("amphiSession", AmphiSessionRoutes.sessionView(state, session, user));
        double obtained = Progress.completion(state, userId, courseId);
        double threshold = course.get("threshold").getAsDouble();
        reply.addProperty("obtainedCourseScore", obtained);
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> slots = state.where("slots", s -> courseId.equals(State.text(s, "courseId")));
        slots.sort(Comparator.comparing(s -> Progress.time(State.text(s, "startTime"))));
        JsonObject booked = slots.stream().filter(s -> has(s, "userIds", userId)
                && Progress.time(State.text(s, "endTime")).isAfter(now)).findFirst().orElse(null);
        List<JsonObject> open = slots.stream().filter(s -> Progress.time(State.text(s, "startTime")).isAfter(now)).collect(Collectors.toList());
        if (obtained < threshold) {
            reply.addProperty("status", "notEligible");
            // the app words it "you still need to complete <threshold>%": the share still to do
            reply.addProperty("threshold", Math.round((threshold - obtained) * 100) / 100.0);
        } else if (booked != null && Progress.time(State.text(booked, "startTime")).isAfter(now)) {
            reply.addProperty("status", "slotBooked");
            reply.addProperty("remainingTime", Duration.between(now, Progress.time(State.text(booked, "startTime"))).getSeconds());
        } else if (booked != null) {
            reply.addProperty("status", "startTest");
        } else if (!open.isEmpty()) {
            reply.addProperty("status", "chooseSlotsForCertification");
            JsonArray list = new JsonArray();
            for (JsonObject slot : open) {
                JsonObject s = new JsonObject();
                s.addProperty("id", Integer.parseInt(State.text(slot, "id")));
                s.addProperty("startTime", Progress.minute(State.text(slot, "startTime")));
                s.addProperty("endTime", Progress.minute(State.text(slot, "endTime")));
                list.add(s);
            }
            reply.add("availableSlots", list);
        } else {
            reply.addProperty("status", "notScheduledYet");
        }
        return reply;
    }

    /** The user's, the user's team's and all its learners' completion of a roadmap's courses. */
    static JsonObject roadmap(State state, String userId, String id) {
        JsonObject road = state.find("roadmaps", "id", id);
        JsonObject reply = new JsonObject();
        JsonArray users = new JsonArray();
        JsonArray milestones = new JsonArray();
        reply.add("userList", users);
        reply.add("mileStoneList", milestones);
        if (road == null) {
            reply.addProperty("chartType", "");
            return reply;
        }
        List<String> courseIds = new ArrayList<>();
        road.getAsJsonArray("courseIds").forEach(c -> courseIds.add(c.getAsString()));
        List<String> cohort = state.where("enrollments", e -> courseIds.contains(State.text(e, "courseId"))).stream()
                .map(e -> State.text(e, "userId")).distinct().collect(Collectors.toList());
        List<String> team = state.where("teams", t -> has(t, "userIds", userId)).stream()
                .flatMap(t -> java.util.stream.StreamSupport.stream(t.getAsJsonArray("userIds").spliterator(), false).map(JsonElement::getAsString))
                .distinct().filter(cohort::contains).collect(Collectors.toList());
        if (team.isEmpty()) {
            team.add(userId);
        }
        double mine = roadmapCompletion(state, road, userId);
        reply.add("element", road.get("name"));
        reply.add("chartType", road.get("chartType"));
        reply.addProperty("userCompletionPercentage", String.valueOf(mine));
        reply.addProperty("teamCompletionPercentage", String.valueOf(average(team.stream().mapToDouble(u -> roadmapCompletion(state, road, u)).average().orElse(0))));
        reply.addProperty("overAllCompletionPercentage", String.valueOf(average(cohort.stream().mapToDouble(u -> roadmapCompletion(state, road, u)).average().orElse(0))));
        JsonObject me = new JsonObject();
        JsonArray completions = new JsonArray();
        for (String courseId : courseIds) {
            completions.add(Progress.completion(state, userId, courseId) / 100);
            JsonObject milestone = new JsonObject();
            milestone.addProperty("courseId", courseId);
            milestone.add("name", state.find("courses", "id", courseId).get("name"));
            milestones.add(milestone);
        }
        me.add("completionList", completions);
        me.addProperty("completionState", mine / 100);
        users.add(me);
        return reply;
    }

    static double roadmapCompletion(State state, JsonObject road, String userId) {
        double sum = 0;
        JsonArray courseIds = road.getAsJsonArray("courseIds");
        for (JsonElement courseId : courseIds) {
            sum += Progress.completion(state, userId, courseId.getAsString());
        }
        return courseIds.size() == 0 ? 100 : average(sum / courseIds.size());
    }

    private static double average(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static List<JsonObject> ofType(State state, String type) {
        return state.where("courses", c -> type.equals(State.text(c, "type")));
    }

    /** The courses of a degree (all its semesters) or a track. */
    static List<JsonObject> courses(State state, JsonObject programme) {
        List<JsonObject> list = new ArrayList<>();
        if (programme.has("semesters")) {
            programme.getAsJsonArray("semesters").forEach(s -> s.getAsJsonArray().forEach(c -> list.add(state.find("courses", "id", c.getAsString()))));
        } else {
            programme.getAsJsonArray("courseIds").forEach(c -> list.add(state.find("courses", "id", c.getAsString())));
        }
        return list;
    }

    static JsonObject enrollment(State state, String userId, String courseId) {
        return state.where("enrollments", e -> userId.equals(State.text(e, "userId")) && String.valueOf(courseId).equals(State.text(e, "courseId")))
                .stream().findFirst().orElse(null);
    }

    /** Whether the user is enrolled in the course and has not closed it. */
    static boolean active(State state, String userId, String courseId) {
        JsonObject enrollment = enrollment(state, userId, courseId);
        return enrollment != null && "Enrolled".equals(State.text(enrollment, "status"));
    }

    /** The courses (not degrees or tracks) the user is enrolled in, closed ones too. */
    static List<JsonObject> mine(State state, String userId) {
        return ofType(state, "course").stream().filter(c -> enrollment(state, userId, State.text(c, "id")) != null).collect(Collectors.toList());
    }

    private static double marks(State state, String userId, List<JsonObject> sessions) {
        return sessions.stream().mapToDouble(s -> Progress.best(state, userId, State.text(s, "id"))).sum();
    }

    private static JsonObject pair(int... doneAndTotal) {
        JsonObject pair = new JsonObject();
        pair.addProperty("completed", doneAndTotal[0]);
        pair.addProperty("total", doneAndTotal[1]);
        return pair;
    }

    static boolean flag(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() && record.get(field).getAsBoolean();
    }

    static boolean has(JsonObject record, String field, String value) {
        if (!record.has(field) || !record.get(field).isJsonArray()) {
            return false;
        }
        for (JsonElement element : record.getAsJsonArray(field)) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
