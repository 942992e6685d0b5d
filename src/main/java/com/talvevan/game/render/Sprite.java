package com.talvevan.game.render;

import java.util.Vector;

//人物布局
public class Sprite{
    public static final byte nearInfo = 0; // 周围玩家或怪物
    public static final byte npcInfo = 1; // 周围NPC
    public static final byte meInfo = 3; // 自己
    public static final byte swapInfo = 4; // 交易对象玩家外型
    public static Sprite tagNpc;
    public byte ActionIndex;// 行为状态
    public byte frameIndex;// 行走帧索引
    byte countIndex;// 帧索引计数
    public byte frame = 1;// 行走帧总数
    public short i; // 地图块横向坐标
    public short j; // 地图块纵向坐标
    public short i0;//上一个 地图块横向坐标
    public short j0;//上一个地图块纵向坐标
    public short i1;//起点地图横向坐标
    public short j1;//起点地图块纵向坐标
    public int x, y; // 屏幕坐标
    public short aimI;// 目标地图块横向坐标
    public short aimJ;// 目标地图块纵向坐标
    public byte direct;// 人物方向
    public byte aimD = 1;// 目标方向
    public boolean isFollow = false;//是否跟随
    public Vector paths = new Vector();// 移动路径
    public int icon; // 形象
    public boolean isTeamLeader;//是否队长
    public int id; //角色编号
    public boolean isselect = false;//是否选中
    public boolean isOurTeam; //是否我队友
    public boolean isRed;//战斗阵营
    public byte image;
    public boolean inTeam;
    public static short isTagTaskId;
    /**
     * Held movement key, shared by every sprite. Zero means no key; only the own player's ai reads
     * it.
     */
    public static int key;
    public int status;
    public boolean isTitle; //是否显示称号
    public boolean isTag; //是否在被标记
    public boolean inBattlefield; //是否在竞技场
    public boolean isFire; //是否显示火
    public int maxhp; // 人物满血值

    /**
     * Any two Sprites with the same id are equal, whatever their subclass or position. Vector
     * lookups such as contains and indexOf match on id alone.
     */
    @Override
    public boolean equals(Object obj) {
        return (this == obj) ? true : ((obj instanceof Sprite) ? (((Sprite)obj).id == this.id) : false);
    }
    
}
