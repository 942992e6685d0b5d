/*
 * Shows a role's equipment panel on top and its property panel below it. The left command
 * refreshes through request 21. Writing the request and parsing the reply are both delegated to
 * the Role in ob. After the reply, the screen refreshes the property panel, portrait, level and
 * title from the role's new data.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.event.Event;
import com.talvevan.game.model.Role;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.RoleEquipmentScreen;
import com.talvevan.game.ui.composite.RolePropertyScreen;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class RoleInfoScreen extends BaseScreen implements CommProcess {

	RoleEquipmentScreen res;

	RolePropertyScreen rps;

	public RoleInfoScreen(Role r) {
		super(r.username, r);
		leftCommand.setLabel("刷 新");
	}

	public void createBody() {
		Role role = (Role) ob;
		res = new RoleEquipmentScreen(role);
		body.appendPriority(res, 1, 1);
		// The property panel takes the height left below the equipment panel.
		rps = new RolePropertyScreen(body.w, body.h - res.h, role);
		rps.setMarginTop(res.h);
		body.appendPriority(rps, 2, 1);
	}

	public void initBack() {
		rps.initBack();
	}

	protected void onFireCommand(Event e, Control c) {
		// Fire is forwarded only when the equipment panel has focus.
		if (res.focused) {
			res.onFireCommand(e, c);
		}
	}

	protected void onLeftCommand() {
		Methods.httpConnector.asyncRequest(this, 21);
	}

	public void doRequest(int type, DataOutputStream dos) throws Exception {
		switch (type) {
		case 21:
			Role role = (Role) ob;
			role.doRequest(type, dos);
			break;
		}
	}

	public void doResponse(int type, DataInputStream dis) throws Exception {
		switch (type) {
		case 21:
			Role role = (Role) ob;
			role.doResponse(type, dis);
			// The role parses the reply first, so the panels and title below read its updated
			// fields.
			initBack();
			res.setRoleImage(Methods.readImage(role.prop.status));
			res.setLevel(role.prop.level);
			title = role.username;
			break;
		}
	}
}
