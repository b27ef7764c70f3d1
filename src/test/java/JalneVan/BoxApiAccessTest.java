/*
 * Exercises the request layer below JDBC: a RequestContext built from a ConnectionContext whose
 * BaseURL points at a BoxStandIn, with BoxRequestHandler turning JSON answers into
 * OperationContext rows. The BoxStandIn and the context are static and shared by every test, so
 * start() must run before any test and stop() after all of them. Each test gets a fresh
 * PropertyBag from settings(), adds XPath mappings, a method or a body to it, then calls fetch.
 */
package JalneVan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import box.BoxStandIn;

/** The Box API layer against the stand-in, reached through BaseURL. */
class BoxApiAccessTest
{
    private static BoxStandIn box;
    private static RequestContext context;

    @BeforeAll
    static void start() throws Exception
    {
        box = BoxStandIn.start(0, "test-token");
        Properties p = new Properties();
        p.setProperty("OAuthAccessToken", "test-token");
        p.setProperty("BaseURL", box.baseUrl());
        context = new RequestContext(new ConnectionContext(p));
    }

    @AfterAll
    static void stop()
    {
        box.stop();
    }

    private static PropertyBag settings(String url) throws QueryException
    {
        // A new bag is filled from the connection configuration first, so the connection's
        // settings go with each request; the url set afterwards is the only per-test value.
        PropertyBag s = context.createContext();
        s.copyFrom(context.getConfiguration());
        // Urls are written with the public Box prefix even though the requests are answered by the
        // BoxStandIn.
        s.setProperty("url", "https://api.box.com/2.0/" + url);
        return s;
    }

    @Test
    void listingSpansTwoPages() throws Exception
    {
        PropertyBag s = settings("users?limit=2");
        s.setProperty("repeatElementXpath", "/json/entries");
        s.setProperty("elementmap:path#", "/json/entries/name");
        s.setProperty("elementmap:name#", "UserName");
        // With limit=2 the first page holds two entries; repeatElementXpath makes each entry one
        // OperationContext, and the elementmap pair copies each entry's name into an extra
        // UserName property.
        OperationContext[] first = context.fetch(new BoxRequestHandler(), s);
        assertEquals(2, first.length);
        // A total_count of 3 against two entries read shows one more entry lies beyond this page.
        assertEquals("3", first[1].getPropertyAt("total_count", 0));
        assertEquals(first[0].getProperty("name"), first[0].getProperty("UserName"));

        // The same bag is reused and only the url changes, moving the offset past the two entries
        // already read.
        s.setProperty("url", "https://api.box.com/2.0/users?limit=2&offset=2");
        OperationContext[] second = context.fetch(new BoxRequestHandler(), s);
        assertEquals(1, second.length);
        // Three distinct ids across both pages show the second page neither repeats nor overlaps
        // the first.
        assertEquals(3, Arrays.asList(first[0].getProperty("id"), first[1].getProperty("id"), second[0].getProperty("id"))
            .stream().distinct().count());
    }

    @Test
    void notFoundCarriesBoxMessage()
    {
        // A 404 from Box is raised as a ServiceException rather than returned as an empty result.
        ServiceException e = assertThrows(ServiceException.class,
            () -> context.fetch(new BoxRequestHandler(), settings("files/999999")));
        assertEquals("Not Found", e.getMessage());
        assertEquals(404, e.getError().getCode());
        // The code is available both as an int on the error and as the string property code.
        assertEquals("404", e.getError().getProperties().get("code"));
    }

    @Test
    void jsonPatchAddsTemplateField() throws Exception
    {
        JsonBuilder json = new JsonBuilder();
        // A builder with nothing added renders as the empty string.
        assertEquals("", json.toString());
        json.add("/json[0]/op", "addField", JsonValueType.STRING);
        json.add("/json[0]/data/key", "region", JsonValueType.STRING);
        json.add("/json[0]/data/type", "enum", JsonValueType.STRING);
        json.add("/json[0]/data/displayName", "Region", JsonValueType.STRING);
        // options[1] is added before options[0], yet the check below expects east first, so the
        // array index and not the call order decides the position.
        json.add("/json[0]/data/options[1]/key", "west", JsonValueType.STRING);
        json.add("/json[0]/data/options[0]/key", "east", JsonValueType.STRING);
        // BOOLEAN makes false a JSON literal rather than a quoted string.
        json.add("/json[0]/data/hidden", "false", JsonValueType.BOOLEAN);

        PropertyBag s = settings("metadata_templates/enterprise/invoiceData/schema");
        s.setProperty("requesttype", "PUT");
        s.setProperty("isjsonpatch", "true");
        s.setProperty("postdata", json.toString());
        s.setProperty("subRepeatElement", "/json/fields");
        // subRepeatElement makes one OperationContext per entry of the returned fields array, with
        // field values under the fields_ prefix, while top-level values such as templateKey are
        // also readable on each.
        OperationContext[] fields = context.fetch(new BoxRequestHandler(), s);
        // The added field is expected as the last entry of the returned schema.
        OperationContext added = fields[fields.length - 1];
        assertEquals("region", added.getProperty("fields_key"));
        assertArrayEquals(new String[] { "east", "west" }, added.getPropertyValues("fields_options_key"));
        assertTrue(added.getProperty("templateKey").equals("invoiceData"));
    }
}
