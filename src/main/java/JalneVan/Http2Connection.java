/*
 * Client side of one HTTP/2 connection layered over an HttpConnection. It holds the settings to
 * advertise, the flow-control windows and the single active Http2Stream, and it forwards raw
 * writes, headers and logging to the underlying connection. startConnection must run first;
 * sendHeaders then opens a new stream, after which writeData, sendData and flush reach that stream
 * only while it has output. Each call to sendData, sendBytes or writeBytes pushes the idle
 * deadline forward, and checkIdleTimeout compares the clock against that deadline.
 */
package JalneVan;

import java.util.Vector;

class Http2Connection {

  private HttpConnection connection = null;
    private PacketBuffer readBuffer = new PacketBuffer();
  private PacketBuffer writeBuffer = new PacketBuffer();
    private Http2Stream frameHandler = null;
  private boolean connected = false;
  /**
   * Stream ids taken by sendHeaders therefore run 1, 3, 5 and so on until reset sets this back to
   * 1.
   */
  private int nextStreamId = 1;

  private int headerTableSize = 4096;
  private int enablePush = 0;
  private int maxConcurrentStreams = 100;
  /**
   * Two MiB; it is placed in the settings frame and added to receiveWindow by the window update in
   * startConnection.
   */
  private int initialWindowSize = 1048576 * 2;
  private int initialStreamWindow = 65535;
  private int maxFrameSize = 16384;
  private int maxHeaderListSize = 32768;
  /**
   * The window the peer granted; it starts at 65535 and is not changed by our own window update.
   */
  public int sendWindow = 65535;
  public int receiveWindow = 65535;
  private String serverVersion = "";
  private int idleTimeout = 0;
  /**
   * Wall-clock milliseconds after which checkIdleTimeout cancels the active stream; it stays 0
   * until a send happens with a positive idleTimeout.
   */
  private long deadlineMillis = 0;

    public PacketBuffer getReadBuffer() {
        return this.readBuffer;
    }

    public PacketBuffer getWriteBuffer() {
        return this.writeBuffer;
    }

  public int getAvailableBytes() {
    return connection.getAvailableBytes();
  }

  public int getHeaderTableSize() {
    return headerTableSize;
  }

  public int getEnablePush() {
    return enablePush;
  }

  public int getInitialWindowSize() {
    return initialWindowSize;
  }

  public int getInitialStreamWindow() {
    return initialStreamWindow;
  }

  public int getMaxFrameSize() {
    return maxFrameSize;
  }

  public String getServerVersion() {
    return this.serverVersion;
  }

  public int getIdleTimeout() {
    return this.idleTimeout;
  }

  public void setHeaderTableSize(int value) {
    headerTableSize = value;
  }

  public void setEnablePush(int value) {
    enablePush = value;
  }

  public void setMaxConcurrentStreams(int value) {
    maxConcurrentStreams = value;
  }

  public void setInitialWindowSize(int value) {
    initialWindowSize = value;
  }

  public void setInitialStreamWindow(int value) {
    initialStreamWindow = value;
  }

  public void setMaxFrameSize(int value) {
    maxFrameSize = value;
  }

  public void setMaxHeaderListSize(int value) {
    maxHeaderListSize = value;
  }

  public void setServerVersion(String value) {
    this.serverVersion = value;
  }

  public void setIdleTimeout(int value) {
    this.idleTimeout = value;
  }

  public boolean isConnected() {
        return connected;
  }

    /**
     * reset runs here so the buffers and settings start from their defaults.
     */
    Http2Connection(HttpConnection connection) {
        this.connection = connection;
    this.reset();
  }

  /**
   * Methods that forward to connection need it set, so call detach only once no further I/O or
   * logging will happen.
   */
  public void detach() {
    connection = null;
  }

  /**
   * Restores the defaults and drops the active stream; initialWindowSize keeps its current value.
   */
  public void reset() {
    frameHandler = null;
    readBuffer.clear();
    writeBuffer.clear();
    headerTableSize = 4096;
    enablePush = 0;
    maxConcurrentStreams = 100;
    initialStreamWindow = 65535;
    maxHeaderListSize = 32768;
    connected = false;
        nextStreamId = 1;
    sendWindow = 65535;
    receiveWindow = 65535;
  }

  /**
   * Must run once before sendHeaders, since it sends the fixed connection preface, a settings
   * frame and a window update, in that order.
   */
  public void startConnection() {
    // send the client preface
    connection.writeString("PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n");

    SettingsFrame settingsFrame = new SettingsFrame();
    // maxConcurrentStreams and initialWindowSize are carried in the frame through these setters.
    settingsFrame.setRowIndex(maxConcurrentStreams);
    settingsFrame.setColumnIndex(initialWindowSize);
    sendBytes(settingsFrame.serialize());
    logMessage("Send HTTP/2 Frame type is SettingsFrame(" + settingsFrame.getSummary()+ ").", "HTTP2");

    WindowUpdateFrame windowUpdateFrame = new WindowUpdateFrame();
    windowUpdateFrame.setVersion(initialWindowSize);
    sendBytes(windowUpdateFrame.serialize());
    logMessage("Send HTTP/2 Frame type is WindowUpdateFrame(" + windowUpdateFrame.getSummary()+ ").", "HTTP2");
        // With the defaults this gives 65535 + 2097152 = 2162687 bytes of receive window.
        receiveWindow += initialWindowSize;
        connected = true;
  }

    /**
     * Replaces any previous stream, so only one stream is active at a time; the id is taken before
     * nextStreamId advances.
     */
    public void sendHeaders(Vector requestHeaders, boolean hasContent) {
        frameHandler = new Http2Stream(this);
    frameHandler.setStreamId(nextStreamId);
        frameHandler.sendHeaders(requestHeaders, hasContent);
        // client-initiated streams use odd identifiers
        nextStreamId = nextStreamId + 2;
  }

    /**
     * sendHeaders must have run first, because frameHandler is used here without a null check.
     */
    public void writeData(byte[] data, int off, int len, boolean isFinished) {
    if (frameHandler.getOutput() != null) {
            frameHandler.writeData(data, off, len, isFinished);
    }
  }

    /**
     * A zero or negative idleTimeout disables the check; otherwise it relies on the deadline set
     * by the last send, and only an active stream is cancelled.
     */
    public void checkIdleTimeout() {
        if (this.idleTimeout <= 0) {
      return;
    }

        // The check only acts when called, and the deadline moves only on outgoing sends.
        if (frameHandler != null && System.currentTimeMillis() > this.deadlineMillis) {
        frameHandler.onIdleTimeout();
            return;
        }
  }

  public void flush() {
    if (frameHandler != null && frameHandler.getOutput() != null) {
      frameHandler.flush();
    }
  }

  public void resetState() {
    this.reset();
  }

    public void disconnect() {
        connection.close();
  }

    public void sendData(byte[] data, int num, boolean closeSocket) {
    // Example: an idleTimeout of 30 puts the deadline 30000 ms ahead; this happens even when the
    // data is then dropped below.
    if (idleTimeout > 0) {
            this.deadlineMillis = System.currentTimeMillis() + (idleTimeout * 1000);
    }

    // Without an open stream that has output, the data is dropped without any error.
    if (frameHandler == null || frameHandler.getOutput() == null) {
            return;
    }

    frameHandler.handleData(data, num, closeSocket);
  }
    
  public void sendBytes(byte[] data) {
    if (idleTimeout > 0) {
            this.deadlineMillis = System.currentTimeMillis() + (idleTimeout * 1000);
    }

    // Each frame goes out whole, from offset 0, with boundary type 1.
    writeBytes(data, 0, data.length, 1);
  }
    
  public void writeBytes(byte[] data, int off, int len, int boundaryType) {
    if (idleTimeout > 0) {
            this.deadlineMillis = System.currentTimeMillis() + (idleTimeout * 1000);
    }

    connection.write(data, off, len, boundaryType);
  }

  public void setProperty(int index, Object rawData) {
    connection.setProperty(index, rawData);
  }

  public void setHeader(String header, String headerValue) {
    connection.setHeader(header, headerValue);
    return;
  }

  public void logMessage(String message, String prefix) {
    connection.log(message, prefix);
    return;
  }
}
