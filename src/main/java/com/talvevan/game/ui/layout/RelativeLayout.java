/*
 * Places children by anchor flags and margins relative to the parent, then applies scrolling on
 * top of that placement. layout() computes x and y and records them as the unscrolled origin
 * x0/y0. layoutScrollX and layoutScrollY later rebuild x or y from that origin plus the
 * composite's current screen offset, so a child must pass through layout() before scrolling moves
 * it correctly. Scroll item controls are skipped so that they stay put while the content moves.
 */
package com.talvevan.game.ui.layout;

import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ScrollItemX;
import com.talvevan.game.ui.ScrollItemY;
import com.talvevan.game.ui.screen.Composite;

/**
 * 布局设计
 * 控件锚样式布局,按子控件的anchor和边距相对父控件定位
 *
 */
public class RelativeLayout extends Layout {

	public void layoutScrollY(Composite c) {
		int y;
		for (int i = 0; i < c.children.size(); i++) {
			Control control = (Control) c.children.elementAt(i);
			if (control instanceof ScrollItemY||control instanceof ScrollItemX)
				continue;
			// Example: a child laid out at y0 = 40 in a composite scrolled to offset -20 gets y =
			// 20; offset 0 restores it to 40.
			y = control.y0 + c.getScreenOffsetY();
			control.y = y;
			control.layout();
		}
	}

	public void layoutScrollX(Composite c) {
		int x;
		for (int i = 0; i < c.children.size(); i++) {
			Control control = (Control) c.children.elementAt(i);
			if (control instanceof ScrollItemX||control instanceof ScrollItemY)
				continue;
			x = control.x0 + c.getScreenOffsetX();
			control.x = x;
			control.layout();
		}
	}

	public void layout(Control parent, Control control) {
		if (control == null)
			return;
		// With no anchor bits, the control keeps the x/y it already has, and only its origin is
		// recorded below.
		if (control.anchor > 0) {
			int x = parent.x;
			int y = parent.y;
			// The horizontal and vertical bits are tested independently, but within each axis the
			// else-if chain lets the earlier flag win. If LEFT and RIGHT are both set, LEFT
			// applies.
			if ((control.anchor & LEFT) > 0) {
				x += control.marginLeft;
			} else if ((control.anchor & RIGHT) > 0) {
				x = parent.x + parent.w - control.w - control.marginRight;
			} else if ((control.anchor & HCENTER) > 0) {
				// Example: parent.x = 0, parent.w = 100 and control.w = 40 give x = 30 plus
				// marginLeft.
				x = parent.x + (parent.w - control.w) / 2 + control.marginLeft;
			} else if ((control.anchor & HCENTER_LEFT) > 0) {
				x = parent.x + (parent.w / 2 - control.w) / 2 + control.marginLeft;
			} else if ((control.anchor & HCENTER_RIGHT) > 0) {
				// Centres the control within the right half. With parent.w = 100 and control.w =
				// 20, x = 0 + 50 + 15 = 65 plus marginLeft; HCENTER_LEFT would give 15.
				x = parent.x + parent.w / 2 + (parent.w / 2 - control.w) / 2 + control.marginLeft;
			}
			if ((control.anchor & TOP) > 0) {
				y += control.marginTop;
			} else if ((control.anchor & BOTTOM) > 0) {
				y = parent.y + parent.h - control.marginBottom - control.h;
			} else if ((control.anchor & VCENTER) > 0) {
				y = parent.y + (parent.h - control.h) / 2 + control.marginTop;
			}
			control.x = x;
			control.y = y;
		}
		// Stores the unscrolled position that layoutScrollX/Y add the scroll offset to. Without
		// this, a later scroll pass would start from a stale origin.
		control.x0 = control.x;
		control.y0 = control.y;
		control.layout();
	}

}
