/*
 * Callback set for a walk over a DOM tree: paired begin and end calls for elements, groups and
 * items, plus calls for text, names, entities, entity references, other nodes and flushing.
 */
package JalneVan;

import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;

interface ParseListener {
    public abstract void beginElement(Node e);
    public abstract void endElement(Node e);
    public abstract void beginGroup(Node e);
    public abstract void endGroup(Node e);
    public abstract void beginItem(Node e);
    public abstract void endItem(Node e);
    public abstract void writeText(String str);
    public abstract void flush();
    public abstract void handleEntity(Node node);
    public abstract void writeName(String str);
    public abstract void handleOther(Node node);
    public abstract void handleRef(EntityReference s, String text);
}
