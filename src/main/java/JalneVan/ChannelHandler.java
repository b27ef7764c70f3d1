/*
 * Declares the abstract open, bind, handle and close operations that concrete channel handlers
 * must implement.
 */
package JalneVan;

abstract class ChannelHandler
{
   public abstract Response open(Request request) throws Exception;

   public abstract void bind(String channel, Listener listener);

   public abstract void close() throws Exception;
   
   public abstract void handle(Callback callback);
}
