/*
 * Marker interface grouping metadata template procedures; it adds nothing to Procedure.
 */
package JalneVan;

public interface MetadataTemplateProcedure extends Procedure {

}
