/*
 * Trade-mail screen. It shows a warning, the recipient from the Role in ob, the attachment on the
 * shared draft Mail.itemmail with its amount, and a price input. It also sets the recipient's
 * userid on the draft. Unlike the money and text screens, sendTrade sends the Pack already on the
 * draft, with tag 2 and the price from GameFunction.sendAmount. It then replaces the draft, clears
 * the price and returns to the previous screen. Message 21 is handed to the Role and the text is
 * rebuilt.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Mail;
import com.talvevan.game.model.Role;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class EMSTradeScreen extends BaseScreen implements CommProcess {

	public EMSTradeScreen(Object ob) {
		super("物品交易",ob);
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
		sm.setMessage("交易物品时请填写价格");
		sm.setMessage("收信人："+"<颜色00ff00>"+r.username+"<颜色ffffff>");
		// An item named "???" is treated as no attachment: the line shows an unknown entry, and
		// sendTrade refuses to send.
		if(Mail.itemmail.pack.item.name.equals("???")){
			sm.setMessage("附件：【未知】<定位60><确定添加附件>");	
		}else{
			// The attachment tag embeds the item id and the amount cast to int, followed by the
			// item name.
			sm.setMessage("附件：<物品"+Mail.itemmail.pack.item.id+"数量"+(int)Mail.itemmail.pack.amount+">"+Mail.itemmail.pack.item.name+"<定位60><确定添加附件>");
		}
		sm.setMessage("数量："+"<颜色ff0000>"+(int)Mail.itemmail.pack.amount+"<颜色ffffff>");
		sm.setMessage("付款："+"<输入11>");
		Mail.itemmail.touser=r.userid;
	}
	public void initBack(){
		initmessage();
		sm.initBack();
	}
	protected void onLeftCommand() {
		sendTrade() ; 
	}
	protected void onFireCommand(Event e,Control c){
		sm.onFireCommand(e, c);
	}
	
	
	public static void sendTrade(){
		// Checks run in order: attachment, numeric price, non-zero price, then non-zero amount;
		// the first failure shows its message and stops.
		if(Mail.itemmail.pack.item.name.equals("???")){
			GameFunction.autoSetMessageVector("请添加附件" , 0xff0000);
		}else if(!Methods.testNum(GameFunction.sendAmount)){
			GameFunction.autoSetMessageVector("付款请填写数字" , 0xff0000);
			// Only a non-numeric price is cleared; a zero price is reported but left in the field.
			GameFunction.sendAmount = "";
			return ;
		}else{
			int money = Integer.parseInt(GameFunction.sendAmount);
			if(money==0){
				GameFunction.autoSetMessageVector("付款不能为0" , 0xff0000);
			}else if(Mail.itemmail.pack.amount==0){
				GameFunction.autoSetMessageVector("附件个数不能为0" , 0xff0000);
			}else{
				// The tag and price are written to the draft only after every check passes.
				Mail.itemmail.tag=2;
				Mail.itemmail.money=money;
				if(Mail.itemmail.pack.amount==0){
					return ;
				}else{
					Mail.itemmail.sendMail();
					Mail.itemmail = new Mail();
					GameFunction.sendAmount="";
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
			initBack();
		}
	}

}
