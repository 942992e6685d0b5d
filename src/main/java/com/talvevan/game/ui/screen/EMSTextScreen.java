/*
 * Text-mail screen. It shows a warning, a length hint, the recipient's name from the Role in ob
 * and a content input. It also sets that role's userid as recipient on the shared draft
 * Mail.itemmail. sendTextMail takes the text from GameFunction.emstext, attaches an empty Pack and
 * Item with tag 3, and sends the draft. It then swaps in a new draft, clears the text and returns
 * to the previous screen. Message 21 is handed to the Role and the text is rebuilt.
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

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class EMSTextScreen extends BaseScreen implements CommProcess{
	public EMSTextScreen(Object ob) {
		super("文字邮件",ob);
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
	
		sm.setMessage("可发送一封"+"<颜色ff0000>不超过50个字<颜色ffffff>"+"的文字邮件");
		sm.setMessage("收信人："+"<颜色00ff00>"+r.username+"<颜色ffffff>");
		sm.setMessage("内容：<输入39>");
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
		sendTextMail();
	}

	public static void  sendTextMail(){
		// An empty body is checked before the recipient, so an empty mail to oneself reports only
		// the missing content.
		if(GameFunction.emstext.equals("")){
			GameFunction.autoSetMessageVector("请编辑邮件内容！" , 0xff0000);
		}else if(Mail.itemmail.touser==Role.myself.userid){
			GameFunction.autoSetMessageVector("不能给自己发送发送邮件！" , 0xff0000);
		}else{
			//处理邮件的发送
			Mail.itemmail.mailText=GameFunction.emstext;
			Mail.itemmail.pack = new Pack();
			Mail.itemmail.pack.item=new Item();
			// Tag 3 marks the draft as text-only, against 1 for money and 2 for trade in the
			// sibling screens.
			Mail.itemmail.tag=3;
			Mail.itemmail.sendMail();
			// The draft is replaced and the text cleared only after sendMail, so a failed check
			// leaves the typed text for another try.
			Mail.itemmail = new Mail();
			GameFunction.emstext="";
			//返回 发邮件
			GameMidlet.getInstance().backPreScreen();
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
			initBack();
		}
	}

}
