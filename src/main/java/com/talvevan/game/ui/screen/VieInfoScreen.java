/*
 * Shows a Message's title and text, a prompt for number keys 1..smax, and one confirm line per
 * answer.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.event.Event;
import com.talvevan.game.model.Message;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ShowMessageScreen;

public class VieInfoScreen extends BaseScreen {
	ShowMessageScreen answerMessage;

	public VieInfoScreen(Object ob) {
		this.ob = ob;
		title = ((Message) this.ob).title;
		// ob and title must be set before getScreen, because getScreen calls createBody, which
		// reads ob.
		getScreen();// 加载窗口
	}

	public void createBody() {
		// 显示答案信息
		answerMessage = new ShowMessageScreen(body.w, body.h);
		Message m = (Message) ob;
		answerMessage.initMessage(m.message);

		answerMessage.setMessage("按数字键[1~" + m.smax + "]选择答案!");
		// With smax 0 or less, no answer lines are added.
		for (int i = 1; i <= m.smax; i++) {
			answerMessage.setMessage("<确定[ " + i + " ]>");
		}
		body.appendPriority(answerMessage, 1, 1);
	}

	protected void onFireCommand(Event event, Control control) {
		answerMessage.onFireCommand(event, control);
	}
}
