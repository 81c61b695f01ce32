/*
 * Loads SQL problem 3101 before each test, runs learner statements on it with DbmsRoutes.run and
 * passes each Result to DbmsRoutes.judge with a problem and sub-problem pair. judge gives null
 * when it accepts the result and a message for the learner otherwise. The tests pin which message
 * each mismatch or failure gets, and that run returns the database's errors in Result.error rather
 * than throwing.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

/** The rules the SQL job rests on: results compared with the expected query's, and the database's errors. */
public class DbmsRoutesTest {

    private JsonObject problem;
    /**
     * Each pair is the problem followed by one sub-problem: books takes sub-problem 0 and loans
     * takes sub-problem 1.
     */
    private JsonObject[] books;
    private JsonObject[] loans;

    @Before
    public void seed() throws Exception {
        problem = new State("stubs/server/data").find("sqlProblems", "id", "3101");
        books = new JsonObject[]{problem, problem.getAsJsonArray("subProblems").get(0).getAsJsonObject()};
        loans = new JsonObject[]{problem, problem.getAsJsonArray("subProblems").get(1).getAsJsonObject()};
    }

    /**
     * run always takes the whole problem, and only the pair given to judge picks which expected
     * result applies.
     */
    @Test
    public void resultsAreComparedByTheirCellsInOrderOnlyWhenTheExpectedQueryOrdersThem() {
        // no ORDER BY expected: any row order and any column names
        assertNull(DbmsRoutes.judge(loans, DbmsRoutes.run(problem,
                "SELECT name AS who, (SELECT COUNT(*) FROM loans WHERE member_id = members.id) AS n FROM members WHERE id IN (SELECT member_id FROM loans) ORDER BY name DESC")));
        assertEquals("your rows differ from the expected result", DbmsRoutes.judge(loans, DbmsRoutes.run(problem,
                "SELECT m.name, COUNT(DISTINCT l.loaned) - 1 FROM members m JOIN loans l ON l.member_id = m.id GROUP BY m.name")));
        // ORDER BY expected: the same rows in another order are wrong
        assertEquals("your rows are not in the expected order", DbmsRoutes.judge(books, DbmsRoutes.run(problem,
                "SELECT title, published FROM books WHERE published > 1960 ORDER BY published DESC")));
        // Only the count mismatch is reported here, naming both sizes: 2 rows from the learner and
        // 3 expected.
        assertEquals("your result has 2 rows, the expected result has 3", DbmsRoutes.judge(books, DbmsRoutes.run(problem,
                "SELECT title, published FROM books WHERE published > 1970 ORDER BY published")));
    }

    @Test
    public void theDatabasesErrorIsTheAnswerAndEachRunStartsFromTheSeededRows() {
        DbmsRoutes.Result wrong = DbmsRoutes.run(problem, "SELECT title FROM books WHERE");
        assertTrue(wrong.error, wrong.error.startsWith("Syntax error in SQL statement"));
        assertTrue(DbmsRoutes.judge(books, wrong).startsWith("your query fails: Syntax error"));
        // the learner changes rows but may not make tables or read files
        assertEquals(5, DbmsRoutes.run(problem, "DELETE FROM books").changed);
        // The DELETE just run removed 5 rows, yet all 5 are back here.
        assertEquals(5, DbmsRoutes.run(problem, "SELECT * FROM books").rows.size());
        // UPDATE changes rows but returns no result set, so judge has no rows to compare.
        assertEquals("your statement gives no rows", DbmsRoutes.judge(books, DbmsRoutes.run(problem, "UPDATE books SET published = 2000")));
        assertTrue(DbmsRoutes.run(problem, "CREATE TABLE x (id INT)").error.startsWith("Not enough rights"));
        assertTrue(DbmsRoutes.run(problem, "SELECT FILE_READ('/etc/hostname')").error.startsWith("Admin rights are required"));
    }
}
