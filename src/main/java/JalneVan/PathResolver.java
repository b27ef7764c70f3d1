package JalneVan;

import java.io.File;

/**
 * File names of scripts: "~" stands for the user's home directory, other relative names are taken
 * from the script's directory; resolve gives the absolute, normalized path.
 */
public class PathResolver
{
    public final String path;

    private PathResolver(String path)
    {
        this.path = path;
    }

    public static String resolveHome(QueryContext context, String name)
    {
        // String.replace swaps every "~" in the name, not only a leading one.
        return name.replace("~", System.getProperty("user.home"));
    }

    public static String resolveRelative(QueryContext context, String directory, String name)
    {
        // An absolute name is kept as it is; a relative one is joined to the directory.
        return new File(name).isAbsolute() ? name : new File(directory, name).getPath();
    }

    public static PathResolver resolve(QueryContext context, String name)
    {
        // A name that is still relative here is taken from the process's working directory;
        // normalize drops "." and "dir/.." segments.
        return new PathResolver(new File(name).toPath().toAbsolutePath().normalize().toString());
    }
}
