/*
 * Builds the Android chat panel: a left column with the online-player count and list, and a right
 * area with a hidden message field, a scrolling message log and two buttons. The panel is rebuilt
 * by layout whenever the screen is resized. Buttons stack beside the chat in landscape and sit in
 * a row below it in portrait. The chat button and the Enter key both go through sayMessage. With
 * empty text, sayMessage opens or closes the input; otherwise it sends a ChatMessageCall. Incoming
 * lines are added by addChatMessage, which colours each sender by the vocation looked up in
 * WhosOnlineList.
 */
package com.welnolia.mirage.client.screen.ingame.android.table.chat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.outgoing.call.ChatMessageCall;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;

import java.text.SimpleDateFormat;

public class AndroidChatTable extends AbstractGameTable {
	private ThumbButton chatButton;
	private ThumbButton backButton;
	private Table buttonTable;
	private ScrollPane scrollPane;
	private Table chatLabelTable;
	private Table chatTable;
	private TextField messageField;
	private WhosOnlineList whosOnlineList;
	private ScrollPane onlinePlayersScrollPane;
	/**
	 * Formats the local arrival time as hour and minute on a 24-hour clock, for the stamp placed
	 * before each chat line.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	public AndroidChatTable(AbstractGameScreen screen, Stage stage, Skin skin, GameController gameController) {
		super(screen, stage, skin, gameController);
		
		setBackground("translucent-pane");
		pad(10);

		// Registers the named colours in libGDX's shared Colors map, so they can be looked up by
		// name anywhere that map is read.
		Colors.put("timeStamp", Color.valueOf("989898"));
		Colors.put("chatBeige", Color.valueOf("ffda8a"));
	}

	@Override
	protected void constructTable() {
		whosOnlineList = new WhosOnlineList(skin);
		onlinePlayersScrollPane = new ScrollPane(whosOnlineList, skin, "android");
		// Only vertical scrolling is allowed in the player list.
		onlinePlayersScrollPane.setScrollingDisabled(true, false);
		
		messageField = new TextField("", skin);
		messageField.setMaxLength(200);
		// The field starts hidden; sayMessage reveals it when the chat button is pressed while the
		// field is empty.
		messageField.setVisible(false);
		messageField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				// Characters 13 and 10 are carriage return and line feed, so Enter closes the
				// keyboard and submits under the same rules as the chat button.
				if (key == (char) 13 || key == (char) 10) {
					Gdx.input.setOnscreenKeyboardVisible(false);
					sayMessage(messageField.getText());
				}
			}
		});

		chatLabelTable = new Table();
		chatLabelTable.top().left();

		scrollPane = new ScrollPane(chatLabelTable, skin, "android");
		scrollPane.setScrollingDisabled(true, false);

		chatButton = new ThumbButton(skin, "chat");
		chatButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// With an empty field this opens or shuts the input instead of sending; see
				// sayMessage.
				sayMessage(messageField.getText());
			}
		});
		
		backButton = new ThumbButton(skin, "chat-cross");
		backButton.setPressedColor(Color.RED);
		backButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Leaving chat drops any draft text, hides the field and the keyboard, and hands
				// the screen back to its default table.
				messageField.setText("");
				messageField.setVisible(false);
				stage.setKeyboardFocus(null);
				Gdx.input.setOnscreenKeyboardVisible(false);
				screen.setActiveTable(screen.getDefaultGameTable());
			}
		});

		chatTable = new Table();
		// The field spans two columns on the first row, and the message pane below it takes all
		// the remaining space.
		chatTable.add(messageField).expandX().fillX().padBottom(10).colspan(2);
		chatTable.row();
		chatTable.add(scrollPane).fill().expand();
		
		// Reused across layouts; layout clears it before re-adding the buttons, so cells from a
		// previous orientation are dropped.
		buttonTable = new Table();

		//create/add subtables
		layout(getWidth() > getHeight());
	}
	
	/**
	 * Rebuilds this table from scratch, because clear removes every child. A left column at least
	 * 150 wide holds the title, online count and player list, and the right column holds the chat.
	 * In landscape the two buttons stack vertically at the chat's bottom right; in portrait they
	 * sit side by side on a row under the chat, aligned right. For example, a 1920x1080 resize
	 * gives landscape and 720x1280 gives portrait.
	 */
	private void layout(boolean buttonsRight) {
		clear();

		Table onlinePlayersTable = new Table(skin);
		onlinePlayersTable.pad(10);
		onlinePlayersTable.setBackground("translucent-pane");
		add(onlinePlayersTable).expandY().fillY().padRight(10).minWidth(150);
		onlinePlayersTable.add(new Label("Global Chat", skin));
		onlinePlayersTable.row();
		onlinePlayersTable.add(whosOnlineList.getNumberOfPlayersOnlineLbl());
		onlinePlayersTable.row();
		onlinePlayersTable.add(onlinePlayersScrollPane).fill().expand();
		
		Table rightSideTable = new Table();
		add(rightSideTable).expand().fill();
		
		if (buttonsRight) {
			rightSideTable.add(chatTable).expand().fill();
			
			buttonTable.clear();
			buttonTable.add(chatButton).size(65f).padBottom(10);
			buttonTable.row();
			buttonTable.add(backButton).size(65f);
			rightSideTable.add(buttonTable).bottom();
		} else {
			rightSideTable.add(chatTable).expand().fill();
			rightSideTable.row();
			
			buttonTable.clear();
			buttonTable.add(chatButton).size(65f);
			buttonTable.add(backButton).size(65f).padLeft(10);
			rightSideTable.add(buttonTable).right();
		}
	}

	/**
	 * Null or empty text is not sent; it toggles the input instead. If the field already has
	 * keyboard focus it is hidden and the keyboard closed; otherwise it is shown and focused, and
	 * the keyboard opened. So the first press of the chat button opens the field, and a later
	 * press with text sends it.
	 */
	protected void sayMessage(String message) {
		if (message == null || message.isEmpty()) {
			if (stage.getKeyboardFocus() != null && stage.getKeyboardFocus().equals(messageField)) {
				messageField.setVisible(false);
				stage.setKeyboardFocus(null);
				Gdx.input.setOnscreenKeyboardVisible(false);
			} else {
				messageField.setVisible(true);
				stage.setKeyboardFocus(messageField);
				Gdx.input.setOnscreenKeyboardVisible(true);
			}
			return;
		}
		
		// The field is hidden and emptied before validation, so a rejected message is discarded
		// rather than left for editing.
		messageField.setVisible(false);
		stage.setKeyboardFocus(null);
		messageField.setText("");

		//trim away spaces at the begining and end
		message = message.trim();

		// Length is checked after trimming. "  hi  " becomes "hi" (2 characters) and is sent,
		// while " a " becomes "a" (1 character) and is dropped, with only the keyboard closed.
		if (message.length() > 200 || message.length() < 2) {
			Gdx.input.setOnscreenKeyboardVisible(false);
			return;
		} else {
			// sayMessage itself adds nothing to the chat log; lines appear there only through
			// addChatMessage.
			ChatMessageCall chatCall = new ChatMessageCall(message, gameController.getConnection());
			chatCall.send();
		}
	}

	public WhosOnlineList getWhosOnlineList() {
		return whosOnlineList;
	}

	@Override
	public void resize(int width, int height) {
		// A screen wider than it is tall counts as landscape; a square screen gets the portrait
		// arrangement.
		boolean buttonsRight = width > height;
		layout(buttonsRight);
		
		// Laying out the label table and pane first updates the content height, so scrolling to
		// 100 percent lands on the newest line.
		chatLabelTable.layout();
		scrollPane.layout();
		scrollPane.setScrollPercentY(100f);
	}

	public void addChatMessage(String heroName, String message) {
		Table messageTable = new Table();

		Label timeStampLabel = new Label(sdf.format(System.currentTimeMillis()), skin);
		timeStampLabel.setColor(Color.LIGHT_GRAY);

		Label heroNameLabel = new Label(heroName, skin);
		// The sender's colour comes from looking up its vocation's name in the Colors map; names
		// missing from the online list fall back to Vocation.NONE.
		heroNameLabel.setColor(Colors.get(whosOnlineList.getVocationForOnlinePlayer(heroName).name));

		Label textLabel = new Label(message, skin);
		textLabel.setWrap(true);

		//check if it is the server
		if (heroName.equalsIgnoreCase("server")) {
			// The name check ignores case, so any casing of that name replaces the vocation
			// colour.
			heroNameLabel.setColor(Color.GREEN);
			textLabel.setColor(Color.YELLOW);
		}

		//add all the labels to the table
		messageTable.add(timeStampLabel).top().left();
		messageTable.add(heroNameLabel).top().left().padLeft(5);
		messageTable.add(textLabel).top().left().expandX().fillX().padLeft(5);

		//fill up the rows in the chat label table
		chatLabelTable.add(messageTable).top().left().expandX().fillX();
		chatLabelTable.row();

		//resize the chat table
		chatLabelTable.layout();
		scrollPane.layout();

		//if the scroller is not being dragged scroll it down
		if (!scrollPane.isDragging()) {
			// Skipping the jump during a drag keeps the position of a user who is reading back.
			scrollPane.setScrollPercentY(100f);
		}
	}

	@Override
	protected void afterAddingToStage(Stage stage) {
		//if there is text we enable the keyboard on screen again
		if (messageField.getText() != null && !messageField.getText().isEmpty()) {
			// A non-empty draft gets its keyboard focus and on-screen keyboard back when the table
			// returns to the stage.
			getStage().setKeyboardFocus(messageField);
			Gdx.input.setOnscreenKeyboardVisible(true);
		}
	}
}
