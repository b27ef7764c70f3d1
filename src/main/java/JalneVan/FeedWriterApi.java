/*
 * Extends FileWriterApi with write methods taking a name plus an int and text, flags, bytes, or
 * nothing else.
 */
package JalneVan;

public interface FeedWriterApi extends FileWriterApi {
	void writeIntText(String s, int i, String s1);
	void writeIntFlags(String s, int i, boolean aflag[]);
	void writeBytes(String s, byte abyte0[], boolean flag);

	void writeIntTextAlt(String s, int i, String s1);
	void writeIntTextLast(String s, int i, String s1);
	void writeName(String s);

}
