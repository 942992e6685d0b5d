/*
 * Shows the bag under an unfocusable equipment panel and lets the player pick an item to attach to
 * a mail. enter rejects bound items, kinds 10000 to 19999 and kind 24 with a message, and
 * otherwise opens a quantity input screen that holds the pack.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.MyBagScreen;
import com.talvevan.game.ui.composite.RoleEquipmentScreen;
import com.talvevan.game.util.Methods;

public class SelfBagsendMailScreen extends BaseScreen {
    MyBagScreen bagitem;
    RoleEquipmentScreen res;

    public SelfBagsendMailScreen() {
        super("包裹");
    }

    public void createBody() {
        res = new RoleEquipmentScreen(Role.myself);
        res.focusable = false;
        body.appendPriority(res, 1, 1);
        bagitem = new MyBagScreen(body.w, body.h - res.h);
        bagitem.setMarginTop(res.h);
        body.appendPriority(bagitem, 2, 1);
    }

    protected void onLeftCommand() {
        enter();
    }

    protected void onFireCommand(Event event, Control control) {
        enter();
    }

    void enter() {
        // Nothing happens when bagitem.enter() returns true or no pack is selected.
        if (!bagitem.enter()) {
            Pack pack = bagitem.getGamePack();
            if (pack == null) {
                return;
            }
            // The checks run in order, so a bound task item reports the bound message.
            if(GameFunction.isBind(pack.item)){
                Methods.messageVectorADD( -1, 1, "已绑定装备,无法进行此操作", -1);
            }else if ((pack.item.kind >= 10000 && pack.item.kind < 20000)) {
                Methods.messageVectorADD( -1, 1, "任务物品,无法进行此操作", -1);
            }else if(pack.item.kind==24){
                Methods.messageVectorADD( -1, 1, "不可交易物品,无法进行此操作", -1);
            }else{
                TextFieldScreen screen = new TextFieldScreen("请输入物品数量", (byte) 30);

                screen.setObject(pack);
                GameMidlet.getInstance().setCurrentScreen(screen);
            }
        }
    }
}
