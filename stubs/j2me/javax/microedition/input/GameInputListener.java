// Stands in for the J2ME-on-Android layer's GameInputListener: a Form told when native text entry is
// finished (the keyboard's Done or Enter).
package javax.microedition.input;

public interface GameInputListener {
	void finishInput(String text, int code);
}
