// Stands in for the J2ME-on-Android layer's Connection: an open network connection.
package javax.microedition.io;

import java.io.IOException;

public interface Connection {
	void close() throws IOException;
}
