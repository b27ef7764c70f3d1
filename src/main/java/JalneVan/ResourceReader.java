package JalneVan;

import java.io.File;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads the table and procedure definitions: one XML resource file per table or procedure (.rsd),
 * whose root element (table or procedure) carries the table-level keys and whose attr and input
 * elements describe the columns and the inputs, every key written verbatim as an XML attribute.
 */
public class ResourceReader
{
    /** The resource folder of the driver's definitions. */
    public static final String DEFINITIONS = "JalneVan/defs/";

    private final String folder;

    /**
     * Reads from a resource folder (null: the driver's definitions). The definitions are the same
     * for every connection; the connection is the one they are read for.
     */
    public ResourceReader(ConnectionContext connection, String folder)
    {
        this.folder = folder == null ? DEFINITIONS : folder;
    }

    /** The root element of a definition file, by file name ("Files.rsd"). */
    public Element load(String fileName) throws QueryException
    {
        try (InputStream in = ResourceReader.class.getClassLoader().getResourceAsStream(folder + fileName)) {
            if (in == null) throw new QueryException("rsb:resource", "The definition '" + fileName + "' does not exist.");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (QueryException e) {
            throw e;
        } catch (Exception e) {
            throw new QueryException("rsb:resource", "The definition '" + fileName + "' cannot be read: " + e.getMessage());
        }
    }

    /**
     * One bag per element: first the root's keys with info:type = its element name (table or
     * procedure), then each column (info:type = data) and input (info:type = input) in file order.
     */
    public PropertyBag[] readDefinitions(Element root) throws QueryException
    {
        ArrayList<PropertyBag> bags = new ArrayList<PropertyBag>();
        bags.add(toBag(root, root.getTagName()));
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                String tag = ((Element) n).getTagName();
                if (tag.equals("attr")) bags.add(toBag((Element) n, "data"));
                else if (tag.equals("input")) bags.add(toBag((Element) n, "input"));
            }
        }
        return bags.toArray(new PropertyBag[0]);
    }

    private static PropertyBag toBag(Element element, String type) throws QueryException
    {
        PropertyBag bag = new PropertyBag();
        bag.setProperty("info:type", type);
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            bag.setProperty(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        return bag;
    }

    /** The names of the definition files in the folder, whether it is a directory or in a jar. */
    public String[] list() throws QueryException
    {
        ArrayList<String> names = new ArrayList<String>();
        try {
            URL url = ResourceReader.class.getClassLoader().getResource(folder);
            if (url == null) return new String[0];
            if (url.getProtocol().equals("jar")) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        if (name.startsWith(folder) && name.indexOf('/', folder.length()) == -1 && name.length() > folder.length()) {
                            names.add(name.substring(folder.length()));
                        }
                    }
                }
            } else {
                for (File f : new File(url.toURI()).listFiles()) {
                    if (f.isFile()) names.add(f.getName());
                }
            }
        } catch (Exception e) {
            throw new QueryException("rsb:resource", "The definitions cannot be listed: " + e.getMessage());
        }
        return names.toArray(new String[0]);
    }
}
