/*
 * Holds one shared, lazily created input record (key code, event type, pointer state and several
 * coordinate pairs) along with byte constants for key and pointer codes. It also offers
 * rectangle-overlap tests that check the stored point (x, y) against a region.
 */
package com.talvevan.game.event;

public class Event {

	public int keyCode;

	public final static byte KEY_PRESSED = 1;

	public final static byte KEY_RELEASED = 2;

	public final static byte POINTER_DRAGGED = 3;

	public final static byte POINTER_NULL = 0;

	public final static byte POINTER_PRESSED = 1;

	public final static byte POINTER_RELEASED = 2;

	public static final byte AVK_0 = 7;

	public static final byte AVK_1 = 8;

	public static final byte AVK_2 = 9;

	public static final byte AVK_3 = 10;

	public static final byte AVK_4 = 11;

	public static final byte AVK_5 = 12;

	public static final byte AVK_6 = 13;

	public static final byte AVK_7 = 14;

	public static final byte AVK_8 = 15;

	public static final byte AVK_9 = 16;

	public static final byte AVK_POUND = 18;// #

	public static final byte AVK_STAR = 17;// *

	public static final byte AVK_UP = 19;

	public static final byte AVK_DOWN = 20;

	public static final byte AVK_LEFT = 21;

	public static final byte AVK_RIGHT = 22;

	public static final byte AVK_SELECT = 23;

	public static final byte AVK_SOFT1 = 1;

	public static final byte AVK_SOFT2 = 4;

	public static final byte AVK_C = 28;

	public int Lx, Ly;

	public int ex, ey;

	public int x, y;

	public int type;

	public int pointState;

	private static Event instance = null;

	/**
	 * Synchronized so that two threads racing past the null check in getInstance still create only
	 * one instance.
	 */
	private synchronized static void init() {
		if (instance == null) {
			instance = new Event();
		}
	}

	public static Event getInstance() {
		if (instance == null)
			init();
		return instance;
	}

	/**
	 * Checks whether the rectangle (x1, y1, w1, h1) overlaps the rectangle
	 * (x2, y2, w2, h2).
	 */
	public boolean Contain(int x1, int y1, int w1, int h1, int x2, int y2,
			int w2, int h2) {
		// The inequalities are strict, so rectangles that only share an edge do not overlap:
		// (0,0,10,10) against (10,0,5,5) fails at 0+10 > 10.
		return (x1 + w1 > x2) && (x1 < x2 + w2) && (y1 + h1 > y2)
				&& (y1 < y2 + h2);
	}

	public boolean Contain(int x1, int y1, int w1, int h1) {
		// Treats (x, y) as a 1x1 rectangle, so it hits exactly when x1 <= x < x1+w1 and y1 <= y <
		// y1+h1.
		return Contain(x, y, 1, 1, x1, y1, w1, h1);
	}

}
