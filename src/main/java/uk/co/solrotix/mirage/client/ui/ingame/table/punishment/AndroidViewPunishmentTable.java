/*
 * Shows one violation from a hero's criminal record and lets a moderator start revoking it.
 * constructTable builds the fixed layout once: a header strip, a vertically scrolling body of
 * caption and value labels, and a bottom bar with Cancel and Revoke. load stores the hero id, hero
 * name and violation, rewrites every value label and rebuilds the revoker section. It hides Revoke
 * for violations that are already revoked or are name locks. Revoke opens the revoke form with the
 * same three values. Cancel shows a loading table, preloads the criminal record table and requests
 * the hero's record again.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.punishment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.shared.network.action.callback.getcriminalrecords.GetCriminalRecordCallback;
import uk.co.solrotix.mirage.shared.network.dto.domain.ViolationDTO;
import uk.co.solrotix.mirage.shared.statics.Punishment;

public class AndroidViewPunishmentTable extends AbstractGameTable {

	private TextButton revokeButton, closeButton;

	private Table centreTable;
	private Label enforcerLabel, headerLabel, revokedTimeLabel, revokerLabel, punishmentLabel, comment, occuranceLabel, ruleViolationLabel, heroNameLabel, revokerCommentLabel;

	/**
	 * These three fields keep the values from the last load, so the Revoke listener and
	 * backPressed can use them later.
	 */
	private String heroName;
	private int heroId;
	private ViolationDTO violationDTO;
	private Table revokerTable;

	/**
	 * The pattern gives a two-digit day, month and year followed by 24-hour time, for both the
	 * occurrence and revoked-time labels.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");

	public AndroidViewPunishmentTable(IngameScreen ingameScreen, Stage stage,
			Skin skin, MirageGame mirageGame) {
		super(ingameScreen, stage, skin, mirageGame);
	}
	
	/**
	 * Must be called before the table is shown, since the Revoke listener and backPressed read the
	 * fields set here. Returns this for chaining into setActiveTable.
	 */
	public AndroidViewPunishmentTable load(int heroId, String heroName, ViolationDTO violationDTO) {
		this.heroId = heroId;
		this.heroName = heroName;
		this.violationDTO = violationDTO;

		// The header uses the heroName argument, while the hero row below uses the name carried in
		// the DTO.
		headerLabel.setText("Viewing violation for "+heroName);

		// Revoke is offered only when both checks fail. For example, an unrevoked BAN shows it,
		// while a revoked MUTE or any NAMELOCK hides it.
		if(violationDTO.isRevoked() || violationDTO.getPunishmentType() == Punishment.NAMELOCK) {
			revokeButton.setVisible(false);
		}
		else {
			// Text and colour are reset on each visible load, overriding the yellow set when the
			// button was built.
			revokeButton.setText("Revoke");
			revokeButton.setColor(Color.GREEN);
			revokeButton.setVisible(true);
		}
		
		ruleViolationLabel.setText(violationDTO.getRule().name);
		// An empty punished-hero name is shown as an unknown legacy placeholder instead of a blank
		// row.
		if(violationDTO.getPunishedHeroName().isEmpty()) {
			heroNameLabel.setText("Unknown (legacy violation)");			
		}
		else {
			heroNameLabel.setText(violationDTO.getPunishedHeroName());			
		}
		punishmentLabel.setText(violationDTO.getPunishmentLabel());

		// Each listed punishment type gets its own colour. A type not listed keeps the label's
		// current colour.
		switch(violationDTO.getPunishmentType()) {
			case BAN:
				punishmentLabel.setColor(Color.RED);
				break;

			case MUTE:
				punishmentLabel.setColor(Color.SKY);
				break;

			case WARNING:
				punishmentLabel.setColor(Color.ORANGE);
				break;
				
			case NAMELOCK:
				punishmentLabel.setColor(Color.CORAL);
				break;
		}
		
		// The occurrence time is treated as epoch milliseconds.
		occuranceLabel.setText(simpleDateFormat.format(new Date(violationDTO.getOccurance())));
		
		enforcerLabel.setText(violationDTO.getModeratorName());
		comment.setText(violationDTO.getReason());

		// Cleared first so repeated loads never stack revoker rows and unrevoked violations show
		// none.
		revokerTable.clear();
		// The revoker labels are filled on every load but become visible only if the branch below
		// adds them.
		revokerLabel.setText(violationDTO.getRevokerName());
		// legacy revocations have no revoked time
		if(violationDTO.getRevokedTime() <= 0) {
			revokedTimeLabel.setText("Legacy revokation, time not available :(");
		}
		else {
			// Only a positive revoked time reaches the formatter; 0 or negatives show the legacy
			// message.
			revokedTimeLabel.setText(simpleDateFormat.format(new Date(violationDTO.getRevokedTime())));
		}
		revokerCommentLabel.setText(violationDTO.getRevokerComment());
		
		// Revoker rows appear only for revoked violations. The headings are made anew because
		// clear() discarded the previous ones.
		if(violationDTO.isRevoked()){
			Label revokedByLabel = new Label("Revoked By", skin);
			revokedByLabel.setColor(Color.GREEN);
			Label revokedOnLabel = new Label("On", skin);
			revokedOnLabel.setColor(Color.GREEN);
			Label revokedReasonLabel = new Label("Reason", skin);
			revokedReasonLabel.setColor(Color.GREEN);

			revokerTable.add(revokedByLabel).left().padBottom(10).row();
			revokerTable.add(revokerLabel).left().padBottom(10).row();
			
			revokerTable.add(revokedOnLabel).left().padBottom(10).row();
			revokerTable.add(revokedTimeLabel).left().padBottom(10).row();
			
			revokerTable.add(revokedReasonLabel).left().padBottom(10).row();
			// Only the comment cell expands and fills, so its wrapped text spans the row.
			revokerTable.add(revokerCommentLabel).expandX().fillX().padBottom(10);			
		}
		
		return this;
	}

	@Override
	public void resize(int arg0, int arg1) {}

	@Override
	protected void constructTable() {
		setBackground("translucent-pane-borderless");
		// top() anchors the rows to the top of this table instead of centring them.
		top();
    	
    	// top table
    	Table table = new Table(skin);
    	table.setBackground("translucent-pane-bottom-border");
    	table.pad(10f);
    	add(table).expandX().fillX();
    	row();

    	headerLabel = new Label("Punishing", skin);
    	headerLabel.setColor(Color.YELLOW);
    	table.add(headerLabel);
		
    	// centre table
		centreTable = new Table(skin);
		centreTable.pad(10f);
		centreTable.top();
		
		ScrollPane scrollPane = new ScrollPane(centreTable, skin, "android");
		// Horizontal scrolling is off and vertical scrolling is on, so wrapped labels fit the
		// width and the body scrolls downward.
		scrollPane.setScrollingDisabled(true, false);
		add(scrollPane).expand().fill();
		row();

		// revoker details, filled in when a revoked violation is loaded
		revokerTable = new Table();
		// revokerTable is added first, so revoker details, when shown, sit above the hero row.
		centreTable.add(revokerTable).expandX().fillX().row();

		revokerLabel = new Label("", skin);
		revokedTimeLabel = new Label("", skin);
		revokerCommentLabel = new Label("", skin);
		revokerCommentLabel.setWrap(true);
		revokerCommentLabel.setAlignment(Align.topLeft);
				
		Label heroLabel = new Label("Hero", skin);
		heroLabel.setColor(Color.YELLOW);
		centreTable.add(heroLabel).left().padBottom(10).row();

		heroNameLabel = new Label("", skin);		
		centreTable.add(heroNameLabel).left().padBottom(10).row();
				
		Label violationLabel = new Label("Violation", skin);
		violationLabel.setColor(Color.YELLOW);
		centreTable.add(violationLabel).left().padBottom(10).row();
		
		ruleViolationLabel = new Label("", skin);
		centreTable.add(ruleViolationLabel).left().padBottom(10).row();

		Label punishmentTitle = new Label("Rule", skin);
		punishmentTitle.setColor(Color.YELLOW);
		centreTable.add(punishmentTitle).left().padBottom(10).row();

		punishmentLabel = new Label("", skin);		
		centreTable.add(punishmentLabel).left().padBottom(10).row();

		Label occuranceTitle = new Label("On", skin);
		occuranceTitle.setColor(Color.YELLOW);
		centreTable.add(occuranceTitle).left().padBottom(10).row();
		
		occuranceLabel = new Label("", skin);
		centreTable.add(occuranceLabel).left().padBottom(10).row();

		Label enforcerTitle = new Label("By", skin);
		enforcerTitle.setColor(Color.YELLOW);
		centreTable.add(enforcerTitle).left().padBottom(10).row();
		
		enforcerLabel = new Label("", skin);
		centreTable.add(enforcerLabel).left().padBottom(10).row();

		Label reasonLabel = new Label("Internal Comment", skin);
		reasonLabel.setColor(Color.YELLOW);
		centreTable.add(reasonLabel).left().padBottom(10).row();
		
		comment = new Label("", skin);
		comment.setWrap(true);
		comment.setAlignment(Align.topLeft);
		// Wrapping with expandX and fillX lets a long reason break across lines inside the pane
		// width.
		centreTable.add(comment).expandX().fillX();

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

    	revokeButton = new TextButton("Revoke", skin);
    	// Starts yellow, but load turns it green whenever it makes the button visible.
    	revokeButton.setColor(Color.YELLOW);
    	
    	revokeButton.addListener(new ChangeListener() {
    		
    		@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
    			// Opens the revoke form with the hero id, name and violation stored by the last
    			// load. The loaded form is passed straight to setActiveTable.
    			ingameScreen.setActiveTable(ingameScreen.getAndroidRevokePunishmentTable().load(heroId, heroName, violationDTO));
    		}
    		
    	});
    	bottomTable.add(revokeButton).size(180,60).expandX().right();
	}

	@Override
	protected void afterAddingToStage(Stage stage) {
	}

	@Override
	public boolean processKeyDown(int keycode) {
		return false;
	}

	@Override
	public void backPressed() {
		// load criminal records table, and pre-load data so it is fresh
		AndroidLoadingTable loadingTable = ingameScreen.getAndroidLoadingTable();
		ingameScreen.setActiveTable(loadingTable.load("Loading", ingameScreen.getAndroidPlayerDetailsTable()));
		// Uses the hero id and name stored by the last load and passes null as the third argument.
		ingameScreen.getAndroidCriminalRecordTable().preload(heroId, heroName, null);
		
		Connection connection = mirageGame.getConnection();
		// Requests the criminal record for the same hero id that was just preloaded. This is sent
		// after the loading table is already active.
		connection.perform(connection.newAction(GetCriminalRecordCallback.class).build(heroId));
	}
	
}
