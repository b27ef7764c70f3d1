package JalneVan;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * One HTTP/2 stream of an Http2Connection: sends the request headers and body as frames and
 * collects the response body from the DATA frames it receives. Headers go out as HPACK literals
 * without indexing or Huffman coding, which every peer must accept.
 */
class Http2Stream {
  /**
   * Frame flags. ACK shares bit 0x1 with END_STREAM; its meaning depends on the frame type.
   */
  private static final int END_STREAM = 0x1, END_HEADERS = 0x4, ACK = 0x1;
  private final Http2Connection connection;
  private int streamId;
  private PacketBuffer output = new PacketBuffer();

  Http2Stream(Http2Connection connection) {
    this.connection = connection;
  }

  public void setStreamId(int streamId) {
    this.streamId = streamId;
  }

  /** The response body received so far; null once the stream was cancelled. */
  public PacketBuffer getOutput() {
    return output;
  }

  /** Each header is a "name: value" string; pseudo-headers keep their leading colon. */
  public void sendHeaders(Vector requestHeaders, boolean hasContent) {
    PacketBuffer block = new PacketBuffer();
    for (Object h : requestHeaders) {
      String line = String.valueOf(h);
      // Searching from index 1 skips the leading colon of a pseudo-header, so ":method: GET"
      // splits into :method and GET. Every line needs a colon after its first character.
      int sep = line.indexOf(':', 1);
      // 0 marks a literal header without indexing, whose name follows as a string.
      block.writeByte((byte) 0);
      writeString(block, line.substring(0, sep).trim().toLowerCase());
      writeString(block, line.substring(sep + 1).trim());
    }
    // Type 1 is HEADERS. The whole block goes in one frame, and with no body the stream ends here.
    send(1, END_HEADERS | (hasContent ? 0 : END_STREAM), block.toByteArray());
  }

  /** Buffers body bytes; full frames go out at once, the rest on flush or when finished. */
  public void writeData(byte[] data, int off, int len, boolean isFinished) {
    PacketBuffer pending = connection.getWriteBuffer();
    pending.write(data, off, len);
    // Strictly greater, so a remainder of exactly the frame size waits for flush or the end.
    while (pending.size() > connection.getMaxFrameSize()) {
      sendData(pending.readBytes(connection.getMaxFrameSize()), false);
      // Drops the bytes just sent from the shared buffer.
      pending.remove(0, pending.position());
      pending.resetPosition();
    }
    if (isFinished) {
      // The last frame carries END_STREAM, even when no bytes are left.
      sendData(pending.toByteArray(), true);
      pending.clear();
    }
  }

  public void flush() {
    PacketBuffer pending = connection.getWriteBuffer();
    if (pending.size() > 0) {
      sendData(pending.toByteArray(), false);
      pending.clear();
    }
  }

  /** Cancels the stream (RST_STREAM with CANCEL) and drops its output. */
  public void onIdleTimeout() {
    PacketBuffer code = new PacketBuffer();
    // Type 3 is RST_STREAM; error code 0x8 is CANCEL.
    code.writeInt(0x8);
    send(3, 0, code.toByteArray());
    connection.logMessage("Stream " + streamId + " cancelled after the idle timeout.", "HTTP2");
    output = null;
  }

  /**
   * Takes num received bytes and handles every complete frame: DATA for this stream is added to
   * the output, SETTINGS is acknowledged. closeSocket tells that the peer closed the socket, so the
   * connection is closed too.
   */
  public void handleData(byte[] data, int num, boolean closeSocket) {
    PacketBuffer in = connection.getReadBuffer();
    in.write(data, 0, num);
    while (in.size() >= 9) {
      // Copied only to peek at the 9-byte header; nothing is consumed until the whole frame is in.
      byte[] head = in.toByteArray();
      // The 24-bit payload length: bytes 00 01 00 give 256.
      int len = (head[0] & 0xFF) << 16 | (head[1] & 0xFF) << 8 | head[2] & 0xFF;
      if (in.size() < 9 + len) {
        break;
      }
      BaseFrame frame = new BaseFrame();
      frame.deserialize(in.readBytes(9 + len));
      in.remove(0, in.position());
      in.resetPosition();
      // Type 4 is SETTINGS. It must be acknowledged, with no payload, but an ACK is not answered.
      if (frame.getMessageType() == 4 && (frame.getFlags() & ACK) == 0) {
        send(4, ACK, ByteConstants.EMPTY);
      } else if (frame.getStreamId() == streamId && frame.getMessageType() == 0) {
        DataFrame body = new DataFrame();
        body.deserialize(frame.serialize());
        output.write(body.getData());
      }
    }
    if (closeSocket) {
      connection.disconnect();
    }
  }

  private void sendData(byte[] bytes, boolean last) {
    DataFrame frame = new DataFrame();
    frame.setStreamId(streamId);
    frame.setData(bytes, 0, bytes.length);
    if (last) {
      frame.setEndStream();
    }
    connection.sendBytes(frame.serialize());
  }

  private void send(int type, int flags, byte[] payload) {
    BaseFrame frame = new BaseFrame();
    frame.setMessageType(type);
    frame.setFlags(flags);
    // SETTINGS always belongs to stream 0.
    frame.setStreamId(type == 4 ? 0 : streamId);
    frame.setPayload(payload);
    connection.sendBytes(frame.serialize());
  }

  // HPACK string literal: 7-bit prefix length (no Huffman), then the bytes.
  private static void writeString(PacketBuffer out, String s) {
    byte[] b = s.getBytes(StandardCharsets.UTF_8);
    int n = b.length;
    if (n < 127) {
      out.writeByte((byte) n);
    } else {
      out.writeByte((byte) 127);
      // Lengths of 127 or more put 127 in the prefix, then the rest in 7-bit groups, low first,
      // with the high bit set on all but the last. For example, 300 gives 127, 0xAD, 0x01.
      for (n -= 127; n >= 128; n >>>= 7) {
        out.writeByte((byte) (n & 0x7F | 0x80));
      }
      out.writeByte((byte) n);
    }
    out.write(b);
  }
}
