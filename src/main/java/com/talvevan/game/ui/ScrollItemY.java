/*
 * Models a vertical scrollbar whose thumb position drives the content offset of its container
 * Composite. init derives the visible height, the scrollable range, the thumb length and the step
 * size from the container's sizes. Every movement method (paging, thumb drag, whole-content drag)
 * clamps selection to 0..screenHeight - thumb, converts it through getOffset, then calls
 * container.onScrollY. The drag methods measure from tempSelection, so saveTempData must run on
 * the press first.
 */
package com.talvevan.game.ui;

import com.talvevan.game.event.Event;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

public class ScrollItemY extends Components
{
	public static int arrH = 0; //上下箭头高度
	public int INC_HEIGHT = StringUtil.fontHeight+5; //每次滚动的内容高度
	public int selection; //滑块位置
	public int screenOffHeight; //内容可滚动的高度
	public int screenHeight; //可视区域高度
	public int screenPreferHeight; //内容总高度
	public int tempScreenOffset; //拖动前的内容偏移
	public int tempSelection; //拖动前的滑块位置
	public int screenOffset; //内容偏移
	public int increment; //滑块每次移动的距离
	public int scrollOffHeight; //滑块可移动的范围
	public int thumb; //滑块高度
	public ScrollItemY(Composite container)
	{
		this.container = container;
		init();
	}

	public void init()
	{
		w = 15;
		h = container.h - arrH * 2;
		screenPreferHeight = container.preferHeight;
		screenHeight = container.h - arrH * 2;
		screenOffHeight = screenPreferHeight - screenHeight;
		// The thumb is the visible height minus the hidden height, so scrollOffHeight equals
		// screenOffHeight and the thumb moves one pixel per content pixel. For example, a view of
		// 200 and content of 300 give a thumb of 100, a range of 100 and an increment equal to
		// INC_HEIGHT.
		thumb = screenHeight - screenOffHeight;
		scrollOffHeight = screenHeight - thumb;
		increment = (INC_HEIGHT * (screenHeight-thumb))/(screenPreferHeight - screenHeight);
	}

	public void setINC_HEIGHT(int height)
	{
		INC_HEIGHT = height;
		increment = (INC_HEIGHT * (screenHeight-thumb))/(screenPreferHeight - screenHeight);
	}

	public void scrollUp()
	{
		if (selection - increment <= 0)
		{
			selection = 0;
		}else
			selection = selection - increment;
		getOffset();
		container.onScrollY();
	}

	public void getOffset()
	{
		// The result is negative because content shifts up as the thumb moves down; with equal
		// ranges, selection 40 gives offset -40, and setSelection maps it back.
		screenOffset = -(int) (selection * screenOffHeight / scrollOffHeight);
	}

	public void setSelection(int offset)
	{
		selection = -(int) (offset * scrollOffHeight / screenOffHeight);
	}

	public void scrollDown()
	{
		if (selection + (increment + thumb) > screenHeight)
			selection = (screenHeight - thumb);
		else
		{
			// At the bottom edge already, so selection is left unchanged.
			if(selection + thumb != screenHeight)
				selection += increment;
		}
		getOffset();
		container.onScrollY();
	}

	public void layout()
	{

	}

	public void onPoint(Event event)
	{
		if(event.pointState==1)
			onPointerPressed(event);
		else if(event.pointState==3)
			onPointerDragged(event);
	}
	public void onPointerPressed(Event event)
	{
		saveTempData();
		if (event.y > y + selection + thumb)
		{
			scrollDown();
		}else if (event.y < y + selection ){
			scrollUp();
		}
	}
	public void onPointerDragged(Event event)
	{
		if (event.y >= y + selection && event.y <= y + selection + thumb)
		{ //触点处于滑块范围内
			// This is the pointer's distance from event.Ly, added to the thumb position saved at
			// press time.
			int tempy = event.y - event.Ly;
			if (tempSelection + tempy + thumb >= screenHeight)
				selection = (screenHeight - thumb);
			else if (tempSelection + tempy <= 0)
				selection = 0;
			else
				selection = (tempy + tempSelection);
			getOffset();
			container.onScrollY();
		}
	}

	public void saveTempData(){
		tempScreenOffset = screenOffset;
		tempSelection = selection;
	}
	public void fullPointerDragged(Event event){
		int tempy = event.y - event.Ly;
		// Dragging the content moves the thumb the opposite way: a drag of +20 from selection 60
		// gives 40.
		if (tempSelection - tempy + thumb >= screenHeight) selection = screenHeight - thumb;
		else if (tempSelection - tempy <= 0) selection = 0;
		else selection = tempSelection - tempy;
		getOffset();
		container.onScrollY();
	}
	public boolean getUpEnd()
	{
		if (selection <= 0) return true;
		return false
			;
	}
	public boolean getDownEnd()
	{
		if(selection+thumb >= h)
			return true;
		return false;
	}

	public void itemRender(Graphics g)
	{
	}

}
