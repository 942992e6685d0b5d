/*
 * Money-gift mail screen. It shows a warning, the recipient's name from the Role passed in as ob,
 * and an input line, and records that role's userid as the recipient on the shared draft
 * Mail.itemmail. sendMoney validates the text in GameFunction.sendMoney and caps the amount at the
 * player's money. It then gives the draft an empty Pack and Item with tag 1, sends it, replaces
 * the draft, clears the input and returns to the previous screen. Message 21 is delegated to the
 * Role, after which the text is rebuilt.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Mail;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class EMSMoneyScreen extends BaseScreen implements CommProcess {

	public EMSMoneyScreen(Object ob) {
		super("赠送金钱",ob);
		leftCommand.setLabel("发 送");
	}
	ShowMessageScreen sm ;
	
	public void createBody() {
		sm = new ShowMessageScreen(body.w,body.h);
		initmessage();
		body.appendPriority(sm, 1, 1);
	}
	
	void initmessage(){
		Role r = (Role)ob;
		sm.initMessage("<颜色ffff00>警告：官方人员不会以任何方式索要玩家<颜色ff0000>帐号密码及密码锁<颜色ffff00>，请玩家提高警惕！<颜色ffffff>");
		sm.setMessage("金钱一旦赠送会直接从你身上扣除");
		sm.setMessage("收信人："+"<颜色00ff00>"+r.username+"<颜色ffffff>");
		sm.setMessage("赠送：<输入10>");
		// The recipient lives on the static draft, so sendMoney reads it from there rather than
		// from ob; it is rewritten on every rebuild.
		Mail.itemmail.touser=r.userid;
	}
	public void initBack(){
		initmessage();
		sm.initBack();
	}
	protected void onFireCommand(Event e,Control c){
		sm.onFireCommand(e, c);
	}
	protected void onLeftCommand() {
		sendMoney();
	}

	public static void  sendMoney(){
		// Non-numeric input is rejected and cleared, so the field starts empty on the next try.
		if(!Methods.testNum(GameFunction.sendMoney)){
			GameFunction.autoSetMessageVector("请填写数字" , 0xff0000);
			GameFunction.sendMoney = "";
			return ;
		}else{
			int money = Integer.parseInt(GameFunction.sendMoney);
			
			if(Mail.itemmail.touser==Role.myself.userid){
				GameFunction.autoSetMessageVector("不能给自己发送发送邮件" , 0xff0000);
			}else{
				//处理邮件的发送
				Mail.itemmail.money = money;
				// A zero amount returns silently: no message is shown, the screen stays open and
				// the draft keeps its recipient.
				if(Mail.itemmail.money==0){
					return ;
				}else{
					// The amount is capped at the player's balance: entering 500 with Role.money
					// at 300 sends 300.
					if(money>Role.money){
						money = Role.money;
					}
					Mail.itemmail.pack = new Pack();
					Mail.itemmail.pack.item=new Item();
					Mail.itemmail.money=money;
					Mail.itemmail.tag=1;
					Mail.itemmail.sendMail();
					// A fresh draft replaces the sent one, so the next mail screen starts without
					// this recipient or amount.
					Mail.itemmail = new Mail();
					GameFunction.sendMoney="";
					//返回 发邮件
					GameMidlet.getInstance().backPreScreen();
				}
			}
		}
		
	}
	public void doRequest(int msgid,DataOutputStream out) throws Exception{
		if(msgid==21 ){
			((Role)ob).doRequest(msgid, out);
		}
		
	}

	public void doResponse(int msgid,DataInputStream in)throws Exception{
		if(msgid==21 ){
			((Role)ob).doResponse(msgid, in);
			// After the Role has read message 21, the message panel is rebuilt from that role.
			initBack();
		}
	}

}
