/*
 * Shows the details of the Mail passed in as the screen object and offers to cancel sending it.
 * createBody reads the recipient and date out of mailname, then adds lines that depend on
 * mail.tag. cancel marks the mail with operate 3, hands it to dealMail and returns to the previous
 * screen.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Mail;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;

public class SendMailInfoScreen extends BaseScreen {

    ShowMessageScreen messageScreen;

    public SendMailInfoScreen(Object object) {
        super("邮件详细", object);
        leftCommand.setLabel("取消发送");
    }

    public void createBody() {
        messageScreen = new ShowMessageScreen(body.w, body.h);
        Mail mail = (Mail) ob;
        String temp = mail.mailname;
        messageScreen.initMessage("--邮件详细--");
        // Tag 2 adds attachment, amount and payment lines, tag 1 a money amount and tag 3 the
        // text; any other tag shows only the heading.
        if (mail.tag == 2) {
            // mailname holds the date before the first space and the recipient between that space
            // and '['. For "A B[C]" the date is "A" and the recipient " B", leading space
            // included.
            temp = temp.substring(temp.indexOf(" "), temp.indexOf("["));
            messageScreen.setMessage("收件人：<颜色00ff00>" + temp + "<颜色ffffff>");
            temp = mail.mailname;

            String date = temp.substring(0, temp.indexOf(" "));
            messageScreen.setMessage("日期：<颜色ffff00>" + date + "<颜色ffffff>");
            // The attachment line puts the item id and amount in an inline tag before the item
            // name.
            messageScreen.setMessage("附件：<物品" + mail.pack.item.id + "数量" +
                                     (int) mail.pack.amount + ">" +
                                     mail.pack.item.name);
            messageScreen.setMessage("数量：<颜色ff0000>" +(int) mail.pack.amount+"<颜色ffffff>");
            messageScreen.setMessage("付款：<颜色ff0000>" +mail.money+"<颜色ffffff>");
        } else if (mail.tag == 1) {
            temp = temp.substring(temp.indexOf(" "), temp.indexOf("["));
            messageScreen.setMessage("收件人：<颜色00ff00>" + temp + "<颜色ffffff>");
            temp = mail.mailname;

            String date = temp.substring(0, temp.indexOf(" "));
            messageScreen.setMessage("日期：<颜色ffff00>" + date + "<颜色ffffff>");

            messageScreen.setMessage("赠送金额：<颜色ff0000>" +mail.money+"<颜色ffffff>");
        } else if (mail.tag == 3) {
            temp = temp.substring(temp.indexOf(" "), temp.indexOf("["));
            messageScreen.setMessage("收件人：<颜色00ff00>" + temp + "<颜色ffffff>");
            temp = mail.mailname;

            String date = temp.substring(0, temp.indexOf(" "));
            messageScreen.setMessage("日期：<颜色ffff00>" + date + "<颜色ffffff>");

            messageScreen.setMessage("内容：" +mail.mailText);
        }

        body.appendPriority(messageScreen, 1, 1);
    }

    protected void onFireCommand(Event event, Control control) {
        messageScreen.onFireCommand(event,control);
    }
    protected void onLeftCommand() {
        cancel();
    }

    public void cancel(){
        Mail m=(Mail)ob;
        m.operate=3;
        m.dealMail();
        GameMidlet.getInstance().backPreScreen();
    }
}
