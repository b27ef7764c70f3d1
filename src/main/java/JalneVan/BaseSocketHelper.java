/*
 * Thin wrappers that pass socket buffer sizes, datagram connections and packet data straight to
 * java.net, plus file lookups that turn a path string into a File. The methods keep no state, so a
 * subclass can override single calls and inherit the rest.
 */
package JalneVan;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * The socket and file calls that are the same on every platform.
 */
abstract class BaseSocketHelper {

	public void setSocketSendBuffer(Socket socket, int size) throws SocketException {
		socket.setSendBufferSize(size);
	}

	public void setSocketReceiveBuffer(Socket socket, int size) throws SocketException {
		socket.setReceiveBufferSize(size);
	}

	public void connectSocket(DatagramSocket socket, InetAddress host, int port) {
		socket.connect(host, port);
	}

	public void setDatagramSendBuffer(DatagramSocket socket, int size) throws SocketException {
		socket.setSendBufferSize(size);
	}

	public void setDatagramReceiveBuffer(DatagramSocket socket, int size) throws SocketException {
		socket.setReceiveBufferSize(size);
	}

	public void fillPacket(DatagramPacket packet, byte[] buffer, int offset, int length) {
		packet.setData(buffer, offset, length);
	}

	/** The working directory. */
	public File getDefaultDirectory() throws ProcessingException {
		return getFile(System.getProperty("user.dir"));
	}

	public File getFile(String path) throws ProcessingException {
		// A null or empty path is rejected with error 702; this also covers an unset user.dir in
		// getDefaultDirectory.
		if (path == null || path.length() == 0) {
			throw new ProcessingException(702, "No file path is given.");
		}
		return new File(path);
	}
}
