// Stands in for the J2ME-on-Android layer's TextField: a single-line native EditText in a Form.
package javax.microedition.lcdui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.microedition.input.GameInputListener;

/**
 * Holds the text in a volatile field, updated by the EditText's watcher and posted back to the
 * view by setString.
 */
public class TextField extends Item {
	public static final int ANY = 0;

	private final String label;
	private final int maxSize;
	private volatile String text;
	private EditText edit;

	/**
	 * Constraints are ignored and nothing is checked, unlike MIDP, which throws
	 * IllegalArgumentException for maxSize below one or longer text.
	 */
	public TextField(String label, String text, int maxSize, int constraints) {
		this.label = label;
		this.text = text == null ? "" : text;
		this.maxSize = maxSize;
	}

	/** The text as edited so far (readable from any thread). */
	public String getString() {
		return text;
	}

	public void setString(final String s) {
		text = s == null ? "" : s;
		final EditText e = edit;
		if (e != null) {
			e.post(new Runnable() {
				public void run() {
					e.setText(text);
				}
			});
		}
	}

	public int getMaxSize() {
		return maxSize;
	}

	View createView(Context context, final Form form) {
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		if (label.length() > 0) {
			TextView l = new TextView(context);
			l.setText(label);
			box.addView(l);
		}
		final EditText e = new EditText(context);
		e.setSingleLine(true);
		e.setImeOptions(EditorInfo.IME_ACTION_DONE);
		e.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxSize) });
		e.setText(text);
		e.setSelection(e.getText().length());
		e.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				text = s.toString();
			}
		});
		// Done (or Enter) on the keyboard finishes the entry.
		e.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				if (form instanceof GameInputListener) {
					((GameInputListener) form).finishInput(text, actionId);
				}
				return true;
			}
		});
		edit = e;
		box.addView(e);
		return box;
	}
}
