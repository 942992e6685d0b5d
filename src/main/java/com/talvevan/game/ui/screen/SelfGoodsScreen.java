/*
 * Shows the player's two currency amounts above a bag of PACKMAX slots backed by Item.packG, and
 * builds an action menu for the selected item from flags packed into its price field. Fire and the
 * left soft key both call enter. repair queues one request per equipped item.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.BattleField;
import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ImageItem;
import com.talvevan.game.ui.NumItem;
import com.talvevan.game.ui.composite.BagScreen;

import java.util.Vector;

public class SelfGoodsScreen extends BaseScreen {
    BagScreen bagitem;
    ImageItem mygold, gold;
    NumItem goldnum, mygoldnum;

    public SelfGoodsScreen() {
        super("道 具");
    }

    public void createBody() {
        gold = new ImageItem(GameFunction.gold);
        gold.setMarginLeft(8);
        gold.setMarginTop(5);
        body.append(gold);

        mygold = new ImageItem(GameFunction.bgold);
        mygold.setMarginLeft(5);
        // The second currency row sits 5 pixels under the first icon, and each number is
        // bottom-aligned with its row's icon.
        mygold.setMarginTop(gold.getMarginTop() + gold.h + 5);
        body.append(mygold);
        goldnum = new NumItem(Role.gold);
        goldnum.setMarginLeft(mygold.getMarginLeft() + mygold.w + 2);
        goldnum.setMarginTop(gold.getMarginTop() + gold.h - goldnum.h);
        body.append(goldnum);
        mygoldnum = new NumItem(Role.mgold);
        mygoldnum.setMarginLeft(mygold.getMarginLeft() + mygold.w + 2);
        mygoldnum.setMarginTop(mygold.getMarginTop() + mygold.h - mygoldnum.h);

        body.append(mygoldnum);
        // The bag fills the body height left below the currency rows.
        int top = mygold.getMarginTop() + mygold.h + 5;

        bagitem = new BagScreen(body.w, body.h - top, GameFunction.PACKMAX,
                                Item.packG);
        bagitem.setMarginTop(top);
        body.appendPriority(bagitem, 1, 1);

    }

    public void initBack() {
        // Resets the capacity before refreshing, so the bag follows the current PACKMAX value.
        bagitem.maxSize = GameFunction.PACKMAX;
        bagitem.initBack();
    }

    protected void onLeftCommand() {
        enter();
    }

    protected void onFireCommand(Event event, Control control) {
        enter();
    }

    void repair() {
        for (int i = 0; i < Role.eq.length; i++) {
            Item item = Role.eq[i];
            if (item != null) {
                // Each request is {9, item id, 0, 0, 0, 0}; the inner loop writes the id at index
                // 1 and zeros at indexes 2 to 5.
                int[] temp = new int[6];
                temp[0] = 9;
                for (int j = 0; j < 5; j++) {
                    if (j < 1) {
                        temp[j + 1] = item.id; //物品编号
                    } else {
                        temp[j + 1] = 0;
                    }
                }
                Manage.queueRequest(temp, 130);
            }
        }
    }

    void enter() {
        Pack pack = bagitem.getGamePack();
        if (pack != null) {
            int t = pack.item.price;
            Vector vec = new Vector();
            // Bit 0x8000 of price adds command 42 and bit 0x4000 adds 43. The low byte then picks
            // at most one more entry: 1, 2 and 3 add commands 44, 45 and 46, and 4 adds 47 or 48
            // depending on BattleField.autoAttack.
            if ((t & 0x8000) == 32768) {
                vec.addElement(new Object[] {"使 用", new Integer(42)});
            }
            if ((t & 0x4000) == 16384) {
                vec.addElement(new Object[] {"察 看", new Integer(43)});
            }
            t = t & 0xff;
            if (t == 1) {
                vec.addElement(new Object[] {"打 开", new Integer(44)});
            }
            if (t == 2) {
                vec.addElement(new Object[] {"打 开", new Integer(
                        45)});
            }
            if (t == 3) {
                vec.addElement(new Object[] {"打 开", new Integer(46)});
            }
            if (t == 4) {
                if (BattleField.autoAttack) {
                    vec.addElement(new Object[] {"关 闭", new Integer(
                            47)});
                } else {
                    vec.addElement(new Object[] {"开 启", new Integer(48)});
                }
            }
            // Commands 25 and 12 end every menu, so a price of 0xC002 yields five entries: 42, 43,
            // 45, 25, 12.
            vec.addElement(new Object[] {"说 明",new Integer(25)});
            vec.addElement(new Object[] {"充 值",new Integer(12)});
            int size = vec.size();
            String[] labels = new String[size];
            boolean[] enables = new boolean[size];
            int[] cmds = new int[size];
            // Unpacks the label and command pairs into parallel arrays in insertion order.
            for (int i = 0; i < size; i++) {
                Object[] os = (Object[]) vec.elementAt(i);
                String l = (String) os[0];
                int j = ( (Integer) os[1]).intValue();
                labels[i] = l;
                cmds[i] = j;
            }
            PublicMenuScreen screen = new PublicMenuScreen(labels, enables,
                    cmds, pack);
            GameMidlet.getInstance().setCurrentScreen(screen);

        }
    }

}
