/*
 * Draws a focusable tab button: a shared background frame plus the name, centred and shortened to
 * fit the width. The text blinks in one colour when flagged by isRect() and in another when
 * focused.
 */
package com.talvevan.game.ui;

import com.talvevan.game.GameFunction;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

/**
 * 标签按钮
 * 	自带焦点框
 */
public class TabButtonItem extends Components
{
	
	public int rh, rw, rx, ry;
	public TabButtonItem(int w, int h)
	{
		this.w = w;
		this.h = h;
		focusable = true;
	}
	String name = "";
	public void setName(String _name)
	{
		name = _name;
	}
	public void setRect(int x, int y, int w, int h)
	{
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	boolean isRect;
	public void isRect()
	{
		isRect = true; 
	}
	public void itemRender(Graphics g)
	{
		
		String temp = name;
		int nameW = StringUtil.font.stringWidth(temp);
		
		//通用背景框
		GameFunction.drawRect(g, x, y, w, h, this);
		
		//最少字显示，少于一个的只显示一个点
		if (w <= StringUtil.fontWidth + 5)
		{
			temp = ".";
		}
		else if (w <= StringUtil.fontWidth * 2 + 5) //至少得两个字宽才显示多个字
		{
			temp = temp.substring(0, Math.min(1, temp.length()));
		}
		else if (nameW > w) //处理过长字符
		{
			// A name too wide for a tab that can hold at least two characters is cut to its first
			// two characters plus ".".
			temp = temp.substring(0, 2) + ".";
		}
		//字分割处理结束，计算文字长度
		nameW = StringUtil.font.stringWidth(temp);
		int nameH = StringUtil.fontHeight;
		//居中处理
		int tempx= x + (w - nameW) / 2;
		int tempy= y + (h - nameH) / 2;

		
		int fontColor=0x0ffffff;
		if(isRect){
			// menuTime % 6 >= 3 switches the colour for three of every six ticks, which produces
			// the blink.
			if (GameFunction.menuTime % 6 >= 3)
				fontColor = 0x0ff0000;
		}
		if (getFocused())
		{
			// Focus clears the flag, so a flagged tab stops flashing red once it has been focused.
			isRect = false; //将回白色
			fontColor = 0x0ffff00;
			if (GameFunction.menuTime % 6 >= 3)
				fontColor = 0x0ffc125;
		}
		StringUtil.drawEffString(g, temp, tempx, tempy, 0, fontColor, 0);
	}
	public void dispose()
	{

	}
	public void layout()
	{
		rx = x;
		ry = y;
		rw = w;
		rh = h;
	}
}
