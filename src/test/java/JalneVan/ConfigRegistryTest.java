/*
 * Checks two static helpers of ConfigRegistry: how appendParam sets one query parameter in a URL,
 * and that getTable returns the same settings object whatever the case of the table name.
 */
package JalneVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ConfigRegistryTest
{
    @Test
    void appendParamReplacesOrAddsAParameter()
    {
        // With no query string yet, the parameter starts one with ?.
        assertEquals("https://x/items?offset=0", ConfigRegistry.appendParam("https://x/items", "offset", "0"));
        // An existing offset is replaced in place, keeping the parameters around it in their
        // order.
        assertEquals("https://x/items?limit=2&offset=4&fields=a",
            ConfigRegistry.appendParam("https://x/items?limit=2&offset=2&fields=a", "offset", "4"));
        // With a query string already present, the new parameter is joined with &.
        assertEquals("https://x/items?limit=2&marker=m1",
            ConfigRegistry.appendParam("https://x/items?limit=2", "marker", "m1"));
    }

    @Test
    void tableSettingsAreFoundByTheNamesCallersPass()
    {
        assertNotNull(ConfigRegistry.getTable("Files"));
        assertSame(ConfigRegistry.getTable("files"), ConfigRegistry.getTable("Files"));
        assertSame(ConfigRegistry.getTable(StringUtils.normalizeName("FileMetadataInstances")),
            ConfigRegistry.getTable("filemetadatainstances"));
        assertNotNull(ConfigRegistry.getCollectionTable());
    }
}
