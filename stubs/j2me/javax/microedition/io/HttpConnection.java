// Stands in for the J2ME-on-Android layer's HttpConnection: one HTTP request and its response.
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface HttpConnection extends Connection {
	String POST = "POST";

	void setRequestMethod(String method) throws IOException;

	void setRequestProperty(String key, String value) throws IOException;

	DataOutputStream openDataOutputStream() throws IOException;

	/** Sends the request (if not yet sent) and gives the status code. */
	int getResponseCode() throws IOException;

	DataInputStream openDataInputStream() throws IOException;
}
