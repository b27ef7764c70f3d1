/*
 * Checks SQL scalar functions: scalar() runs a one-row SELECT through a QueryEngine built with
 * null and returns its first value as text, while other checks call a function class directly or
 * inspect the parsed statement.
 */
package JalneVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FunctionTest {

    private static String scalar(String sql) throws Exception {
        RowCursor c = new QueryEngine(null).execute(sql, null, null);
        assertTrue(c.next());
        Object v = c.getValue(0);
        // A null value stays null instead of being turned into text.
        return v == null ? null : Literal.of(v).asString(null);
    }

    @Test
    void acos() throws Exception {
        // ACOS(0) is π/2, about 1.5708, compared within 1e-6; a second argument is refused with an
        // error.
        assertEquals(Math.PI / 2, Double.parseDouble(scalar("SELECT ACOS(0)")), 1e-6);
        QueryException e = assertThrows(QueryException.class, () -> scalar("SELECT ACOS(0, 1)"));
        assertTrue(e.getMessage().contains("You must set one parameter"), e.getMessage());
    }

    @Test
    void average() throws Exception {
        // evaluate is called directly: the mean of 2 and 3 is 2.5, returned as a string.
        assertEquals("2.5", new AverageFunction().evaluate(new String[] { "2", "3" }, new String[0]));
    }

    @Test
    void lookupAndIdentity() throws Exception {
        assertEquals("2", scalar("SELECT LOOKUP('b', 'a=1;b=2')"));
        // A key missing from the a=1;b=2 list returns the optional third argument.
        assertEquals("none", scalar("SELECT LOOKUP('c', 'a=1;b=2', 'none')"));
        QueryException e = assertThrows(QueryException.class, () -> scalar("SELECT LOOKUP('c')"));
        assertTrue(e.getMessage().contains("at least two parameters"), e.getMessage());
        assertEquals("x", scalar("SELECT IDENTITY('x')"));
    }

    @Test
    void dateSubIsRewrittenToDateAdd() throws Exception {
        SelectStatement s = (SelectStatement) QueryBuilder.parse("SELECT DATE_SUB('2024-03-10', 3) AS d").getRequest();
        FunctionCall f = (FunctionCall) s.getSelectItems().get(0);
        assertEquals("DATEADD", f.getName());
        assertEquals("d", f.getAlias());
        // The day count is negated in the rewrite, so DATE_SUB by 3 becomes DATEADD by -3, and the
        // alias d is kept.
        assertEquals("-3", f.getArguments().get(1).getValue().asString(null));
        assertTrue(scalar("SELECT DATE_SUB('2024-03-10', 3)").startsWith("2024-03-07"));
        assertEquals("2024-03-10T10:00:00Z", scalar("SELECT DATE_SUB('2024-03-10T12:00:00Z', INTERVAL 2 HOUR)"));
        assertTrue(scalar("SELECT DATE_ADD('2024-03-10', INTERVAL 1 MONTH)").startsWith("2024-04-10"));
        // 1718000123 seconds is 19884 days plus 22523 seconds, which lands on 2024-06-10 at
        // 06:15:23.
        assertEquals("2024-06-10T06:15:23Z", scalar("SELECT DATEADD('SECOND', 1718000123, '1970-01-01T00:00:00Z')"));
    }
}
