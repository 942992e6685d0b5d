/*
 * Moves and draws player characters on the tile map. The local player lives in myselfus, and
 * nearby players are looked up by user id in NearUserCache. Each frame, ai picks the next target
 * tile from one of three sources: the queued paths, the held key through Game_Robot_Move, or an
 * aim set with setPath. walk then advances the pixel position one step toward that tile and drags
 * the Pet one tile behind. Game_Robot_Move also sends requests when the local player meets an
 * enemy in the battlefield or steps into a monster, and paint draws shadow, pet, body, marks and
 * name lines.
 */
package com.talvevan.game.render;

import com.talvevan.game.BattleField;
import com.talvevan.game.GameFunction;
import com.talvevan.game.GameView;
import com.talvevan.game.GameWorld;
import com.talvevan.game.Manage;
import com.talvevan.game.model.Map;
import com.talvevan.game.model.Monster;
import com.talvevan.game.model.Role;
import com.talvevan.game.util.Cache;
import com.talvevan.game.util.ImageUtil;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameRole extends Sprite implements GameView{
    public static GameRole myselfus = new GameRole();
    public static GameRole leaderUs = new GameRole(); //队长
    public static Cache NearUserCache = new Cache();
    public static final int DIR_LEFT = 1;
    public static final int DIR_UP = 2;
    public static final int DIR_RIGHT = 3;
    public static final int DIR_DOWN = 4;
    public static byte stepLen = (byte)(6 * Methods.mp);//移动步长
    public static byte walkLen = 8;
    /**
     * Remainder of a tile's pixel width over the step. walk adds it on the first step off a tile
     * boundary so that the whole steps after it end exactly on the next boundary. For example,
     * with a 20-pixel tile and a step of 6, stepoff is 2 and x goes 0, 8, 14, 20.
     */
    public static int stepoff = Map.division_rw * Methods.mp % stepLen;//移动偏差 
    public Pet pet = new Pet();
    int gq = 0; // 称号图片帧偏移

    /**
     * Returns myselfus for the local player's id, otherwise the cached sprite for that id, or null
     * when none is cached.
     */
    public static GameRole getNearUserStep(int userId) {
        GameRole gameRole = null;
        if (userId == Role.myself.userid) {
            gameRole = GameRole.myselfus;
        } else {
            Object obj = NearUserCache.get(new Integer(userId));
            gameRole = null == obj ? null : (GameRole) obj;
        }
        return gameRole;
    }

    public GameRole() {
    }

    /**
     * Takes tile coordinates and derives the pixel position from them. A sprite still at tile
     * (0,0) counts as not yet placed: current, previous, start and aim tiles all become the new
     * tile and the pet is moved onto it, but direct is left as it was. After that, only the
     * current tile, direction and pixels change, and the tile history is left to walk.
     */
    public void setPosition(short i, short j, byte d) {
        if (this.i == 0 && this.j == 0) {
            this.i1 = i;
            this.i0 = i;
            this.i = i;
            this.aimI = i;
            this.j1 = j;
            this.j0 = j;
            this.j = j;
            this.aimJ = j;
            this.x = Map.division_rw * Methods.mp * i;
            this.y = Map.division_rw * Methods.mp * j;
            this.pet.setPosition(this.x, this.y);
        } else {
            this.i = i;
            this.j = j;
            this.direct = d;
            this.x = Map.division_rw * Methods.mp * i;
            this.y = Map.division_rw * Methods.mp * j;
        }
    }

    /**
     * Moves one step per call toward the target tile. A target farther than a screen width or
     * height is jumped to at once, the tile history is reset and the map is flagged for redraw. A
     * target within one step on both axes is snapped to and the animation stops. Otherwise each
     * axis moves by stepLen on its own, so moves can be diagonal, and only horizontal motion
     * changes direct.
     */
    public void walk(short aimi, short aimj) {
        int aimI = Map.division_rw * Methods.mp * aimi;
        int aimJ = Map.division_rw * Methods.mp * aimj;
        int roleI = this.x;
        int roleJ = this.y;
       
        if (Methods.abs(aimI - roleI) > GameFunction.SW || Methods.abs(aimJ - roleJ) > GameFunction.SH ) {
            setPosition(aimi,aimj,this.aimD);
            this.i0 = this.i1 = this.i;
            this.j0 = this.j1 = this.j;
            pet.follow(i,j);
            GameMap.reflashmap = true;
            GameMap.update = true;
            return;
        }
        if (Methods.abs(aimI - roleI) < stepLen
                && Methods.abs(aimJ - roleJ) < stepLen) {
            this.x = Map.division_rw * Methods.mp * aimi;
            this.y = Map.division_rw * Methods.mp * aimj;
            setPosition(aimi,aimj,this.aimD);
            if (ActionIndex != 0) {
                stopAction();
            }
            return;
        }

        if (Methods.abs(aimI - roleI) >= stepLen) {
            int step_x = (aimI - roleI) >= stepLen ? 1 : -1;
            // On a tile boundary, stepoff is added first so that the following whole steps land on
            // the next boundary.
            if ((this.x % (Map.division_rw * Methods.mp)) == 0) {
                this.x = this.x + stepoff * step_x;
            }
            if (step_x > 0) {
                this.direct = DIR_RIGHT;
            } else if (step_x < 0) {
                this.direct = DIR_LEFT;
            }
            if (roleI != aimI) {
                this.x = this.x + stepLen * step_x;
            }
        }
        if (Methods.abs(aimJ - roleJ) >= stepLen) {
            int step_y = (aimJ - roleJ) >= stepLen ? 1 : -1;
            if ((this.y % (Map.division_rw * Methods.mp)) == 0) {
                this.y = this.y + stepoff * step_y;
            }
            if (roleJ != aimJ) {
                this.y = step_y * stepLen + this.y;
            }
        }

        // The tile index changes only on an exact boundary. The pet is placed on the previous
        // tile, the history shifts (i1 takes i0, i0 takes the tile just left), and i and j are
        // recomputed from the pixels.
        if (Methods.abs(this.x % (Map.division_rw * Methods.mp)) == 0
                && Methods.abs(this.y % (Map.division_rw * Methods.mp)) == 0) {
            pet.setPosition(this.i0 * (Map.division_rw * Methods.mp), this.j0 * (Map.division_rw * Methods.mp));
            this.i1 = this.i0;
            this.j1 = this.j0;
            this.i0 = i;
            this.j0 = j;
            this.i = (short) (this.x / (Map.division_rw * Methods.mp));
            this.j = (short) (this.y / (Map.division_rw * Methods.mp));
        }
        // The pet aims at the previous tile, so it trails one tile behind.
        pet.follow(this.i0,this.j0);
        moveAction();
    }

    /**
     * Always works on myselfus, whichever sprite it is called on. Turns a key code into the
     * neighbouring tile and returns {i, j, direction}; any other code, such as 0, keeps the tile.
     * Only left and right change the direction.
     */
    public short[] Game_Robot_Move(short A_i, short A_j, int keyCode,Map sMap) {
        short aimI = A_i; // 当前帧目标坐标
        short aimJ = A_j;
        byte dir =  GameRole.myselfus.direct;
        if (keyCode == 19) { // 上
            aimJ--;
        } else if (keyCode == 22) { // 右
            aimI++;
            dir =  DIR_RIGHT;
        } else if (keyCode == 21) { // 左
            aimI--;
            dir =  DIR_LEFT;
        } else if (keyCode == 20) { // 下
            aimJ++;
        }
        // In the battlefield, an enemy-camp player who is not burning and stands in the target
        // column, on the target row or one below, cancels the key and the path and triggers
        // request 85 with that player's id. The move still goes on to the checks below.
        if(GameRole.myselfus.inBattlefield) {
        	for(int i = 0; i < GameWorld.nearUser.size(); i++) {
        		GameRole role = (GameRole) GameWorld.nearUser.elementAt(i);
        		if((role.isRed != GameRole.myselfus.isRed)&& (role.i == aimI && ( (role.j == aimJ) ||(role.j == aimJ + 1) )&& !role.isFire && role.inBattlefield)) {

                    GameRole.myselfus.key = 0;
        			if(!GameRole.myselfus.paths.isEmpty()){
        				GameRole.myselfus.paths.removeAllElements();
        			}
        			Manage.request(new Integer(role.id), 85);
        			break;
        		}
        	}
        }
        // Each monster's box is 24 by 48 (times mp) around its anchor and is tested against the
        // player's current pixel point. ishit makes an entry send request 64 only once and keeps
        // the player on the same tile; leaving the box clears it, so the next entry triggers
        // again.
        for(int i = 0 ; i < Map.monsters.size() ; i++){
  
    		Monster monter = (Monster)Map.monsters.elementAt(i);
    		if(!monter.noshow){
    			GameMonster gMonster = GameMonster.getMonsterSprite(monter);
    			int mx = gMonster.x - 12 * Methods.mp;
    			int my = gMonster.y - 36 * Methods.mp;
    			if((Methods.Contain(GameRole.myselfus.x, GameRole.myselfus.y, 1, 1,
    				mx,my,24 * Methods.mp, 48 * Methods.mp))){		
    		        if(!gMonster.ishit){
    		        	gMonster.ishit = true;
    		        	if(!GameRole.myselfus.paths.isEmpty()){
            				GameRole.myselfus.paths.removeAllElements();
            			}
                        GameRole.myselfus.key = 0;
    		        	Manage.request(new Short((short) monter.id), 64);
    		        	return new short[] { A_i, A_j, dir};
    		        }
    			}else if(gMonster.ishit){
    				gMonster.ishit = false;
    			}
    		}
        }

        if (!GameMap.maptest(aimI, aimJ)) {
            aimI = A_i;
            aimJ = A_j;
            GameRole.myselfus.key = 0;
        }
        return new short[] { aimI, aimJ, dir};
    }

    void moveAction() {
        ActionIndex = 1;
        pet.moveAction();
    }

    void stopAction() {
        ActionIndex = 0;
        this.frameIndex = 0;
        pet.stopAction();
    }

    public void setPath(short aimi, short aimj, byte aimd) {
        this.aimI = aimi;
        this.aimJ = aimj;
        this.aimD = aimd;
    }

    /**
     * Each path element packs a tile into one integer, with the column as the remainder and the
     * row as the quotient. For example, if both divisors are 50, the value 123 gives column 23,
     * row 2.
     */
    public void walkPath() {
        if (!paths.isEmpty()) {
            int path = ((Integer) paths.firstElement()).intValue();
            short i = (short) (path  % (GameMap.map.width * Map.division_I));
            short j = (short) (path  / (GameMap.map.width * Map.division_J));
           
            // Without isFindPath, Game_Robot_Move is called with key code 0, so it only runs its
            // battlefield and monster checks and returns the same tile with the current direction.
            if(GameFunction.isFindPath) {
                setPath(i, j,this.direct);
            }else{
                short[] dir = Game_Robot_Move(i,j, 0,GameMap.map);
                setPath(dir[0], dir[1],(byte)dir[2]);
            }
            walk(i, j);
            // The element is dropped only once the sprite stands on that tile, so one tile is
            // walked toward over several calls.
            if (this.i == i && this.j == j) {
                if (!paths.isEmpty()){
                    paths.removeElementAt(0);
                }
            }
            if(paths.isEmpty()) {
            	  GameMap.maptest((short)this.i,(short)this.j);
            	  GameFunction.isFindPath = false;
            }
        }
    }
    
    /**
     * Per-frame update. The local player follows queued paths first. With no path it walks toward
     * its aim, and when not following and standing exactly on a tile, a held key picks the next
     * aim. Other players only walk toward the aim set through setPath.
     */
    public void ai(int l) {
        if (this.id == Role.myself.userid) {
            if (!paths.isEmpty()) {
                walkPath();
            }else if(isFollow) {
            	walk(aimI,aimJ);
            } else {
                walk(aimI,aimJ);
                if ((this.x % (Map.division_rw * Methods.mp)) == 0
                        && (this.y % (Map.division_rw * Methods.mp)) == 0) {
                	if(key != 0) {
                        short [] list = Game_Robot_Move(aimI, aimJ, key,GameMap.map);
                        setPath(list[0],list[1],(byte)list[2]);
                	}
                }
            }
        } else {
        	walk(aimI, aimJ);
        }
    }
    
    void drawPet(Graphics g) {
        pet.render(g);
    }

    /**
     * Fills the shadow in the colour paint set just before. The local player's body image comes
     * from its own prop status, and the selection marker cycles with menuTime % 3.
     */
    void drawRole(Graphics g) {
        int sx = GameWorld.cameraX;
        int sy = GameWorld.cameraY;
        if (this.id == Role.myself.userid) {
            this.image = Methods.readImage(Role.myself.prop.status);
        } else {
            this.image = Methods.readImage(this.status);
        }
        g.fillRoundRect(this.x - sx - 10 * Methods.mp, this.y - sy - 5 * Methods.mp, 20 * Methods.mp, 6 * Methods.mp,
                15 * Methods.mp, 15 * Methods.mp);
        if (isselect) {
            BattleField.drawSelectRect(g, new int[] { this.x - sx, this.y - sy },(int) GameFunction.menuTime % 3);
        }
        ActionPaint.paintMan(g, this, image, (byte) 1, null,
        		(this.x - sx), (this.y - sy), this.direct,
                true, null);
    }

    /**
     * isTag forces pet icon 3, and a direct below 1 is raised to 1. The colour chosen below is
     * used by both shadow fills.
     */
    public void paint(Graphics g) {   	
        int sx = GameWorld.cameraX;
        int sy = GameWorld.cameraY;
        if (this.id == Role.myself.userid) {
            pet.icon = Role.myself.peticon;
        } else {
            Role role = Role.getUserInfomation(this.id);
            pet.icon = role.peticon;
        }
        int icon = isTag ? 3 : pet.icon;
        pet.icon = (short) icon;
        if (direct < 1) {
            direct = 1;
        }
        if(inBattlefield) {
        	if(isRed) {
        		g.setColor(0xff0000);
        	} else {
        		g.setColor(0xff);
        	}
        } else {
            g.setColor(0x4d4d4d);	
        }
        // The sprite with the larger y is drawn later, so a pet lower on screen overlaps the role.
        if (pet.y > this.y) {
            drawRole(g);
            drawPet(g);
        } else {
            drawPet(g);
            drawRole(g);
        }
        if(isFire) {
        	g.drawImage(GameFunction.fire, this.x - 8 - sx, this.y - 50 - 14 -sy, 0);
        }

        // On frames with even menuTime, gq flips between 0 and 13, alternating between the two
        // title frames.
        if(GameFunction.menuTime % 2 == 0) {
        	if(gq == 0) {
        		gq = 13;
        	}else {
        		gq = 0;
        	}
        }
        //绘制称号
        if(isTitle) {
        	ImageUtil.DrawImage(g, GameFunction.gqImage, x - 8 * Methods.mp - sx, y - 50 * Methods.mp - sy - StringUtil.fontHeight, gq * Methods.mp + 0, 0, 13 * Methods.mp, 12 * Methods.mp, null);
        }
        Role role;
        if(this.id == Role.myself.userid){
            role = Role.myself;
	    }else{
	        role = Role.getUserInfomation(this.id);
	    }
		
		Font font = g.getFont();
		g.setFont(StringUtil.fonts);
		
		// Mode 0 draws the user name with the title one line above it, mode 1 draws the guild
		// name, and any other value draws no text. Each string is drawn once in black and once in
		// colour, one pixel apart, to give a shadow.
		if(GameFunction.isShowName == 0) {
	        g.setColor(0);
	        g.drawString(role.username, this.x - sx, this.y - 45 * Methods.mp- StringUtil.fontHeight - sy, Graphics.TOP | Graphics.HCENTER);
            
            if(this.id == Role.myself.userid) {
                g.setColor(0xffffff);
            }else {
                g.setColor(0xff9fde);
            }
	        g.drawString(role.username, this.x - sx - 1, this.y - 45 * Methods.mp- StringUtil.fontHeight - sy - 1, Graphics.TOP | Graphics.HCENTER);
		    g.setColor(0);
	        g.drawString(role.title, this.x - sx - 1, this.y - 45 * Methods.mp- StringUtil.fontHeight * 2 - sy - 1, Graphics.TOP | Graphics.HCENTER);
	        g.setColor(role.titlecolor);
	        g.drawString(role.title, this.x - sx, this.y - 45 * Methods.mp- StringUtil.fontHeight * 2 - sy, Graphics.TOP | Graphics.HCENTER);		
		}else if(GameFunction.isShowName == 1) {
	        g.setColor(0);
	        g.drawString(role.guildname, this.x - sx, this.y - 45 * Methods.mp- StringUtil.fontHeight - sy, Graphics.TOP | Graphics.HCENTER);
	        
	        if(this.id == Role.myself.userid) {
	            g.setColor(0x00ff00);
	        }else {
	            g.setColor(0x00ff00);
	        }
	        g.drawString(role.guildname, this.x - sx - 1, this.y - 45 * Methods.mp- StringUtil.fontHeight - sy - 1, Graphics.TOP | Graphics.HCENTER);
		}
		g.setFont(font);
    }
    
    
	public void render(Graphics g) {
		paint(g);
	}
	public void dispose() {
		
	}
}
