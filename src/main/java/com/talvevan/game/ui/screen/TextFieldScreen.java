/*
 * Provides a small input window with a title label, one text field and OK/back buttons. The type
 * byte selects both the field kind and what enter does with the text. enter reads the text through
 * MyForm.getString(type) and checks the numeric types. It then branches on type: create a guild,
 * rebind a skill hotkey, run two-step price-then-quantity flows, set a mail attachment amount,
 * hand text to the bank or shop screen below, confirm a purchase, price a stall item, check a
 * verification code, rename a pet or send flowers. Most branches cast obj, which the caller must
 * set with the class that the type expects.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Mail;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.model.Skill;
import com.talvevan.game.ui.CommandItem;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.TextFieldItem;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

public class TextFieldScreen extends WindowScreen {
    public TextFieldItem tfi;
    public String title;
    public byte type;

    public TextFieldScreen(String title, byte type) {
        // The width is 40 pixels less than the screen. The height covers two text lines plus 22
        // pixels, a command-button height and a 5-pixel bottom gap, which leaves room for the
        // label, the field and the button row.
        super(GameFunction.SW - 40, StringUtil.word_H * 2 + 22 + GameFunction.cmdback.getHeight() + 5);
        this.type = type;
        this.title = title;
        getScreen();
    }

    public void createBody() {
        LabelItem name = new LabelItem(title);
        name.setMarginLeft(5);
        body.append(name);

        tfi = new TextFieldItem(type);
        tfi.setMarginLeft(5);
        // Offsetting by the label's height places the field directly under the title.
        tfi.setMarginTop(name.h);
        body.appendPriority(tfi, 1, 1);
        addCommand();
    }

    public void addCommand() {
        leftCommand = new CommandItem("确 定");
        rightCommand = new CommandItem("返 回");

        // Both buttons sit on the body's bottom row, one 5 pixels from the left edge and one 5
        // pixels from the right edge.
        leftCommand.setMarginTop(body.h - rightCommand.h);
        leftCommand.setMarginLeft(5);
        rightCommand.setMarginTop(body.h - rightCommand.h);
        rightCommand.setMarginLeft(body.w - rightCommand.w - 5);
        body.append(leftCommand);
        body.append(rightCommand);
    }

    protected void onFireCommand(Event event, Control c) {
        // Fire is passed on only when the field has focus; confirmation goes through
        // onLeftCommand.
        if (tfi.getFocused()) {
            tfi.onFirePressed();
        }
    }

    void enter() {
        String text = MyForm.getString(type);
        // 这些输入类型只接受数字
        if (type == 37 || type == 25 || type == 26 || type == 27 || type == 28 || type == 29 || type == 30 || type == 36
                || type == 40 || type == 41) {
            // Empty numeric input returns silently and keeps the window open, so the later numeric
            // branches always receive non-empty text.
            if (text.equals("")) return;
            else {
                if (!Methods.testNum(text)) {
                    GameFunction.autoSetMessageVector("请输入正确的数字！", 0xff0000);
                    return;
                }
            }
        }

        switch (type) {
            case 19:
                if (text.equals("")) {
                    GameFunction.autoSetMessageVector("公会名字不能为空！", 0xff0000);
                    break;
                }
                // The window is popped before the request, and an empty name keeps it open with an
                // error.
                GameMidlet.getInstance().backPreScreen();
                Manage.request(new Object[]{new Integer(-20), text}, 29);
                break;
            case 25: {
                int num = Integer.parseInt(text);
                // A hotkey outside 1 to 9 shows an error and keeps the window open.
                if (num >= 1 && num <= 9) {
                    Skill s = (Skill) obj;
                    // Rebinding removes this skill's old key, takes over the new key and sets any
                    // skill that held it to key 0. For example, skill A on key 2 moved to key 5,
                    // where skill B sits, ends with 5→A and B.key 0.
                    Skill.setSkill.remove(new Integer(s.key));
                    s.key = num;
                    Skill s2 = (Skill) Skill.setSkill.remove(new Integer(s.key));
                    if (s2 != null) {
                        s2.key = 0;
                    }
                    if (s.key > 0) {
                        Skill.setSkill.put(new Integer(s.key), s);
                    }
                    GameMidlet.getInstance().backPreScreen();
                } else {
                    GameFunction.autoSetMessageVector("快捷键必须是1~9", 0xff0000);
                    return;
                }
                break;
            }
            case 26:
                Pack pack = (Pack) obj;
                if (text.length() > 0) {
                    // Step one stores the price, then replaces this window with a type-27 quantity
                    // window that shares the same Pack.
                    pack.item.price = Integer.parseInt(text);
                    GameMidlet.getInstance().backPreScreen();
                    TextFieldScreen s = new TextFieldScreen("数量(一手等于100金)", (byte) 27);
                    s.setObject(obj);
                    GameMidlet.getInstance().setCurrentScreen(s);
                }
                break;
            case 27:
                pack = (Pack) obj;
                if (text.length() > 0) {
                    pack.i = Integer.parseInt(text);
                    // Step two stores the quantity and sends kind+1, the quantity and the price
                    // times 1000, so a price of 5 is sent as 5000.
                    Manage.request(new int[]{pack.item.kind + 1, pack.i, 1000 * pack.item.price}, 113);
                    GameMidlet.getInstance().backPreScreen();
                }
                break;

            case 28:
                pack = (Pack) obj;
                if (text.length() > 0) {
                    pack.item.price = Integer.parseInt(text);
                    GameMidlet.getInstance().backPreScreen();
                    TextFieldScreen s = new TextFieldScreen("数量(一手等于100金)", (byte) 29);
                    s.setObject(obj);
                    GameMidlet.getInstance().setCurrentScreen(s);
                }
                break;
            case 29:
                pack = (Pack) obj;
                if (text.length() > 0) {
                    pack.i = Integer.parseInt(text);
                    // Same two-step flow as 26/27, but it sends kind+2.
                    Manage.request(new int[]{pack.item.kind + 2, pack.i, 1000 * pack.item.price}, 113);
                    GameMidlet.getInstance().backPreScreen();
                }
                break;
            case 30:
                pack = (Pack) obj;
                if (text.length() > 0) {
                    int n = Integer.parseInt(text);
                    // A quantity above the pack's amount is refused; otherwise it is copied into
                    // the shared mail attachment.
                    if (n > pack.amount) {
                        Methods.messageVectorADD(-1, 1, "输入数量超过包裹数量！", -1);
                    } else {
                        Mail.itemmail.pack.amount = (byte) n;
                        Mail.itemmail.pack.item = pack.item;
                        GameMidlet.getInstance().backPreScreen();
                        // Pops both this window and the screen beneath it, then refreshes a mail
                        // screen if one is now on top.
                        GameMidlet.getInstance().backPreScreen();
                        if (GameMidlet.getInstance().currentScreen instanceof EMSTradeScreen) {
                            GameMidlet.getInstance().currentScreen.initBack();
                        }
                    }
                }
                break;

            case 31:
                // Popping first makes currentScreen the bank screen. The text is stored in a
                // shared GameFunction field before the bank method runs, and it is dropped if the
                // screen below is not a BankScreen.
                GameMidlet.getInstance().backPreScreen();
                if (GameMidlet.getInstance().currentScreen instanceof BankScreen) {
                    GameFunction.OutbankStore = text;
                    BankScreen bs = (BankScreen) GameMidlet.getInstance().currentScreen;
                    bs.putIntoMyBag();
                    bs.initBack();
                }
                break;
            case 32:
                GameMidlet.getInstance().backPreScreen();
                if (GameMidlet.getInstance().currentScreen instanceof BankScreen) {
                    GameFunction.bankStore = text;
                    BankScreen bs = (BankScreen) GameMidlet.getInstance().currentScreen;
                    bs.putIntoBank();
                    bs.initBack();
                }
                break;

            case 33:
                GameMidlet.getInstance().backPreScreen();
                // Same hand-off pattern as the bank cases, applied to the NPC shop's sell path.
                if (GameMidlet.getInstance().currentScreen instanceof NpcShopScreen) {
                    GameFunction.petSell = text;
                    NpcShopScreen bs = (NpcShopScreen) GameMidlet.getInstance().currentScreen;
                    bs.putIntoNpc();
                    bs.initBack();
                }
                break;

            case 34:

                GameMidlet.getInstance().backPreScreen();
                // Either shop screen is accepted, and both use NpcShopScreen's static method.
                if ((GameMidlet.getInstance().currentScreen instanceof NpcShopScreen) || (GameMidlet.getInstance().currentScreen instanceof ConvenienceStoreScreen)) {
                    GameFunction.petbuy = text;
                    NpcShopScreen.putIntoMyBag();
                    GameMidlet.getInstance().currentScreen.initBack();
                }
                break;

            case 35:
                GameFunction.petbuy = text;
                // Type 35 is not in the numeric list above, so it runs its own digit check.
                if (!Methods.testNum(GameFunction.petbuy)) {
                    GameFunction.autoSetMessageVector("只能填写数字", 0xff0000);
                    break;
                }
                // The quantity is capped at 127 and at the pack's amount: input 200 with 10 in
                // stock becomes min(200, 127) = 127 and then 10. It is floored at 0, and 0 is
                // refused.
                byte num2 = (byte) Math.min(Integer.parseInt(GameFunction.petbuy), Byte.MAX_VALUE);
                if (num2 > GameFunction.tempack.amount) {
                    num2 = GameFunction.tempack.amount;
                }
                if (num2 < 0) {
                    num2 = 0;
                }
                if (num2 == 0) {
                    GameFunction.autoSetMessageVector("购买数量不能为0", 0xff0000);
                    break;
                }
                GameMidlet.getInstance().backPreScreen();
                // Two screens are popped before the confirmation message is queued with id 1996,
                // the item id and the quantity.
                GameMidlet.getInstance().backPreScreen();

                Integer tp = new Integer(GameFunction.tempack.item.tprice * num2);
                String s = "您将购买<颜色ff0000>" + num2 + "<颜色ffffff>个<颜色00ff00>" + GameFunction.tempack.item.tname + "<颜色ffffff>该物品单价：<颜色ffff00>" + GameFunction.tempack.item.tprice + "<颜色ffffff>，总共需要向对方支付：<颜色ffff00>" + tp + "<颜色ffffff>  确定支付吗?";
                Methods.messageVectorADD(1996, GameFunction.tempack.item.id, s, 1, num2);

                break;

            case 36:
            case 40:
                int money = Integer.parseInt(text);
                // The price must be positive; a new Item carrying only the id and price is queued
                // in minShopRequest.
                if (money <= 0) {
                    GameFunction.autoSetMessageVector("出售价格必须大于0！", 0xff0000);
                } else {
                    Pack pa = (Pack) obj;
                    Item item = new Item();
                    item.id = pa.item.id;
                    item.tprice = money;//价格为个单位
                    GameFunction.minShopRequest.addElement(item);
                    GameMidlet.getInstance().backPreScreen();
                    GameFunction.autoSetMessageVector(type == 36 ? "摆摊 成功, 可继续标注价格！" : "价格修改 成功！", 0xffff00);
                }
                break;
            case 37:
                int a[] = (int[]) obj;
                // The code must equal the last four digits of the user id, so user 123456 must
                // enter 3456. The request is then sent with a[0], a[1] and 1, using a[2] as the
                // request id.
                if (Integer.parseInt(text) == (Role.myself.userid % 10000)) {
                    GameMidlet.getInstance().backPreScreen();
                    Manage.request(new int[]{a[0], a[1], 1}, a[2]);
                } else {
                    GameFunction.autoSetMessageVector("输入的验证码不正确", 0xff0000);
                }
                break;
            case 38:
                Item ii = (Item) obj;
                if (text.equals("")) {
                    GameFunction.autoSetMessageVector("宠物名字不能为空！", 0xff0000);
                    return;
                }
                // Empty names and names over 4 characters are refused, and the window stays open.
                if (text.length() > 4) {
                    GameFunction.autoSetMessageVector("名字不能超过4个字符长度！", 0xff0000);
                    return;
                }
                GameMidlet.getInstance().backPreScreen();
                // Two screens are popped before the new name is set and sent asynchronously.
                GameMidlet.getInstance().backPreScreen();
                ii.petname = text;
                Methods.httpConnector.asyncRequest(ii, 194);
                break;
            case 41:

                // The text is stored in GameFunction.hua even when the zero check below rejects
                // it.
                GameFunction.hua = text;
                int n = Integer.parseInt(text);

                if (n == 0) {
                    GameFunction.autoSetMessageVector("鲜花数量不能为0", 0xff0000);
                    break;
                }

                GameMidlet.getInstance().backPreScreen();
                // Sends the target id held in obj together with the flower count.
                Manage.request(new int[]{((Integer) obj).intValue(), n}, 198);

                break;
        }
    }

    protected void onLeftCommand() {
        enter();
    }
}
