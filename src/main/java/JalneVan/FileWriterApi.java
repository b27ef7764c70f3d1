/*
 * Declares three write operations taking a leading string: one for a blob, one for text and one
 * for arrays.
 */
package JalneVan;

public interface FileWriterApi
{
	void writeBlob(String s, byte abyte0[], String s1, String s2, String s3, boolean aflag[]);
	void writeText(String s, String s1);
	void writeArrays(String s, String s1, String s2, int ai[], String as[], String as1[], String as2[]);
}
