/*
 * IoFactory over the standard java.io and java.net classes for datagram sockets, file-system roots
 * and random-access files.
 */
package JalneVan;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class PlatformIo extends BaseSocketHelper implements IoFactory {

	
	@Override
	public boolean isSocketOpen(DatagramSocket socket) {
		// Reports the socket's reuse-address setting; any throwable, such as one from a closed
		// socket, yields false.
		try {
			return socket.getReuseAddress();
		} catch (Throwable t) {
			// OK;
		}
		
		return false;
	}

	@Override
	public DatagramSocket createDatagramSocket(InetAddress host, int port, boolean reuseAddress) throws IOException {
		try {
			// The socket is created unbound so reuse-address can be set before bind; if any step
			// fails, a plain socket is bound to the same host and port without that option.
			DatagramSocket socket = new DatagramSocket(null);
			socket.setReuseAddress(reuseAddress);
			socket.bind(new InetSocketAddress(host, port));
			
			return socket;
			
		} catch (Throwable t) {
			return new DatagramSocket(port, host);
		}
	}

	@Override
	public File[] listRoots() {
		return File.listRoots();
	}

	@Override
	public RandomAccessFile openRandomAccess(String path, long length) throws IOException {
		// Open for read/write and size the file to the given length
		RandomAccessFile file = new RandomAccessFile(path, "rw");
		// After setLength the file pointer sits at the end.
		file.seek(length);
		file.setLength(length);
		
		return file;
	}

}
