/*
 * Collects one line of text on a standalone MIDP form and writes it into one of many static string
 * fields of GameFunction. The caller picks the target field with setType and then calls show; the
 * code held in type routes the text through setString when the OK command is chosen or when
 * finishInput delivers input. Accepting non-empty text, or choosing back, clears the text box and
 * returns the display to the game canvas. The static getString reads the same fields back using
 * the same codes.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;

import javax.microedition.input.GameInputListener;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class MyForm extends Form implements CommandListener, GameInputListener {
	/**
	 * Field codes shared by getString and setString. A value with no case, such as 12, reads as an
	 * empty string and writes nothing, and personalsell and bankprice are separate codes that
	 * share one GameFunction field.
	 */
	public static final byte loginnameInput = 0, passwordInput = 1,
			phonenumInput = 2, nichenInput = 3, SkillSetInput = 4,
			newpwdInput = 5, tnewpwdInput = 6, okLockpasswordInput = 7,
			lockpasswordInput = 8, unLockpasswordInput = 9,
			sendMoneyInput = 10, sendAmountInput = 11, bankStoreInput = 13,
			OutbankStoreInput = 14, petSellInput = 15, petbuyInput = 16,
			smalltalkcountInput = 18, smalltalknameInput = 17,
			affichecontentInput = 21, afficheTitleInput = 20,
			createsociaty = 19, sociatyWarInput = 22, chargenumber = 23,
			chargepassword = 24, skillhotkeyset = 25, buygoldcost = 26,
			buygoldcount = 27, sellgoldcost = 28, sellgoldcount = 29,
			emsitemnum = 30, bankTackOut = 31, bankinto = 32, petSell = 33,
			petbuy = 34, personalBuy = 35, personalsell = 36,
			goodswish = 37, petname = 38, sendTextInput = 39, bankprice = 40,
			songhua = 41;
	Command ok = new Command("确定", Command.OK, 1);
	Command back = new Command("返回", Command.BACK, 1);
	/**
	 * Single input box with an empty label and no initial text, limited to 50 characters with no
	 * input constraint.
	 */
	TextField tf = new TextField("", "", 50, TextField.ANY);
	/**
	 * Field code used by setString; a byte field starts at 0, so until setType is called, accepted
	 * text goes to GameFunction.loginName.
	 */
	byte type;

	/**
	 * Both commands and the text box are attached once here, and the form is its own command
	 * listener, so commandAction receives each command chosen on it.
	 */
	public MyForm() {
		super("");
		addCommand(ok);
		addCommand(back);
		append(tf);
		setCommandListener(this);
	}

	public void show() {
		GameMidlet.getInstance().setCurrent(this);
	}

	/**
	 * Clearing before switching away means the next show starts with an empty box, whatever field
	 * code it is then used for.
	 */
	public void back() {
		clear();
		GameMidlet.getInstance().setCurrent(GameMidlet.getInstance().myCanvas);
	}

	public void clear() {
		tf.setString("");
	}

	/**
	 * Static, so callers can read a field by code without a form instance; t starts as an empty
	 * string, so an unmatched code returns that rather than null, while a matched field is
	 * returned as it is.
	 */
	public static String getString(byte type) {
		String t = "";
		switch (type) {
		case loginnameInput:
			t = GameFunction.loginName;
			break;
		case passwordInput:
			t = GameFunction.password;
			break;
		case phonenumInput:
			t = GameFunction.phonenum;
			break;
		case nichenInput:
			t = GameFunction.nickname;
			break;
		case SkillSetInput:
			t = GameFunction.Skillhotkeyname;
			break;
		case newpwdInput:
			t = GameFunction.newpwd;
			break;
		case tnewpwdInput:
			t = GameFunction.tnewpwd;
			break;
		case okLockpasswordInput:
			t = GameFunction.okLockpassword;
			break;
		case lockpasswordInput:
			t = GameFunction.lockpassword;
			break;
		case unLockpasswordInput:
			t = GameFunction.unlockpassword;
			break;
		case sendMoneyInput:
			t = GameFunction.sendMoney;
			break;
		case sendAmountInput:
			t = GameFunction.sendAmount;
			break;
		case bankStoreInput:
			t = GameFunction.bankStore;
			break;
		case OutbankStoreInput:
			t = GameFunction.OutbankStore;
			break;
		case petSellInput:
			t = GameFunction.petSell;
			break;
		case petbuyInput:
			t = GameFunction.petbuy;
			break;
		case smalltalknameInput:
			t = GameFunction.smalltalkname;
			break;
		case smalltalkcountInput:
			t = GameFunction.smalltalkcount;
			break;
		case createsociaty:
			t = GameFunction.guildname;
			break;
		case afficheTitleInput:
			t = GameFunction.afficheTitle;
			break;
		case affichecontentInput:
			t = GameFunction.affichecontent;
			break;
		case sociatyWarInput:
			t = GameFunction.sociatyWar;
			break;
		case chargenumber:
			t = GameFunction.cznumber;
			break;
		case chargepassword:
			t = GameFunction.czpassword;
			break;
		case skillhotkeyset:
			t = GameFunction.skillhotkeysetname;
			break;
		case buygoldcost:
			t = GameFunction.buygoldcostname;
			break;
		case buygoldcount:
			t = GameFunction.buygoldcountname;
			break;
		case sellgoldcost:
			t = GameFunction.sellgoldcostname;
			break;
		case sellgoldcount:
			t = GameFunction.sellgoldcountname;
			break;
		case emsitemnum:
			t = GameFunction.emsitemnumname;
			break;
		case bankTackOut:
			t = GameFunction.bankTackOutname;
			break;
		case bankinto:
			t = GameFunction.bankintoname;
			break;
		case petSell:
			t = GameFunction.petSellname;
			break;
		case petbuy:
			t = GameFunction.petbuyname;
			break;
		case personalBuy:
			t = GameFunction.personalBuyname;
			break;
		case personalsell:
		// Falls through, so code 40 returns the same field as code 36.
		case bankprice:
			t = GameFunction.personalsellname;
			break;
		case goodswish:
			t = GameFunction.goodswishname;
			break;
		case petname:
			t = GameFunction.petnamename;
			break;
		case sendTextInput:
			t = GameFunction.emstext;
			break;
		case songhua:
			t = GameFunction.hua;
		}
		return t;
	}

	/**
	 * The target is chosen by the instance's type, not by a parameter, so setType must come first;
	 * s is stored unchanged, with no trimming or checking.
	 */
	public void setString(String s) {
		switch (type) {
		case loginnameInput:
			GameFunction.loginName = s;
			break;
		case passwordInput:
			GameFunction.password = s;
			break;
		case phonenumInput:
			GameFunction.phonenum = s;
			break;
		case nichenInput:
			GameFunction.nickname = s;
			break;
		case SkillSetInput:
			GameFunction.Skillhotkeyname = s;
			break;
		case newpwdInput:
			GameFunction.newpwd = s;
			break;
		case tnewpwdInput:
			GameFunction.tnewpwd = s;
			break;
		case okLockpasswordInput:
			GameFunction.okLockpassword = s;
			break;
		case lockpasswordInput:
			GameFunction.lockpassword = s;
			break;
		case unLockpasswordInput:
			GameFunction.unlockpassword = s;
			break;
		case sendMoneyInput:
			GameFunction.sendMoney = s;
			break;
		case sendAmountInput:
			GameFunction.sendAmount = s;
			break;
		case bankStoreInput:
			GameFunction.bankStore = s;
			break;
		case OutbankStoreInput:
			GameFunction.OutbankStore = s;
			break;
		case petSellInput:
			GameFunction.petSell = s;
			break;
		case petbuyInput:
			GameFunction.petbuy = s;
			break;
		case smalltalknameInput:
			GameFunction.smalltalkname = s;
			break;
		case smalltalkcountInput:
			GameFunction.smalltalkcount = s;
			break;
		case createsociaty:
			GameFunction.guildname = s;
			break;
		case afficheTitleInput:
			GameFunction.afficheTitle = s;
			break;
		case affichecontentInput:
			GameFunction.affichecontent = s;
			break;
		case sociatyWarInput:
			GameFunction.sociatyWar = s;
			break;
		case chargenumber:
			GameFunction.cznumber = s;
			break;
		case chargepassword:
			GameFunction.czpassword = s;
			break;
		case skillhotkeyset:
			GameFunction.skillhotkeysetname = s;
			break;
		case buygoldcost:
			GameFunction.buygoldcostname = s;
			break;
		case buygoldcount:
			GameFunction.buygoldcountname = s;
			break;
		case sellgoldcost:
			GameFunction.sellgoldcostname = s;
			break;
		case sellgoldcount:
			GameFunction.sellgoldcountname = s;
			break;
		case emsitemnum:
			GameFunction.emsitemnumname = s;
			break;
		case bankTackOut:
			GameFunction.bankTackOutname = s;
			break;
		case bankinto:
			GameFunction.bankintoname = s;
			break;
		case petSell:
			GameFunction.petSellname = s;
			break;
		case petbuy:
			GameFunction.petbuyname = s;
			break;
		case personalBuy:
			GameFunction.personalBuyname = s;
			break;
		case personalsell:
		case bankprice:
			GameFunction.personalsellname = s;
			break;
		case goodswish:
			GameFunction.goodswishname = s;
			break;
		case petname:
			GameFunction.petnamename = s;
			break;
		case sendTextInput:
			GameFunction.emstext = s;
			break;
		case songhua:
			GameFunction.hua = s;
		}
	}

	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * Only the OK and BACK command types are handled; any other type is ignored.
	 */
	@Override
	public void commandAction(Command command, Displayable displayable) {
		switch (command.getCommandType()) {
		case Command.OK:
			String s = tf.getString();
			// Null or empty text leaves the form on screen with nothing stored, so the user has to
			// type something or choose back.
			if (s == null || s.equals(""))
				return;
			setString(s);
			// The value is stored first, so the canvas is shown again only after the target field
			// holds the new text.
			back();
			break;
		case Command.BACK:
			back();
			break;
		}
	}

	/**
	 * Text arriving through the GameInputListener path is stored under the current type, but
	 * unlike OK this neither clears the box nor leaves the form; the code argument is ignored.
	 */
	@Override
	public void finishInput(String text, int code) {
		if (text == null || text.equals(""))
			return;
		setString(text);
	}
}
