/*
 * Lists the player's friends as buttons, with online friends first and then by hero name ignoring
 * case, above an Add Friend button. Each button is stored twice: friendButtons fixes the display
 * order, and friendButtonMap, keyed by friend hero id, serves lookups and duplicate checks. Adding
 * and removing keep the two in step. constructTable must run before setFriends, addFriends,
 * removeFriend or setFriendOnline, because it creates mainTable. After a change, the inner table
 * is rebuilt from the sorted list or replaced by a no-friends message.
 */
package com.welnolia.mirage.client.screen.ingame.table.character;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.player.hero.FriendDTO;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.AndroidAddFriendTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidLoadingTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidPlayerDetailsTable;
import com.welnolia.mirage.client.screen.widget.FriendButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FriendsTable extends AbstractAndroidCharacterTable {
	private static final Logger log = LoggerFactory.getLogger(FriendsTable.class);

	private TextButton addFriendButton;
	private Table mainTable;

	private ArrayList<FriendButton> friendButtons = new ArrayList<FriendButton>();
	private Hashtable<Integer, FriendButton> friendButtonMap = new Hashtable<Integer, FriendButton>();
	
	/**
	 * Online comes before offline, then names compare case-insensitively; online Bob, offline
	 * alice and online carl sort as Bob, carl, alice.
	 */
	private Comparator<FriendButton> friendButtonComparator = new Comparator<FriendButton>(){
		@Override
		public int compare(FriendButton o1, FriendButton o2) {
			if(o1.isOnline() && !o2.isOnline()){
				return -1;
			}
			else if(o2.isOnline() && !o1.isOnline()){
				return 1;
			}
			else{
				return o1.getFriendDTO().getFriendHeroName().compareToIgnoreCase(o2.getFriendDTO().getFriendHeroName());
			}
		}
	};
	
	public FriendsTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController){
		super(ingameScreen, stage, skin, gameController);
	}
	
	@Override
	protected void constructTable() {
		addFriendButton = new TextButton("Add Friend", skin);
		addFriendButton.setColor(Color.GREEN);
		addFriendButton.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The add-friend table is given the character table before being made the active
				// table.
				AndroidAddFriendTable androidAddFriendTable = ingameScreen.getAndroidAddFriendTable();
				androidAddFriendTable.load(ingameScreen.getAndroidCharacterTable());
				ingameScreen.setActiveTable(androidAddFriendTable);
			}
		});
		
		mainTable = new Table();
		mainTable.top();
		ScrollPane scrollPane = new ScrollPane(mainTable, skin, "android");
		scrollPane.setScrollingDisabled(true, false);
		
		add(scrollPane).expand().fill().pad(10).row();
		add(addFriendButton).size(130, 50);
	}
	
	public void setFriends(ArrayList<FriendDTO> friends){
		// An empty list only clears the view and shows a message; buttons already in friendButtons
		// and friendButtonMap stay there and reappear on the next evaluateLayout.
		if(friends.isEmpty()){
			mainTable.clear();
			
			Label label = new Label("You have no friends, lol :(", skin);
			
			Table table = new Table();
			table.add(label).padBottom(10f).row();

			mainTable.add(table).expand();
		}
		else{
			// Friends already known are skipped by addFriends, and friends missing from the new
			// list are not removed.
			addFriends(friends.toArray(new FriendDTO[0]));
		}
	}
	
	public void addFriends(FriendDTO... friendDTOs){
		// A null array is logged and nothing changes.
		if(friendDTOs == null){
			log.error("Tried to add a null FriendDTO to the FriendsTable");
		}
		else{
			for(final FriendDTO friendDTO : friendDTOs){
				// A duplicate hero id is logged and skipped, so the first button stored for that
				// id is kept.
				if(friendButtonMap.containsKey(friendDTO.getFriendHeroId())){
					log.error("Tried to add a friend to the FriendsTable that we already knew about...");
				}
				else{
					FriendButton friendButton = new FriendButton(skin, friendDTO, gameController);
					friendButton.addListener(new ChangeListener(){
						@Override
						public void changed(ChangeEvent event, Actor actor) {
							Entity playerEntity = gameController.getIngameEngine().getPlayerEntity();
							
							CreatureDataComponent creatureDataComp = gameController.getComponentRetriever().CREATURE_DATA.get(playerEntity);
							
							// Tapping the entry whose id equals the player's own creature id does
							// nothing.
							if(creatureDataComp.creatureId != friendDTO.getFriendHeroId()){
								IngameScreen ingameScreen = gameController.getIngameScreen();
								
								// The loading table is made active first; then the details table
								// receives the friend's id, name and vocation, with the character
								// table as its context.
								AndroidLoadingTable androidLoadingTable = ingameScreen.getAndroidLoadingTable();
								androidLoadingTable.load("Player Details", ingameScreen.getAndroidCharacterTable());
								ingameScreen.setActiveTable(androidLoadingTable);
								
								AndroidPlayerDetailsTable androidPlayerDetailsTable = ingameScreen.getAndroidPlayerDetailsTable();
								androidPlayerDetailsTable.setContextTarget(friendDTO.getFriendHeroId(), friendDTO.getFriendHeroName(), friendDTO.getFriendVocation(), ingameScreen.getAndroidCharacterTable());
							}
						}
					});
					
					friendButtonMap.put(friendButton.getFriendDTO().getFriendHeroId(), friendButton);
					friendButtons.add(friendButton);
				}
			}
			
			// One sort and rebuild covers the whole batch rather than one per friend.
			evaluateLayout();
		}
	}
	
	private void evaluateLayout(){
		// Clearing and re-adding every button is how a new sort order reaches the screen.
		Collections.sort(friendButtons, friendButtonComparator);
		
		mainTable.clear();
		
		for(FriendButton friendButton : friendButtons){
			mainTable.add(friendButton).expandX().fillX().padBottom(10).row();
		}
	}
	
	public void removeFriend(int removedFriendId){
		if(!friendButtonMap.containsKey(removedFriendId)){
			log.error("Tried to remove a friend from the FriendsTable that we didn't know about...");
		}
		else{
			// Removing from the already sorted list keeps it sorted, so no evaluateLayout is
			// needed here.
			FriendButton friendButton = friendButtonMap.remove(removedFriendId);
			
			friendButtons.remove(friendButton);
			
			mainTable.removeActor(friendButton);
			
			// When the last friend goes, the same message as in setFriends replaces the emptied
			// table.
			if(friendButtonMap.size() == 0){
				mainTable.clear();
				
				Label label = new Label("You have no friends, lol :(", skin);
				
				Table table = new Table();
				table.add(label).padBottom(10f);

				mainTable.add(table).expand();
			}
		}
	}
	
	public void setFriendOnline(int friendHeroId, boolean online){
		if(!friendButtonMap.containsKey(friendHeroId)){
			log.error("Tried to set the online status of a Friend we don't know about...");
		}
		else{
			// A status change can move the button between the online and offline groups, so the
			// list is sorted again.
			friendButtonMap.get(friendHeroId).setOnline(online);
			
			evaluateLayout();
		}
	}
	
	@Override
	public void refresh() {
		
	}
	
	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	protected void afterAddingToStage(Stage stage) {
		
	}
}
