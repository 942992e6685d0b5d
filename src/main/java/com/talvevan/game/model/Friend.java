/*
 * Represents one friend operation sent over the network, identified by player id and an operation
 * type. doRequest writes the id and type. doResponse ignores the stream and updates the static
 * friend list and the black list according to the type that was set before the request. Types 1, 3
 * and 4 add the friend and unblock them; 2 removes the friend; 5 removes and blocks; 6 unblocks.
 * Equality by id lets indexOf find any Friend with the same id.
 */
package com.talvevan.game.model;

import com.talvevan.game.net.CommProcess;
import com.talvevan.game.util.Cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Friend implements CommProcess{

	public static Vector friendList = new Vector();
	
	public static Cache blackName = new Cache( );

	public static Cache chatName = new Cache( 5 );

	public static Cache lastName = new Cache( 5 );

	public static void addBlackName( String username, int userID ) {
		blackName.add( new Integer( userID ), username );
	}

	public static void addChatName( String username, int userID ) {
		chatName.add( new Integer( userID ), username );
	}

	public static void addLastName( String username, int userID ) {
		lastName.add( new Integer( userID ), username );
	}
	
	
	public String username = "";
	
	public int id;
	
	public byte type;
	
	public byte status;
	
	public Friend(int id){
		this.id=id;
	}
	
	@Override
	public void doRequest(int operation, DataOutputStream data)
			throws Exception {
		data.writeInt( id );// 玩家ID
		data.writeByte( type );

	}

	@Override
	public void doResponse(int operation, DataInputStream data) throws Exception {
		if( type == 1 || type == 3 || type == 4 ){

			// indexOf relies on equals by id, so a player already listed is not added a second
			// time.
			if( Friend.friendList.indexOf( this ) == -1 ){
				Role role = Role.getUserInfomation( id );
				// The name taken from Role.getUserInfomation is copied only when it is not "?", so
				// otherwise the name stays as it was.
				if( !role.username.equals( "?" ) ){
					this.username = role.username;
				}
				status = 89;
				friendList.addElement(this);
			}
			blackName.remove( new Integer( id ) );
		}
		else if( type == 2 ){
			int index = Friend.friendList.indexOf( this );
			if( index != -1 ){
				Friend.friendList.removeElementAt( index );
			}
		}else if( type == 5 ){
			int index = Friend.friendList.indexOf( this );
			if( index != -1 ){
				Friend.friendList.removeElementAt( index );
			}
			// Blocking stores the current username under the id, which is empty if no name was
			// ever set.
			Friend.blackName.add( new Integer( id ), username ); 
		}
		else if( type == 6 ){
			blackName.remove( new Integer( id ) );
		}
	}
	
	@Override
	public boolean equals(Object obj){
		if(this==obj)
			return true;
		else if(obj instanceof Friend )
			return((Friend)obj).id==id;
		return false;
	}
	
}
