/*
 * Shows one task's description, target, progress and rewards in a message panel, and turns the
 * left command into an action chosen by the task's status and by whether the player has already
 * accepted it. The text lives in taskmi, which is handed to the ShowMessageScreen mi. initTask
 * runs from createBody and from every logic tick. It compares task.init with the cached init field
 * and rebuilds the text only when that value changes: 1 builds the full description, 2 builds
 * progress, 3 builds completion. A left press goes through EnterDealTask and then getCommand, so
 * the label tracks any status change.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Task;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ShowMessage;
import com.talvevan.game.ui.composite.ShowMessageScreen;
import com.talvevan.game.util.Methods;

/**
 * 当前玩家任务详细信息显示类
 */

public class TaskInfoScreen extends BaseScreen {

    public Task task;
    public boolean mytask;//是否是自己已接的任务
    public short NpcID;
    public ShowMessageScreen mi;
    /**
     * Holds all of the panel's text; it is wrapped to 10 pixels less than the screen width.
     */
    public ShowMessage taskmi = new ShowMessage(GameFunction.SW - 10);
    /**
     * The last task.init value that was rendered; it starts at 0, so the first call with task.init
     * 1 builds the text.
     */
    public byte init;

    public TaskInfoScreen(Task task, boolean mytask, int npcid) {
        super();
        title = task.taskName;
        this.NpcID = (short) npcid;
        this.mytask = mytask;
        this.task = task;
        getScreen();
        getCommand();
    }

    /**
     * 创建内容主体
     */
    public void createBody() {
        mi = new ShowMessageScreen(body.w, body.h);
        // The text is filled before taskmi is attached to the panel, so the panel opens with
        // content already in it.
        initTask();
        mi.sm = taskmi;
        body.appendPriority(mi, 1, 1);
    }

    public void logic() {
        initTask();
    }

    void initTask() {
        try {
            byte init = task.init;
            // Values other than 1 to 3 only update the cache and leave the current text as it is.
            if (this.init != init) {
                this.init = init;
                if (this.init == 1) {//初始化消息
                    initMessage();
                } else if (this.init == 2) {//任务还没有完成
                    setMessage();
                } else if (this.init == 3) {//任务完成
                    endMessage();
                }
            }
        } catch (Exception e) {
            // The exception is printed and not rethrown; this.init has already been updated, so
            // the same value is not retried.
            e.printStackTrace();
        }
    }

    /**
     * 设置左命令栏
     */
    public void getCommand() {
        if (mytask) {
            // Status 0 is the only status that gets the deleted label; every other status offers
            // deletion.
            if (task.status == 0) {
                leftCommand.setLabel("已删除任务");
            } else {
                leftCommand.setLabel("删除该任务");
            }
        } else {
            // This test runs first, so 0, 10, 20 and so on all get the accept label; 18 is not a
            // multiple of ten and falls through. Statuses not listed here, such as 3 or 6, leave
            // the previous label in place.
            if (task.status % 10 == 0) {
                leftCommand.setLabel("接受任务");
            } else if (task.status == 18) {
                leftCommand.setLabel("触发任务");
            } else if (task.status == 8 || task.status == 7) {
                leftCommand.setLabel("继续查看");
            } else if (task.status == 9) {
                leftCommand.setLabel("下一页");
            } else if (task.status == 1) {
                leftCommand.setLabel("已接受任务");
            } else if (task.status == 2 || task.status == 4) {
                leftCommand.setLabel("完成");
            }
        }
    }

    /**
     * Puts taskmi back into the panel, refreshes it and relabels the command; endMessage also
     * reaches this path.
     */
    public void initBack() {
        mi.sm = taskmi;
        mi.initBack();
        getCommand();
    }

    /**
     * 按左命令时的处理
     */

    protected void onLeftCommand() {
        EnterDealTask();
        // Relabels right after the action in case the call changed task.status.
        getCommand();
    }

    protected void onFireCommand(Event event, Control c) {
        mi.onFireCommand(event, c);
    }

    /**
     * 当前任务的删除
     */
    public void deleteTask() {
        if (mytask) {//如果是我的任务
            if (task.status != 0) {
                // Action 2 with NPC id 0; it is sent only for a task that is not already at status
                // 0.
                task.dealTask((byte) 2, (short) 0);
            }
        }
    }

    public void EnterDealTask() {
        if (mytask) {//如果是我的任务
            if (task.status != 0) {
                // Asks for confirmation instead of deleting; deleteTask issues the actual action 2
                // request.
                Methods.messageVectorADD(2003, 2, "您要删除该任务吗？", 1);
            } else {
                GameMidlet.getInstance().backPreScreen();
            }
        } else {//不是我的任务，可接受或是完成状态的
            // Statuses 10 and 18 send -1 instead of the NPC id. For example, status 20 calls
            // dealTask(0, NpcID), while status 10 calls dealTask(0, -1).
            short npcid = -1;
            if (task.status != 10 && task.status != 18) {
                npcid = NpcID;
            }
            // Status 7 shows "继续查看" but sends the same action 0 as an accept.
            if (task.status % 10 == 0 || task.status == 7) {
                task.dealTask((byte) 0, npcid);
            } else if (task.status == 8) {//完成任务
                task.dealTask((byte) 1, npcid);
            } else if (task.status == 18) {//公会任务
                Task.dealGuildTask(task);
            } else if (task.status == 9 || task.status == 1 || task.status == 2 || task.status == 4) {
                GameMidlet.getInstance().backPreScreen();
                // After going back, an NPC menu underneath is refreshed so that it shows the
                // task's new state.
                if (GameMidlet.getInstance().currentScreen instanceof NpcMenulistScreen) {
                    GameMidlet.getInstance().currentScreen.initBack();
                }
            }
        }
    }

    /**
     * 初始化消息
     */
    public void initMessage() {
        taskmi.initMessage(task.desc);
        // The target header is added only when target is neither null nor empty.
        if (task.target != null && !task.target.equals("")) {
            taskmi.setMessage("<颜色66FF00>--目标--<颜色ffffff>");
            taskmi.setMessage(task.target);
        }
        addHortation();
    }

    /**
     * 添加信息
     */

    public void setMessage() {
        // For statuses 6, 8 and 10 nothing is rebuilt, so the earlier text stays on screen.
        if (task.status != 6 && task.status != 8 && task.status != 10) {
            taskmi.initMessage("<颜色66FF00>--目标--<颜色ffffff>");
            taskmi.setMessage(task.target);
            for (int i = 0; i < task.memo.length; i++) {
                // count and countMax are read at the same index as memo, so each needs at least
                // memo.length entries; memo "狼", count 3 and countMax 5 give the red line "狼3/5".
                taskmi.setMessage("<颜色ff0000>" + task.memo[i] + task.count[i] + "/" + task.countMax[i] + "<颜色ffffff>");
            }
            addHortation();
        }
    }

    /**
     * 结束信息
     */
    void endMessage() {
        // On completion the text is reset to the description alone, without target or rewards.
        taskmi.initMessage(task.desc);
        initBack();
    }

    /**
     * 添加任务奖品信息
     */
    public void addHortation() {
        // A null or empty reward list adds no header at all.
        if (task.hortationId == null) {
            return;
        }
        int hSize = task.hortationId.length;
        if (hSize == 0) {
            return;
        }
        taskmi.setMessage("<颜色FFCC00>--任务奖赏--<颜色ffffff>");
        for (int i = 0; i < hSize; i++) {
            int id = task.hortationId[i];
            // hortationKind, hortationCount and hortationMemo are parallel to hortationId. Kinds
            // 3, 4, 7 and 8 print the id as the amount, so kind 3 with id 500 shows "金钱奖励 +500".
            // Kinds 5 and 6 print the memo, and any other kind is skipped.
            byte type = task.hortationKind[i];
            if (type == 3) {
                taskmi.setMessage("金钱奖励 +" + task.hortationId[i]);
            } else if (type == 1) {
                taskmi.setMessage("<物品" + id + "数量" + task.hortationCount[i] + ">");
            } else if (type == 4) {
                taskmi.setMessage("经验奖励 +：" + task.hortationId[i]);
            } else if (type == 5) {
                taskmi.setMessage("配方奖励 ：" + task.hortationMemo[i]);
            } else if (type == 6) {
                taskmi.setMessage("技能奖励 ：" + task.hortationMemo[i]);
            } else if (type == 7) {
                taskmi.setMessage("功勋奖励 +：" + task.hortationId[i]);
            } else if (type == 8) {
                taskmi.setMessage("声望奖励 +：" + task.hortationId[i]);
            }
        }
    }

    public void dispose() {
        // The accumulated text is cleared before the base screen releases its own resources.
        taskmi.clearVector();
        super.dispose();
    }
}
