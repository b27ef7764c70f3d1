/*
 * Tests three JalneVan behaviours: IndexedAttributeSet keeps several values under one key and its
 * deep copy stays separate; ResponseFormatter writes a cloned row as CSV; RssWriter writes an
 * error with no feed info.
 */
package JalneVan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class AttributeSetTest {

    @Test
    void multiValuedSetPrintsAndCopiesApart() throws Exception {
        IndexedAttributeSet s = new IndexedAttributeSet(false);
        s.getAliases().add("x");
        s.putValue("x:a", "1");
        s.putValue("x:a", "2");
        // Both values are kept under one key, and the set prints them against index 0.
        assertEquals("[0]=[1, 2]\r\n", s.toString());

        IndexedAttributeSet c = IndexedAttributeSet.deepCopy(s);
        c.putValue("x:a", "3");
        assertEquals(2, s.getValueList("x:a").size());
        // Looking up "a" without its alias prefix finds the copy's list, which now holds three
        // values while the source still holds two.
        assertEquals(3, c.getValueList("a").size());
    }

    @Test
    void clonedRowIsWritten() throws Exception {
        QueryContext c = new QueryContext("p", null, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        c.setOutputStream(out);
        c.settings.format = "csv";
        c.settings.cloneRows = true;
        NamespaceContext row = new NamespaceContext();
        row.setProperty("a", "1");
        new ResponseFormatter(null).process(c, row);
        assertEquals("a\r\n1\r\n", out.toString());
    }

    @Test
    void errorFeedWithoutFeedInfo() throws Exception {
        RssWriter w = new RssWriter();
        w.outputStream = new ByteArrayOutputStream();
        // A null first argument still yields the error message in the output.
        w.writeError(null, new ProviderException("x", "boom"));
        assertTrue(w.outputStream.toString().contains("<rsb:emessage>boom</rsb:emessage>"));
    }
}
