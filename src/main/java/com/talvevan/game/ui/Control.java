/*
 * Base for every UI control. On top of the Rect bounds it keeps layout hints (anchor, margins,
 * preferred size, priorities), visibility, focus flags, colors, the owning Composite and an
 * attached object. Input hooks do nothing by default and onFirePressed reports false. getBegin,
 * getEnd, getLeft and getRight report true unless a subclass such as FaceItem narrows them to an
 * edge.
 */
package com.talvevan.game.ui;

import com.talvevan.game.GameView;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.Methods;

import javax.microedition.lcdui.Graphics;

public abstract class Control extends Rect implements GameView{
	public int xpriority,ypriority;
	public int anchor = 9;
	public int preferHeight;
	public int preferWidth;
	public int marginLeft,marginRight,marginTop,marginBottom; 
	public boolean visible = true;
	public Composite container;
	public Object obj;
	public int backgroundColor = 0x000000;
	public int foregroundColor = 0xffffff;
	public boolean focused;
	public boolean focusable;
	public void setMarginRight(int right) {
		marginRight = right;
	}
	public void setMarginLeft(int left) {
		marginLeft = left;
	}
	public void setMarginTop(int top) {
		marginTop = top;
	}
	public void setMarginBottom(int bottom) {
		marginBottom = bottom;
	}
	public int getMarginRight() {
		return marginRight;
	}
	public int getMarginLeft() {
		return marginLeft;
	}
	public int getMarginTop() {
		return marginTop;
	}
	public int getMarginBottom() {
		return marginBottom;
	}
	public void setAnchor(int anchor) {
		this.anchor = anchor ;
	}
	
	/**
	 * Setting a position explicitly resets anchor to 0; setWH changes only the size and keeps the
	 * anchor.
	 */
	public void setX(int x) {
		anchor = 0;
		this.x = x;
	}
	
	public void setY(int y) {
		anchor = 0;
		this.y = y;
	}
	
	public void setXY(int x,int y,int w,int h) {
		anchor = 0 ;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	public void setWH(int w,int h) {
		this.w = w;
		this.h = h;
	}
	public abstract void layout();
	/**
	 * The point is tested as a 1x1 rectangle against this control's x, y, w and h through
	 * Methods.Contain.
	 */
	public boolean collidesWith(int x,int y) {
		return Methods.Contain(x, y, 1, 1, this.x, this.y, this.w, this.h);
	}
	public abstract void dispose();
	public abstract void render(Graphics g);
	public void setFocused(boolean focus) {
		focused = focus;
	}
	public boolean getFocused() {
		return focused;
	}
	public boolean getFocusedable() {
		return focusable;
	}
	public void setFocusable(boolean focus) {
		focusable = focus;
	}
	public void setObject(Object obj) {
		this.obj = obj;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public boolean getVisible() {
		return visible;
	}
	
	public void onKeyPressed(Event e) {
		
	}
	public void onPointerPressed(Event e) {
		
	}
	public void onPointerDragged(Event e) {
		
	}
	public void onPointerReleased(Event e) {
		
	}
		
	public boolean onFirePressed() {
		return false;
	}
	/**
	 * FaceItem overrides these defaults to return true only when the last key pushes against the
	 * matching edge of its grid.
	 */
	public boolean getEnd() {
		return true;
	}
	public boolean getBegin() {
		return true;
	}
	public boolean getLeft() {
		return true;
	}
	public boolean getRight() {
		return true;
	}
}
