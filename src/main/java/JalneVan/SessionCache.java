package JalneVan;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values a connection keeps between its statements (the signed-in user's id...), by name;
 * ColumnUtils.getSessionCache gives the connection's one.
 */
public class SessionCache extends ConcurrentHashMap<String, Object>
{
}
