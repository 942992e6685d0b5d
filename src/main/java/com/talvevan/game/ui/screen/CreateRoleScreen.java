/*
 * Builds the role-creation form: a two-choice gender picker, a nickname field and hint labels,
 * each placed directly below the item before it. The left command calls createRole. The fire key
 * goes to whichever of the picker or the text field has focus. createRole reads the nickname from
 * GameFunction.nickname and the choice from the picker, stores the choice on Role and sends the
 * request.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.RoleItem;
import com.talvevan.game.ui.TextFieldItem;
import com.talvevan.game.ui.composite.CheckBoxScreen;
import com.talvevan.game.util.Methods;

public class CreateRoleScreen extends BaseScreen {
	public CreateRoleScreen() {
		super("角色创建");
		leftCommand.setLabel("创 建");

	}

	LabelItem li1, li2, li3;
	TextFieldItem tfi;
	CheckBoxScreen cbs;

	public void createBody() {
		li1 = new LabelItem("请选择角色性别：");
		li1.setMarginLeft(5);
		li1.setMarginTop(5);
		li1.setColor(0x66ff00);
		body.append(li1);

		RoleItem items[] = { new RoleItem(0), new RoleItem(1) };
		cbs = new CheckBoxScreen(body.w, 100 * Methods.mp, items);
		// Items stack by adding the previous item's top margin and height, so a label at top 5
		// with height 20 puts the picker at 25.
		cbs.setMarginTop(li1.getMarginTop() + li1.h);
		cbs.setMarginLeft(5);
		body.appendPriority(cbs, 1, 1);

		li2 = new LabelItem("角色昵称：");
		li2.setMarginLeft(5);
		li2.setMarginTop(cbs.getMarginTop() + cbs.h);
		body.append(li2);

		tfi = new TextFieldItem((byte) 3);
		tfi.setMarginLeft(5);
		tfi.setMarginTop(li2.getMarginTop() + li2.h);
		body.appendPriority(tfi, 2, 1);

		li3 = new LabelItem("昵称不得超过4个字符长度!");
		li3.setMarginLeft(5);
		li3.setMarginTop(tfi.getMarginTop() + tfi.h);
		body.append(li3);

	}

	protected void onLeftCommand() {
		createRole();
	}

	protected void onFireCommand(Event e, Control c) {
		// If neither the picker nor the text field has focus, the fire key does nothing.
		if (cbs.getFocused() == true) {
			cbs.onFireCommand(e, c);
		} else {
			if (tfi.getFocused() == true) {
				tfi.onFirePressed();
			}
		}

	}

	public void createRole() {
		// The gender check runs only once a nickname exists, so at most one error is shown per
		// press.
		if (GameFunction.nickname.equals("")) {
			GameFunction.autoSetMessageVector("请输入昵称！", 0xff0000);
		} else {
			int index = cbs.getSelectIndex();
			if (index < 0) {
				GameFunction.autoSetMessageVector("请选择性别！", 0xff0000);
			} else {
				// The selected index (0 or 1, matching the two RoleItem constructors) becomes both
				// Role.sex and the player's image.
				Role.sex = Role.myself.image = (byte) index;
				// The request carries a boxed -20 followed by the nickname, sent under message id
				// 87.
				Object[] args = { new Integer(-20), GameFunction.nickname };
				Manage.request(args, 87);
			}
		}

	}

}
