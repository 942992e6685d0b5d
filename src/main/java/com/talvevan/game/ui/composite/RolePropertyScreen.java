/*
 * Lists a role's stats as rows of paired labels inside a framed body. addRoleItem runs on init and
 * initBack: it clears the body, has initRoleInfo fill a Vector with TagScreen rows, then stacks
 * the rows top to bottom. Roles other than the player's own get extra rows for guild, pk value and
 * hp/mp caps ahead of the common stat rows.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.model.Prop;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.FormItem;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.StringUtil;

import java.util.Vector;

public class RolePropertyScreen extends Composite {
	FormItem formItem;
	Role role;
	Composite body;
	public  RolePropertyScreen(int w,int h,Role role){
		focusable = true;
		setLayout(new RelativeLayout());
		this.w = w;
		this.h = h;
		this.role = role;
	    body = new Composite();
		body.setLayout(new RelativeLayout());
		// The body is inset 3 pixels on each side, matching the margins of 3 set in init.
		body.setBounds(0, 0, w-6, h-6);
		body.focusable = true;
	}
	public void init() {
		formItem = new FormItem(w,h);
		append(formItem);
		body.setMarginTop(3);
		body.setMarginLeft(3);
		appendPriority(body,1,1);
		addRoleItem();
	}
	public void initBack() {
		addRoleItem();
	}
	void addRoleItem(){
		// Clearing first keeps repeated initBack calls from duplicating rows.
		body.removeAll();
		Vector v = new  Vector();
		initRoleInfo(role, v);
		int mt = 0;
		for(int i=0;i<v.size();i++){
			TagScreen scr = (TagScreen)v.elementAt(i);
			// Rows start unfocused, so no row is highlighted until focus moves onto it.
			scr.setCurrentUnFocused();
			scr.setFocused(false);
			scr.setMarginTop(mt);
			// Each row gets its own priority row i+1, and its top margin is the sum of earlier row
			// heights.
			body.appendPriority(scr,i+1,1);
			mt+=scr.h;
		}
	}
	public void initRoleInfo(Role role,Vector v){
		// Width comes from body, so body's bounds must be set before this runs. A null prop adds
		// no rows.
		int  w = body.w;
		int line = StringUtil.word_H;
		Prop prop = role.prop;
		if(prop!=null){
			if(role.userid!=Role.myself.userid){
				String guildName = role.guildname;
				// The guild row is added only when the name is non-empty.
				if(!guildName.equals("")){
					LabelItem  gn = new  LabelItem("公会： ");		
					LabelItem  gi = new  LabelItem(guildName);		
					gi.setColor(0xffff00);
					v.addElement(new  TagScreen(w,line,new Control[]{gn,gi}));		
				}
				int pk = role.pkvaule;
				LabelScreen pkScr = new LabelScreen(w/2,line,"侠义值：",pk);
				String sval = "（平民）";
				int pcolor = 0xffffff;
				// A pk of 0 keeps the white default. Values from -1 to -7 and below -7 map to two
				// tiers, and 1 to 7 and above 7 to two more. For example, -8 takes the red third
				// tier.
				if(pk<0&&pk>=-7){
					sval = "（恶人）";
					pcolor = 0x666666;
				}else if(pk<-7){
					sval = "（通缉犯）";
					pcolor = 0xff0000;
				}else if(pk>0&&pk<=7){
					sval = "（好人）";
					pcolor = 0x76ee00;
				}else if(pk>7){
					sval = "（英雄）";
					pcolor = 0xffff00;
				}
				LabelItem pkScr2 = new LabelItem(sval);
				pkScr2.setColor(pcolor);
				v.addElement(new  TagScreen(w,line,new Control[]{pkScr,pkScr2}));
				LabelScreen hp = new LabelScreen(w/2,line,"生命上限：",prop.maxhp);
				LabelScreen mp = new LabelScreen(w/2,line,"魔法上限：",prop.maxmp);
				v.addElement(new  TagScreen(w,line,new Control[]{hp,mp}));
			}
			LabelScreen att = new LabelScreen(w/2,line,"物理攻击：",prop.attack);
			LabelScreen def = new LabelScreen(w/2,line,"物理防御：",prop.defence);
			v.addElement(new  TagScreen(w,line,new Control[]{att,def}));
			LabelScreen magi = new LabelScreen(w/2,line,"魔法攻击：",prop.mattack);
			LabelScreen mdef = new LabelScreen(w/2,line,"魔法防御：",prop.mdefence);
			v.addElement(new  TagScreen(w,line,new Control[]{magi,mdef}));
			LabelScreen mhit = new LabelScreen(w/2,line,"命中：",prop.hit);
			LabelScreen mdoge = new LabelScreen(w/2,line,"闪避：",prop.dodge);
			v.addElement(new  TagScreen(w,line,new Control[]{mhit,mdoge}));
			LabelScreen bang = new LabelScreen(w/2,line,"重击：",prop.bang);
			LabelScreen toughiss = new LabelScreen(w/2,line,"韧性：",prop.toughness);
			v.addElement(new  TagScreen(w,line,new Control[]{bang,toughiss}));
			LabelItem temp1 = new  LabelItem("(PVP)   ");
			LabelItem temp2 = new  LabelItem("(PVP)   ");
			// These two labels are narrowed by the width of their "(PVP)" tag, so each pair still
			// fits in half the row.
			LabelScreen prick = new LabelScreen(w/2-temp1.w,line,"穿刺：",prop.prick);
			LabelScreen undamage = new LabelScreen(w/2-temp2.w,line,"免伤：",prop.undamage);
			temp1.setColor(0xff0000);
			temp2.setColor(0xff0000);
			v.addElement(new  TagScreen(w,line,new Control[]{prick,temp1,undamage,temp2}));
		}
	}
}
