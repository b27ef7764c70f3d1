/*
 * Groups four strings as package-visible fields with no behaviour of their own.
 */
package JalneVan;

class StringQuad {
   String first;
   String second;
   String third;
   String fourth;
}
