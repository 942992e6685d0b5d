/*
 * Declares anchor bit flags, which layouts test with bitwise AND, and the three operations every
 * layout must supply: placing one child against its parent, and re-offsetting a composite's
 * children for horizontal or vertical scrolling.
 */
package com.talvevan.game.ui.layout;

import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.screen.Composite;

/**
 * 布局管理器
 *
 */
public abstract class Layout {
	//左中右
	public static final int LEFT = 0x01;
	public static final int RIGHT = 0x02;
	public static final int HCENTER = 0x04;
	//上中下
	public static final int TOP = 0x08;
	public static final int BOTTOM = 0x10;
	public static final int VCENTER = 0x20;
	//左半边居中、右半边居中
	public static final int HCENTER_LEFT = 0x40;
	public static final int HCENTER_RIGHT = 0x80;
	//默认
	public static final int DEFAULT = 0x00;
	public abstract void layout(Control parent, Control control);
	public abstract void layoutScrollX(Composite c);
	public abstract void layoutScrollY(Composite c);

}
