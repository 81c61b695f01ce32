/*
 * Tests DigitalRoutes: eval reads a Boolean expression over named inputs into a mask whose bit i
 * is the output for truth-table row i. kMaps lays a function out as Karnaugh-map JSON. check
 * judges a learner's groups and expression against a mask and returns a list of messages, which is
 * empty when the answer is right.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.List;

/** The rules the digital-logic job rests on: reading expressions, the K-map's cells, and judging groups and expressions. */
public class DigitalRoutesTest {

    /**
     * The first input is the row number's top bit, so row 6 (110) is A=1, B=1, C=0, and MAJORITY =
     * 8+32+64+128 = 232.
     */
    private static final List<String> ABC = List.of("A", "B", "C");
    /** Rows 3, 5, 6, 7 of the truth table of A, B, C: the majority. */
    private static final long MAJORITY = 1L << 3 | 1L << 5 | 1L << 6 | 1L << 7;

    @Test
    public void expressionsAreReadInTheirUsualFormsAndOddOnesRefused() {
        // Juxtaposition, '.' and '*' all mean AND, case and spaces are ignored, and a trailing '
        // negates.
        for (String form : new String[]{"AB+BC+AC", "a.b + b*c + (a c)", "(A+B)(B+C)(A+C)", "AB + C(A'B + AB')"}) {
            assertEquals(form, MAJORITY, DigitalRoutes.eval(form, ABC));
        }
        assertEquals(0b01010101, DigitalRoutes.eval("~C", ABC));
        assertEquals(0b01010101, DigitalRoutes.eval("!C'' + 0", ABC));
        for (String[] bad : new String[][]{{"AB + D", "there is no input D"}, {"(A+B", "a bracket is not closed"}, {"A+", "it ends too early"}, {"A)", "unexpected )"}}) {
            try {
                DigitalRoutes.eval(bad[0], ABC);
                // An AssertionError escapes the catch, so a form that is read fails the test.
                throw new AssertionError(bad[0] + " was read");
            } catch (IllegalArgumentException e) {
                assertEquals(bad[1], e.getMessage());
            }
        }
    }

    @Test
    public void neighbouringKMapCellsDifferInOneInputAcrossTheEdgesToo() {
        JsonObject problem = JsonParser.parseString("{\"id\": \"9\", \"inputs\": [\"A\", \"B\", \"C\", \"D\"], \"outputs\": [\"F\"], \"functions\": {\"F\": \"A'C\"}}").getAsJsonObject();
        JsonObject kMap = DigitalRoutes.kMaps(problem, "1").getAsJsonArray("kMapList").get(0).getAsJsonObject();
        assertEquals("CD\\AB", kMap.get("inputs").getAsString());
        assertEquals("[\"00\",\"01\",\"11\",\"10\"]", kMap.get("columHead").toString());
        JsonArray table = kMap.getAsJsonArray("kMapTable");
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                int cell = table.get(r).getAsJsonArray().get(c).getAsInt();
                // The modulo wraps the last column back to the first, so edge cells must be
                // neighbours too.
                assertEquals(1, Integer.bitCount(cell ^ table.get(r).getAsJsonArray().get((c + 1) % 4).getAsInt()));
                assertEquals(1, Integer.bitCount(cell ^ table.get((r + 1) % 4).getAsJsonArray().get(c).getAsInt()));
                // With A as bit 3 and C as bit 1, A'C holds when cell & 0b1010 is 0b0010: cell 3
                // gives "1" and cell 11 gives "0".
                assertEquals((cell & 0b1010) == 0b0010 ? "1" : "0", kMap.getAsJsonArray("kMapValues").get(cell).getAsString());
            }
        }
    }

    @Test
    public void groupsMustBeBlocksOfOnesCoveringEveryOneAndTheExpressionMustGiveTheFunction() {
        assertEquals(List.of(), DigitalRoutes.check(MAJORITY, 3, "3,7|5,7|6,7", "AB + BC + AC", ABC));
        // F = C' over A, B, C: the block 0,2,4,6 wraps round the grid's edges
        assertEquals(List.of(), DigitalRoutes.check(0b01010101, 3, "0,2,4,6", "C'", ABC));
        // Three cells are not a power of two, and they leave cell 6 uncovered, so both messages
        // come, with the group's message first.
        assertEquals(List.of("the group [3, 5, 7] is not a block of 1, 2, 4 or 8 neighbouring cells", "the groups leave cells that are 1 out"),
                DigitalRoutes.check(MAJORITY, 3, "3,5,7", "AB+BC+AC", ABC));
        // Cells 5 (101) and 6 (110) differ in two inputs, but the other groups still cover every
        // 1, so only one message comes.
        assertEquals(List.of("the group [5, 6] is not a block of 1, 2, 4 or 8 neighbouring cells"), DigitalRoutes.check(MAJORITY, 3, "3,7|5,6|6,7|5,7", "AB+BC+AC", ABC));
        assertEquals(List.of("the group [1, 3] holds a cell that is not 1", "the expression A+B does not give the function"),
                DigitalRoutes.check(MAJORITY, 3, "1,3|3,7|5,7|6,7", "A+B", ABC));
        // With no groups, only the prompt comes, and an unreadable expression gets eval's message
        // in place of a check against the function.
        assertEquals(List.of("group the cells that are 1", "the expression AB+ cannot be read: it ends too early"), DigitalRoutes.check(MAJORITY, 3, "", "AB+", ABC));
    }
}
