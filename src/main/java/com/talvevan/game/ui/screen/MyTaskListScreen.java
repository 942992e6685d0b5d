/*
 * Lists the player's tasks below a leading search row and opens either a search screen or a task
 * detail screen for the chosen row. init rebuilds every row from Task.myTask, and logic calls for
 * a rebuild only when the task count changes. The index field carries the last chosen row across
 * rebuilds so focus returns to it.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Task;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ListRectItem;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Image;

public class MyTaskListScreen extends BaseScreen {

	/**
	 * One row per task plus the search row at position 0, so row i shows task i - 1.
	 */
	ListRectItem[] rectItems;
	int num;
	/**
	 * Last row opened by Enter; it starts at 0, so the first build focuses the search row, and an
	 * index beyond a shrunken list leaves focus unset.
	 */
	int index;

	public MyTaskListScreen() {
		super("任  务");
	}

	@Override
	public void createBody() {
		init();
	}

	@Override
	public void init() {
		int length = Task.myTask.size() + 1;
		rectItems = new ListRectItem[length];
		num = length;
		body.removeAll();
		Task task;
		String items[] = new String[length];
		Image image = null;
		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;
		for (int i = 0; i < length; i++) {
			// each row starts without a status icon
			image = null;
			x = 0;
			y = 0;
			w = 0;
			h = 0;
			if (i == 0)
				items[i] = "[检索...]";
			else {
				task = (Task) Task.myTask.elementAt(i - 1);
				byte status = task.status;
				items[i] = task.taskName;
				// Status 2 draws the whole taskComplete image. Status 1 and 0 clip a 6x14 area of
				// taskState at (6,0) or (0,0), scaled by Methods.mp. Any other status has no icon.
				if (status == 2) {
					image = GameFunction.taskComplete;
					w = GameFunction.taskComplete.getWidth();
					h = GameFunction.taskComplete.getHeight();
				} else if (status == 1) {
					image = GameFunction.taskState;
					x = 6 * Methods.mp;
					y = 0 * Methods.mp;
					w = 6 * Methods.mp;
					h = 14 * Methods.mp;

				} else if (status == 0) {
					image = GameFunction.taskState;
					x = 0 * Methods.mp;
					y = 0 * Methods.mp;
					w = 6 * Methods.mp;
					h = 14 * Methods.mp;
				}
			}
			rectItems[i] = new ListRectItem(body.w - 10, StringUtil.word_H);
			rectItems[i].setText(items[i]);
			rectItems[i].setImage(image);
			rectItems[i].setClip(x, y, w, h);
			rectItems[i].setMarginLeft(5);
			rectItems[i].setMarginTop(rectItems[i].h * i);
			body.appendPriority(rectItems[i], i + 1, 1);
		}
		if (index >= 0 && index < length)
			body.setCurrent(rectItems[index]);
	}

	@Override
	public void logic() {
		int num2 = Task.myTask.size() + 1;
		// Only a change in the number of tasks triggers a rebuild; num is updated first so each
		// change rebuilds once.
		if (num != num2) {
			num = num2;
			initBack();
		}
	}

	@Override
	public void initBack() {
		init();
	}

	@Override
	protected void onFireCommand(Event e, Control c) {
		Enter();
	}

	@Override
	protected void onLeftCommand() {
		Enter();
	}

	/**
	 * Returns the position of the first focused row, or -1 when no row has focus.
	 */
	int getIndex() {
		int index = -1;
		for (int i = 0; i < rectItems.length; i++) {
			if (rectItems[i].getFocused()) {
				index = i;
				break;
			}
		}
		return index;
	}

	void Enter() {
		int items_length = Task.myTask.size() + 1;
		int index = getIndex();
		// With 3 tasks items_length is 4, so positions 0 to 3 pass, and position 2 opens
		// Task.myTask element 1.
		if (index >= 0 && items_length > index) {
			this.index = index;
			if (index == 0) {
				TaskAwokeListScreen tal = new TaskAwokeListScreen("检索");
				// The search screen is handed to the asynchronous request and made current at
				// once, without waiting for a reply.
				Methods.httpConnector.asyncRequest(tal, 91);
				GameMidlet.getInstance().setCurrentScreen(tal);
			} else {
				Task task = (Task) Task.myTask.elementAt(index - 1);
				if (task != null)
					GameMidlet.getInstance().setCurrentScreen(
							new TaskInfoScreen(task, true, 0));
			}
		}
	}

}
