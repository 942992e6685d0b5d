/*
 * Lists an NPC's guild tasks from its serverList, under a fixed first row that starts a search.
 * Each task row shows a status icon clipped from a shared image. Choosing row 0 sends request 91
 * for a new TaskAwokeListScreen and shows it, while any other row opens TaskInfoScreen for the
 * task at index-1. init rebuilds every row, and initBack calls it again.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Npc;
import com.talvevan.game.model.Task;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ListRectItem;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Image;

public class TribeTaskListScreen extends BaseScreen {
	ListRectItem taskItems[];

	public TribeTaskListScreen(Npc npc) {
		super("公会任务", npc);
	}

	public void createBody() {
	}

	public void init() {
		Npc npc = (Npc) ob;
		// One extra row for the search entry, so row i shows task i-1.
		int n = npc.serverList.size() + 1;

		taskItems = new ListRectItem[n];
		body.removeAll();
		for (int i = 0; i < n; i++) {
			// 任务状态图标的裁剪区域
			int x = 0;
			int w = 0;
			int h = 0;
			Image image = null;
			String name;
			if (i == 0) {
				name = "[检索...]";
			} else {
				Task task = (Task) npc.serverList.elementAt(i - 1);
				byte c = task.status;
				name = task.taskName;
				// Status 2 shows the whole completion image; statuses 1 and 0 show 6x14 slices of
				// taskState at x 6 and x 0. Any other status leaves no image and an empty clip.
				if (c == 2) {
					image = GameFunction.taskComplete;
					w = image.getWidth();
					h = image.getHeight();
				} else if (c == 1) {
					image = GameFunction.taskState;
					h = 14;
					x = 6;
					w = 6;
				} else if (c == 0) {
					image = GameFunction.taskState;
					h = 14;
					w = 6;
				}
			}
			taskItems[i] = new ListRectItem(body.w - 10, StringUtil.word_H);
			taskItems[i].setText(name);
			taskItems[i].setImage(image);
			taskItems[i].setClip(x, 0, w, h);
			taskItems[i].setMarginLeft( 5);
			// Rows are stacked one row height apart, e.g. row 3 sits at 3*word_H.
			taskItems[i].setMarginTop( taskItems[i].h * i);
			body.appendPriority(taskItems[i], i + 1, 1);
		}
	}

	public void initBack() {
		init();
	}

	protected void onLeftCommand() {
		Enter();
	}

	protected void onFireCommand(Event event, Control control) {
		Enter();
	}

	/**
	 * Returns the first focused row, or -1 if none has focus.
	 */
	int getIndex() {
		int index = -1;
		for (int i = 0; i < taskItems.length; i++) {
			if (taskItems[i].getFocused()) {
				index = i;
				break;
			}
		}
		return index;
	}

	void Enter() {
		Npc npc = (Npc) ob;
		int index = getIndex();
		if (index >= 0 && npc.serverList.size() + 1 > index) {
			if (index == 0) {// 索引为0时，表示检索，发送请求
				TaskAwokeListScreen taskListScreen = new TaskAwokeListScreen(
						"检索");
				// The request names the new screen as its handler and is sent before that screen
				// is shown.
				Methods.httpConnector.asyncRequest(
						taskListScreen,
						91);
				GameMidlet.getInstance().setCurrentScreen(
						taskListScreen);
			} else {
				Task task = (Task) npc.serverList.elementAt(index - 1);
				if (task != null)
					GameMidlet.getInstance().setCurrentScreen(
							new TaskInfoScreen(task, false,(short) npc.id));
			}
		}
	}
}
