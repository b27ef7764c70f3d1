/*
 * Extends StorageApi with write operations for status codes, tags, text, bytes, file records,
 * blobs, layouts and closing, plus a remove by name; every method returns void.
 */
package JalneVan;

public interface FileStorageApi extends StorageApi {
	void writeStatus(int i, String s);
	void writeNamedIntText(String s, int i, String s1);
	void writeCodeText(int i, String s);
	void writeCodeTextLast(int i, String s);
	void writeTag(String s);
	void writeBytes(String s, byte abyte0[], boolean flag);
	void writeEnd(String s);
	void writeFileRecord(String s, String s1, String s2, int i, String s3, int j, boolean aflag[]);
	void writeFileBlob(String s, String s1, byte abyte0[], boolean aflag[]);
	void writeBlob(String s, String s1, byte abyte0[]);
	void writeClose(String s);
	void writeLayout(String s, int i, int j, int k, int l, int i1, int j1, int k1,
	        boolean aflag[]);
	void remove(String s);
}
