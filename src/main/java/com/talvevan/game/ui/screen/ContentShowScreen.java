/*
 * Builds a sized popup that shows one game object as tagged text lines: an item, a skill, a
 * compose recipe, a sale price, an honor, or an item beside the equipped one in the same slot. The
 * constructor and initBack run ContentShowinit, which sizes the window, has initmessage fill a
 * ShowMessage from the object, and shrinks the height to fit. Each line carries inline color and
 * layout tags. For item views, logic and onRightCommand share the item's isScreen and isUpdate
 * flags to decide when to rebuild and when to clear them.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.model.ComposeItem;
import com.talvevan.game.model.Honor;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Role;
import com.talvevan.game.model.Skill;
import com.talvevan.game.ui.ShowMessage;
import com.talvevan.game.ui.composite.TagScreen;
import com.talvevan.game.util.StringUtil;

/**
 * 信息显示
 */
public class ContentShowScreen extends WindowScreen {

    /**
     * The six view modes below are the values of type, and initmessage switches on them.
     */
    public static final int iteminfoshow = 0; //物品的显示
    public static final int skillinfoshow = 1; //技能的显示
    public static final int compostShow = 2;
    public static final int priceShow = 3;
    public static final int honorShow = 4;
    public static final int compareEqItem = 5;

    /**
     * One of the six mode constants; it fixes how ob is cast.
     */
    int type;
    /**
     * Message lines for the current view; ContentShowinit replaces it on every rebuild.
     */
    ShowMessage mi;
    /**
     * The shown object: an Item for modes 0, 3 and 5, a Skill for 1, a ComposeItem for 2 and a
     * Honor for 4; a different class makes initmessage throw ClassCastException.
     */
    Object ob;

    public ContentShowScreen(int type, Object target) {
        this.type = type;
        this.ob = target;
        ContentShowinit();
    }

    @Override
    public void createBody() {
        // Clear first so that a rebuilt ShowMessage does not stack on controls added earlier.
        body.removeAll();
        mi.addControl(body);
    }

    public void ContentShowinit() {
        // The base size 176x220 fits a 240x320 screen and grows in proportion on larger screens,
        // but never shrinks; for example, SW=480 gives w=352 and SH=640 gives h=440.
        w = 176;
        h = 220;
        if ( GameFunction.SW > 240){
            w= ( w * GameFunction.SW / 240);
        }
        if ( GameFunction.SH > 320){
            h= ( h * GameFunction.SH / 320);
        }
        // The text width leaves 22 pixels of margin inside the window.
        mi = new ShowMessage(w - 22);
        initmessage(mi);
        // Sums the heights of the built lines so the window can shrink to fit them. For example,
        // 100 pixels of text gives h=122 when the full height is 220.
        int h1=0;
        for (int i = 0; i < mi.messageVector.size(); i++) {
            h1+=((TagScreen)mi.messageVector.elementAt(i)).h;
        }
        // If there is no text, or the text plus margin does not fit, the full height is kept.
        if (h1 != 0 && (h1 + 22) < h)
            h = h1 + 22;
        // The height must be final here, so message building has to come before init.
        init(w, h);
        getScreen();
    }

    @Override
    public void initBack() {
       
        // Rebuilds from ob with its current fields, which creates a new ShowMessage; the body has
        // to be refilled from that new instance.
        ContentShowinit();
        body.removeAll();
        mi.addControl(body);
    }
    /**
     * 主循环
     */
    @Override
    public void logic() {
        // Only the item view reacts to the flags. With isScreen set, isUpdate forces a rebuild and
        // clears both flags. Without isUpdate, isScreen stays set while the name is still "???"
        // and is cleared once a real name is known.
        if (type == ContentShowScreen.iteminfoshow) {
            Item item = ((Item) ob);
            if (item.isScreen) {
                if (item.isUpdate) {
                    initBack();
                    item.isUpdate = false;
                    item.isScreen = false;
                } else if (!item.name.equals("???")) {
                    item.isScreen = false;
                }
            }
        }
    }

    public void initmessage(ShowMessage message) {
        switch (type) {
            case iteminfoshow:
                initItemInfo((Item) ob, message);
                break;
            case compostShow:
                ComposeItem composite = (ComposeItem) ob;
                // Shows the name of the first packed item and the recipe price.
                message.initMessage(composite.pack[0].item.name + "\r\n 价格：" + composite.price);
                break;
            case skillinfoshow:
                Skill skill = (Skill) ob;
                // The level values are cast to int so they print without any decimal or character
                // form.
                message.initMessage(skill.memo
                                    + "\r\n目前等级:" + (int) skill.level
                                    + "\r\n需要等级:" + (int) skill.learnLevel);
                break;
            case priceShow:
                // This local stays in scope for the later case labels of the switch, so
                // compareEqItem assigns it and does not declare it again.
                Item item = (Item) ob;
                message.initMessage("标注出售价格");
                message.setMessage("$:" + item.tprice);
                break;
            case honorShow:
                Honor honor = (Honor) ob;
                message.initMessage(honor.memo);
                break;
            case compareEqItem:
                item = (Item) ob;
                // The item's kind is turned into an index into Role.eq. If that equipment slot is
                // empty, the plain single-item view is shown.
                byte kind = GameFunction.changeKind(item.kind);
                if (Role.eq[kind] != null)  //已装备比较显示
                    compareInfo(item, Role.eq[kind], message);
                    else 
                    this.initItemInfo( item,  message);
                break;
        }
    }

    /**
     * The first keyword found in the name wins, in the order tested. The result is a six-digit hex
     * RGB used inside color tags, and it defaults to white.
     */
    String getColor(String name) { //颜色
        String color = "ffffff";
        if (name.indexOf("强化") != -1 || name.indexOf("精致") != -1)
            color = "00b4ff";
        else if (name.indexOf("无瑕") != -1 || name.indexOf("稀有") != -1)
            color = "ffff00";
        else if (name.indexOf("史诗") != -1 || name.indexOf("传说") != -1)
            color = "ff0000";
        else if (name.indexOf("逆天") != -1)
            color = "F311E0";
        return color;
    }

    /**
     * Gives a quality index from 0 to 5, used as the second index of fmsx, or -1 when no keyword
     * matches; getFMSX rejects -1. The order matters: a name containing both the 强化 and 史诗
     * keywords gets 0.
     */
    int getQc(String name) { //品质
        int qc=-1;
        if (name.indexOf("强化") != -1 || name.indexOf("精致") != -1)
            qc=0;
        else if (name.indexOf("无瑕") != -1)
            qc=1;
        else if (name.indexOf("稀有") != -1)
            qc=2;
        else if (name.indexOf("史诗") != -1 )
            qc=3;
        else if (name.indexOf("传说") != -1)
            qc=4;
        else if (name.indexOf("逆天") != -1)
            qc=5;
        return qc;
    }

    /**
     * Kinds 25-29 and 30-34 map pairwise to the same five professions, and kinds 5-7 are general
     * gear; any other kind gives an empty string.
     */
    String getProfession(int kind) { //穿着职业
        String profession = "";
        if (kind == 25 || kind == 30)
            profession = "新手";
        else if (kind == 26 || kind == 31)
            profession = "战士";
        else if (kind == 27 || kind == 32)
            profession = "法师";
        else if (kind == 28 || kind == 33)
            profession = "圣骑士";
        else if (kind == 29 || kind == 34)
            profession = "刺客";
        else
            if (kind == 5 || kind == 6 || kind == 7) profession = "通用装备";
        return profession;
    }

    String getBind(Item item) {
        String bindstring = "";
        byte kind=item.kind;
        // Only equipment kinds carry a bind state: 5-7, and 25 upward except 40-43.
        if ( (kind >= 5 &&  kind <= 7) || ( kind>=25 && (kind < 40 ||kind > 43) && kind < 1000 )){
                // The bind state is the high byte of property[0], and the low byte is the level.
                // For example, 0x0214 gives bind 2 and level 20. Values above 3 leave the string
                // empty.
                int bind = (item.property[0] >> 8) & 0xFF;
                if ( bind == 1)       //物品绑定状态
                    bindstring = "拾取绑定";
                else if ( bind == 2)
                    bindstring = "装备绑定";
                else if ( bind == 3)
                    bindstring = "已绑定";
                else if ( bind == 0)
                    bindstring = "未绑定";
        }
        return bindstring;
    }
    
    /**
     * These five labels line up with property[1] to property[5].
     */
    public static final String[] prop={"物理攻击 ","物理防御 ","魔法攻击 ","魔法防御 ","最大血值 "};
    /**
     * The first eight entries line up with gem slots property[8] to property[15]. The last entry
     * labels an empty hole.
     */
    public static final String[] stonprop = new String[]{"<增效63> 红宝石 攻击 +", "<增效60> 蓝宝石 防御 +",
                                                   "<增效62> 虎睛石 命中 +", "<增效61> 绿玛瑙 闪避 +",
                                                   "<增效62> 黄水晶 重击 +", "<增效61> 祖母绿 韧性 +",
                                                   "<增效63> 石榴石 穿刺 +", "<增效60> 青金石 免伤 +",
                                                   "<增效64> 未镶嵌"};
    /**
     * These fourteen labels line up with the strengthen values in property[17] to property[30].
     */
    public static final String[] strengthen = new String[]{"强化攻击 +", "强化防御 +", "强化命中 +",
                                                     "强化闪避 +", "强化重击 +", "强化韧性 +",
                                                     "强化穿刺 +", "强化免伤 +", "强化物攻 +",
                                                     "强化魔攻 +", "强化物防 +", "强化魔防 +",
                                                     "强化血量 +", "强化魔法 +"};
    /**
     * These nine labels line up with the enchant values in property[32] to property[40] and with
     * the last index of fmsx.
     */
    public static final String[] add = new String[]{"附加血量 +", "物理攻击 +", "魔法攻击 +" , "物理防御 +", "魔法防御 +",
                                             "命中 +", "闪避 +", "重击 +", "韧性 +"};

    // 附魔属性上限: [等级段 15～35 / 40～60 / 65～80][品质][属性]
    // 属性顺序同 add: 血量 物攻 魔攻 物防 魔防 命中 闪避 重击 韧性
    public static final int[][][] fmsx = new int[][][]{
                         {{1083, 40 ,  40,  50,  46,  169, 131,  288,  264},
                           {1191, 44 ,  44,  55,  51,  186, 144,  316,  290},
                           {1299, 48 ,  48,  60,  55,  203, 157,  345,  316},

                           {1462, 54 ,  54,  68,  62,  228, 177,  388,  356},
                           {1624, 60 ,  60,  75,  69,  254, 196,  432,  396},
                           {1841, 68 ,  68,  85,  78,  288, 223,  489,  448}},
                         { {2128, 71 ,  71,  89,  82,  302, 233, 513,  470},
                           {2340, 78 ,  78,  98,  90,  332, 257, 564,  517},
                           {2553, 85 ,  85,  107,99,  362, 280, 615,  564},

                           {2872, 96 ,  96,  121,111, 407, 315, 692,  634},
                           {3192, 106,  106, 134,123,453, 350, 769,  705},
                           {3617, 121,  121,152,140,513, 397, 872,  799}},
                         {  {3173, 102,  102, 129,118,434, 336, 738,  676},
                            {3490, 112, 112, 142,130,478, 369, 811,  744},
                            {3807, 123, 123, 154,142,521, 403, 885,  811},

                            {4283, 138, 138, 174,160,586, 453, 996,  913},
                            {4759, 153, 153, 193,178,651, 504,1107, 1014},
                            {5394, 174, 174, 219,202,738, 571, 1254,1150}}
    };

    /**
     * Each row is laid out as new item, "---", then the equipped item. If either item has no
     * properties, it falls back to the single view of the new item.
     */
    void compareInfo(Item item, Item equitem, ShowMessage message) {
        if ( item.property == null || item.property.length == 0
                || equitem.property == null || equitem.property.length == 0) {
            initItemInfo(item, message);
            return;
        }
        String itemname = item.name;
        String equitemname = equitem.name;
        String itemcolor = getColor(itemname);
        String equitemcolor = getColor(equitemname);
        itemname = "<颜色" + itemcolor + ">" + itemname + "<颜色ffffff>";
        equitemname = "<颜色" + equitemcolor + ">" + equitemname + "<颜色ffffff>(已装备)";
        message.initMessage(itemname + "---" + equitemname);
        byte kind = item.kind;
        byte ekind = equitem.kind;
        message.setMessage(getProfession(kind) + "---" + getProfession(ekind));
        message.setMessage(getBind(item)+"---"+getBind(equitem));
        message.setMessage("价格 " + item.price + "---" + equitem.price);
        // Only the low byte of property[0], the level, is compared here.
        message.setMessage("等级 " + (item.property[0] & 0xFF)+ "---" +(equitem.property[0] & 0xFF));
        for (int i = 0; i < 5; i++) {
            // property holds 16-bit chars, and the short cast shows them as signed values; for
            // example, 0xFFF6 prints as -10. A stat row appears only if either side is nonzero.
            char a=item.property[i + 1];
            char b=equitem.property[i + 1];
           if ( a != 0 ||  b != 0){
                message.setMessage(prop[i]+ (short) a + "---" + (short) b);
           }
        }
        
        int stoncount = (item.property[7] >> 8) & 0xFF; //孔数
        int staff = item.property[7] & 0xFF; //已镶嵌的宝石个数
        int a = (equitem.property[7] >> 8) & 0xFF;
        int b = equitem.property[7] & 0xFF;
        // The section header is shown when either item has holes. The gem rows below appear only
        // when either item has gems set.
        if ( stoncount > 0 || a> 0){
            message.setMessage("<颜色" + "FFFF00" + ">---装备镶/孔---<颜色ffffff>");
        }
        if ( staff > 0 || b > 0) //镶嵌了宝石
            for (int i = 0; i < stonprop.length - 1; i++) {
                short c = (short) item.property[i + 8];
                short d = (short) equitem.property[i + 8];
                if (c != 0 || d != 0) {
                    String p1 = "";
                    String p2 = "";
                    if ( c != 0){
                        p1 = stonprop[i]+c;
                    } else {
                        p1 = ""+c;
                    }
                    if ( d != 0){
                        p2 = stonprop[i]+d;
                    } else {
                        p2 = ""+d;
                    }
                    String aff=p1+"---"+p2;
                    message.setMessage("<颜色"+"66FF00"+">"+aff+"<颜色ffffff>");
                }
            }
        // The low byte of property[16] flags strengthen stats and the high byte is the strengthen
        // level; the two are tested apart. The level row needs a level on either side, and the
        // per-stat rows need the flag on either side.
        int affect = item.property[16] & 0xFF; //附加属性
        int aff = (item.property[16] >> 8)& 0xFF; //强化等级
        int affect1 = equitem.property[16] & 0xFF;
        int aff1 = (equitem.property[16] >> 8) & 0xFF;
        if ( aff > 0 ||  aff1 > 0) {
            message.setMessage("<颜色" + "FFFF00" + ">"+"---装备强化---" + "<颜色ffffff>");
            String buf="强化等级 "+ aff+"---"+aff1;
            message.setMessage("<颜色"+"66FFFF"+">"+buf+"<颜色ffffff>");
        }
        if( affect > 0 ||  affect1 > 0){
            for (int i = 0; i < strengthen.length; i++) {
                short c =  (short) item.property[i + 17];
                short d =  (short) equitem.property[i + 17];
                if (c != 0 || d != 0) {
                    String aff2=strengthen[i]+c+"---"+d;
                    message.setMessage("<颜色"+"66FFFF"+">"+aff2+"<颜色ffffff>");
                }
            }
        }
        
        // A positive property[31] on either side turns on the enchant section. Unlike the single
        // view, no max marker is added here.
        char fmtone = item.property[31];
        char fmttow = equitem.property[31];
        if (  fmtone > 0 || fmttow > 0){
             message.setMessage("<颜色" + "FFFF00" + ">"+"---装备附魔---" + "<颜色ffffff>");
             for (int i = 0; i < add.length; i++) {
                short c =  (short) item.property[i + 32];
                short d =  (short) equitem.property[i + 32];
                if (c != 0 || d != 0) {
                    String aff2=add[i]+c+"---"+d;
                    message.setMessage("<颜色"+"FF66FF"+">"+aff2+"<颜色ffffff>");
                }
            }
        }
        // The durability char holds the current value in its high byte and the maximum in its low
        // byte; for example, 0x3264 gives "50/100".
        int d1 = item.property[6] >> 8;
        int d2 = item.property[6] - (d1 << 8);
        int d3 = equitem.property[6] >> 8;
        int d4 = equitem.property[6] - (d3 << 8);
        message.setMessage("耐久 " + d1 + "/" + d2+"---" + d3 + "/" + d4);
    }
    
    public void initItemInfo(Item item, ShowMessage message) {
        String name = item.name;
        byte kind = item.kind;
        // Pets skip the name line and the common rows and use the stat layout of initPetInfo.
        if ( kind== 23) { //宠物的显示
            initPetInfo(item, message);
            return;
        }
        message.initMessage("<颜色" + getColor(name) + ">" + name + "<颜色ffffff>");
        String category = "";
        if (kind == 1) {
            category = "";
        } else if (kind == 2) {
            if ( item.property == null || item.property.length == 0) {
                return;
            }
            // For kinds 2 and 3, property[0] is read as a full 16-bit level, and property[1] is
            // the amount restored.
            category = "LV:" + (0xFFFF & item.property[0]) + "生命加:" +
                    (int) item.property[1];
        } else if (kind == 3) {
            if ( item.property == null || item.property.length == 0) {
                return;
            }
            category = "LV:" + (0xFFFF & item.property[0]) + "魔法加:" +
                    (int) item.property[1];
        } else if (kind == 13) {
            category = "回到最近大城";
        } else if (kind == 14) {
            category = "传送到队长身边";
        } else if (kind == 15) {
            category = "任务书";
        } else if (kind == 16) {
            category = "技能书";
        } else if (kind == 17) {
            category = "特殊物品";
        }else if (kind == 21) {
            category = "特殊道具";
        }
        else if (kind == 23) {
            category = "召唤兽卡片";
        }
        else if (kind == 20) {
            if ( item.property == null || item.property.length == 0)
                return;
            // For kind 20, property[0] is read as a signed level.
            category = (int)(short)item.property[0] + "级";
        }
        else if (kind >= 10000 && kind <= 30000 )
            category = "任务物品";
        else
            category = this.getProfession(kind);
        message.setMessage(category);
        message.setMessage(getBind(item));
        // Kind 21 shows no price row.
        if (kind != 21) {
            message.setMessage("价格" + item.price);
        }
        if (kind == 4) {
            if ( item.property == null || item.property.length == 0) {
                return;
            }
            // For kind 4, property[0] is the use level over all 16 bits, and property[6] is a
            // duration in minutes, not durability.
            message.setMessage("使用等级" + (0xffff & item.property[0]));
            message.setMessage("持续:" + (0xffff & item.property[6]) + "分钟");
            for (int i = 0; i < 5; i++) {
                if ( item.property[i+1] != 0)
                    message.setMessage(prop[i] + (short) item.property[i + 1]);
            }
        } else if (kind == 5 || kind == 6 || kind == 7 || (kind>=25 && (kind < 40 ||kind > 43) && ( kind < 10000))) {
            if ( item.property == null || item.property.length == 0) {
                return;
            }
            message.setMessage("等级" + (item.property[0] & 0xff));
            for (int i = 0; i < 5; i++) {
                if ( item.property[i + 1] != 0)
                    message.setMessage(prop[i] + (short) item.property[i + 1]);
            }
            if ( item.property.length >= 8) { //镶嵌宝石
                int stoncount = (item.property[7] >> 8) & 0xFF; //孔数
                int staff = item.property[7] & 0xFF; //已镶嵌的宝石个数
                if ( stoncount > 0)
                    message.setMessage("<颜色" + "FFFF00" + ">" + "---装备镶/孔---" + "<颜色ffffff>");
                if ( staff > 0) //镶嵌了宝石
                for (int i = 0; i < stonprop.length - 1; i++) {
                    short c = (short) item.property[i + 8];
                    if (c != 0) {
                        String aff = stonprop[i] + c;
                        message.setMessage("<颜色"+"66FF00"+">"+aff+"<颜色ffffff>");
                    }
                }
                // Remaining holes are the hole count minus the gems set; for example, 3 holes and
                // 1 gem give two empty-hole rows. If there are more gems than holes, the loop does
                // not run.
                if (stoncount > 0) //剩余的空孔
                    for (int i = 0; i < stoncount - staff; i++) {
                        String aff = stonprop[8] ; //未镶嵌
                        message.setMessage("<颜色"+"66FF00"+">"+aff+"<颜色ffffff>");
                }
            }
            if ( item.property.length >= 17) {
                int affect = item.property[16] & 0xFF; //附加属性
                int aff = (item.property[16] >> 8)& 0xFF; //强化等级
                if ( aff > 0) {
                    message.setMessage("<颜色" + "FFFF00" + ">"+"---装备强化---" + "<颜色ffffff>");
                    String buf="强化等级 "+ aff;
                    message.setMessage("<颜色"+"66FFFF"+">"+buf+"<颜色ffffff>");
                }
                if (  affect > 0) {
                    for (int i = 0; i < strengthen.length; i++) {
                        short c = (short) item.property[i + 17];
                        if (c != 0) {
                            String aff1 = strengthen[i] + c;
                            message.setMessage("<颜色"+"66FFFF"+">"+aff1+"<颜色ffffff>");
                        }
                    }
                }
            }
            if ( item.property.length >= 32) {
                if (  item.property[31] > 0) { //附加属性
                    // The quality comes from the name, so the max check depends on the name
                    // keywords.
                    int qc = getQc(name);
                    message.setMessage("<颜色" + "FFFF00" + ">"+"---装备附魔---" + "<颜色ffffff>");
                    for (int i = 0; i < add.length; i++) {
                        short c = (short) item.property[i + 32];
                        if (c != 0) {
                            String aff = add[i] + c;
                            // It is marked max only when the value equals the table cap for the
                            // item's level band, quality and attribute.
                            if ( getFMSX( item.property[0] & 0xff ,qc,i,c))//判断是否达到极限
                                aff += " (max)";
                            message.setMessage("<颜色FF66FF>"+aff+"<颜色ffffff>");
                        }
                    }
                }
            }
            // The durability uses the same packing as in compareInfo: the high byte is current and
            // the low byte is maximum.
            int d1 = item.property[6] >> 8;
            int d2 = item.property[6] - (d1 << 8);
            message.setMessage("耐久 " + d1 + "/" + d2);
        } else {
            // For other kinds, the property chars are shown as plain text. Kind 20 reaches here
            // with an empty string, since its property is a level rather than text.
            if (kind != 2 && kind != 3 && item.property != null && item.property.length != 0) {
                String text;
                if (kind == 20)
                    text = "";
                else
                    text = new String(item.property);
                //去掉尖括号
                while (text.indexOf("<") != -1) {
                    int index = text.indexOf("<");
                    text = text.substring(0, index) + text.substring(index + 1, text.length());
                }
                while (text.indexOf(">") != -1) {
                    int index = text.indexOf(">");
                    text = text.substring(0, index) + text.substring(index + 1, text.length());
                }
                message.setMessage(text);
            }
        }
    }

    @Override
    protected void onRightCommand(){   //返回时将标志清除
        if (type == ContentShowScreen.iteminfoshow) {
            Item item = ((Item) ob);
            item.isScreen=false;
            item.isUpdate=false;
        }
        super.onRightCommand();
    }

    public static void initPetInfo(Item item, ShowMessage message) {

        // The loop starts at index 1, so the first entry of petskill is never listed; the header
        // shows whenever the list is not empty.
        if ( item.petskill.size() != 0) {
            message.setMessage("宠物技能:");
            for (int i = 0; i < item.petskill.size(); i++) {
                if ( i == 0)
                    continue;
                Skill skill = (Skill)item.petskill.elementAt(i);
                message.setMessage("<颜色" + "FF6600" + ">" + skill.name + "<颜色" + "66FF00" + ">");
            }
        }
        // The value tag is placed at half the screen width minus the label width minus 20; for
        // example, SW=240 with a 60-pixel label places it at 40. The font width is measured again
        // for each label.
        int wp=StringUtil.font.stringWidth("物理攻击:");
        message.setMessage("物理攻击:" + "<定位" + (GameFunction.SW/2 -wp-20) +
                               ">" + "<数量" + (int) item.attack + ">");
        wp = StringUtil.font.stringWidth
                  ("魔法攻击:");
        message.setMessage("魔法攻击:" + "<定位" + ( GameFunction.SW /2 -wp-20) +
                               ">" + "<数量" + (int) item.mattack + ">");
        wp=StringUtil.font.stringWidth("物理防御:");
        message.setMessage("物理防御:" + "<定位" + ( GameFunction.SW/2 -wp-20) +
                               ">" + "<数量" + (int) item.defence + ">");
        wp=StringUtil.font.stringWidth("魔法防御:");
        message.setMessage("魔法防御:" + "<定位" + ( GameFunction.SW /2 -wp-20) +
                               ">" + "<数量" + (int) item.mdefence + ">");
        wp=StringUtil.font.stringWidth("+力量:");
        String pt="+力量:"+ "<定位" + (GameFunction.SW/2 -wp-20) + ">" + "<数量" + (int) item.strength + ">";
        // A nonzero lean value adds a star after that attribute row.
        message.setMessage(item.lean1!=0?pt+"<颜色"+"FFFFFF"+"> ★ <颜色"+"66FF00"+">":pt);
        wp=StringUtil.font.stringWidth("+智力:");
        pt="+智力:"+ "<定位" + (GameFunction.SW/2 -wp-20) + ">" + "<数量" + (int) item.intellect + ">";
        message.setMessage(item.lean2!=0?pt+"<颜色"+"FFFFFF"+"> ★ <颜色"+"66FF00"+">":pt);
        wp=StringUtil.font.stringWidth("+体质:");
        pt="+体质:"+ "<定位" +(GameFunction.SW/2 - wp-20) + ">" +"<数量" + (int) item.constitution + ">";
        message.setMessage(item.lean3!=0?pt+"<颜色"+"FFFFFF"+"> ★ <颜色"+"66FF00"+">":pt);
        wp=StringUtil.font.stringWidth("+精神:");
        pt="+精神:"+ "<定位" + ((GameFunction.SW /2) - wp-20) + ">" +"<数量" + (int) item.spirit+ ">";
        message.setMessage(item.lean4!=0?pt+"<颜色"+"FFFFFF"+"> ★ <颜色"+"66FF00"+">":pt);
        wp=StringUtil.font.stringWidth("+幸运:");
        pt="+幸运:"+ "<定位" + ( (GameFunction.SW /2) - wp-20) + ">" + "<数量" + (int) item.lucky+ ">";
        message.setMessage(item.lean5!=0?pt+"<颜色"+"FFFFFF"+"> ★ <颜色"+"66FF00"+">":pt);
        initLean(item.lean1, item.lean1Aff, message);
        initLean(item.lean2, item.lean2Aff, message);
        initLean(item.lean3, item.lean3Aff, message);
        initLean(item.lean4, item.lean4Aff, message);
        initLean(item.lean5, item.lean5Aff, message);
    }
    /**
     * Each nonzero lean needs an aff array of at least three entries. Only nonzero entries become
     * rows, each with a prefix numbered 1 to 3.
     */
    static void initLean(byte lean, short[] aff, ShowMessage message) {
        if ( lean != 0) {
            for (int i = 0; i < 3; i++) {
                if (aff[i] != 0) {
                    message.setMessage(returnLean(lean, (i+1)+"降") + aff[i]);
                }
            }
        }
    }
    /**
     * Lean types 1 to 5 match the five attributes above. Any other type returns the prefix with no
     * attribute name.
     */
    static String returnLean(byte type, String kd) {
         switch (type) {
            case 1:
               return (kd + "+力量");
            case 2:
               return (kd + "+智力");
            case 3:
               return (kd + "+体质");
            case 4:
               return (kd + "+精神");
            case 5:
               return (kd + "+幸运");
            default:
        }
        return (kd + "");
    }
    
    /**
     * Levels map to three bands: 15-35, 40-60 and 65-80. A level outside these, or an out-of-range
     * quality or attribute, returns false. For example, level 50, quality 2 and attribute 0 check
     * the value against fmsx[1][2][0]=2553.
     */
    static boolean getFMSX(int level, int qc, int type,int lv){
        int plv=-1;
        if ( level >= 15 && level <= 35){
            plv=0;
        } else if ( level >= 40 && level <= 60) {
            plv=1;
        } else if ( level >= 65 && level <= 80) {
            plv=2;
        }
        if ( plv==-1)
            return false;
        if ( qc < 0 || qc > 5)
            return false;
        if ( type < 0 || type > 8)
            return false;
        // The value must equal the cap exactly to count as max; a value above the cap returns
        // false.
        return fmsx[plv][qc][type]==lv;
    }
}
