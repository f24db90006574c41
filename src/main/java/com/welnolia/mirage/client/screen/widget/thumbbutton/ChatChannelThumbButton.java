/*
 * Draws a chat-channel tab whose icon is the channel's chat sprite, tinted with the channel
 * colour. Other code counts unread messages through incrementUnreadMessages and raises a whisper
 * flag through setHasWhisper. While the count is above zero, draw writes it at the bottom right
 * and, if the flag is set, a green "w" at the top right. Clicking any tab except the whisper one
 * makes its channel active on the chat table and clears both the count and the flag.
 */
package com.welnolia.mirage.client.screen.widget.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.table.chat.AndroidChatTable;
import com.welnolia.mirage.client.type.ChatChannel;

public class ChatChannelThumbButton extends ThumbButton {
	private ChatChannel channel;
	protected AndroidChatTable androidChatTable;
	
	/**
	 * Only drawn while there are unread messages, so it has no visible effect on its own.
	 */
	private boolean hasWhisper;
	private int numberOfUnreadMessages;
	private BitmapFont font;
	private GlyphLayout glyphLayout;
	
	public ChatChannelThumbButton(GameController gameController, ChatChannel chatChannel, Skin skin, AndroidChatTable chatTable) {
		super(skin);
		
		this.channel = chatChannel;
		androidChatTable = chatTable;
		hasWhisper = false;
		
		ThumbButtonStyle style = new ThumbButtonStyle(skin.getDrawable("square-button"), new TextureRegionDrawable(gameController.getAssetController().getChatSprite(chatChannel)), skin.getDrawable("square-button-selection"));
		setStyle(style);
		
		// Copied so that setting alpha to half changes only this button's colour, not the
		// channel's.
		Color fadedColor = new Color(chatChannel.color);
		fadedColor.a = .5f;
		setPressedColor(chatChannel.color);
		setColor(Colors.get("faded"), fadedColor);
		setSelectedColours(Color.WHITE, chatChannel.color, chatChannel.color);
		
		numberOfUnreadMessages = 0;
		font = gameController.getAssetController().getMapTextFont();
		glyphLayout = new GlyphLayout();
		
		// The whisper channel's button gets no change listener from this class, so clicking it
		// does not switch the chat table here.
		if(chatChannel != ChatChannel.WHISPER_CHAT){
			addListener(new ChangeListener() {					
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					androidChatTable.setActiveChannel(channel, true);
					resetUnreadMessages();
					
					hasWhisper = false;
				}
			});
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
		
		float x = getX();
		float y = getY();
		float width = getWidth();
		
		if(numberOfUnreadMessages > 0){
			// The font comes from the asset controller, so its scale is saved and restored to keep
			// later text drawn with it at its usual size.
			float oldScaleX = font.getScaleX();
			float oldScaleY = font.getScaleY();
			
			// Capped at two digits, so 150 unread messages are shown as "99".
			String numberOfMessages = String.valueOf(Math.min(99, numberOfUnreadMessages));
			font.getData().setScale(2f, 2f);
			glyphLayout.setText(font, numberOfMessages);
			font.setColor(getSelectionBoxColor());
			// Right-aligned by subtracting the measured width, with the baseline 2 pixels above
			// the glyph height over the button's bottom edge.
			font.draw(batch, numberOfMessages, x + width - glyphLayout.width, glyphLayout.height + y + 2);
			
			if(hasWhisper){
				glyphLayout.setText(font, "w");
				font.setColor(Color.GREEN);
				// Placed 4 pixels above the button's top edge, at the same right alignment.
				font.draw(batch, "w", x + width - glyphLayout.width, getHeight() + y + 4);
			}
			
			font.getData().setScale(oldScaleX, oldScaleY);
		}
	}

	public ChatChannel getChannel() {
		return channel;
	}
	
	public void incrementUnreadMessages(){
		++numberOfUnreadMessages;
	}
	
	public void resetUnreadMessages(){
		numberOfUnreadMessages = 0;
	}
	
	public void setHasWhisper(boolean hasWhisper) {
		this.hasWhisper = hasWhisper;
	}
}
