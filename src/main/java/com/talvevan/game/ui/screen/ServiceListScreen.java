/*
 * Lists servers from GameFunction.serverList, with an optional last-login entry first and a
 * refresh entry last, and connects to the chosen one. logic recounts the entries each time it runs
 * and rebuilds the list through initBack when the count differs from len, which returnName keeps.
 * enter maps the focused row back to a URL set, points the connectors at it, rebuilds the shared
 * connector and sends the login request. The refresh row instead sends request 150 through a new
 * HTTP connector to a fixed game-center address.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.Manage;
import com.talvevan.game.ManageRun;
import com.talvevan.game.event.Event;
import com.talvevan.game.net.HttpConnector1;
import com.talvevan.game.net.SocketConnector;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.util.Cache;
import com.talvevan.game.util.Methods;

import java.util.Hashtable;

public class ServiceListScreen extends BaseScreen {
    GameListScreen serverListView;
    int len;
    public ServiceListScreen() {
        super("服务器列表");
    }

    public void createBody() {
        String[] name = returnName();
        serverListView = new GameListScreen(this.body.w, this.body.h, name);
        body.appendPriority(serverListView, 1, 1);
    }

    String[] returnName() {
        // The count is the servers plus the refresh row, plus one more when Urls[0] is non-empty;
        // with three servers and a last-login URL, the names are [last, s0, s1, s2, refresh].
        int wap = GameFunction.serverList.size() + 1;
        if (GameFunction.Urls[0]!=null&&!GameFunction.Urls[0].equals("")){
            wap++;
        }
        String[] name = new String[wap];
        int start=0;
        if (name.length>GameFunction.serverList.size()+1){
            name[0] = "上次登录：" + GameFunction.Urls[0];
            start=1;
        }

        for (int i = 0; i < GameFunction.serverList.size(); i++) {
            String[] ts = (String[]) (String[]) GameFunction.serverList.
                          elementAt(i);
            name[start+i] = ts[0];
        }
        name[name.length - 1] = "刷新服务器列表";
        len = wap;
        return name;
    }
    public void logic() {
        int wap = GameFunction.serverList.size() + 1;
        if (GameFunction.Urls[0]!=null&&!GameFunction.Urls[0].equals("")){
            wap++;
        }
        if (wap!=len){
            len=wap;
            initBack();
        }
    }
    public void initBack() {
        serverListView.name=returnName();
        serverListView.initBack();
    }

    protected void onFireCommand(Event event, Control control) {
        enter();
    }

    protected void onLeftCommand() {
        enter();
    }

    void enter() {
        int temp = GameFunction.serverList.size();
        // Only rows before the last one connect; the last row, or no focus at -1, takes the
        // refresh branch.
        if (serverListView.getSize() - 1 > serverListView.getIndex() &&
            serverListView.getIndex() >= 0) {
            if (serverListView.getIndex()==0&&serverListView.getSize()>temp+1){
                GameFunction.temUrls=GameFunction.Urls;
            }else {
                // ++temp makes temp the row count without a last-login row. When the sizes match,
                // rows map straight to servers; otherwise row i maps to server i - 1, so in the
                // five-row example row 2 selects serverList[1].
                if (serverListView.getSize() == ++temp) {
                    GameFunction.temUrls = (String[]) (String[]) GameFunction.
                                           serverList.elementAt(serverListView.
                            getIndex());
                } else {
                    GameFunction.temUrls = (String[]) (String[]) GameFunction.
                                           serverList.elementAt(serverListView.
                            getIndex() - 1);
                }
            }
            // temUrls entries 1 to 4 feed the HTTP URL, the socket URL and the two wap URLs; entry
            // 0 is the name shown in the list.
            HttpConnector1.Url = GameFunction.temUrls[1];
            SocketConnector.Url = GameFunction.temUrls[2];

            SocketConnector.wapUrl = GameFunction.temUrls[3];
            SocketConnector.wapUrlB = GameFunction.temUrls[4];
            Methods.messageVector.removeAllElements();
            if (Methods.httpCon != null) {
                Methods.httpCon.close();
                Methods.httpCon = null;
            }
            if (Methods.httpConnector != null) {
                Methods.httpConnector.close();
                Methods.httpConnector = null;
            }
            // For wapType below 3, a ManageRun is started and the calling thread then sleeps 4
            // seconds before the connector check.
            if (Methods.wapType < 3) {
                ManageRun mr = new ManageRun(Methods.wapType);
                mr.start();
                Thread.yield();
                try {
                    Thread.sleep(4000);
                } catch (Exception e) {
                }
            }
            // wapType 1 maps to connector type 13 and other values below 10 to 12; values above 11
            // except 14 are passed through, and 10, 11 and 14 use a SocketConnector.
            if (Methods.httpConnector == null) {
                if (Methods.wapType == 1) {
                    Methods.httpConnector = new HttpConnector1(GameFunction.
                            manage, 13);
                } else if (Methods.wapType < 10) {
                    Methods.httpConnector = new HttpConnector1(GameFunction.
                            manage, 12);
                } else if (Methods.wapType > 11 && Methods.wapType != 14) {
                    Methods.httpConnector = new HttpConnector1(GameFunction.
                            manage, Methods.wapType);
                } else {
                    Methods.httpConnector = new SocketConnector(GameFunction.
                            manage, Methods.wapType);
                }
            }
            Manage.request(new String[] {GameFunction.gameUserName,GameFunction.gameUserPassWord}, 1);
        } else {
            if (Methods.httpCon != null) {
                Methods.httpCon.close();
            }
            Methods.httpCon = new HttpConnector1(GameFunction.manage, Methods.wapType,
                    new Cache(), new Hashtable(4),
                    "http://gamecenter.example:7012/center/GameComm");
            Methods.httpCon.asyncRequest(GameFunction.manage, 150);

        }
    }
}
