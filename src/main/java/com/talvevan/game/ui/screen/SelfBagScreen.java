/*
 * Shows the player's equipment panel, the bag below it and a money line at the bottom, and turns
 * the selected bag item into an action menu. Fire and the left soft key go to the equipment panel
 * while it has focus, and otherwise to enter, which classifies the item by kind to pick a label
 * row and the matching command row. Leaving with the right soft key sends any queued
 * GameFunction.netRequest entries in one request.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ImageItem;
import com.talvevan.game.ui.NumItem;
import com.talvevan.game.ui.composite.MyBagScreen;
import com.talvevan.game.ui.composite.RoleEquipmentScreen;
import com.talvevan.game.util.Methods;

public class SelfBagScreen extends BaseScreen {
    MyBagScreen bagitem;
    RoleEquipmentScreen res;
    ImageItem money;
    NumItem moneynum;

    public SelfBagScreen() {
        super("包裹");
    }

    public void createBody() {
        res = new RoleEquipmentScreen(Role.myself);
        body.appendPriority(res, 1, 1);
        bagitem = new MyBagScreen(body.w, body.h - res.h);
        bagitem.setMarginTop(res.h);
        body.appendPriority(bagitem, 2, 1);
        /**
         * 金钱信息
         */
        int number = String.valueOf(Role.money).length() * 6;
        // number, set just above, is 6 per digit of Role.money, and the money line is centred
        // across the screen width: 1234 gives 24 + 30 = 54 and, on a 240-wide screen, a left
        // margin of 93.
        int edge = number + 28 + 2;
        int s = (this.w - edge) / 2;

        money = new ImageItem(GameFunction.money);
        money.setMarginLeft(s);
        // Both money items are centred vertically in a strip Methods.mp * 25 high at the bottom of
        // the screen; the number is shifted down 3 more.
        money.setMarginTop(this.h - Methods.mp * 25 +
                           (Methods.mp * 25 - money.h) / 2);
        this.append(money);

        moneynum = new NumItem(Role.money);
        moneynum.setMarginLeft(s + money.w + 2);
        moneynum.setMarginTop(this.h - Methods.mp * 25 +
                              (Methods.mp * 25 - moneynum.h) / 2 + 3);
        this.append(moneynum);

        // The bag, not the equipment panel, starts as the current control.
        body.setCurrent(bagitem);
    }

    public void initBack() {
        res.initBack();
        bagitem.initBack();
    }

    protected void onFireCommand(Event event, Control control) {
        if (res.focused) {
            res.onFireCommand(event, control);
        } else {
            enter();
        }
    }

    protected void onLeftCommand() {
        if (res.focused) {
            res.onLeftCommand();
        } else {
            enter();
        }

    }

    protected void onRightCommand() {
        super.onRightCommand();
        if (GameFunction.netRequest.size() > 0) {
            int size = GameFunction.netRequest.size();
            // Packs the queued triples into one flat array led by their count: two entries give
            // length 7, laid out as {2, a0, a1, a2, b0, b1, b2}. The queue is emptied before the
            // request is sent.
            int[] temp = new int[size * 3 + 1];
            temp[0] = size;
            for (int i = 0; i < size; i++) {
                int[] tt = (int[]) GameFunction.netRequest.elementAt(i);
                temp[i * 3 + 1] = tt[0];
                temp[i * 3 + 2] = tt[1];
                temp[i * 3 + 3] = tt[2];
            }
            GameFunction.netRequest.removeAllElements();
            Manage.request(temp, 47);
        }
    }

    void enter() {
        if (!bagitem.enter()) {
            Pack pack = bagitem.getGamePack();
            int t = 0;
            String[][] cmds = new String[][] {
                              new String[] {"查 看","丢 弃"},
                              new String[] {"使 用","查 看","丢 弃"},
                              new String[] {"装 备","查 看","丢 弃", "对 比"},
                              new String[] {"卸 载","查 看"},
                              new String[] {"吞 噬","查 看","丢 弃"}
            };
            // Rows match cmds row for row and label for label; row t - 1 is used for item type t.
            int[][] commands = new int[][] {
                               new int[] {25,
                               39},
                               new int[] {38, 25,
                               39}, new int[] {40,
                               25, 39,
                               146},
                               new int[] {28, 25}







                               ,new int[] {41, 25,
                               39}
            };

            // With no pack, t stays 0 and no menu opens.
            if (pack != null) {
                // Branches are tried in order, so kind 1 gets t = 1 before the kind < 5 test and
                // kinds 0, 2, 3 and 4 get t = 2. Kind 18 gets t = 1, while kinds 5 to 7 and 25 to
                // 35 fall through to t = 3.
                if (pack.item.kind == 40) {
                    t = 5;

                } else if (pack.item.kind == 1) {
                    t = 1;
                } else if ((pack.item.kind >= 41 && pack.item.kind <= 43) ||
                           pack.item.kind < 5 || pack.item.kind == 20 ||
                           (pack.item.kind >= 13 && pack.item.kind <= 17)) {
                    t = 2;

                } else if ((pack.item.kind >= 8 &&
                       (pack.item.kind < 25 || pack.item.kind > 35))) {
                    t = 1;

                } else {
                    t = 3;
                }
            }

            if (t > 0 && t < 10) {
                String[] label = cmds[t - 1];
                boolean[] enables = new boolean[label.length];
                int[] cmd = commands[t - 1];
                PublicMenuScreen screen = new PublicMenuScreen(label, enables,
                        cmd, pack);
                GameMidlet.getInstance().setCurrentScreen(screen);
            }
        }

    }

}
