/*
 * Shows a one-minute server shutdown warning as three stacked rows on translucent panes: a yellow
 * header message, a centred reason text and a bottom row holding an Okay button. The reason label
 * starts empty and is filled through setReason. Pressing Okay switches the game screen back to its
 * default table, which dismisses this panel.
 */
package com.welnolia.mirage.client.screen.ingame.android.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;

public class AndroidServerShutdownTable extends AbstractGameTable {

	private TextButton okayButton;
	private Label reasonLabel;
	
	public AndroidServerShutdownTable(AbstractGameScreen gameScreen,
			Stage stage, Skin skin, GameController gameController) {
		super(gameScreen, stage, skin, gameController);
	}

	@Override
	protected void constructTable() {
		Table headerTable = new Table(skin);
		headerTable.setBackground("translucent-pane");
		headerTable.pad(10f);
		// The header spans the full width; row() makes the next cell start below it.
		add(headerTable).expandX().fillX();
		row();
		
		Label messageLabel = new Label("Server shut down in 1 minute!", skin);
		messageLabel.setColor(Color.YELLOW);
		headerTable.add(messageLabel);
		
		Table centreTable = new Table(skin);
		centreTable.setBackground("translucent-pane");
		centreTable.pad(10f);
		// expand() without fill lets the centre pane take the leftover space while staying sized
		// to its text and centred.
		add(centreTable).expand();
		row();
		
		reasonLabel = new Label("", skin);
		centreTable.add(reasonLabel);
		
		Table buttonTable = new Table(skin);
		buttonTable.setBackground("translucent-pane");
		buttonTable.pad(10f);
		add(buttonTable).expandX().fillX();
		
		okayButton = new TextButton("Okay", skin);
		okayButton.setColor(Color.GREEN);
		okayButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Goes through the controller's current game screen to swap in the default table.
				gameController.getGameScreen().setActiveTable(gameController.getGameScreen().getDefaultGameTable());
			}
		});
		// The button is fixed at 180 by 60 and expandX().right() pushes it to the right edge of
		// the full-width bottom row.
		buttonTable.add(okayButton).size(180f, 60f).expandX().right();
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	protected void afterAddingToStage(Stage stage) {
		
	}

	/**
	 * reasonLabel is created in constructTable, so calling this before then throws a
	 * NullPointerException.
	 */
	public void setReason(String reason) {
		reasonLabel.setText(reason);
		
	}

}
