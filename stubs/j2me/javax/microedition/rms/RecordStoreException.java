// Stands in for the J2ME-on-Android layer's RecordStoreException: a record store could not do what was asked.
package javax.microedition.rms;

public class RecordStoreException extends Exception {
	public RecordStoreException(String message) {
		super(message);
	}
}
