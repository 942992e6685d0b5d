/*
 * Shows the player's own data in three tabs, rebuilding the tab body from Role and GameFunction
 * fields whenever logic() sees the selected tab change. Tab 1 lists GameFunction.honorList. A
 * response under key 187 replaces that list and refreshes the tab if it is showing. Selecting a
 * title opens a PublicMenuScreen that carries the Honor object.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Honor;
import com.talvevan.game.model.Prop;
import com.talvevan.game.model.Role;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.ui.composite.MyInfoScreen;
import com.talvevan.game.ui.composite.RolePropertyScreen;
import com.talvevan.game.ui.composite.ShowMessageScreen;
import com.talvevan.game.ui.composite.TabScreen;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class TabMySelfScreen extends BaseScreen implements CommProcess{
	public TabScreen ts;
	public MyInfoScreen mis;
	public RolePropertyScreen rps;
	public GameListScreen gls;
	public ShowMessageScreen sm;

	/**
	 * Starts at -1 so the first logic() call always builds the body.
	 */
	int index = -1;
	public TabMySelfScreen(){
		super("自 身");
	}

	public void createBody() {
		String[] nameList = {
				"属 性", "称 号", "关 系",
		};
		ts = new TabScreen(nameList, body.w, body.h);
		body.appendPriority(ts, 1, 1);
		ts.setAlone();
	}

	void addTabItem(){
		Composite tb = ts.getTabBody();
		tb.removeAll();
		int idx = ts.getIndex();
		if(idx == 0){
			Role r = Role.myself;
			Prop pr = r.prop;
			int h = StringUtil.fontHeight + 5;
			// Screens narrower than 240 drop the 5-pixel padding from the header height.
			if(GameFunction.SW < 240)
				h = StringUtil.fontHeight;
			mis = new MyInfoScreen(tb.w, h);
			tb.append(mis);

			// The property view takes the height left below the header and is pushed down by the
			// header's height so the two don't overlap.
			rps = new RolePropertyScreen(tb.w, tb.h - mis.h, r);
			rps.setMarginTop(mis.h);
			tb.appendPriority(rps, 1, 1);

		}
		else if(idx == 1){
			Vector rr = GameFunction.honorList;
			String[] nameList = new String[rr.size()];
			int []   color =   new int[rr.size()];
			for(int i=0; i<rr.size(); i++){
				Honor honor = (Honor)rr.elementAt(i);
				nameList[i] = honor.name;
				color[i] = honor.color;
			}
			gls = new GameListScreen(tb.w, tb.h, nameList, color);
			gls.setBackunshow();
			tb.appendPriority(gls, 1, 1);
		}else if(idx == 2){
			sm = new ShowMessageScreen(tb.w, tb.h);
			Role r = Role.myself;
			String message = "金币 : <数量" + Role.gold + ">";
			sm.initMessage(message);

			// Optional lines are added only when their text is non-empty; gold, charm, honour,
			// moral and battlefield lines are always shown.
			if(r.title.length() > 0)
				sm.setMessage("称号: " + r.title);
			if(Role.consort.length() > 0)
				sm.setMessage("配偶: " + Role.consort);
			if(Role.chummy.length() > 0)
				sm.setMessage("亲密: " + Role.chummy);
			if(Role.master.length() > 0)
				sm.setMessage("师傅: " + Role.master);
			message = "魅力: <数量" + Role.charm + ">";
			sm.setMessage(message);
			message = "荣誉: <数量" + Role.honor + ">";
			sm.setMessage(message);
			if(Role.moral < 0){
				message = "侠义值: <数量" + Role.moral + ">";
				// Only values below -7 get the red marker: -8 is marked, -7 is not.
				if(Role.moral < -7)
					message += "<颜色ff0000>(通缉犯)<颜色ffffff>";
			}else{
				message = "侠义值: <数量" + Role.moral + ">";
			}
			sm.setMessage(message);
			// Guild lines appear only for guild grade above 0.
			if(GameFunction.guildGrade > 0){
				sm.setMessage("公会: " + r.guildname);
				sm.setMessage("职位: " + Role.guildTitle);
				sm.setMessage("功勋:<数量"+ Role.deed +">");
				sm.setMessage("声望:<数量"+ Role.guildcredit +">");
				sm.setMessage("行动力:<数量"+ Role.guildaction +">");
			}
			if(GameFunction.isGM){
				sm.setMessage("管理员声望:<数量"+ Role.admincredit +">");
			}
			sm.setMessage("战场声望: <数量" + Role.shengwang + ">");
			
			sm.fi.setVisible(false);
			tb.appendPriority(sm, 1, 1);
		}
	}

	public void logic() {
		int idx = ts.getIndex();
		if(index != idx){
			index = idx;
			if(index == 1){

			}
			addTabItem();
		}

	}

	protected void onFireCommand(Event sender, Control control) {
		enter(ts.getIndex());
	}

	protected void onLeftCommand() {
		enter(ts.getIndex());
	}

	void enter(int idx){
		if(idx == 0){
			
		}
		else if(idx == 1){
			if(gls != null){
				int index = gls.getIndex();
				// Bounds check against honorList, since a response may have resized it after the
				// list view was built.
				if(index >= 0 && index < GameFunction.honorList.size()){
					Honor honor = (Honor)GameFunction.honorList.elementAt(index);
					String[] name = {"使 用", "查 看"};
					boolean[] enable = new boolean[name.length];
					int [] op = { 136, 137 };
					GameMidlet.getInstance().setCurrentScreen(
							new PublicMenuScreen(name, enable, op, honor));
				}
			}
		}
	}

	/**
	 * Sends no body for any key.
	 */
	public void doRequest(int key, DataOutputStream out) throws Exception{
	}

	public void doResponse(int key, DataInputStream in) throws Exception{
		if(key == 187) {
			// One unsigned byte gives the count; each entry is an int id followed by name, colour
			// and memo strings.
			int size = in.read();
			GameFunction.honorList.removeAllElements();
			for(int i=0; i<size; i++){
				int honor = in.readInt();
				String name = Methods.readString(in);
				String color = Methods.readString(in);
				String memo = Methods.readString(in);
				Honor h = new Honor(honor);
				h.name = name;
				h.memo = memo;
				// Colour arrives as hex text, e.g. "ff0000" gives 0xff0000; non-hex text throws
				// NumberFormatException out of doResponse.
				h.color = Integer.parseInt(color, 16);
				GameFunction.honorList.addElement(h);
			}
			// Refreshes only while the title tab is the current one.
			if(index == 1){
				addTabItem();
			}
		}
	}
}
