/*
 * Pet management screen over the shared pack list Item.packP, with an info bar on top, a property
 * pane in the middle and a pet selector at the bottom. Each logic pass reads the selected index
 * and sends the matching item to the property pane only when the index or pack size changed. It
 * always refreshes the info bar and rebuilds the title from the pet's name and status. Enter first
 * records which pets hold statuses 1, 2 and 3 in static fields, then opens a menu of actions
 * chosen by the pet's type and status.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Pack;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.MyPetScreen;
import com.talvevan.game.ui.composite.PetInfoScreen;
import com.talvevan.game.ui.composite.PetPropertyScreen;
import com.talvevan.game.util.StringUtil;

public class GamePetScreen extends BaseScreen {
	int index;

	int size;

	MyPetScreen mps;

	PetInfoScreen pis;

	PetPropertyScreen pps;

	/**
	 * hasA, hasB and callOut hold the pack index of the last pet found with status 1, 2 and 3,
	 * reset to -1 at the start of each Enter.
	 */
	public static int hasA;

	public static int hasB;

	public static int callOut;

	public GamePetScreen(String title) {
		super(title);
	}

	public void createBody() {
		// Row height is the font height plus 5, or just the font height on screens narrower than
		// 240.
		int h = StringUtil.fontHeight + 5;
		if (GameFunction.SW < 240) {
			h = StringUtil.fontHeight;
		}
		// Needs Item.packP to be non-empty, since firstElement throws NoSuchElementException on an
		// empty Vector.
		pis = new PetInfoScreen(GameFunction.SW, h, ((Pack) Item.packP.firstElement()).item);
		body.append(pis);

		mps = new MyPetScreen();

		// The property pane gets the height left between the info bar and the selector, and its
		// top margin places it under the info bar.
		pps = new PetPropertyScreen(body.w, body.h - (pis.h + mps.h),
				((Pack) Item.packP.firstElement()).item);
		pps.setMarginTop(pis.h);
		body.appendPriority(pps, 1, 1);

		mps.setMarginTop(body.h - mps.h);
		body.appendPriority(mps, 2, 1);

		body.setAloneComposite(pps);
		body.setAloneComposite(mps);

		size = Item.packP.size();
	}

	public void logic() {
		int index = mps.getPetIndex();
		int size = Item.packP.size();
		// The size check catches pack changes that keep the same index, such as a pet being
		// removed.
		if (index != this.index || this.size != size) {
			this.index = index;
			this.size = size;
			Item item = null;
			// An out-of-range index sends null to the property pane.
			if (index >= 0 && index < Item.packP.size()) {
				item = ((Pack) Item.packP.elementAt(index)).item;
			}
			pps.setIndex(item);
		}
		Item item = null;
		if (index >= 0 && index < Item.packP.size()) {
			item = ((Pack) Item.packP.elementAt(index)).item;
		}
		pis.setIndex(item);
		// The title stays empty without a valid pet. A status from 1 to 5 adds the label at
		// status-1, e.g. status 3 gives the third label; status 0 adds nothing.
		title = "";
		if (index >= 0 && index < Item.packP.size()) {
			String[] arr = {"武化", "铠化", "出战", "休息", "交易"};
			Item _item = ((Pack) Item.packP.elementAt(index)).item;
			String name = _item.name;
			if (name.equals("")) {
				name = "未命名";
			}
			title = name
					+ (_item.status > 0 ? "(" + arr[_item.status - 1] + ")" : "");
		}
	}

	/**
	 * Keys 9, 15, 19 and 20 reach the property pane only while a valid pet is selected; keys 11,
	 * 13, 21 and 22 go to the selector.
	 */
	public void handleEvent(Event e) {
		switch (e.keyCode) {
		case 9:
		case 15:
		case 19:
		case 20: {
			int index = mps.getPetIndex();
			if (index >= 0 && index < Item.packP.size()) {
				pps.handleEvent(e);
			}
			break;
		}
		case 11:
		case 13:
		case 21:
		case 22:
			mps.handleEvent(e);
			break;
		default:
			super.handleEvent(e);
			break;
		}
	}

	public void pointEvent(Event e) {
		// Pointer state 2 also goes to the selector before the usual base handling.
		if (e.pointState == 2) {
			mps.pointEvent(e);
		}
		super.pointEvent(e);
	}
	
	protected void onLeftCommand() {
		Enter();
	}
	
	protected void onFireCommand(Event e, Control control) {
		Enter();
	}

	/**
	 * Type 0 pets get a one-item menu at status 3 and a two-item menu at status 4 or 0. Other
	 * types get two items at statuses 1 to 3 and nine at status 4. Any other status opens no menu,
	 * and each url array runs parallel to its labels.
	 */
	public void Enter() {
		hasA = -1;
		hasB = -1;
		callOut = -1;
		int index = mps.getPetIndex();
		if (index >= 0 && index < Item.packP.size()) {
			Item item = ((Pack) Item.packP.elementAt(index)).item;
			for (int i = 0; i < Item.packP.size(); i++) {
				Pack pack = (Pack) (Pack) Item.packP.elementAt(i);
				if (pack.item.status == 1) {
					hasA = i;
				}
				if (pack.item.status == 2) {
					hasB = i;
				}
				if (pack.item.status == 3) {
					callOut = i;
				}
			}
			if (item.type == 0) {
				if (item.status == 3) {
					String[] arr = {"休 息"};
					boolean[] fouced = new boolean[1];
					int[] url = {29};
					PublicMenuScreen s = new PublicMenuScreen(arr, fouced, url,
							item);
					GameMidlet.getInstance().setCurrentScreen(s);
				}
				if (item.status == 4 || item.status == 0) {
					String[] arr = {"出 战", "放 生"};
					boolean[] fouced = new boolean[2];
					int[] url = {30, 143};
					PublicMenuScreen s = new PublicMenuScreen(arr, fouced, url,
							item);
					GameMidlet.getInstance().setCurrentScreen(s);
				}
			} else {
				if (item.status == 1 || item.status == 2 || item.status == 3) {
					String[] arr = {"休 息", "改 名"};
					boolean[] fouced = new boolean[arr.length];
					int[] url = {29, 144};
					PublicMenuScreen s = new PublicMenuScreen(arr, fouced, url,
							item);
					GameMidlet.getInstance().setCurrentScreen(s);
				}
				if (item.status == 4) {
					String[] arr = {"出 战", "武 化", "铠 化", "洗 魂", "降 级", "技 能",
							"放 生", "改 名", "恢 复"};
					boolean[] fouced = new boolean[arr.length];
					int[] url = {30, 31, 32, 33, 34, 142, 143, 144, 150};
					PublicMenuScreen s = new PublicMenuScreen(arr, fouced, url,
							item, (byte) 3);
					GameMidlet.getInstance().setCurrentScreen(s);
				}
			}
		}
	}
}
