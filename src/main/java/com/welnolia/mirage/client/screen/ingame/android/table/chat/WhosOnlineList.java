package com.welnolia.mirage.client.screen.ingame.android.table.chat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.welnolia.mirage.client.game.type.Vocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

/**
 * Online-player labels keyed by id and displayed sorted by player name, together with an "N
 * Online" count label.
 */
public class WhosOnlineList extends Table{
	private Hashtable<String, OnlinePlayerLabel> onlinePlayers;
	private ArrayList<OnlinePlayerLabel>orderedLabelList;
	private Label numberOfPlayersOnlineLbl;

	public WhosOnlineList(Skin skin){
		super(skin);
		
		onlinePlayers = new Hashtable<String, OnlinePlayerLabel>();
		orderedLabelList = new ArrayList<OnlinePlayerLabel>();
		
		numberOfPlayersOnlineLbl = new Label("", skin);
		numberOfPlayersOnlineLbl.setColor(Color.LIGHT_GRAY);
		top().left();
	}
	
	public void addPlayer(String id, String name, Vocation vocation){
		// A duplicate id is ignored, so one id never has two labels.
		if(onlinePlayers.containsKey(id)){
			Gdx.app.log("WARN", "Tried to add online player that was already listed");
			return;
		}
		
		OnlinePlayerLabel onlinePlayerLabel = new OnlinePlayerLabel(id, name, vocation);
		onlinePlayers.put(id, onlinePlayerLabel);
		
		//sort all the players by name
		orderedLabelList.add(onlinePlayerLabel);
		// String.compareTo is case-sensitive, so uppercase names sort before lowercase ones. The
		// whole list is resorted and the table rebuilt on every add.
		Collections.sort(orderedLabelList, new Comparator<OnlinePlayerLabel>(){
			@Override
			public int compare(OnlinePlayerLabel o1, OnlinePlayerLabel o2) {
				//sort by name instead of id
				return o1.getPlayerName().compareTo(o2.getPlayerName());
			}
		});
		
		//clear the scrollTable and add all the online players with new positions
		clear();
		
		//add all online players to the list (ordered by name)
		for(OnlinePlayerLabel label : orderedLabelList){
			add(label).fillX().expandX().left();
			row();
		}
		
		numberOfPlayersOnlineLbl.setText(onlinePlayers.size() + " Online");
	}
	
	/**
	 * Removing a label leaves the other rows in their sorted order, so no rebuild is needed. An
	 * unknown id only logs.
	 */
	public void removePlayer(String id){
		//make sure the player exists
		OnlinePlayerLabel onlinePlayerLabel = onlinePlayers.remove(id);
		
		//check to see if the player is in the list
		if(onlinePlayerLabel == null){
			Gdx.app.log("WARN", "Tried to reomve online player that was already listed");
			return;
		}
		
		//remove player from ordered list
		orderedLabelList.remove(onlinePlayerLabel);

		//remove the player from this table
		removeActor(onlinePlayerLabel);
		
		numberOfPlayersOnlineLbl.setText(onlinePlayers.size() + " Online");
	}
	
	/**
	 * Linear search by display name, not id. The first match wins, and NONE is returned when no
	 * one matches.
	 */
	public Vocation getVocationForOnlinePlayer(String playerName){
		for(OnlinePlayerLabel label : orderedLabelList){
			if(label.getPlayerName().equals(playerName))
				return label.getVocation();
		}
		return Vocation.NONE;
	}
	
	/**
	 * The label takes its skin from the enclosing table through getSkin().
	 */
	private class OnlinePlayerLabel extends Label{
		private String playerName;
		private String id;
		private Vocation vocation;
		
		public OnlinePlayerLabel(String id, String name, Vocation vocation) {
			super(name, getSkin());
			
			this.playerName = name;
			this.id = id;
			this.vocation = vocation;
			
			setColor(vocation.color);
		}
		
		public String getPlayerName(){
			return playerName;
		}
		
		public Vocation getVocation(){
			return vocation;
		}
	}
	
	public Label getNumberOfPlayersOnlineLbl(){
		return numberOfPlayersOnlineLbl;
	}
}
