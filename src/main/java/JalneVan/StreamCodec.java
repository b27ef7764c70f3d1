package JalneVan;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.tukaani.xz.LZMAInputStream;

/**
 * LZMA decoder (org.tukaani.xz). The properties are LZMA's 5 bytes: lc/lp/pb packed in one byte,
 * then the dictionary size, little-endian.
 */
class StreamCodec
{
   private byte propsByte = 0x5D;
   private int dictSize = 1 << 23;

   public void setDecoderProperties(byte[] props) throws IOException {
      if (props.length < 5) throw new IOException("LZMA properties need 5 bytes, got " + props.length + ".");
      propsByte = props[0];
      dictSize = (props[1] & 0xFF) | (props[2] & 0xFF) << 8 | (props[3] & 0xFF) << 16 | (props[4] & 0xFF) << 24;
   }

   /** Decodes from in to out; outSize is the decoded length, -1 when the data carries an end marker. */
   public void code(InputStream in, OutputStream out, long outSize) throws IOException {
      LZMAInputStream lzma = new LZMAInputStream(in, outSize, propsByte, dictSize);
      lzma.transferTo(out);
   }
}
