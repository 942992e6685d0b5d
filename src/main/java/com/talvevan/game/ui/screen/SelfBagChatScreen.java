/*
 * Shows the player's equipment above the bag so an item can be picked from a chat form. The
 * equipment panel is made unfocusable so only the bag takes input, and the right soft key returns
 * to the ChatForm passed in.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.MyBagScreen;
import com.talvevan.game.ui.composite.RoleEquipmentScreen;

public class SelfBagChatScreen extends BaseScreen {
    MyBagScreen bagitem;
    RoleEquipmentScreen res;
    ChatForm form;
    public SelfBagChatScreen(ChatForm rr) {
        super("包 裹");
        form=rr;
    }

    public void createBody() {
                res = new RoleEquipmentScreen(Role.myself);
                res.focusable=false;
                body.appendPriority(res, 1, 1);
                bagitem = new MyBagScreen(body.w, body.h - res.h);
                bagitem.setMarginTop(res.h);
                body.appendPriority(bagitem, 2, 1);
    }

    protected void onLeftCommand() {

        enter();


    }

    protected void onRightCommand() {
        super.onRightCommand();
        GameMidlet.getInstance().setCurrent(form);

    }

    protected void onFireCommand(Event event, Control control) {
        enter();
    }

    void enter() {
        // A menu opens only when bagitem.enter() returns false and a pack is selected; its labels
        // pair by position with commands 110 and 25, and the pack goes to the menu.
        if (!bagitem.enter()) {
            Pack pack = bagitem.getGamePack();
            if (pack != null) {
                String[] labels = new String[]{"插 入","查 看"};
                boolean[] enables = new boolean[labels.length];
                int[] cmds = new int[]{110, 25};
                PublicMenuScreen screen = new PublicMenuScreen(labels,enables,cmds,pack);
                GameMidlet.getInstance().setCurrentScreen(screen);
            }


        }
    }
}
