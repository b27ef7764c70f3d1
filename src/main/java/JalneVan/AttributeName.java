package JalneVan;

/**
 * A parsed attribute name of the form [-][namespace:]name[#[index]]: '*' or '?' in a part makes it
 * a pattern, a '#' suffix makes it indexed (no number: index -1, every or the next value).
 */
public class AttributeName
{
    public String namespace;
    public String name;
    public String qualifiedName;
    public boolean wildcard;
    public boolean indexed;
    /**
     * Stays -1 for names without '#' as well as for a bare '#'.
     */
    public int index = -1;
    public boolean excluded;
}
