/*
 * Abstracts the socket, datagram and file operations other code calls through one interface:
 * socket and datagram buffer sizing, datagram socket creation with optional address reuse,
 * connecting and packet filling, the default directory, file lookup, filesystem roots, and
 * random-access files opened with a given length.
 */
package JalneVan;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

interface IoFactory {

	boolean isSocketOpen(DatagramSocket socket);

	void setSocketSendBuffer(Socket socket, int size)
			throws SocketException;

	void setSocketReceiveBuffer(Socket socket, int size)
			throws SocketException;

	DatagramSocket createDatagramSocket(InetAddress host, int port, boolean reuseAddress)
			throws IOException;

	void connectSocket(DatagramSocket socket, InetAddress host, int port)
			throws IllegalArgumentException, SecurityException;

	void setDatagramSendBuffer(DatagramSocket socket, int size)
			throws SocketException;

	void setDatagramReceiveBuffer(DatagramSocket socket, int size)
			throws SocketException;

	void fillPacket(DatagramPacket packet, byte[] buffer, int offset, int length);

	/**
	 * File lookups signal failure with ProcessingException rather than IOException.
	 */
	File getDefaultDirectory() throws ProcessingException;

	File getFile(String path) throws ProcessingException;

	File[] listRoots();

	RandomAccessFile openRandomAccess(String name, long length)
			throws IOException;

}
