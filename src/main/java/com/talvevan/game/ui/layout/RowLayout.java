/*
 * Implements every Layout operation, plus an extra layoutScroll, with empty bodies, so a composite
 * using it leaves its children's positions untouched.
 */
package com.talvevan.game.ui.layout;

import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.screen.Composite;

public class RowLayout extends Layout {

	public void layoutScroll(Composite c) {
	}

	@Override
	public void layout(Control parent, Control control) {
	}

	@Override
	public void layoutScrollX(Composite c) {
	}

	@Override
	public void layoutScrollY(Composite c) {
	}

}
