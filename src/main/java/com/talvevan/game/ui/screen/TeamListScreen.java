/*
 * Shows the player's team as a selectable list: two fixed action rows come first, followed by one
 * row per member of GameFunction.teamMember, with the first member marked as leader. Both the left
 * command and fire go to enter. Row 0 leaves the team, row 1 starts following the leader, and any
 * later row opens a PublicMenuScreen for that member. initBack rebuilds the names so the list
 * follows changes in teamMember.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Role;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.util.Methods;

import java.util.Vector;

public class TeamListScreen extends BaseScreen {
    GameListScreen listScreen;

    public TeamListScreen() {
        super("队  伍");
    }

    public void createBody() {
        String names[] = returnName();
        listScreen = new GameListScreen(body.w, body.h, names);
        body.appendPriority(listScreen, 1, 1);
    }

    String[] returnName() {
        Vector v = GameFunction.teamMember;
        // Row i+2 holds member i; three members give five rows, and an empty team gives only the
        // two action rows.
        String names[] = new String[v.size() + 2];
        names[0] = "【离开队伍】";
        names[1] = "【跟随队长】";
        for (int i = 0; i < v.size(); i++) {
            Role r = (Role) v.elementAt(i);
            if (i == 0) {
                names[i + 2] = r.username + "(队长)";
            } else {
                names[i + 2] = r.username;
            }
        }
        return names;
    }

    public void initBack() {
        String names[] = returnName();
        listScreen.name = names;
        listScreen.initBack();
    }

    protected void onLeftCommand() {
        enter();
    }

    protected void onFireCommand(Event event, Control c) {
        enter();
    }

    void enter() {
        int index = listScreen.getIndex();
        Vector v = GameFunction.teamMember;
        // An empty team produces this message whichever row is selected, because the check comes
        // before the index is tested.
        if (v.isEmpty()) {
            GameFunction.autoSetMessageVector("你还没有队伍！", 0xff0000);
        } else if (index < 0 || index >= listScreen.getSize()) {
            return;
        } else if (index == 0) {
            if (!GameRole.myselfus.inTeam) {
                Methods.messageVectorADD(-1, 1, "您还没组队！", -1);
            } else {
                //离开队伍
                Manage.request(null, 13);
            }
        } else if (index == 1) {
            if (GameRole.myselfus.inTeam && GameRole.leaderUs != null) {
                if (GameRole.myselfus.isTeamLeader) {
                    GameFunction.autoSetMessageVector("自己是队长，不能跟随！", 0xff0000);
                } else if (GameRole.myselfus.inTeam && !GameRole.myselfus.isTeamLeader && !GameRole.myselfus.isFollow) {
                    // Any running pathfinding is stopped and its path cleared so that it does not
                    // compete with following.
                    if (GameFunction.isFindPath) {
                        GameFunction.isFindPath = false;
                        GameRole.myselfus.paths.removeAllElements();
                    }
                    GameRole.myselfus.isFollow = true;//进入跟随到队长身后过程,方向键取消跟随状态
                    Manage.request(null, 66);//请求服务器，跟随到达队长目的地
                    GameFunction.autoSetMessageVector("已经进入跟随状态,方向键取消跟随！", 0x00ff00);
                }
            } else {
                GameFunction.autoSetMessageVector("队长不在当前场景！", 0xff0000);
            }
            // Every row-1 outcome, including the error, returns to the game screen.
            GameMidlet.getInstance().backGameScreen();
        } else {
            // Subtracts the two action rows to get the member index; selecting the player's own
            // row does nothing.
            Role r = (Role) v.elementAt(index - 2);
            if (r.userid == Role.myself.userid) {
                return;
            }
            String s[] = new String[]{"密 聊", "提 升", "踢 出", "查 看", "商 店", "招 募", "交 友", "快 递", "送 花"};
            boolean b[] = new boolean[9];
            // Labels s, flags b and request ids i are matched by index, so the ninth label pairs
            // with id 151.
            int i[] = new int[]{65, 76, 77, 66, 67, 69, 72, 70, 151};
            // As the note below says, a true flag blocks an entry: promote and kick are blocked
            // when the player is not leader, recruit is blocked unless guildGrade is 1 to 3, and
            // the other flags stay false.
            b[1] = !GameRole.myselfus.isTeamLeader;
            b[2] = b[1];
            //不在会长，副会长，长老身份 屏蔽招募
            b[5] = GameFunction.guildGrade < 1 || GameFunction.guildGrade > 3;
            // The member's name goes into the shared GameFunction.friendName before the menu
            // opens.
            GameFunction.friendName = r.username;
            GameMidlet.getInstance().setCurrentScreen(new PublicMenuScreen(s, b, i, new Integer(r.userid), (byte) 3));
        }
    }


}
