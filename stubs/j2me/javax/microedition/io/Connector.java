// Stands in for the J2ME-on-Android layer's Connector: opens http:// URLs over HttpURLConnection and
// socket://host:port over a TCP socket.
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

public class Connector {
	private Connector() {
	}

	public static Connection open(String url) throws IOException {
		return open(url, 3, false);
	}

	/**
	 * Mode and timeouts are ignored here, and another scheme throws IllegalArgumentException,
	 * where MIDP throws ConnectionNotFoundException for an unsupported protocol.
	 */
	public static Connection open(String url, int mode, boolean timeouts) throws IOException {
		if (url.startsWith("socket://")) {
			String hostPort = url.substring("socket://".length());
			int colon = hostPort.lastIndexOf(':');
			return new Tcp(new Socket(hostPort.substring(0, colon), Integer.parseInt(hostPort.substring(colon + 1))));
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return new Http((HttpURLConnection) new URL(url).openConnection());
		}
		throw new IllegalArgumentException("unsupported URL " + url);
	}

	private static class Tcp implements SocketConnection {
		private final Socket socket;

		Tcp(Socket socket) {
			this.socket = socket;
		}

		public DataInputStream openDataInputStream() throws IOException {
			return new DataInputStream(socket.getInputStream());
		}

		public DataOutputStream openDataOutputStream() throws IOException {
			return new DataOutputStream(socket.getOutputStream());
		}

		public void close() throws IOException {
			socket.close();
		}
	}

	private static class Http implements HttpConnection {
		private final HttpURLConnection conn;

		Http(HttpURLConnection conn) {
			this.conn = conn;
		}

		public void setRequestMethod(String method) throws IOException {
			conn.setRequestMethod(method);
		}

		public void setRequestProperty(String key, String value) {
			conn.setRequestProperty(key, value);
		}

		public DataOutputStream openDataOutputStream() throws IOException {
			conn.setDoOutput(true);
			return new DataOutputStream(conn.getOutputStream());
		}

		public int getResponseCode() throws IOException {
			return conn.getResponseCode();
		}

		public DataInputStream openDataInputStream() throws IOException {
			return new DataInputStream(conn.getInputStream());
		}

		public void close() {
			conn.disconnect();
		}
	}
}
