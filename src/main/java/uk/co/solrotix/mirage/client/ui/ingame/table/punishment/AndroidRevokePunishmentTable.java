/*
 * Builds a moderator form for revoking one punishment: a header, a multi-line internal comment
 * box, and Cancel and Revoke buttons. load stores the hero id and violation the form acts on. The
 * Revoke button sends a revoke action built from that id, the violation's id and the typed
 * comment, then swaps in the loading table. Each time the table is added to the stage, the comment
 * box is emptied and focused and the on-screen keyboard is raised. Cancel, and a key down with
 * code 131, return to the view-punishment table.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.punishment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.shared.network.action.callback.revokepunishment.RevokePunishmentCallback;
import uk.co.solrotix.mirage.shared.network.dto.domain.ViolationDTO;

public class AndroidRevokePunishmentTable extends AbstractGameTable {

	private TextButton revokePunishmentButton, closeButton;

	private Table centreTable;
	private Label headerLabel;

	private TextArea textArea;
	
	private String heroName;
	private int heroId;
	private ViolationDTO violationDTO;

	public AndroidRevokePunishmentTable(IngameScreen ingameScreen, Stage stage,
			Skin skin, MirageGame mirageGame) {
		super(ingameScreen, stage, skin, mirageGame);
	}
	
	/**
	 * Must run after constructTable, since it writes to the button that method creates. It must
	 * also run before Revoke is pressed, because revokeButtonPressed reads violationDTO. Returns
	 * this so the caller can pass the result straight to setActiveTable.
	 */
	public AndroidRevokePunishmentTable load(int heroId, String heroName, ViolationDTO violationDTO) {
		this.heroId = heroId;
		this.heroName = heroName;
		this.violationDTO = violationDTO;

		revokePunishmentButton.setText("Revoke");
		revokePunishmentButton.setColor(Color.GREEN);

		return this;
	}

	@Override
	public void resize(int arg0, int arg1) {}

	@Override
	protected void constructTable() {
		setBackground("translucent-pane-borderless");
    	
    	Table table = new Table(skin);
    	table.setBackground("translucent-pane-bottom-border");
    	table.pad(10f);
    	add(table).expandX().fillX();
    	row();

    	headerLabel = new Label("Revoking Rule", skin);
    	headerLabel.setColor(Color.YELLOW);
    	table.add(headerLabel);
		
		centreTable = new Table(skin);
		centreTable.pad(10f);
		add(centreTable).minWidth(150).expand().fill();
		row();

		Label reasonLabel = new Label("Internal Comment (Only visible to moderators)", skin);
		reasonLabel.setColor(Color.YELLOW);
		centreTable.add(reasonLabel).left().padBottom(10).row();

    	textArea = new TextArea("", skin);
    	// The text area accepts at most 255 characters, so no longer comment can reach the revoke
    	// action.
    	textArea.setMaxLength(255);
    	centreTable.add(textArea).expand().fill();
		
		Table bottomTable = new Table(skin);
		bottomTable.setBackground("translucent-pane-top-border");
		bottomTable.pad(10f);
		add(bottomTable).expandX().fillX();
				
    	closeButton = new TextButton("Cancel", skin);
    	closeButton.addListener(new ChangeListener() {
    		
    		@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
    			backPressed();
    		}
    		
    	});
    	bottomTable.add(closeButton).size(180,60).expandX().left();

    	revokePunishmentButton = new TextButton("Revoke", skin);
    	revokePunishmentButton.setColor(Color.GREEN);
    	
    	revokePunishmentButton.addListener(new ChangeListener() {
    		
    		@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
    			revokeButtonPressed();
    		}
    		
    	});
    	bottomTable.add(revokePunishmentButton).size(180,60).expandX().right();
	}
	
	private void revokeButtonPressed() {
		// Length is measured after trimming, so "  ok  " counts as 2 and is ignored. The untrimmed
		// text is what gets sent below.
		if(textArea.getText().trim().length() < 3) {
			// ignore comments shorter than three characters
			return;
		}
		
		Connection connection = mirageGame.getConnection();
		// The action carries the stored hero id, the id of the loaded violation and the raw
		// comment text.
		connection.perform(connection.newAction(RevokePunishmentCallback.class).build(heroId, violationDTO.getViolationId(), textArea.getText()));
		
		// show loading table
		AndroidLoadingTable loadingTable = ingameScreen.getAndroidLoadingTable();
		// The loading table gets the "Revoking..." message together with the player details table
		// from ingameScreen.
		loadingTable.load("Revoking...", ingameScreen.getAndroidPlayerDetailsTable());
		ingameScreen.setActiveTable(loadingTable);
		
	}

	@Override
	protected void afterAddingToStage(Stage stage) {
		// Clearing here means a comment typed on an earlier visit never carries over to the next
		// violation.
		textArea.setText("");
		getStage().setKeyboardFocus(textArea);
		Gdx.input.setOnscreenKeyboardVisible(true);
	}

	@Override
	public boolean processKeyDown(int keycode) {
		// Key code 131 is handled like Cancel and reported as consumed. Every other key returns
		// false, so it is reported as not handled.
		if(keycode == 131) {
			backPressed();
			return true;
		}
			
		return false;
	}

	@Override
	public void backPressed() {
		ingameScreen.setActiveTable(ingameScreen.getAndroidViewPunishmentTable());		
	}
	
}
