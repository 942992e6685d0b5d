/*
 * Shows one Mail, passed as ob, as text lines built by tag. Tag 2 is a trade with an attachment,
 * an amount and a payment, tag 1 is a money gift, and tag 3 is plain text. Tags 1 and 2 offer
 * accept and delete, and tag 3 offers delete only. accept() and refuse() set operate to 1 or 2
 * before the mail is handled directly or sent to a confirmation message.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Mail;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;
import com.talvevan.game.util.Methods;

/**
 * 邮件详情界面
 * 
 */
public class MailInfoScreen extends BaseScreen {
	ShowMessageScreen sm;

	public MailInfoScreen(Object ob) {
		super("邮件详情", ob);
	}

	public void createBody() {
		sm = new ShowMessageScreen(body.w, body.h);
		Mail mai = (Mail) this.ob;
		String msg = mai.mailname;		

		sm.initMessage("--邮件详细--");
		String mailuser = null;
		if (mai.tag == 2) { // 交易邮件
			// mailname is split as "date sender[...": the sender runs from the first space, which
			// is kept, up to the first '['. For example, "abc Bob[1]" gives date "abc" and sender
			// " Bob". If either mark is missing, indexOf returns -1 and substring throws.
			mailuser = msg.substring(msg.indexOf(" "), msg.indexOf("["));
			sm.setMessage("寄件人：<颜色00ff00>" + mailuser + "<颜色ffffff>");

			String date = msg.substring(0, msg.indexOf(" "));
			sm.setMessage("日期：<颜色ffff00>" + date + "<颜色ffffff>");

			sm.setMessage("附件：<物品" + mai.pack.item.id + "数量" + mai.pack.amount+ ">" + mai.pack.item.name);

			sm.setMessage("数量：<颜色ff0000>" + mai.pack.amount + "<颜色ffffff>");
			sm.setMessage("付款：<颜色ff0000>" + mai.money + "<颜色ffffff>");
		} else if (mai.tag == 1) { // 赠送邮件
			mailuser = msg.substring(msg.indexOf(" "), msg.indexOf("["));
			sm.setMessage("寄件人：<颜色00ff00>" + mailuser + "<颜色ffffff>");

			String date = msg.substring(0, msg.indexOf(" "));
			sm.setMessage("日期：<颜色ffff00>" + date + "<颜色ffffff>");

			sm.setMessage("赠送金额：<颜色ff0000>" + mai.money + "<颜色ffffff>");
		} else if (mai.tag == 3) {
			mailuser = msg.substring(msg.indexOf(" "), msg.indexOf("["));
			sm.setMessage("寄件人：<颜色00ff00>" + mailuser + "<颜色ffffff>");

			String date = msg.substring(0, msg.indexOf(" "));
			sm.setMessage("日期：<颜色ffff00>" + date + "<颜色ffffff>");

			sm.setMessage("邮件内容：" + mai.mailText);
		}		
		// Only mails that carry money or goods get an accept line.
		if ((mai.tag == 2)|| (mai.tag == 1)) {
			sm.setMessage("<确定接受>");
			sm.setMessage("<确定删除>");
		} else if (mai.tag == 3) { // 普通邮件
			sm.setMessage("<确定删除>");
		}

		body.appendPriority(sm, 1, 1);
	}

	protected void onFireCommand(Event e, Control c) {
		sm.onFireCommand(e, c);
	}

	public void accept() {
		Mail mai = (Mail) this.ob;
		mai.operate = 1;
		// Kind 22 is checked before the tag for any mail, so its property text leads the
		// confirmation. The mail is kept in Mail.delitemmail while message 51 awaits an answer.
		if (mai.pack.item.kind == 22) {
			Methods.messageVectorADD(51, -1, new String(mai.pack.item.property) + "您确认要接受吗?",1);
			Mail.delitemmail = mai;
		} else if (mai.tag == 2) { // 交易邮件
			if (mai.pack.item.kind != 22) {
				Methods.messageVectorADD(51, -1, "此邮件需要向对方支付:" + "<颜色ff0000>"+ mai.money + "<颜色ffffff>金钱,您确认要接受吗?",1);
			}
			Mail.delitemmail = mai;
		} else { // 对于赠送金钱的邮件直接接受不用确认
			mai.dealMail();
			GameMidlet.getInstance().backPreScreen(); // 返回上个界面
			String s = "邮件已被接受！";
			GameFunction.autoSetMessageVector(s, 0xffffff);
		}
	}

	public void refuse() {
		Mail mai = (Mail) this.ob;
		// Deletion is applied immediately, and the screen then returns to the previous one.
		mai.operate = 2;
		mai.dealMail();
		GameMidlet.getInstance().backPreScreen(); // 返回上个界面

		String s = "邮件删除成功！";
		GameFunction.autoSetMessageVector(s, 0xffffff);
	}
}
