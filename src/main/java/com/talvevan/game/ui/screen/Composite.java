/*
 * Implements a container control that holds child controls, positions them through a Layout, clips
 * and draws them, and routes key and pointer input among them. Each append recomputes the
 * preferred size from child positions. It creates a vertical or horizontal scrollbar when content
 * overflows, and priority appends also set the scroll step from the largest priority seen. Key
 * focus moves on a grid of ypriority/xpriority numbers kept on each child: Event descends nested
 * composites through currentControl, and when a child reports an edge, the Up/Down/Left/Right
 * search or the container chain takes over, wrapping at the top composite unless isnotLoop is set.
 * Pointer input hit-tests tabItems and hands drags to the nearest enclosing scrollbar, sharing the
 * static isDRAGGED flag so a release after a drag fires no command.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameMidlet;
import com.talvevan.game.GameView;
import com.talvevan.game.event.Event;
import com.talvevan.game.event.EventListener;
import com.talvevan.game.ui.CommandItem;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ScrollItemX;
import com.talvevan.game.ui.ScrollItemY;
import com.talvevan.game.ui.layout.Layout;
import com.talvevan.game.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Acts both as a Control that a parent composite can hold and as an EventListener fed through
 * handleEvent and pointEvent; nesting forms a tree linked by the inherited container field.
 */
public class Composite extends Control implements EventListener {

	/** 子控件 */
	public Vector children = new Vector();

	/** 子控件控制顺序 */
	public Vector tabItems = new Vector();

	/** 滚动条纵向 */
	public ScrollItemY scrollbarY;

	/** 滚动条横向 */
	public ScrollItemX scrollbarX;

	/** 屏幕显示纵向偏移 */
	public int screenOffsetY;

	/** 屏幕显示横向偏移 */
	public int screenOffsetX;

	/** 纵向优先级最大值 */
	public int maxYPriority;

	/** 横向优先级最大值 */
	public int maxXPriority;

	/** 是否为单独处理的容器 */
	public boolean isAlone;

	/** 是否设置为不循环 */
	public boolean isnotLoop;

	/** 布局 */
	public Layout layout;

	/** 当前控制对象 */
	public Control currentControl;

	/** 前一个界面 */
	public Composite preScreen;

	public CommandItem leftCommand;

	public CommandItem rightCommand;

	public boolean clearBack;

	/**
	 * Static, so shared by every composite: set when a drag moved a scrollbar and cleared by the
	 * next pointState 2 event reaching onPointerPressed, which then fires no command.
	 */
	static boolean isDRAGGED;

	public Composite() {
		backgroundColor = 0xFFFFFFFF;
	}

	/**
	 * 设置布局
	 * 
	 * @param layout
	 */
	public void setLayout(Layout layout) {
		// Must be set before append, since appendItem calls layout.layout without a null check;
		// addScrollbar and layout() do nothing when it is null.
		this.layout = layout;
	}

	/**
	 * 设置界面位置和大小
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void setBounds(int x, int y, int width, int height) {
		// Only stores the rectangle; preferred sizes and scrollbars are not recomputed until the
		// next append.
		this.x = x;
		this.y = y;
		w = width;
		h = height;
	}

	/**
	 * 取得Y方向上 可用优先高度
	 */
	private void getpreferHeight() {
		// preferHeight spans from the smallest child y (or this.y if smaller) to the bottom of the
		// child with the largest y. E.g. y 0, children at y 10 (h 40) and y 200 (h 60): minY 0,
		// maxY 200, result 200 + 60 = 260. With no children it is 0.
		int maxY = 0;
		int minY = 0;
		maxY = y;
		minY = maxY;
		for (int i = 0; i < children.size(); i++) {
			Control control = (Control) children.elementAt(i);
			minY = (minY > control.y) ? control.y : minY;
		}

		int maxH = 0;
		for (int i = 0; i < children.size(); i++) {
			Control control0 = (Control) children.elementAt(i);
			// Strict comparison keeps the first child found at the greatest y; if no child lies
			// below this.y, index 0 stays and child 0's height is added.
			if (maxY < control0.y) {
				maxY = control0.y;
				maxH = i;
			}
		}
		preferHeight = maxY - minY + ((children.size() > 0) ? ((Control) children.elementAt(maxH)).h : 0);
	}

	/**
	 * 取得X方向上 可用优先宽度
	 */
	private void getpreferWidth() {
		// Same computation along x: from min(x, smallest child x) to the right edge of the child
		// with the largest x.
		int maxX = 0;
		int minX = 0;
		maxX = x;
		minX = maxX;
		for (int i = 0; i < children.size(); i++) {
			Control control = (Control) children.elementAt(i);
			minX = (minX > control.x) ? control.x : minX;
		}

		int maxW = 0;
		for (int i = 0; i < children.size(); i++) {
			Control control0 = (Control) children.elementAt(i);
			if (maxX < control0.x) {
				maxX = control0.x;
				maxW = i;
			}
		}
		preferWidth = maxX - minX + ((children.size() > 0) ? ((Control) children.elementAt(maxW)).w : 0);
	}

	/**
	 * 设置容器信息
	 */
	private void setInit() {
		// Preferred sizes must be computed before addScrollbar, which compares them with h and w.
		getpreferHeight();
		getpreferWidth();
		addScrollbar();
	}

	/**
	 * Hook run by appendItem every time a Composite is appended, duplicate or not; empty here.
	 */
	public void init() {
	}

	/**
	 * 获取屏幕偏移量Y
	 */
	public int getScreenOffsetY() {
		return screenOffsetY;
	}

	/**
	 * 获取屏幕偏移量X
	 */
	public int getScreenOffsetX() {
		return screenOffsetX;
	}

	/**
	 * 设置屏幕偏移量Y
	 */
	public void setScreenOffsetY(int offsetY) {
		// Keeps the scrollbar's offset and selection in step so later scroll steps start from
		// here; children are not moved until onScrollY runs.
		this.screenOffsetY = offsetY;
		if (scrollbarY != null) {
			scrollbarY.screenOffset = offsetY;
			scrollbarY.setSelection(offsetY);
		}
	}

	/**
	 * 设置屏幕偏移量X
	 */
	public void setScreenOffsetX(int offsetX) {
		this.screenOffsetX = offsetX;
		if (scrollbarX != null) {
			scrollbarX.screenOffset = offsetX;
			scrollbarX.setSelection(offsetX);
		}
	}

	/**
	 * 添加图层
	 */
	private void appendItem(Control control) {
		// The container link is set even for a duplicate, but layout and insertion run only the
		// first time, so a control appears once in children.
		control.container = this;
		if (children == null) {
			children = new Vector();
		}

		if (!children.contains(control)) {
			layout.layout(this, control);
			children.addElement(control);
		}

		if (control instanceof Composite) {
			((Composite) control).init();
		}
	}

	/**
	 * 往容器里添加一条记录
	 */
	public void append(Control control) {
		appendItem(control);
		// Scrollbar controls skip the size and scrollbar recomputation, so adding one cannot
		// trigger creation of another.
		if (!(control instanceof ScrollItemY) && !(control instanceof ScrollItemX)) {
			setInit();
			setScrollbarINC_HEIGHT();
			setScrollbarINC_WIDTH();
		}
	}

	/**
	 * Priorities are stored on the control first, and the maxima are raised before
	 * setScrollbarINC_* divides by them.
	 */
	private void append(Control control, int pos, int gap) {
		control.ypriority = pos;
		control.xpriority = gap;
		appendItem(control);
		setInit();
		testYPriority(pos);
		testXPriority(gap);
		setScrollbarINC_HEIGHT();
		setScrollbarINC_WIDTH();
	}

	/**
	 * 在容器中插入控件
	 * 
	 * @param control
	 *            被设置位置的控件
	 * @param ypriority
	 *            纵向优先级
	 * @param xpriority
	 *            横向优先级
	 */
	public void appendPriority(Control control, int ypriority, int xpriority) {
		// Also rebuilds tabItems and, if the current control is not among them, focuses the first
		// focusable one.
		append(control, ypriority, xpriority);
		buildTabItems();
	}

	/**
	 * 在容器中插入控件NOT不Build Tab
	 * 
	 * @param control
	 *            被设置位置的控件
	 * @param ypriority
	 *            纵向优先级
	 * @param xpriority
	 *            横向优先级
	 */
	public void appendPriorityNot(Control control, int ypriority, int xpriority) {
		// Rebuilds tabItems without choosing a current control, leaving focus to the caller.
		append(control, ypriority, xpriority);
		addbuildTabItems();
	}

	/**
	 * 测试纵向优先级最大值
	 * 
	 * @param ypriority
	 *            优先级
	 */
	private void testYPriority(int ypriority) {
		// Only raises the maximum; it returns to 0 only through removeAll.
		if (ypriority > maxYPriority) {
			maxYPriority = ypriority;
		}
	}

	/**
	 * 测试横向优先级最大值
	 * 
	 * @param xpriority
	 *            优先级
	 */
	private void testXPriority(int xpriority) {
		if (xpriority > maxXPriority) {
			maxXPriority = xpriority;
		}
	}

	/**
	 * Resets children, tab order, scrollbars and priority maxima; currentControl, screen offsets
	 * and preferred sizes keep their values until the next append.
	 */
	public void removeAll() {
		if (children != null) {
			children.removeAllElements();
		}

		if (tabItems != null) {
			tabItems.removeAllElements();
		}
		scrollbarX = null;
		scrollbarY = null;
		maxYPriority = 0;
		maxXPriority = 0;
	}

	/**
	 * 添加滑屏器
	 */
	private void addScrollbar() {
		// Scrollbars are created only when layout is set and content overflows; this method never
		// removes one when content later fits.
		if (layout != null) {
			// 纵向滚动条
			if (preferHeight > h) {
				if (this.scrollbarY == null) {
					scrollbarY = new ScrollItemY(this);
					// Placed flush with the right edge and centred vertically: x 0, w 240, bar w
					// 6, y 0, h 320, bar h 100 puts it at (234, 110).
					scrollbarY.setXY(x + w - scrollbarY.w, y + (h - scrollbarY.h) / 2, scrollbarY.w, scrollbarY.h);
				} else {
					// An existing bar is re-initialised rather than replaced.
					scrollbarY.init();
				}
			}

			// 横向滚动条
			if (preferWidth > w) {
				if (this.scrollbarX == null) {
					scrollbarX = new ScrollItemX(this);
					// Centred horizontally and flush with the bottom edge.
					scrollbarX.setXY(x + (w - scrollbarX.w) / 2, y + h - scrollbarX.h, scrollbarX.w, scrollbarX.h);
				} else {
					scrollbarX.init();
				}
			}
		}
	}

	/**
	 * 设置纵向滚动条每次滚动的数量
	 */
	private void setScrollbarINC_HEIGHT() {
		// Step is one row's share of the content: preferHeight 600 with maxYPriority 5 scrolls 120
		// per step. The > 0 guard avoids division by zero when only plain append was used.
		if (scrollbarY != null && maxYPriority > 0) {
			scrollbarY.setINC_HEIGHT(preferHeight / this.maxYPriority);
		}
	}

	/**
	 * 设置横向滚动条每次滚动的数量
	 */
	private void setScrollbarINC_WIDTH() {
		if (scrollbarX != null && maxXPriority > 0) {
			scrollbarX.setINC_WIDTH(preferWidth / this.maxXPriority);
		}
	}

	/**
	 * Re-runs the layout on each non-scrollbar child, then lets the child lay out its own
	 * contents, so nested composites are handled depth-first.
	 */
	public void layout() {
		if (layout != null) {
			for (int i = 0; i < children.size(); i++) {
				Control control = (Control) children.elementAt(i);
				if (!(control instanceof ScrollItemY) && !(control instanceof ScrollItemX)) {
					layout.layout(this, control);
					control.layout();
				}
			}
		}
	}

	/**
	 * 纵向滑屏
	 */
	public void onScrollY() {
		// Pulls the offset from the bar, then asks the layout to reposition children; a bar exists
		// only if layout was set when addScrollbar ran.
		if (scrollbarY != null) {
			screenOffsetY = scrollbarY.screenOffset;
			layout.layoutScrollY(this);
		}
	}

	/**
	 * 横向滑屏
	 */
	public void onScrollX() {
		if (scrollbarX != null) {
			screenOffsetX = scrollbarX.screenOffset;
			layout.layoutScrollX(this);
		}
	}

	/**
	 * Hands the child this container's clip rectangle to restore, then lets it set its own render
	 * clip.
	 */
	private void setControlrenderClip(Control control) {
		// 设置控件渲染区域
		control.setRecoverClip(sx, sy, sw, sh);
		control.setRenderClip();
	}

	public void logic() {
	}

	public void render(Graphics g) {
		// logic runs before the visibility check, so it runs even while hidden.
		logic();

		if (!visible) {
			return;
		}

		// Children draw in insertion order, so later ones paint over earlier ones; a child is
		// drawn only if visible and Methods.Contain accepts it against both the container bounds
		// and the clip.
		g.setClip(sx, sy, sw, sh);
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				Control control = (Control) children.elementAt(i);
				if (!(control instanceof ScrollItemX) && !(control instanceof ScrollItemY)) {
					if (control.visible && Methods.Contain(control.x, control.y, control.w, control.h, x, y, w, h)
							&& Methods.Contain(control.x, control.y, control.w, control.h, sx, sy, sw, sh)) {
						setControlrenderClip(control);
						control.render(g);
					}
				}
			}
		}

		// Restores the parent's clip, or the whole screen for a top-level composite, so siblings
		// drawn next are not clipped to this container.
		if (container != null) {
			g.setClip(container.sx, container.sy, container.sw, container.sh);
		} else {
			g.setClip(0, 0, Methods.SW, Methods.SH);
		}
	}

	/**
	 * 释放
	 */
	public void dispose() {
		// Each child is cast to GameView, so every child must implement it or a ClassCastException
		// is thrown.
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				((GameView) children.elementAt(i)).dispose();
			}
			children.removeAllElements();
		}
	}

	/**
	 * 滚动条按键事件
	 */
	private void scrollPressed(Event event) {
		// Keys 20 or 15 scroll down and 19 or 9 up; 22 or 13 scroll right and 21 or 11 left. Each
		// code matches only one axis.
		if (children != null) {
			// 纵向移动
			if (scrollbarY != null) {
				if (event.keyCode == 20 || event.keyCode == 15) {
					scrollbarY.scrollDown();
				} else if (event.keyCode == 19 || event.keyCode == 9) {
					scrollbarY.scrollUp();
				}
			}

			// 横向移动
			if (scrollbarX != null) {
				if (event.keyCode == 22 || event.keyCode == 13) {
					scrollbarX.scrollRight();
				} else if (event.keyCode == 21 || event.keyCode == 11) {
					scrollbarX.scrollLeft();
				}
			}
		}
	}

	// ////////////////////////////////////////////////////
	// 触屏
	// ////////////////////////////////////////////////////

	/**
	 * 触屏事件
	 */
	public void onPointerPressed(Event event) {
		// On pointState 1 each existing scrollbar saves its temporary data first, even if no child
		// is hit.
		if (scrollbarY != null && event.pointState == 1) {
			// 纵向滑屏
			scrollbarY.saveTempData();
		}

		if (scrollbarX != null && event.pointState == 1) {
			// 横向滑屏
			scrollbarX.saveTempData();
		}

		if (!visible || children == null) {
			return;
		}

		// Only the first focusable tab item containing the point is handled; the method returns
		// after it whatever the state.
		for (int i = 0; i < tabItems.size(); i++) {
			Control control = (Control) tabItems.elementAt(i);
			if (!control.focusable || !control.collidesWith(event.x, event.y)) {
				continue;
			}

			// pointState 1 moves focus to the hit control and forwards the event to it.
			if (event.pointState == 1) {
				setCurrentPointEvent(control);
				control.onPointerPressed(event);
				return;
			} else if (event.pointState == 2) {
				// On pointState 2 the deepest current control is used, not the hit one. After a
				// scrollbar drag the flag is cleared and nothing fires; otherwise, if the point
				// lies on that control, the event becomes key 23 (confirm) and goes to the top
				// composite's onFireCommand.
				Control currentcontrol = getcurrentContro();
				if (currentcontrol != null) {
					if (isDRAGGED) {
						isDRAGGED = false;
						return;
					}

					if (currentcontrol.collidesWith(event.x, event.y)) {
						event.keyCode = 23;
						getTopComposite().onFireCommand(event, currentcontrol);
					}
				}
			}
			return;
		}
	}

	/**
	 * 拖动
	 */
	public void onPointerDragged(Event event) {
		// Only pointState 3 is handled. Each focusable tab item under the point becomes current in
		// turn, so the last matching one wins.
		if (event.pointState == 3) {
			if (visible && children != null) {
				for (int i = 0; i < tabItems.size(); i++) {
					Control control = (Control) tabItems.elementAt(i);
					if (!control.focusable || !control.collidesWith(event.x, event.y)) {
						continue;
					}
					setCurrentPointEvent(control);
				}
			}

			// A nested composite handles the drag itself; otherwise the drag climbs from the
			// current control through its containers until one with a suitable scrollbar takes it.
			if (currentControl != null) {
				if (currentControl instanceof Composite) {
					((Composite) currentControl).onPointerDragged(event);
				} else {
					DraggedEvent(event, currentControl);
				}
			} else {
				DraggedEvent(event, this);
			}
		}
	}

	private void DraggedEvent(Event event, Control control) {
		// Recurses up the container chain, stopping at the first container that consumed the drag
		// or when the chain ends at null.
		if (control != null && !isDraggedEvent(event, control)) {
			DraggedEvent(event, control.container);
		}
	}

	private boolean isDraggedEvent(Event event, Control control) {
		// Tests the control's container: it must contain the point and have a bar on the dominant
		// axis, measured from (Lx, Ly). A move of dx 3, dy 10 goes to scrollbarY; equal distances
		// scroll neither, so the climb continues.
		if (control.container != null && control.container.collidesWith(event.x, event.y)) {
			int currentDistanceX = Math.abs(event.x - event.Lx);
			int currentDistanceY = Math.abs(event.y - event.Ly);

			// 移动纵向
			if (control.container.scrollbarY != null && currentDistanceY > currentDistanceX) {
				control.container.scrollbarY.fullPointerDragged(event);
				isDRAGGED = true;
				return true;
			} else if (control.container.scrollbarX != null && currentDistanceX > currentDistanceY) {
				// 移动横向
				control.container.scrollbarX.fullPointerDragged(event);
				isDRAGGED = true;
				return true;
			}
		}

		return false;
	}

	/**
	 * Follows currentControl through nested composites to the leaf; a composite with empty
	 * tabItems is returned itself.
	 */
	private Control getcurrentContro() {
		Control result = currentControl;
		if (result instanceof Composite && ((Composite) result).tabItems.size() > 0) {
			return ((Composite) result).getcurrentContro();
		}

		return result;
	}

	// ////////////////////////////////////////////////////
	// 键盘
	// ////////////////////////////////////////////////////

	/**
	 * 生成Tab对象
	 */
	private void buildTabItems() {
		// Find the focusable Control to give current control
		if (children != null) {
			// tabItems is refilled before choosing focus so the search uses the new order.
			addbuildTabItems();
			initbuildTabItems();
		}
	}

	/**
	 * 添加
	 */
	private void addbuildTabItems() {
		// Copies all children, including non-focusable ones; focusable is checked wherever focus
		// moves.
		tabItems.removeAllElements();
		for (int i = 0; i < children.size(); i++) {
			Control control = (Control) children.elementAt(i);
			tabItems.addElement(control);
		}
	}

	/**
	 * 初始
	 */
	private void initbuildTabItems() {
		// Runs only when the current control is missing from tabItems, so an existing focus
		// survives rebuilds.
		if (tabItems.size() > 0 && !tabItems.contains(currentControl)) {
			// 嵌套的容器未获得焦点时不设置当前控件
			if (container != null && !focused) {
				return;
			}

			Control control = null;
			// If no control is focusable the loop ends on the last tab item, which still becomes
			// current.
			for (int i = 0; i < tabItems.size(); i++) {
				control = (Control) tabItems.elementAt(i);
				if (control.focusable) {
					break;
				}
			}
			if (control != null) {
				setCurrent(control);
			}
		}
	}

	private boolean Up() {
		// Searches row ypriority - 1 for a focusable control, preferring the same column, else the
		// first one in tabItems order: from row 3 column 2, with row 2 holding columns 1 and 3 in
		// that order, focus moves to column 1. Returns false from row 1, for priority 0, or when
		// that row has nothing focusable, so the caller passes focus up the container chain.
		int ypriority = currentControl.ypriority;
		int xpriority = currentControl.xpriority;
		if (ypriority != 1 && ypriority > 0) {
			// 寻找最合适的对象
			int hopeindex = -1;
			for (int i = 0; i < tabItems.size(); i++) {
				Control control = (Control) tabItems.elementAt(i);
				if (control.focusable && control.ypriority == ypriority - 1) {
					if (hopeindex == -1) {
						hopeindex = i;
					}

					if (control.xpriority == xpriority) {
						// Moving up enters a nested composite at its last focusable control.
						setCurrentKeyEventLast(control);
						return true;
					}
				}

				// The fallback is chosen on the last iteration, after every candidate was checked
				// for an exact column.
				if (i == tabItems.size() - 1) {
					if (hopeindex != -1) {
						setCurrentKeyEventLast((Control) tabItems.elementAt(hopeindex));
						return true;
					} else {
						return false;
					}
				}
			}
		} else {
			return false;
		}
		return false;
	}

	private boolean Down() {
		// Mirror of Up toward row ypriority + 1; the maxYPriority row has nothing below. A nested
		// composite is entered at its first focusable control.
		int ypriority = currentControl.ypriority;
		int xpriority = currentControl.xpriority;
		if (ypriority != maxYPriority && ypriority > 0) {
			// 寻找最合适的对象
			int hopeindex = -1;
			for (int i = 0; i < tabItems.size(); i++) {
				Control control = (Control) tabItems.elementAt(i);
				if (control.focusable && control.ypriority == ypriority + 1) {
					if (hopeindex == -1) {
						hopeindex = i;
					}

					if (control.xpriority == xpriority) {
						setCurrentKeyEventFirst(control);
						return true;
					}
				}

				if (i == tabItems.size() - 1) {
					if (hopeindex != -1) {
						setCurrentKeyEventFirst((Control) tabItems.elementAt(hopeindex));
						return true;
					} else {
						return false;
					}
				}
			}
		} else {
			return false;
		}

		return false;
	}

	private boolean Left() {
		// Same search over columns toward xpriority - 1, preferring the same row, entering
		// composites at their last control.
		int ypriority = currentControl.ypriority;
		int xpriority = currentControl.xpriority;
		if (xpriority != 1 && xpriority > 0) {
			// 寻找最合适的对象
			int hopeindex = -1;
			for (int i = 0; i < tabItems.size(); i++) {
				Control control = (Control) tabItems.elementAt(i);
				if (control.focusable && control.xpriority == xpriority - 1) {
					if (hopeindex == -1) {
						hopeindex = i;
					}

					if (control.ypriority == ypriority) {
						setCurrentKeyEventLast(control);
						return true;
					}
				}

				if (i == tabItems.size() - 1) {
					if (hopeindex != -1) {
						setCurrentKeyEventLast((Control) tabItems.elementAt(hopeindex));
						return true;
					} else {
						return false;
					}
				}
			}
		} else {
			return false;
		}
		return false;
	}

	private boolean Right() {
		// Searches column xpriority + 1, preferring the same row; nothing lies right of
		// maxXPriority.
		int ypriority = currentControl.ypriority;
		int xpriority = currentControl.xpriority;
		if (xpriority != maxXPriority && xpriority > 0) {
			// 寻找最合适的对象
			int hopeindex = -1;
			for (int i = 0; i < tabItems.size(); i++) {
				Control control = (Control) tabItems.elementAt(i);
				if (control.focusable && control.xpriority == xpriority + 1) {
					if (hopeindex == -1) {
						hopeindex = i;
					}

					if (control.ypriority == ypriority) {
						setCurrentKeyEventFirst(control);
						return true;
					}
				}

				if (i == tabItems.size() - 1) {
					if (hopeindex != -1) {
						setCurrentKeyEventFirst((Control) tabItems.elementAt(hopeindex));
						return true;
					} else {
						return false;
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

	private void endUpControl() {
		// Wrap when Up leaves the top composite: picks a focusable control in row maxYPriority,
		// the same column if present, else the last one of that row in tabItems order.
		if (isnotLoop || tabItems.isEmpty()) {
			return;
		}

		int y = maxYPriority;
		int x = currentControl.xpriority;

		// 保留最后一个符合的控件，横向优先级相同时直接选中
		Control control = null;
		for (int i = 0; i < tabItems.size(); i++) {
			Control item = (Control) tabItems.elementAt(i);
			if (item.getFocusedable() && item.ypriority == y) {
				control = item;
				if (item.xpriority == x) {
					break;
				}
			}
		}

		if (control != null) {
			currentControl.setFocused(false);
			control.setFocused(true);
			currentControl = control;
			if (scrollbarY != null) {
				// Scrolls to the end of the content: preferHeight 500 and h 300 give offset -200.
				setScreenOffsetY(-(preferHeight - h));
				onScrollY();
			}
		}

		// The wrap continues into a nested composite so its inner focus also lands on its last
		// row.
		if (control != null && control instanceof Composite) {
			((Composite) control).endUpControl();
		}

	}

	private void endDownControl() {
		if (isnotLoop || tabItems.isEmpty()) {
			return;
		}

		// Wraps from the bottom to row 1, same column if possible, and scrolls back to offset 0.
		int y = 1;
		int x = currentControl.xpriority;

		Control control = null;
		for (int i = 0; i < tabItems.size(); i++) {
			Control item = (Control) tabItems.elementAt(i);
			if (item.getFocusedable() && item.ypriority == y) {
				control = item;
				if (item.xpriority == x) {
					break;
				}
			}
		}

		if (control != null) {
			currentControl.setFocused(false);
			control.setFocused(true);
			currentControl = control;
			if (scrollbarY != null) {
				setScreenOffsetY(-(0));
				onScrollY();
			}
		}

		if (control != null && control instanceof Composite) {
			((Composite) control).endDownControl();
		}
	}

	private void endRightControl() {
		if (isnotLoop || tabItems.isEmpty()) {
			return;
		}

		int y = currentControl.ypriority;
		// Wraps to column 1, same row if possible, and scrolls horizontally to offset 0.
		int x = 1;

		Control control = null;
		for (int i = 0; i < tabItems.size(); i++) {
			Control item = (Control) tabItems.elementAt(i);

			if (item.getFocusedable() && item.xpriority == x) {
				control = item;
				if (item.ypriority == y) {
					break;
				}
			}
		}

		if (control != null) {
			currentControl.setFocused(false);
			control.setFocused(true);
			currentControl = control;
			if (scrollbarX != null) {
				setScreenOffsetX(-(0));
				onScrollX();
			}
		}

		if (control != null && control instanceof Composite) {
			((Composite) control).endRightControl();
		}
	}

	private void endLeftControl() {
		if (isnotLoop || tabItems.isEmpty()) {
			return;
		}

		int y = currentControl.ypriority;
		// Wraps to column maxXPriority and scrolls to the right end, offset -(preferWidth - w).
		int x = maxXPriority;

		Control control = null;
		for (int i = 0; i < tabItems.size(); i++) {
			Control item = (Control) tabItems.elementAt(i);

			if (item.getFocusedable() && item.xpriority == x) {
				control = item;
				if (item.ypriority == y) {
					break;
				}
			}
		}

		if (control != null) {
			currentControl.setFocused(false);
			control.setFocused(true);
			currentControl = control;
			if (scrollbarX != null) {
				setScreenOffsetX(-(preferWidth - w));
				onScrollX();
			}
		}

		if (control != null && control instanceof Composite) {
			((Composite) control).endLeftControl();
		}
	}
	
	  private void toRecoverfocusable()
	  {
	    // Re-marks the current control, and recursively nested current controls, as focused
	    // without changing which one is current.
	    Object obj = currentControl;
	    if (obj == null) {
	      return;
	    }
	    
	    ((Control)obj).setFocused(true);
	    if ((obj instanceof Composite))
	      ((Composite)obj).toRecoverfocusable();
	  }

	private void DownControl(Event event) {
		// Runs when this composite or its focused child cannot move further down.
		if (isAlone) {
			toRecoverfocusable();
			return;
		}

		if (this.container != null) {
			Composite screen = this.container;
			// If the parent still has rows below, it moves its own focus down and may scroll.
			// Otherwise the top composite wraps to row 1; below the top, this composite drops
			// focus and the parent repeats the step with its own parent.
			if (!screen.getEnd()){
				screen.Down();
				screen.scrollDown(event);
			} else {
				if (screen == getTopComposite()) {
					getTopComposite().endDownControl();
				} else {
					if (screen.getEnd()) {
						setFocused(false);
						screen.DownControl(event);
					}
				}
			}
		}
	}

	private void UpControl(Event event) {
		// Mirror of DownControl using getBegin and Up, wrapping through endUpControl at the top
		// composite.
		if (isAlone) {
			toRecoverfocusable();
			return;
		}

		if (this.container != null) {
			Composite screen = this.container;
			if (!screen.getBegin()){
				screen.Up();
				screen.scrollUp(event);
			} else {
				if (screen == getTopComposite()) {
					getTopComposite().endUpControl();
				} else {
					if (screen.getBegin()) {
						setFocused(false);
						screen.UpControl(event);
					}
				}
			}
		}
	}

	private void RightControl(Event event) {
		// Same pattern to the right, using getRight, Right and endRightControl.
		if (isAlone) {
			toRecoverfocusable();
			return;
		}

		if (this.container != null) {
			Composite screen = this.container;
			if (!screen.getRight()){
				screen.Right();
				screen.scrollRight(event);
			} else {
				if (screen == getTopComposite()) {
					getTopComposite().endRightControl();
				} else {
					if (screen.getRight()) {
						setFocused(false);
						screen.RightControl(event);
					}
				}
			}
		}
	}

	private void LeftControl(Event event) {
		// Same pattern to the left, using getLeft, Left and endLeftControl.
		if (isAlone) {
			toRecoverfocusable();
			return;
		}

		if (this.container != null) {
			Composite screen = this.container;
			if (!screen.getLeft()){
				screen.Left();
				screen.scrollLeft(event);
			} else {
				if (screen == getTopComposite()) {
					getTopComposite().endLeftControl();
				} else {
					if (screen.getLeft()) {
						setFocused(false);
						screen.LeftControl(event);
					}
				}
			}
		}
	}

	private void scrollDown(Event event) {
		if (scrollbarY == null) {
			return;
		}

		// Scrolls when the focused control's bottom reaches the lower half, or it is the last tab
		// item and the bar is not at its end: with y 0 and h 300, a control at y 120, h 40 (bottom
		// 160 >= 150) triggers a step.
		if (currentControl.y + currentControl.h >= y + h / 2 || (currentControl.equals(tabItems.lastElement()) && !scrollbarY.getDownEnd())) {
			scrollPressed(event);
		}
	}

	private void scrollUp(Event event) {
		if (scrollbarY == null) {
			return;
		}

		// Scrolls when the focused control's top is in the upper half, or it is the first tab item
		// while the bar can still move up.
		if (currentControl.y <= y + h / 2 || (currentControl.equals(tabItems.firstElement()) && !scrollbarY.getUpEnd())) {
			scrollPressed(event);
		}
	}

	private void scrollRight(Event event) {
		if (scrollbarX == null) {
			return;
		}

		// Horizontal counterpart of scrollDown, using the right edge against the container's
		// horizontal midpoint.
		if (currentControl.x + currentControl.w >= x + w / 2 || (currentControl.equals(tabItems.lastElement()) && !scrollbarX.getRightEnd())) {
			scrollPressed(event);
		}
	}

	private void scrollLeft(Event event) {
		if (scrollbarX == null) {
			return;
		}

		// Horizontal counterpart of scrollUp, using the left edge against the container's
		// horizontal midpoint.
		if (currentControl.x <= x + w / 2 || (currentControl.equals(tabItems.firstElement()) && !scrollbarX.getLeftEnd())) {
			scrollPressed(event);
		}
	}

	/**
	 * 键盘事件
	 */
	public void handleEvent(Event event) {
		// Only events of type 1 are processed; soft keys 1 and 4 go to the command hooks,
		// everything else to Event.
		if (event.type != 1) {
			return;
		}

		if (event.keyCode == 1) {
			// 左软键
			onLeftCommand();
		} else if (event.keyCode == 4) {
			// 右软键
			onRightCommand();
		} else {
			Event(event);
		}
	}

	public void Event(Event event) {
		// Each arrow first descends into a nested current composite. At the leaf, the control
		// handles the key until it reports an edge; then the grid search runs, and if that fails
		// focus passes to the container chain. A successful move, or a nested composite's
		// handling, falls through to the scroll check.
		if (tabItems.size() > 0) {
			int Index = tabItems.indexOf(currentControl);

			if (event.keyCode == 20) {
				// 下
				if (currentControl instanceof Composite) {
					((Composite) currentControl).Event(event);
				} else {
					// A null current control goes straight to the container chain.
					if (currentControl == null) {
						DownControl(event);
						return;
					}

					// Index -1, meaning the current control is not in tabItems, skips key handling
					// and the grid search, leaving only the scroll check.
					if (Index > -1) {
						if (!currentControl.getEnd()){
							currentControl.onKeyPressed(event);
							return;
						}else{
							if(!Down()){
								currentControl.setFocused(false);
								DownControl(event);
								return;
							}
						}
					}
				}
				scrollDown(event);
			} else if (event.keyCode == 19) {
				// 上
				if (currentControl instanceof Composite) {
					((Composite) currentControl).Event(event);
				} else {
					if (currentControl == null) {
						UpControl(event);
						return;
					}

					if (Index > -1) {
						if (!currentControl.getBegin()){
							currentControl.onKeyPressed(event);
							return;
						}else{
							if(!Up()){
								currentControl.setFocused(false);
								UpControl(event);
								return;
							}
						}
					}
				}
				scrollUp(event);
			} else if (event.keyCode == 22) {
				// 右
				if (currentControl instanceof Composite) {
					((Composite) currentControl).Event(event);
				} else {
					if (currentControl == null) {
						RightControl(event);
						return;
					}

					if (Index > -1) {
						if (!currentControl.getRight()){
							currentControl.onKeyPressed(event);
							return;
						}else{
							if(!Right()){
								currentControl.setFocused(false);
								RightControl(event);
								return;
							}
						}
					}
				}
				scrollRight(event);
			} else if (event.keyCode == 21) {
				// 左
				if (currentControl instanceof Composite) {
					((Composite) currentControl).Event(event);
				} else {
					if (currentControl == null) {
						LeftControl(event);
						return;
					}

					if (Index > -1) {
						if (!currentControl.getLeft()){
							currentControl.onKeyPressed(event);
							return;
						}else{
							if(!Left()){
								currentControl.setFocused(false);
								LeftControl(event);
								return;
							}
						}
					}
				}
				scrollLeft(event);
			} else if (event.keyCode == 23) {
				// 确定
				onFireCommand(event, getcurrentContro());
			}
		} else {
			// With no tab items, a nested composite passes arrow keys to its container chain; a
			// top-level one ignores them.
			if (container != null) {
				if (event.keyCode == 22) {
					RightControl(event);
				} else if (event.keyCode == 21) {
					LeftControl(event);
				} else if (event.keyCode == 20) {
					DownControl(event);
				} else if (event.keyCode == 19) {
					UpControl(event);
				}
			}
		}
	}

	/**
	 * Clears focus down the current chain, but a nested isAlone composite keeps its focus and
	 * inner state.
	 */
	public void setCurrentUnFocused() {
		if (currentControl != null) {
			// 子屏
			if (currentControl instanceof Composite) {
				Composite screen = (Composite) currentControl;
				if (!screen.isAlone) {
					screen.setFocused(false);
					screen.setCurrentUnFocused();
				}
			} else {
				currentControl.setFocused(false);
			}
		}
	}

	/**
	 * Clears the old chain, then focuses the control, descending into a composite's first
	 * focusable child.
	 */
	public void setCurrent(Control control) {
		setCurrentKeyEventFirst(control);
	}

	/**
	 * Recursion lets focusing a composite reach its first focusable leaf; if none is focusable the
	 * last tab item is used, since the loop ends on it.
	 */
	private void setCurrentFocusedFirst(Control control) {
		control.setFocused(true);
		currentControl = control;
		if (control instanceof Composite) {
			Composite screen = (Composite) control;
			if (screen.tabItems.size() > 0) {
				Control screentc = null;
				for (int i = 0; i < screen.tabItems.size(); i++) {
					screentc = (Control) screen.tabItems.elementAt(i);
					if (screentc.focusable) {
						break;
					}
				}
				if (screentc != null) {
					screen.setCurrentFocusedFirst(screentc);
				}
			}
		}
	}

	/**
	 * Like setCurrentFocusedFirst but scans from the end; used when focus enters moving up or
	 * left.
	 */
	private void setCurrentFocusedLast(Control control) {
		control.setFocused(true);
		currentControl = control;
		if (control instanceof Composite) {
			Composite screen = (Composite) control;
			if (screen.tabItems.size() > 0) {
				Control screentc = null;
				for (int i = screen.tabItems.size() - 1; i >= 0; i--) {
					screentc = (Control) screen.tabItems.elementAt(i);
					if (screentc.focusable) {
						break;
					}
				}
				if (screentc != null) {
					screen.setCurrentFocusedLast(screentc);
				}
			}
		}
	}

	/**
	 * 设置当前控件
	 */
	public void setControlFocused(Control control) {
		// currentControl is set even for a control that is outside children or not focusable; only
		// the focus flag depends on those checks and on non-empty tabItems. The old current
		// control is not unfocused.
		if (control != null) {
			if (control.focusable && children.contains(control)) {
				if (tabItems.size() > 0) {
					control.setFocused(true);
				}
			}
			currentControl = control;
		}
	}

	/**
	 * Tab 键入第一条记录的设定
	 */
	private void setCurrentKeyEventFirst(Control control) {
		setCurrentUnFocused();
		setCurrentFocusedFirst(control);
	}

	/**
	 * Tab 键入最后一条记录的设定
	 */
	private void setCurrentKeyEventLast(Control control) {
		setCurrentUnFocused();
		setCurrentFocusedLast(control);
	}

	/**
	 * 点击事件作为当前控件
	 */
	private void setCurrentPointEvent(Control control) {
		// Unlike setCurrent it does not descend, so a tapped composite keeps its inner current
		// control.
		setCurrentUnFocused();
		control.setFocused(true);
		currentControl = control;
	}

	/**
	 * 系统事件
	 */
	public void pointEvent(Event event) {
		// On pointState 2 the soft command areas are checked first and consume the event.
		// Otherwise both press and drag handlers run, each ignoring states it does not handle, and
		// pointState is then reset to 0.
		if (event.pointState == 2) {
			if (leftCommand != null && leftCommand.collidesWith(event.x, event.y)) {
				onLeftCommand();
				return;
			}

			if (rightCommand != null && rightCommand.collidesWith(event.x, event.y)) {
				onRightCommand();
				return;
			}
		}

		onPointerPressed(event);
		onPointerDragged(event);

		event.pointState = 0;
	}

	/**
	 * 鼠标或按键事件
	 * 
	 * @param event
	 */
	protected void onFireCommand(Event event, Control control) {
	}

	/**
	 * 左键事件
	 */
	protected void onLeftCommand() {
	}

	/**
	 * 右键事件
	 */
	protected void onRightCommand() {
		// Default right soft key returns to the previous screen; protected, so subclasses can
		// replace it.
		GameMidlet.getInstance().backPreScreen();
	}

	public void initBack() {

	}

	/**
	 * 获取左侧是否有控件
	 */
	public boolean getLeft() {
		// True with no tab items or none focusable; otherwise when the current control is the
		// first tab item and any horizontal bar is at its left end, or when it sits in column 1.
		if (tabItems.size() == 0) {
			return true;
		}

		boolean haveControl = false;
		for (int i = 0; i < tabItems.size(); i++) {
			if (((Control) tabItems.elementAt(i)).focusable) {
				haveControl = true;
				break;
			}
		}

		if (!haveControl) {
			return true;
		}

		return
		// 当前序列 应该为顶层
		((tabItems.indexOf(currentControl) == 0) && (scrollbarX == null || (scrollbarX != null && scrollbarX.getLeftEnd())))
		// 滚动条
				|| currentControl.xpriority == 1;
	}

	/**
	 * 获取右侧是否有控件
	 */
	public boolean getRight() {
		// 在容器下，若被认为是末尾元素 自动释放焦点
		if (tabItems.size() == 0) {
			// At the right edge when the current control is the last tab item with no further
			// horizontal scroll, or sits in column maxXPriority.
			return true;
		}

		boolean haveControl = false;
		for (int i = 0; i < tabItems.size(); i++) {
			if (((Control) tabItems.elementAt(i)).focusable) {
				haveControl = true;
				break;
			}
		}

		if (!haveControl) {
			return true;
		}

		return
		// 当前序列 应该为最底层
		((tabItems.indexOf(currentControl) == tabItems.size() - 1) && (scrollbarX == null || (scrollbarX != null && scrollbarX.getRightEnd())))
		// 滚动条
				|| currentControl.xpriority == maxXPriority;
	}

	/**
	 * 获取上方是否有空间
	 */
	public boolean getBegin() {
		// At the top when the current control is the first tab item with no further upward scroll,
		// or sits in row 1.
		if (tabItems.size() == 0) {
			return true;
		}

		boolean haveControl = false;
		for (int i = 0; i < tabItems.size(); i++) {
			if (((Control) tabItems.elementAt(i)).focusable) {
				haveControl = true;
				break;
			}
		}

		if (!haveControl) {
			return true;
		}

		return
		// 当前序列 应该为顶层
		((tabItems.indexOf(currentControl) == 0) && (scrollbarY == null || (scrollbarY != null && scrollbarY.getUpEnd())))
		// 滚动条
				|| currentControl.ypriority == 1;
	}

	/**
	 * 获取下方是否有控件
	 */
	public boolean getEnd() {
		// At the bottom when the current control is the last tab item with the vertical bar at its
		// end, or sits in row maxYPriority.
		if (tabItems.size() == 0) {
			return true;
		}

		boolean haveControl = false;
		for (int i = 0; i < tabItems.size(); i++) {
			if (((Control) tabItems.elementAt(i)).focusable) {
				haveControl = true;
				break;
			}
		}

		if (!haveControl) {
			return true;
		}

		return
		// 当前序列 应该为最底层
		((tabItems.indexOf(currentControl) == tabItems.size() - 1) && (scrollbarY == null || (scrollbarY != null && scrollbarY.getDownEnd())))
		// 滚动条
				|| currentControl.ypriority == maxYPriority;

	}

	private Composite getTopComposite() {
		// Walks container links to the root, which owns wrap-around and fire commands.
		if (container != null) {
			return container.getTopComposite();
		} else {
			return this;
		}
	}

	/**
	 * 对某一容器单独进行处理
	 */
	public void setAloneComposite(Composite control) {
		// Marks the composite isAlone so key focus stays inside it, focuses it and makes its first
		// focusable tab item current; null or non-focusable composites are ignored.
		if (control != null && control.getFocusedable()) {
			control.isAlone = true;
			control.setFocused(true);
			Control controlcurrent = null;
			for (int i = 0; i < control.tabItems.size(); i++) {
				controlcurrent = (Control) control.tabItems.elementAt(i);
				if (controlcurrent.focusable) {
					break;
				}
			}
			if (controlcurrent != null) {
				control.setCurrentKeyEventFirst(controlcurrent);
			}
		}
	}
}
