// Stands in for the J2ME-on-Android layer's Command: an action a Form offers (shown as a button).
package javax.microedition.lcdui;

public class Command {
	public static final int SCREEN = 1, BACK = 2, OK = 4, EXIT = 7;

	private final String label;
	private final int type;

	public Command(String label, int type, int priority) {
		this.label = label;
		this.type = type;
	}

	public int getCommandType() {
		return type;
	}

	public String getLabel() {
		return label;
	}
}
