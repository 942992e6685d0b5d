/*
 * A follower sprite drawn next to a player. GameRole sets its pixel position and animation state
 * and calls follow on each step, and render draws its icon at that position.
 */
package com.talvevan.game.render;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameView;
import com.talvevan.game.GameWorld;
import com.talvevan.game.model.Map;
import com.talvevan.game.util.Methods;

import javax.microedition.lcdui.Graphics;

public class Pet extends Sprite implements GameView{	
	public Pet() {

	}
	/**
	 * Takes pixel coordinates, unlike GameRole.setPosition, which takes tiles.
	 */
	public void setPosition(int i, int j) {
		this.x = i;
		this.y = j;
	}
	public void moveAction() {
		ActionIndex = 1;
	}
	void stopAction() {
		ActionIndex = 0;
		this.frameIndex = 0;
	}
	/**
	 * Uses the same stepping rule as GameRole.walk, with its stepLen and stepoff. It jumps when
	 * the target tile is more than a screen away, snaps when within one step, and otherwise moves
	 * one step per axis, adding stepoff when leaving a boundary. The animation state is left to
	 * GameRole.
	 */
	public void follow(int aimi,int aimj) {
        int aimI =  Map.division_rw * Methods.mp * aimi;
        int aimJ =  Map.division_rw * Methods.mp * aimj;
        int roleI = this.x;
        int roleJ = this.y;
        if (Methods.abs(aimI - roleI) > GameFunction.SW || Methods.abs(aimJ - roleJ) > GameFunction.SH ) {
        	this.x =aimI;
        	this.y=aimJ;
            return;
        }
        if (Methods.abs(aimI - roleI) < GameRole.stepLen
                && Methods.abs(aimJ - roleJ) < GameRole.stepLen) {
            this.x = aimI;
            this.y = aimJ;
            return;
        }

        if (Methods.abs(aimI - roleI) >= GameRole.stepLen) {
	            int step_x = (aimI - roleI) >= GameRole.stepLen ? 1 : -1;
	            if ((this.x % (Map.division_rw * Methods.mp)) == 0) {
	                this.x = this.x + GameRole.stepoff * step_x;
	            }
	            if (step_x > 0) {
	                this.direct = GameRole.DIR_RIGHT;
	            } else if (step_x < 0) {
	                this.direct = GameRole.DIR_LEFT;
	            }
	            if (roleI != aimI) {
	                this.x = this.x + GameRole.stepLen * step_x;
	            }
	        }
	        if (Methods.abs(aimJ - roleJ) >= GameRole.stepLen) {
	            int step_y = (aimJ - roleJ) >= GameRole.stepLen ? 1 : -1;
	            if ((this.y % (Map.division_rw * Methods.mp)) == 0) {
	                this.y = this.y + GameRole.stepoff * step_y;
	            }
	            if (roleJ != aimJ) {
	                this.y = step_y * GameRole.stepLen + this.y;
	            }
	        }
		
	}

	public void render(Graphics g) {
		int sx = GameWorld.cameraX;
		int sy = GameWorld.cameraY;
		
		// A negative icon means there is no pet, so nothing is drawn.
		if(icon < 0) {
			return ;
		}
		
        int x = this.x;
        int y = this.y - 2;
        
        // The shadow and body are drawn 2 pixels above the pet's y, and the shadow uses whatever
        // colour GameRole.paint set last.
        g.fillRoundRect(x - sx - 10 * Methods.mp, y - sy - 3 * Methods.mp, 20 * Methods.mp, 6 * Methods.mp,
                15 * Methods.mp, 15 * Methods.mp);

		ActionPaint.paintMan(g, this, icon, (byte)4,
		        null,x - sx,y - sy ,(byte)direct,true,null);
	}
	
	public void dispose() {
		
	} 
	
}
