// Stands in for the J2ME-on-Android layer's SocketConnection: a TCP socket's two streams.
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface SocketConnection extends Connection {
	DataInputStream openDataInputStream() throws IOException;

	DataOutputStream openDataOutputStream() throws IOException;
}
