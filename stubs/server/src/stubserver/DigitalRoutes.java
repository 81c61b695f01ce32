/*
 * Stub backend: the digitalComponent/ paths (digital-logic problems).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A design goes through its steps on the user's attempt: the variables are assigned to inputs and
 * outputs, the truth table is filled, the variables are assigned again for the K-maps, and the K-maps
 * are grouped and given expressions. Each step is judged against the problem's stored inputs, outputs
 * and functions (an expression per output); the reply is the whole design, with the step's result.
 */
final class DigitalRoutes {

    // the texts the app's screens look for in submissionResult
    static final String WRONG_VARIABLES = "Sorry you entered wrong combination. Try again Truth Table Variable Assignment.";
    static final String RIGHT_VARIABLES = "Truth Table Variables submitted Successfully. You Entered Correct combination. You can continue Truth Table.";
    static final String WRONG_TABLE = "Sorry your truth table is wrong. Try again Truth Table.";
    static final String RIGHT_TABLE = "Truth Table submitted Successfully.";
    static final String RIGHT_KMAP_VARIABLES = "K Map Variables Submitted. K Map created based on variables. you can attend K Maps now.";
    static final String NO_EXPRESSION = "Enter expressions for kmaps.";

    /** One step of a design: changes the design and sets its submissionResult. */
    private interface Step {
        void apply(JsonObject problem, JsonObject design, StubServer.Call call, String attemptId);
    }

    private DigitalRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        AmphiSessionRoutes.COMPONENTS.put("digitalComponent", DigitalRoutes::page);

        server.route("digitalComponent/truthTableVariablesSubmission", call -> step(state, call, (problem, design, c, attemptId) -> {
            List<String> inputs = names(c.param("inputVariables"));
            List<String> outputs = names(c.param("outputVariables"));
            boolean right = same(inputs, problem.getAsJsonArray("inputs")) && same(outputs, problem.getAsJsonArray("outputs"));
            design.add("inputVariables", strings(inputs));
            design.add("outputVariables", strings(outputs));
            design.add("unassignedTruthTableVariables", strings(rest(problem, inputs, outputs)));
            design.addProperty("submissionResult", right ? RIGHT_VARIABLES : WRONG_VARIABLES);
            if (right) {
                design.add("truthTable", truthTable(problem));
            }
        }));
        server.route("digitalComponent/submitTruthTable", call -> step(state, call, (problem, design, c, attemptId) -> {
            if (!design.get("truthTable").isJsonObject()) {
                design.addProperty("submissionResult", "Assign the truth table variables first.");
                return;
            }
            List<String> inputs = texts(problem.getAsJsonArray("inputs"));
            List<String> outputs = texts(problem.getAsJsonArray("outputs"));
            int wrong = 0;
            for (int row = 0; row < 1 << inputs.size(); row++) {
                boolean rowWrong = false;
                for (int j = 0; j < outputs.size(); j++) {
                    String want = (function(problem, outputs.get(j)) >> row & 1) == 1 ? "1" : "0";
                    rowWrong |= !want.equals(String.valueOf(c.param("ttout-" + row + "-" + j)).trim());
                }
                wrong += rowWrong ? 1 : 0;
            }
            design.addProperty("submissionResult", wrong > 0 ? WRONG_TABLE + " " + wrong + " of " + (1 << inputs.size()) + " rows are wrong." : RIGHT_TABLE);
            if (wrong == 0 && !design.get("kmapVariablesAssignment").isJsonObject()) {
                JsonObject assignment = new JsonObject();
                assignment.add("inputList", new JsonArray());
                assignment.add("outputList", new JsonArray());
                assignment.add("unassignedVariables", strings(rest(problem, List.of(), List.of())));
                assignment.addProperty("latestTruthTableSubmission", "tt-" + attemptId);
                assignment.addProperty("latestStateTableSubmission", "");
                assignment.addProperty("submissionAccepted", false);
                design.add("kmapVariablesAssignment", assignment);
            }
        }));
        server.route("digitalComponent/kMapVariablesSubmission", call -> step(state, call, (problem, design, c, attemptId) -> {
            if (!design.get("kmapVariablesAssignment").isJsonObject()) {
                design.addProperty("submissionResult", "Submit the truth table first.");
                return;
            }
            JsonObject assignment = design.getAsJsonObject("kmapVariablesAssignment");
            List<String> inputs = names(c.param("inputVariablesKMap"));
            List<String> outputs = names(c.param("outputVariablesKMap"));
            boolean right = same(inputs, problem.getAsJsonArray("inputs")) && same(outputs, problem.getAsJsonArray("outputs"))
                    && State.text(assignment, "latestTruthTableSubmission").equals(c.param("latestTruthTableSubmission"));
            assignment.add("inputList", strings(inputs));
            assignment.add("outputList", strings(outputs));
            assignment.add("unassignedVariables", strings(rest(problem, inputs, outputs)));
            assignment.addProperty("submissionAccepted", right);
            // the assignment screen has one refusal for both its modes
            design.addProperty("submissionResult", right ? RIGHT_KMAP_VARIABLES : WRONG_VARIABLES);
            if (right && !design.get("kMaps").isJsonObject()) {
                design.add("kMaps", kMaps(problem, attemptId));
            }
        }));
        server.route("digitalComponent/kMapsSubmission", call -> step(state, call, (problem, design, c, attemptId) -> {
            if (!design.get("kMaps").isJsonObject()) {
                design.addProperty("submissionResult", "Submit the K Map variables first.");
                return;
            }
            JsonObject kMaps = design.getAsJsonObject("kMaps");
            List<String> inputs = texts(problem.getAsJsonArray("inputs"));
            List<String> outputs = texts(problem.getAsJsonArray("outputs"));
            List<String> reasons = new ArrayList<>();
            List<String> accepted = new ArrayList<>();
            for (int i = 0; i < outputs.size(); i++) {
                String field = "-p-" + State.text(problem, "id") + "-kmap-" + i;
                String expression = c.param("expression" + field);
                if (expression == null || expression.isBlank()) {
                    design.addProperty("submissionResult", NO_EXPRESSION);
                    return;
                }
                List<String> wrong = check(function(problem, outputs.get(i)), inputs.size(), c.param("group" + field), expression, inputs);
                for (String reason : wrong) {
                    reasons.add(outputs.get(i) + ": " + reason);
                }
                accepted.add(outputs.get(i) + " = " + expression.trim());
                JsonObject kMap = kMaps.getAsJsonArray("kMapList").get(i).getAsJsonObject();
                kMap.addProperty("kMapExpression", expression.trim());
                kMap.addProperty("kMapSubmisionAccepted", wrong.isEmpty());
            }
            kMaps.addProperty("kMapSubmisionAccepted", reasons.isEmpty());
            design.addProperty("submissionResult", reasons.isEmpty() ? "K Map accepted: " + String.join(", ", accepted)
                    : "K Map not accepted. " + String.join("; ", reasons) + ".");
        }));
        // the circuit of the user's accepted K-map expressions: an AND gate per product, an OR gate per output
        server.route("digitalComponent/circuit/*", call -> {
            JsonObject user = call.user();
            JsonObject session = state.find("sessions", "id", call.rest);
            List<JsonObject> attempts = session == null ? List.of() : AmphiSessionRoutes.attempts(state, user, session);
            JsonObject design = attempts.isEmpty() ? null : attempts.get(attempts.size() - 1).getAsJsonObject("design");
            StringBuilder body = new StringBuilder();
            if (design != null && design.get("kMaps").isJsonObject() && AmphiSessionRoutes.flag(design.getAsJsonObject("kMaps"), "kMapSubmisionAccepted")) {
                for (JsonElement element : design.getAsJsonObject("kMaps").getAsJsonArray("kMapList")) {
                    String expression = State.text(element.getAsJsonObject(), "kMapExpression");
                    String output = element.getAsJsonObject().getAsJsonArray("outputVariablesList").get(0).getAsString();
                    body.append("<h4>").append(output).append(" = ").append(CodeRoutes.escape(expression)).append("</h4><ul>");
                    String[] products = expression.replaceAll("\\s", "").split("\\+");
                    for (String product : products) {
                        body.append("<li>AND gate: ").append(CodeRoutes.escape(product)).append("</li>");
                    }
                    body.append(products.length > 1 ? "<li>OR gate of the " + products.length + " AND gates: " + output + "</li>" : "").append("</ul>");
                }
            } else {
                body.append("<p>The circuit is drawn from your accepted K Map expressions: there are none yet.</p>");
            }
            return CodeRoutes.html("Circuit" + (session == null ? "" : " of " + State.text(session, "name")), body.toString());
        });
    }

    /** processSession's digitalComponent: the requirement, the user's design and the circuit page. */
    private static void page(State state, JsonObject session, JsonObject attempt, JsonObject reply) {
        JsonObject problem = state.find("logicProblems", "sessionId", State.text(session, "id"));
        if (problem == null) {
            return;
        }
        JsonObject component = new JsonObject();
        component.add("design", design(problem, attempt));
        component.addProperty("requirements", State.text(problem, "requirements"));
        component.addProperty("circuitExists", AmphiSessionRoutes.flag(problem, "circuit"));
        component.addProperty("circuitUrl", "/digitalComponent/circuit/" + State.text(session, "id"));
        reply.add("digitalComponent", component);
    }

    /**
     * Runs a step on the design of the user's open attempt: of the component's session, or the one whose
     * K-maps (kmapSubmission) are sent. Answers the design.
     */
    private static Object step(State state, StubServer.Call call, Step step) {
        JsonObject user = call.user();
        String kMaps = String.valueOf(call.param("kmapSubmission"));
        JsonObject session = state.find("sessions", "id", String.valueOf(call.param("component")));
        JsonObject attempt = kMaps.startsWith("km-") ? state.find("attempts", "id", kMaps.substring(3))
                : session == null ? null : AmphiSessionRoutes.openAttempt(state, user, session);
        session = attempt == null ? null : state.find("sessions", "id", State.text(attempt, "sessionId"));
        JsonObject problem = session == null ? null : state.find("logicProblems", "sessionId", State.text(session, "id"));
        if (problem == null || AmphiSessionRoutes.flag(attempt, "finished") || !State.text(user, "id").equals(State.text(attempt, "userId"))
                || call.param("problem") != null && !State.text(problem, "id").equals(call.param("problem"))) {
            JsonObject refused = new JsonObject();
            refused.addProperty("submissionResult", "This design is not open");
            return refused;
        }
        JsonObject design = design(problem, attempt);
        step.apply(problem, design, call, State.text(attempt, "id"));
        return design;
    }

    /** The attempt's design, made at its start: every variable unassigned, nothing else yet. */
    private static JsonObject design(JsonObject problem, JsonObject attempt) {
        if (!attempt.has("design")) {
            JsonObject design = new JsonObject();
            design.addProperty("problemId", State.text(problem, "id"));
            design.addProperty("problemEnabled", true);
            design.addProperty("circuitType", "combinational");
            design.add("submissionResult", null);
            design.add("unassignedTruthTableVariables", strings(rest(problem, List.of(), List.of())));
            design.add("inputVariables", new JsonArray());
            design.add("outputVariables", new JsonArray());
            design.add("truthTable", null);
            design.add("kmapVariablesAssignment", null);
            design.add("kMaps", null);
            attempt.add("design", design);
        }
        return attempt.getAsJsonObject("design");
    }

    /** The truth table's frame: the inputs' values row by row (the first input the highest bit); the outputs are the user's to fill. */
    private static JsonObject truthTable(JsonObject problem) {
        int n = problem.getAsJsonArray("inputs").size();
        JsonArray rows = new JsonArray();
        for (int row = 0; row < 1 << n; row++) {
            JsonArray values = new JsonArray();
            for (int k = n - 1; k >= 0; k--) {
                values.add(String.valueOf(row >> k & 1));
            }
            rows.add(values);
        }
        JsonObject table = new JsonObject();
        table.add("inputList", problem.getAsJsonArray("inputs").deepCopy());
        table.add("outputList", problem.getAsJsonArray("outputs").deepCopy());
        table.add("inputVariablesList", rows);
        table.addProperty("numEntries", 1 << n);
        table.addProperty("showEntryResult", false);
        table.add("outputValueList", new JsonArray());
        return table;
    }

    /**
     * One K-map per output. The first half of the inputs picks the row, the rest the column, each in Gray
     * code; a cell (kMapTable) is the truth-table row it stands for, and kMapValues are the output by row.
     */
    static JsonObject kMaps(JsonObject problem, String attemptId) {
        List<String> inputs = texts(problem.getAsJsonArray("inputs"));
        int rowBits = inputs.size() / 2;
        int colBits = inputs.size() - rowBits;
        JsonArray list = new JsonArray();
        for (String output : texts(problem.getAsJsonArray("outputs"))) {
            long values = function(problem, output);
            JsonArray table = new JsonArray();
            JsonArray rowHead = new JsonArray();
            JsonArray columHead = new JsonArray();
            for (int r = 0; r < 1 << rowBits; r++) {
                JsonArray cells = new JsonArray();
                for (int c = 0; c < 1 << colBits; c++) {
                    cells.add(gray(r) << colBits | gray(c));
                }
                table.add(cells);
                rowHead.add(bits(gray(r), rowBits));
            }
            for (int c = 0; c < 1 << colBits; c++) {
                columHead.add(bits(gray(c), colBits));
            }
            JsonArray kMapValues = new JsonArray();
            for (int row = 0; row < 1 << inputs.size(); row++) {
                kMapValues.add(String.valueOf(values >> row & 1));
            }
            JsonObject kMap = new JsonObject();
            kMap.addProperty("kmapDescription", "K Map of " + output);
            kMap.addProperty("inputs", String.join("", inputs.subList(rowBits, inputs.size())) + "\\" + String.join("", inputs.subList(0, rowBits)));
            kMap.add("rowHead", rowHead);
            kMap.add("columHead", columHead);
            kMap.addProperty("rows", 1 << rowBits);
            kMap.addProperty("columns", 1 << colBits);
            kMap.add("kMapTable", table);
            kMap.add("kMapValues", kMapValues);
            kMap.add("outputVariablesList", strings(List.of(output)));
            kMap.addProperty("moreThanSix", false);
            kMap.add("kMapExpression", null);
            kMap.addProperty("kMapSubmisionAccepted", false);
            list.add(kMap);
        }
        JsonObject kMaps = new JsonObject();
        kMaps.addProperty("kMapSubmissionId", "km-" + attemptId);
        kMaps.addProperty("kMapOrientation", "normal");
        kMaps.addProperty("moreThanSix", false);
        kMaps.addProperty("kMapSubmisionAccepted", false);
        kMaps.add("outputVariablesList", problem.getAsJsonArray("outputs").deepCopy());
        kMaps.add("kMapList", list);
        return kMaps;
    }

    /**
     * What is wrong with one K-map: each group ("3,7|5,7") must be a block of 1, 2, 4, ... cells that
     * differ in exactly that many inputs and hold only 1s; the groups must cover every 1; the expression
     * must give the function. Empty when the K-map is right.
     */
    static List<String> check(long ones, int n, String groupsText, String expression, List<String> inputs) {
        List<String> reasons = new ArrayList<>();
        long covered = 0;
        int count = 0;
        for (String group : String.valueOf(groupsText == null ? "" : groupsText).split("\\|")) {
            Set<Integer> cells = new TreeSet<>();
            for (String cell : group.split(",")) {
                if (!cell.isBlank()) {
                    cells.add(Integer.parseInt(cell.trim()));
                }
            }
            if (cells.isEmpty()) {
                continue;
            }
            count++;
            int and = (1 << n) - 1;
            int or = 0;
            boolean zero = false;
            for (int cell : cells) {
                and &= cell;
                or |= cell;
                zero |= cell < 0 || cell >= 1 << n || (ones >> cell & 1) == 0;
                covered |= 1L << cell;
            }
            if (zero) {
                reasons.add("the group " + cells + " holds a cell that is not 1");
            } else if (Integer.bitCount(cells.size()) != 1 || 1 << Integer.bitCount(and ^ or) != cells.size()) {
                reasons.add("the group " + cells + " is not a block of 1, 2, 4 or 8 neighbouring cells");
            }
        }
        if (count == 0) {
            reasons.add("group the cells that are 1");
        } else if ((covered & ones) != ones) {
            reasons.add("the groups leave cells that are 1 out");
        }
        try {
            if (eval(expression, inputs) != ones) {
                reasons.add("the expression " + expression.trim() + " does not give the function");
            }
        } catch (IllegalArgumentException e) {
            reasons.add("the expression " + expression.trim() + " cannot be read: " + e.getMessage());
        }
        return reasons;
    }

    /** An output's function: the truth-table rows where it is 1, a bit per row. */
    private static long function(JsonObject problem, String output) {
        return eval(State.text(problem.getAsJsonObject("functions"), output), texts(problem.getAsJsonArray("inputs")));
    }

    /**
     * Reads a Boolean expression over one-letter inputs: + is OR; a product is written side by side or
     * with . or *; A' or ~A or !A is NOT; 0, 1 and brackets. Its value: the truth-table rows (of these
     * inputs, the first the highest bit) where it is 1, a bit per row.
     */
    static long eval(String expression, List<String> inputs) {
        Reader reader = new Reader(String.valueOf(expression).replaceAll("\\s", "").toUpperCase(), inputs);
        long value = reader.sum();
        if (reader.at < reader.text.length()) {
            throw new IllegalArgumentException("unexpected " + reader.text.charAt(reader.at));
        }
        return value;
    }

    private static final class Reader {
        final String text;
        final List<String> inputs;
        final long all;
        int at;

        Reader(String text, List<String> inputs) {
            this.text = text;
            this.inputs = inputs;
            this.all = inputs.size() >= 6 ? -1L : (1L << (1 << inputs.size())) - 1;
        }

        boolean next(String chars) {
            return at < text.length() && chars.indexOf(text.charAt(at)) >= 0;
        }

        long sum() {
            long value = product();
            while (next("+")) {
                at++;
                value |= product();
            }
            return value;
        }

        long product() {
            long value = factor();
            while (next(".*") || at < text.length() && (Character.isLetter(text.charAt(at)) || next("(~!01"))) {
                if (next(".*")) {
                    at++;
                }
                value &= factor();
            }
            return value;
        }

        long factor() {
            boolean not = false;
            while (next("~!")) {
                at++;
                not = !not;
            }
            long value;
            if (next("(")) {
                at++;
                value = sum();
                if (!next(")")) {
                    throw new IllegalArgumentException("a bracket is not closed");
                }
                at++;
            } else if (next("01")) {
                value = text.charAt(at++) == '1' ? all : 0;
            } else if (at < text.length() && Character.isLetter(text.charAt(at))) {
                int k = inputs.indexOf(String.valueOf(text.charAt(at)));
                if (k < 0) {
                    throw new IllegalArgumentException("there is no input " + text.charAt(at));
                }
                at++;
                value = 0;
                for (int row = 0; row < 1 << inputs.size(); row++) {
                    value |= (long) (row >> (inputs.size() - 1 - k) & 1) << row;
                }
            } else {
                throw new IllegalArgumentException(at < text.length() ? "unexpected " + text.charAt(at) : "it ends too early");
            }
            while (next("'")) {
                at++;
                not = !not;
            }
            return not ? ~value & all : value;
        }
    }

    private static int gray(int n) {
        return n ^ n >> 1;
    }

    private static String bits(int value, int width) {
        StringBuilder out = new StringBuilder();
        for (int k = width - 1; k >= 0; k--) {
            out.append(value >> k & 1);
        }
        return out.toString();
    }

    /** The names a list field carries ("A,B" or "F,"), each once. */
    private static List<String> names(String field) {
        Set<String> names = new LinkedHashSet<>();
        for (String name : String.valueOf(field == null ? "" : field).split(",")) {
            if (!name.isBlank()) {
                names.add(name.trim());
            }
        }
        return new ArrayList<>(names);
    }

    private static boolean same(List<String> names, JsonArray wanted) {
        return new TreeSet<>(names).equals(new TreeSet<>(texts(wanted))) && names.size() == wanted.size();
    }

    /** The problem's variables (inputs, then outputs) that are in neither list. */
    private static List<String> rest(JsonObject problem, List<String> inputs, List<String> outputs) {
        List<String> rest = new ArrayList<>(texts(problem.getAsJsonArray("inputs")));
        rest.addAll(texts(problem.getAsJsonArray("outputs")));
        rest.removeAll(inputs);
        rest.removeAll(outputs);
        return rest;
    }

    private static List<String> texts(JsonArray array) {
        List<String> texts = new ArrayList<>();
        array.forEach(e -> texts.add(e.getAsString()));
        return texts;
    }

    private static JsonArray strings(List<String> texts) {
        JsonArray array = new JsonArray();
        texts.forEach(array::add);
        return array;
    }
}
