package com.welnolia.mirage.client.screen.ingame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.outgoing.call.ChatMessageCall;

import java.text.SimpleDateFormat;

/**
 * Scrolling chat widget containing a text field for the user to enter a message
 */
public class ChatScrollWidget extends Table {
	private Skin skin;
	private GameController gameController;
	
	/** Last dimensions */
	private int lastWidth;
	private int lastHeight;
	
	/** Glyph layout for calculation of label height */
	private GlyphLayout glyphLayout;
	
	private Table chatTable;
	private ScrollPane scrollPane;
	private TextField textField;
	
	private SimpleDateFormat sdf;

	public ChatScrollWidget(final Skin skin, final GameController gameController) {
		super(skin);

		this.skin = skin;
		this.gameController = gameController;
		
		// Uses the screen size until the first resize call supplies the real widget size.
		lastWidth = Gdx.graphics.getWidth();
		lastHeight = Gdx.graphics.getHeight();
		
		setBackground("default-rect");
		pad(4.0f).padLeft(6.0f);
		
		//Enable markup
		BitmapFont labelFont = skin.get("default-font", BitmapFont.class);
		// Markup is switched on for the skin's shared default font, so it applies to every widget
		// that uses that font.
		labelFont.getData().markupEnabled = true;
		
		//Init glyph layout
		glyphLayout = new GlyphLayout();
		
		//Put timestamp and message colors
		Colors.put("timeStamp", Color.valueOf("989898"));
		// Named colors are registered globally so markup tags like [chatBeige] in message labels
		// resolve.
		Colors.put("chatBeige", Color.valueOf("ffda8a"));

		//Init chattable
		chatTable = new Table(skin);
		chatTable.padBottom(2);
		// Column 0 holds the timestamp, column 1 the message.
		chatTable.columnDefaults(0).padRight(3.0f).align(Align.top | Align.right);
		chatTable.columnDefaults(1).padRight(30.0f).align(Align.top | Align.left);

		//Create and setup scrollpane
		scrollPane = new ScrollPane(chatTable, skin);
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setFadeScrollBars(false);
		scrollPane.setSmoothScrolling(false);
		
		//Add children
		add(scrollPane).expand().padTop(2.0f);
		row();
		// Typed text is drawn with markup off so brackets the user types appear literally instead
		// of being parsed as colors.
		textField = new TextField("", skin) {
			@Override
			protected void drawText(final Batch batch, final BitmapFont font, final float x, final float y) {
				//Temporarily disable markup
				font.getData().markupEnabled = false;
				//Draw text
				super.drawText(batch, font, x, y);
				//Renable markup
				font.getData().markupEnabled = true;
			}
		};
		textField.setBlinkTime(0.5f);
		textField.setMaxLength(255);
		textField.setMessageText("[WHITE]Press enter to chat...");
		textField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(final TextField textField, final char c) {
				if (c == '\t') {
					//Remove focus
					getStage().setKeyboardFocus(null);
				} else if (c == '\n' || c == '\r') {
					// Whitespace-only text is not sent, but the field is still cleared and loses
					// focus.
					if (!textField.getText().trim().isEmpty() && textField.getText().trim().length() < 255) {
						//Send chat message with trimmed text
						new ChatMessageCall(textField.getText().trim(), gameController.getConnection()).send();
					}
					
					//Clear text and remove focus
					textField.setText("");
					getStage().setKeyboardFocus(null);
				}
			}
		});
		add(textField).height(12.0f).fill().padBottom(4.0f).padLeft(1.0f).padTop(2.0f);
		
		//Init date format
		sdf = new SimpleDateFormat("HH:mm");
	}
	
	public void resize(final int width, final int height) {
		lastWidth = width;
		lastHeight = height;
		
		//Resize cells
		float chatWidth = -1;
		float timeCellWidth = -1;
		// The time width comes from the first column-0 cell; every timestamp has the same HH:mm
		// form. Example: width 400 and time width 28 give 400 - 28 - 30 = 342 for the message
		// column, where 30 is its right padding. With no rows, chatWidth stays -1.
		for (Cell cell : chatTable.getCells()) {
			//Get width of chat cell by width minus time cell width
			if (chatWidth == -1) {
				//Get width of column
				if (cell.getColumn() == 0 && timeCellWidth == -1) {
					timeCellWidth = cell.getPrefWidth();
				}
				
				//Calculate width
				if (timeCellWidth != -1) {
					chatWidth = width - timeCellWidth - 30.0f;
				}
			}
			
			//Set cell size
			if (cell.getColumn() == 1) {
				cell.width(chatWidth);
			}
		}
		
		//Set width for column default too
		chatTable.columnDefaults(1).width(chatWidth);
		
		//Invalidate table
		chatTable.invalidate();
		
		//Resize cell heights
		for (Cell cell : chatTable.getCells()) {
			if (cell.getActor() instanceof Label) {
				Label label = (Label) cell.getActor();
				glyphLayout.setText(label.getStyle().font, label.getText(), Color.WHITE, chatWidth, Align.left, label.getWrap());
				
				// 4 px is added to each label's measured text height.
				cell.height(glyphLayout.height + 4.0f);
			}
		}
		chatTable.invalidate();
		
		//Scroll to latest
		scrollToLatestMessage();
	}
	
	public void addChatMessage(final String heroName, final String message) {
		chatTable.row();
		
		//Add time label
		Label timeLabel = new Label(sdf.format(System.currentTimeMillis()), skin);
		timeLabel.setColor(Colors.get("timeStamp"));
		chatTable.add(timeLabel);
		
		//Add chat label
		Label messageLabel = new Label("[GREEN]" + heroName + " [WHITE]: [chatBeige]" + message.replace("[", "(").replace("]", ")"), skin);
		messageLabel.setWrap(true);
		chatTable.add(messageLabel).expandX();
		
		//Resize
		resize(lastWidth, lastHeight);
		
		//Scroll to latest
		scrollToLatestMessage();
	}
	
	/**
	 * Scroll to latest message
	 */
	public void scrollToLatestMessage() {
		scrollToLatestMessage(false);
	}
	
	/**
	 * Scroll to latest message with option of ignoring current scrolling ability
	 * 
	 * @param forceScroll Force scrolling as soon as possible
	 */
	public void scrollToLatestMessage(final boolean forceScroll) {
		// Does not jump while the user is dragging unless forced; layout first so the scroll range
		// includes newly added rows.
		if (forceScroll || !scrollPane.isDragging()) {
			scrollPane.layout();
			scrollPane.setScrollPercentY(100.0f);
		}
	}
	
	//Give keyboard focus to the text field
	public void getFocus() {
		getStage().setKeyboardFocus(textField);
	}
}
