/*
 * Tracks a horizontal scroll bar for a container wider than its view. selection is the thumb's
 * left offset within the track, and screenOffset is the matching negative shift of the content,
 * kept in step by getOffset. scrollLeft, scrollRight and the pointer handlers clamp selection to 0
 * .. screenWidth - thumb, recompute screenOffset, then call container.onScrollX. Drags measure
 * from the values saveTempData stores on a press, so a press must come before a drag.
 */
package com.talvevan.game.ui;

import com.talvevan.game.event.Event;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

public class ScrollItemX extends Components {

	public static int arrH = 0;

	public int selection, screenOffset, screenWidth;

	public int screenOffWidth;// 总的偏移量

	public int thumb;// 滑块长度

	public int INC_WIDTH = StringUtil.fontHeight + 5;// 滚动长度

	public int increment;// 增量
	public int tempSelection;

	public int tempScreenOffset;

	public int scrollOffWidth;// 滑块移动区域

	public int screenPreferWidth;// 真实宽度

	public ScrollItemX(Composite container) {
		this.container = container;
		init();
	}

	public void init() {
		this.w = container.w - 2 * arrH - 0;
		this.h = 15;
		screenPreferWidth = container.preferWidth;
		screenWidth = container.w - 2 * arrH;
		screenOffWidth = screenPreferWidth - screenWidth;
		// Thumb length is view width minus overflow: content 300 in a view of 200 gives overflow
		// 100, thumb 100 and travel 100.
		this.thumb = screenWidth - screenOffWidth;
		scrollOffWidth = screenWidth - thumb;
		// Converts the content step INC_WIDTH into thumb movement: with travel 100 and overflow
		// 100, the thumb moves INC_WIDTH per step. Content exactly as wide as the view divides by
		// zero and throws ArithmeticException.
		increment = INC_WIDTH * (screenWidth - thumb)
				/ (screenPreferWidth - screenWidth);
	}

	public void setINC_WIDTH(int INC_WIDTH) {
		this.INC_WIDTH = INC_WIDTH;
		increment = (screenWidth - thumb) * INC_WIDTH
				/ (screenPreferWidth - screenWidth);
	}

	public void scrollLeft() {

		if (selection - increment <= 0) {

			selection = 0;

		} else {
			selection -= increment;
		}

		getOffset();

		container.onScrollX();

	}

	public void getOffset() {

		// Example: selection 50 with overflow 100 and travel 100 gives screenOffset -50.
		screenOffset = -selection * screenOffWidth / (scrollOffWidth);

	}

	/**
	 * 根据位置设置滑块位置
	 * 
	 * @param index
	 */
	public void setSelection(int index) {
		// Inverse of getOffset: index -50 with travel 100 and overflow 100 gives selection 50.
		// screenOffset is not updated here.
		selection = -index * (scrollOffWidth) / screenOffWidth;
	}

	public void scrollRight() {

		if (selection + increment + this.thumb > screenWidth) {

			selection = screenWidth - this.thumb;
		} else {
			// When the thumb already touches the right end, selection stays where it is.
			if (selection + this.thumb == screenWidth) {
			} else {
				selection += increment;
			}
		}

		getOffset();

		container.onScrollX();

	}

	public void layout() {

	}

	public void itemRender(Graphics g) {

	}

	public void onPoint(Event e) {
		// pointState 1 is handled as a press and 3 as a drag; all other states are ignored.
		if (e.pointState == 1) {

			onPointerPressed(e);

		} else if (e.pointState == 3) {
			onPointerDragged(e);

		}

	}

	public void onPointerPressed(Event e) {

		this.saveTempData();

		// A tap right of the thumb pages right and a tap left of it pages left, while a tap on the
		// thumb only records the start position.
		if (e.x > this.x + selection + this.thumb)

		{
			scrollRight();

		} else if (e.x < this.x + selection) {
			scrollLeft();

		}

	}

	public void onPointerDragged(Event e) {
		// Drags count only while the pointer is over the thumb; dev is measured from e.Lx, and
		// selection moves from the value saved at the press.
		if (e.x >= this.x + selection && e.x <= selection + this.x + this.thumb) {
			int dev = (e.x - e.Lx);
			if (tempSelection + dev + thumb >= screenWidth) {
				selection = screenWidth - this.thumb;
			} else if (tempSelection + dev <= 0) {
				selection = 0;
			} else {
				selection = tempSelection + dev;
			}
			getOffset();
			container.onScrollX();

		}

	}

	public void saveTempData() {
		this.tempScreenOffset = this.screenOffset;
		this.tempSelection = this.selection;

	}

	public void fullPointerDragged(Event e) {
		int dev = (e.x - e.Lx);
		// Moves opposite to the pointer, so dragging the content left scrolls right.
		if (tempSelection - dev + thumb >= screenWidth) {
			selection = screenWidth - this.thumb;
		} else if (tempSelection - dev <= 0) {
			selection = 0;
		} else {
			selection = tempSelection - dev;
		}

		getOffset();
		container.onScrollX();

	}

	/**
	 * 是否到了左头
	 */
	public boolean getLeftEnd() {

		return selection <= 0;
	}

	/**
	 * 是否到了右尾
	 */
	public boolean getRightEnd() {
		// Compares against w, which init sets equal to screenWidth.
		return this.selection + thumb >= w;
	}

}
