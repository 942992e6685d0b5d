// Stands in for the J2ME-on-Android layer's CommandListener: told when a Form's command is chosen.
package javax.microedition.lcdui;

public interface CommandListener {
	void commandAction(Command c, Displayable d);
}
