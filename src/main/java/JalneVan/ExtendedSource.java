/*
 * A marker interface that adds no members to BaseSource.
 */
package JalneVan;

public interface ExtendedSource extends BaseSource
{

}
