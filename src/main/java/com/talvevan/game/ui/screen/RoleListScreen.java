/*
 * Lists the player's roles from GameFunction.roleList as stacked slots, padded with empty slots up
 * to at least three. createBody builds the slots once. enter compares the focused slot with the
 * current role count to pick either a role menu or role creation, and both the left soft key and
 * fire go through it.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.RoleChooseScreen;

public class RoleListScreen extends BaseScreen {
    RoleChooseScreen[] roleScreens;

    public RoleListScreen() {
        super("角色选择");
    }

    @Override
    public void createBody() {
        // Each roleList entry is an Object[] of name, map name and an int[] whose first three
        // values are vocation, level and sex.
        int oldRoleNum = GameFunction.roleList.size();
        // The slot count is the role count but never below three; with one role, total is 3 and
        // slots 1 and 2 stay empty.
        int total = oldRoleNum >= 3 ? oldRoleNum : 3;
        roleScreens = new RoleChooseScreen[total];
        for (int i = 0, k = 1; i < oldRoleNum; i++, k++) {
            Object[] roleInfo = (Object[]) GameFunction.roleList.elementAt(i);
            String roleName = (String) roleInfo[0];
            String mapName = (String) roleInfo[1];
            int[] attInfo = (int[]) roleInfo[2];
            int vocation = attInfo[0];
            byte lvl = (byte) attInfo[1];
            int sex = attInfo[2];
            roleScreens[i] = new RoleChooseScreen(roleName,lvl,mapName,sex);
            roleScreens[i].setMarginLeft(5);
            // Slots stack vertically by index, so slot i sits (h + 5) * i from the top.
            roleScreens[i].setMarginTop((roleScreens[i].h + 5) * i);
            body.appendPriority(roleScreens[i], k, 1);
        }
        // empty slots for creating a new role
        for (int i = oldRoleNum; i < total; i++) {
            roleScreens[i] = new RoleChooseScreen(null, (byte)-1, null, 0);
            roleScreens[i].setMarginLeft(5);
            roleScreens[i].setMarginTop((roleScreens[i].h + 5) * i);
            body.appendPriority(roleScreens[i], i  + 1, 1);
        }
    }

    /**
     * Returns the first slot that has focus, or -1 if none does.
     */
    int getIndex() {
        int t = -1;
        for (int i = 0; i < roleScreens.length; i++) {
            if (roleScreens[i].getFocused()) {
                t = i;
                break;
            }
        }
        return t;
    }

    void enter() {
        int oldRoleNum = GameFunction.roleList.size();
        int index = getIndex();
        // Slots below the role count hold existing roles and open a menu with commands 1 and 0
        // carrying the vocation; any later slot is an empty one and opens role creation.
        if (index < oldRoleNum){
            Object[] roleInfo = (Object[])GameFunction.roleList.elementAt(index);
            int vocation = ((int[])roleInfo[2])[0];
            boolean[] enables = new boolean[2];
            String[] labels = new String[]{"进入游戏","删除角色"};
            int[] cmds = new int[]{1, 0};
            PublicMenuScreen screen = new PublicMenuScreen(labels, enables, cmds, new Integer(vocation));
            GameMidlet.getInstance().setCurrentScreen(screen);
        }else{
            CreateRoleScreen screen = new CreateRoleScreen();
            GameMidlet.getInstance().setCurrentScreen(screen);
        }
    }


    protected void onLeftCommand() {
       enter();
    }

    protected void onRightCommand() {
        // the right soft key does nothing here
    }

    protected void onFireCommand(Event event, Control control) {
        enter();
    }

}
