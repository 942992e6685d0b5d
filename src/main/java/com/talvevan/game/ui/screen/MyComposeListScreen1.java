/*
 * Lists the player's recipes from Role.myComposeItem as "name(level)", using the first pack
 * entry's item. The recipe under the cursor is shown in a ComposeInfoScreen1 below the list.
 * enter() opens a menu with events 152, 82 and 83 for the selection. Request 54 sends a short of
 * -1, and its response replaces the recipe list.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.ComposeItem;
import com.talvevan.game.model.Role;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.ComposeInfoScreen1;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class MyComposeListScreen1 extends BaseScreen implements CommProcess {
    GameListScreen gls;
	ComposeInfoScreen1 cis1;   
    int index = -1;

    public MyComposeListScreen1(String title) {
        super(title);
    }

    public void createBody() {
    	// The list shows 4 text rows, or 2 when the width is under 240 or the height is exactly
    	// 240. The info panel gets the remaining height.
    	int row = 4;
		if(GameFunction.SW < 240 || GameFunction.SH == 240)
		{
			row = 2;
		}
        String[] str = returnName();
        gls = new GameListScreen(body.w, row*StringUtil.word_H, str);
        body.appendPriority(gls, 1, 1);
        cis1 = new ComposeInfoScreen1(body.w, body.h -gls.h);
        cis1.setMarginTop(gls.h);        
        body.append(cis1);
    }
    
    String[] returnName() {    	
    	Vector vec;
    	vec = Role.myComposeItem;
        String[] str = new String[vec.size()];
        for ( int i = 0; i < vec.size(); i++ ) {
        	ComposeItem item = (ComposeItem) vec.elementAt(i);
            // Each recipe must have a pack[0] with an item, or building the names fails.
            str[i] = item.pack[0].item.name+"("+item.level+")";
        }
        return str;
    }

    public void initBack() {
        String[] str = returnName();
        gls.name = str;
        gls.initBack();
    }

    public void logic() {
        int ii = gls.getIndex();
        // The info panel is updated only when the selection changes. index starts at -1, so the
        // first valid selection is shown, and indexes past the current size are ignored.
        if ( ii != index && ii < Role.myComposeItem.size()) {
            index = ii;
            if (index >= 0) {
            	ComposeItem citem = (ComposeItem) Role.myComposeItem.elementAt(index);
                cis1.add(citem);                
            }
        }
    }

    protected void onFireCommand(Event e, Control c) {
        enter();
    }

    protected void onLeftCommand() {
        enter();
    }
    void enter() {
      	if (gls == null || Role.myComposeItem.isEmpty() ) {
      		return;
      	}
      	// This local index shadows the field, so the field used by logic() is not changed here.
      	int index = gls.getIndex();
      	if(index < 0 ||index >= Role.myComposeItem.size())
      		return;
      	ComposeItem citem = (ComposeItem) Role.myComposeItem.elementAt(index);
		Object[] menu;
		// Declared as Object[] but holding a String[], so the cast at the call below succeeds.
		menu = new String[]{
				"查 看",
				"一 个",
				"全 部",
				};
			
		boolean[] b = new boolean[3];
		PublicMenuScreen pre = new PublicMenuScreen((String[])menu, b, new int[]{152,82,83}, citem);
	    GameMidlet.getInstance().setCurrentScreen(pre);   	
    }    

    public void doRequest(int V, DataOutputStream dos) throws Exception {
        if (V == 54) {
            dos.writeShort(-1);
        }
    }

    public void doResponse(int V, DataInputStream dis) throws Exception {
        if (V == 54) {
            // The count is an unsigned byte, and the old list is cleared before it is refilled.
            // With 0 recipes, a message is shown and initBack() is skipped, so the displayed names
            // are not rebuilt.
            int size = (int) dis.read();
            Role.myComposeItem.removeAllElements();
            for (int i = 0; i < size; i++) {
                ComposeItem item = new ComposeItem();
                item.doResponse(dis);
                Role.myComposeItem.addElement(item);
            }
            if (size == 0) {
                Methods.messageVectorADD(-1, 1, "您尚未学习任何配方！", -1);
            } else {
                initBack();
            }
        }
    }
}
