package cdata.jdbc.box;

/**
 * Returns the token store for the given string argument.
 */
public interface ITokenStoreFactory
{
    public ITokenStore getStore(String paramString) throws Exception;
}
