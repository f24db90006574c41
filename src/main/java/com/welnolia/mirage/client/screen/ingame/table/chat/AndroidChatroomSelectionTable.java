/*
 * Lets the player pick a chat channel to join from a scrollable column of buttons, with a close
 * button underneath. A channel gets a button only when its adminType is set and its id is at or
 * below the current player's admin type id. For example, a channel whose adminType id is 2 shows
 * for players whose rank id is 2 or more, and a channel with a null adminType is never listed.
 * Picking a channel hands it to the AndroidChatTable given at construction, then returns to the
 * chat table.
 */
package com.welnolia.mirage.client.screen.ingame.table.chat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.widget.ChatChannelButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;
import com.welnolia.mirage.client.type.ChatChannel;

public class AndroidChatroomSelectionTable extends AbstractGameTable {
	
	private AndroidChatTable androidChatTable;
	
	public AndroidChatroomSelectionTable(IngameScreen ingameScreen, Stage stage, Skin skin,
			GameController gameController, AndroidChatTable androidChatTable) {
		super(ingameScreen, stage, skin, gameController);
		
		this.androidChatTable = androidChatTable;
		
		setBackground("translucent-pane");
		pad(10f);
	}
	
	@Override
	protected void constructTable() {
		Table channelsTable = new Table();
		channelsTable.top();
		
		ScrollPane channelsTableScrollPane = new ScrollPane(channelsTable);
		// Horizontal scrolling is turned off so the channel buttons keep the pane's width and only
		// scroll vertically.
		channelsTableScrollPane.setScrollingDisabled(true, false);
		
		add(channelsTableScrollPane).expandY().fillY().expandX().fillX();
		
		for (final ChatChannel chatChannel : ChatChannel.values()) {
			if (chatChannel.adminType != null && chatChannel.adminType.id <= ingameScreen.getAdminType().id) {
				ChatChannelButton chatChannelButton = new ChatChannelButton(skin, chatChannel, gameController);
				chatChannelButton.setColor(chatChannel.color);
				chatChannelButton.addListener(new ChangeListener() {

					@Override
					public void changed(ChangeEvent event, Actor actor) {
						// The chatroom is added before it is made active, so setActiveChannel
						// finds it.
						androidChatTable.addChatroom(chatChannel);
						androidChatTable.setActiveChannel(chatChannel, false);
						
						// Leaving through backPressed gives channel selection and the close button
						// the same exit path.
						backPressed();
					}
					
				});
				
				channelsTable.add(chatChannelButton).expandX().fillX().padBottom(10f);
				channelsTable.row();
			}
		}
		
		ThumbButton closeButton = new ThumbButton(skin, "close");
		closeButton.setPressedColor(Color.RED);
		closeButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				backPressed();
			}
			
		});
		
		row();
		add(closeButton).right().size(64f).padTop(10f);
	}
	
	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	protected void afterAddingToStage(Stage stage) {
		
	}

	@Override
	public boolean processKeyDown(int keyCode) {
		// Returns false so no key is consumed here.
		return false;
	}

	@Override
	public void backPressed() {
		// This always goes back to the screen's chat table, not to whatever table was active
		// before this one.
		ingameScreen.setActiveTable(ingameScreen.getAndroidChatTable());
	}

}
