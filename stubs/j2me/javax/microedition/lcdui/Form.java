// Stands in for the J2ME-on-Android layer's Form: a screen of native Android views (its items, then one
// button per command); the back key chooses its BACK or EXIT command.
package javax.microedition.lcdui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Builds a native Android screen from the title, items and commands, with buttons four to a row,
 * and the back key fires the first BACK or EXIT command.
 */
public class Form implements Displayable {
	private static final int BUTTONS_PER_ROW = 4;

	private final String title;
	private final ArrayList<Item> items = new ArrayList<Item>();
	private final ArrayList<Command> commands = new ArrayList<Command>();
	private CommandListener listener;

	public Form(String title) {
		this.title = title;
	}

	public int append(Item item) {
		items.add(item);
		return items.size() - 1;
	}

	public void addCommand(Command c) {
		if (!commands.contains(c)) {
			commands.add(c);
		}
	}

	public void setCommandListener(CommandListener l) {
		listener = l;
	}

	private void fire(Command c) {
		if (listener != null) {
			listener.commandAction(c, this);
		}
	}

	/** Builds the native screen, showing the items' current contents. */
	View createView(Context context) {
		LinearLayout root = new LinearLayout(context) {
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						for (Command c : commands) {
							if (c.getCommandType() == Command.BACK || c.getCommandType() == Command.EXIT) {
								fire(c);
								break;
							}
						}
					}
					return true;
				}
				return super.dispatchKeyEvent(event);
			}
		};
		root.setOrientation(LinearLayout.VERTICAL);
		if (title.length() > 0) {
			TextView t = new TextView(context);
			t.setText(title);
			root.addView(t);
		}
		for (Item item : items) {
			root.addView(item.createView(context, this));
		}
		LinearLayout row = null;
		for (int i = 0; i < commands.size(); i++) {
			if (i % BUTTONS_PER_ROW == 0) {
				row = new LinearLayout(context);
				root.addView(row);
			}
			final Command c = commands.get(i);
			Button b = new Button(context);
			b.setText(c.getLabel());
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					fire(c);
				}
			});
			row.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		return root;
	}
}
