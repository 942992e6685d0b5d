/*
 * Shows a tabbed chat screen: a three-line world-message strip sits above a scrolling area that
 * lists the messages of the selected channel. Both are filled from the shared stores in
 * GameFunction. Each logic pass rebuilds the world strip when earthMessageUpdate is set. On a tab
 * change it unfocuses the old channel, reloads the chat area from the new one and clears that
 * channel's chatMessageUpdate flag. Keys and commands go to the focused message item, and the
 * reply command builds a Friend from the focused or most recent message.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Friend;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ShowMessage;
import com.talvevan.game.ui.TagItem;
import com.talvevan.game.ui.composite.ShowMessageScreen;
import com.talvevan.game.ui.composite.TabScreen;
import com.talvevan.game.ui.composite.TagScreen;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.util.StringUtil;

public class GameChatScreen1 extends BaseScreen {
	
	/**
	 * Tab strip with six labelled tabs; its index selects the channel in
	 * GameFunction.chatMessageShow.
	 */
	TabScreen ts;

	ShowMessageScreen earth;

	Composite chat;

	boolean isEarth;

	/**
	 * Last tab index seen by logic; it starts at -1 so the first logic pass is treated as a tab
	 * change and fills the chat area.
	 */
	int index = -1;

	public GameChatScreen1() {
		super("聊 天");
		leftCommand.setLabel("回复");

		// isChatForm stays true while this screen is open and is cleared in onRightCommand;
		// earthMessageUpdate set to true makes the first logic pass build the world strip.
		GameFunction.isChatForm = true;
		GameFunction.earthMessageUpdate = true;
	}

	public void createBody() {
		String[] arr = {"世 界", "茶 馆", "密 聊", "队 伍", "公 会", "系 统"};
		ts = new TabScreen(arr, body.w, body.h);
		body.appendPriority(ts, 1, 1);

		Composite child = ts.getTabBody();

		earth = new ShowMessageScreen(child.w, StringUtil.word_H * 3);
		// Seeds the shared world store with a header line when it is empty, so the strip never
		// starts blank.
		if (GameFunction.earthMessageShow.messageVector.isEmpty()) {
			GameFunction.earthMessageShow.initMessage("<颜色32CD32>全球频道");
		}
		earth.setMarginTop(5);
		child.appendPriority(earth, 1, 1);

		chat = new Composite();
		chat.setLayout(new RelativeLayout());
		// The chat area takes the tab body height minus the strip and a 5 px gap, and its top
		// margin matches, so the two never overlap.
		chat.setBounds(0, 0, child.w, child.h - (earth.h + 5));
		chat.focusable = true;
		chat.setMarginTop(earth.h + 5);
		child.appendPriority(chat, 2, 1);
	}

	/**
	 * Returns the position of the first focused TagScreen in the store, or -1 when none has focus.
	 */
	int getIndex(ShowMessage show) {
		int index = -1;
		for (int i = 0; i < show.messageVector.size(); i++) {
			TagScreen ts = (TagScreen) show.messageVector.elementAt(i);
			if (ts.getFocused()) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Rebuilds the chat area by stacking messages: each top margin is the sum of the heights above
	 * it, e.g. heights 20 and 35 put the third message at 55.
	 */
	void addChat(ShowMessage show, Composite chat) {
		int size = show.messageVector.size();
		chat.removeAll();
		int h = 0;
		for (int i = 0; i < size; i++) {
			TagScreen ts = (TagScreen) show.messageVector.elementAt(i);
			ts.setMarginTop(h);
			ts.setUnFousedAdd();
			chat.appendPriorityNot(ts, i + 1, 1);
			h += ts.h;
		}
	}

	/**
	 * When no message is focused and the chat area has focus, it scrolls to the bottom: total
	 * height 300 in a 200-high area gives offset -100. Otherwise it keeps the current scroll
	 * offset across the rebuild so the view does not jump.
	 */
	void update(Composite chat, ShowMessage show) {
		int index = getIndex(show);
		if (index == -1 && chat.getFocused()) {
			int size = show.messageVector.size();
			int h = 0;
			for (int i = 0; i < size; i++) {
				TagScreen ts = (TagScreen) show.messageVector.elementAt(i);
				h += ts.h;
			}
			int offsetY = 0;
			if (h > chat.h) {
				offsetY = h - chat.h;
			}
			addChat(show, chat);
			chat.setScreenOffsetY(-offsetY);
			chat.onScrollY();
			if (!show.messageVector.isEmpty()) {
				// Moves focus to the newest message after scrolling to the bottom.
				chat.setCurrent((Control) show.messageVector.lastElement());
			}
		} else {
			int offsetY = chat.getScreenOffsetY();
			addChat(show, chat);
			chat.setScreenOffsetY(offsetY);
			chat.onScrollY();
		}
	}

	/**
	 * Clears focus on the focused message so getIndex returns -1 when the channel is shown again.
	 */
	void unFocusChannel(ShowMessage show) {
		int index = getIndex(show);
		if (index != -1) {
			TagScreen ts = (TagScreen) show.messageVector.elementAt(index);
			ts.setCurrentUnFocused();
			ts.setFocused(false);
		}
	}

	void nextChannel(Composite chat, ShowMessage show) {
		addChat(show, chat);
	}

	public void logic() {
		if (GameFunction.earthMessageUpdate) {
			GameFunction.earthMessageUpdate = false;
			update(earth.body, GameFunction.earthMessageShow);
		}

		int index = ts.getIndex();
		if (index != this.index) {

			// Skipped on the first pass, when there is no previous channel to unfocus.
			if (this.index != -1) {
				unFocusChannel(GameFunction.chatMessageShow[this.index]);
			}
			this.index = index;

			if (this.index == 2) {
				GameScreen.hasmessage = 0;
			}

			Composite chat = this.chat;
			ShowMessage show = GameFunction.chatMessageShow[this.index];
			nextChannel(chat, show);
			// After a switch, focus starts at the first message when the chat area holds focus.
			if (chat.getFocused() && !show.messageVector.isEmpty()) {
				chat.setCurrent((Control) show.messageVector.firstElement());
			}
			// Cleared because nextChannel has just rebuilt the area from the channel's current
			// contents.
			GameFunction.chatMessageUpdate[this.index] = false;
		} else {
			if (GameFunction.chatMessageUpdate[this.index]) {
				GameFunction.chatMessageUpdate[this.index] = false;
				update(chat, GameFunction.chatMessageShow[this.index]);
			}
			for (int i = 0; i < 5; i++) {
				if (i != index) {
					if (GameFunction.chatMessageUpdate[i]) {
						ts.getTabButtonItem(i).isRect();
					}
				}
			}
		}
	}

	/**
	 * Forwards the command to the focused message of whichever area has focus. The bounds check
	 * covers index being -1 before the first logic pass.
	 */
	protected void onFireCommand(Event e, Control control) {
		if (chat.getFocused()) {
			if (index >= 0 && index < GameFunction.chatMessageShow.length) {
				int index = getIndex(GameFunction.chatMessageShow[this.index]);
				if (index != -1) {
					((TagScreen) GameFunction.chatMessageShow[this.index].messageVector
							.elementAt(index)).onFireCommand(e, control);
				}
			}
		} else if (earth.getFocused()) {
			int index = getIndex(GameFunction.earthMessageShow);
			if (index != -1) {
				((TagScreen) GameFunction.earthMessageShow.messageVector
						.elementAt(index)).onFireCommand(e, control);
			}
		}
	}

	public void handleEvent(Event e) {
		switch (e.keyCode) {
		// key codes 8..13 select the tab directly
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13: {
			// Key 8 maps to tab 0 and key 13 to tab 5; logic picks up the new tab index on its
			// next pass.
			int i = e.keyCode - 8;
			if (i != index) {
				ts.setIndex(i);
			}
			break;
		}
		// With the world strip focused, base handling may move focus into the chat area. If it
		// does, the area is rebuilt and focus starts at its first message.
		case 20:
			if (earth.getFocused()) {
				super.handleEvent(e);
				if (chat.getFocused()) {
					Composite chat = this.chat;
					ShowMessage show = GameFunction.chatMessageShow[index];
					nextChannel(chat, show);
					if (!show.messageVector.isEmpty()) {
						chat.setCurrent((Control) show.messageVector.firstElement());
					}
				}
			} else {
				super.handleEvent(e);
			}
			break;
		default:
			super.handleEvent(e);
			break;
		}
	}

	/**
	 * Opens a ChatForm addressed to the friend found by getFriend, which may be null.
	 */
	protected void onLeftCommand() {
		Friend friend = getFriend();
		GameMidlet.getInstance().setCurrent(new ChatForm(0, friend));
	}

	protected void onRightCommand() {
		unFocusChannel(GameFunction.earthMessageShow);
		// Both stores are unfocused before leaving, so reopening the screen starts with nothing
		// selected.
		unFocusChannel(GameFunction.chatMessageShow[index]);
		GameFunction.isChatForm = false;
		GameMidlet.getInstance().backPreScreen();
    }

	/**
	 * Walks back from the focused message to older ones and returns the first focusable type-5
	 * TagItem as a Friend (id from obj, name from text). Returns null when nothing is focused or
	 * no such item exists.
	 */
	Friend getFriend(ShowMessage show) {
		int index = getIndex(show);
		while (index >= 0) {
			TagScreen ts = (TagScreen) show.messageVector.elementAt(index);
			for (int i = 0; i < ts.getSize(); i++) {
				Control control = ts.getTagItem(i);
				if (control.focusable) {
					if (control instanceof TagItem) {
						TagItem item = (TagItem) control;
						// tag items of type 5 carry a player id and name
						if (item.getType() == 5) {
							int personId = ((Integer) control.obj).intValue();
							String username = item.getText();
							Friend fr = new Friend(personId);
							fr.username = username;
							return fr;
						}
					}
				}
			}
			index--;
		}
		return null;
	}
	
	/**
	 * Looks in the store of whichever area has focus, then falls back to the first lastFriend
	 * entry, an Object[] of Integer id and String name. Returns null when the chat index is out of
	 * range or nothing is found.
	 */
	Friend getFriend() {
		Friend friend = null;
		if (chat.getFocused()) {
			if (index >= 0 && index < GameFunction.chatMessageShow.length) {
				friend = getFriend(GameFunction.chatMessageShow[index]);
			} else {
				return null;
			}
		} else if (earth.getFocused()) {
			friend = getFriend(GameFunction.earthMessageShow);
		}
		if (friend != null) {
			return friend;
		}
		if (GameFunction.lastFriend.size != 0) {
			Object[] dependence = GameFunction.lastFriend.elements()[0];
			Integer friendId = (Integer) dependence[0];
			String friendName = (String) dependence[1];
			friend = new Friend(friendId);
			friend.username = friendName;
		}
		return friend;
	}

}
