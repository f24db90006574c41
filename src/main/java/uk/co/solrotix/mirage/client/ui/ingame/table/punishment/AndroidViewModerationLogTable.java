/*
 * Shows a read-only record of one moderation violation: who was punished, the rule, the punishment
 * with a colour per type, when and by whom, and the moderator's internal comment. For revoked
 * violations it also shows who revoked it, when and why. constructTable builds the fixed layout
 * once: a header strip, a vertically scrolling body and a bottom bar with a single Cancel button.
 * It keeps the value labels in fields. load then rewrites those labels from a ViolationDTO and
 * rebuilds the revoker section, so one instance can be reused for any number of violations.
 * Leaving the table shows a loading table and requests the moderation logs again.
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
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.shared.network.action.callback.getmoderationlogs.GetModerationLogsCallback;
import uk.co.solrotix.mirage.shared.network.dto.domain.ViolationDTO;

public class AndroidViewModerationLogTable extends AbstractGameTable {

	private TextButton closeButton;

	private Table centreTable;
	private Label enforcerLabel, headerLabel, revokedTimeLabel, revokerLabel, punishmentLabel, comment, occuranceLabel, ruleViolationLabel, heroNameLabel, revokerCommentLabel;
	private ViolationDTO violationDTO;
	private Table revokerTable;

	/**
	 * The pattern gives a two-digit day, month and year followed by 24-hour time. It is shared by
	 * the occurrence and revoked-time labels.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");

	public AndroidViewModerationLogTable(IngameScreen ingameScreen, Stage stage,
			Skin skin, MirageGame mirageGame) {
		super(ingameScreen, stage, skin, mirageGame);
	}
	
	/**
	 * Returns this so the caller can pass the filled table straight to setActiveTable. Each call
	 * overwrites every value label, so a previously loaded violation leaves nothing behind except
	 * where noted below.
	 */
	public AndroidViewModerationLogTable load(ViolationDTO violationDTO) {
		this.violationDTO = violationDTO;
		
		String headerText = violationDTO.getPunishedHeroName()+" punished by "+violationDTO.getModeratorName();
		headerLabel.setText(headerText);
		ruleViolationLabel.setText(violationDTO.getRule().name);
		// An empty punished-hero name is shown here as an unknown legacy entry. The header above
		// still uses the raw name, so it then starts with " punished by ".
		if(violationDTO.getPunishedHeroName().isEmpty()) {
			heroNameLabel.setText("Unknown (legacy violation)");			
		}
		else {
			heroNameLabel.setText(violationDTO.getPunishedHeroName());			
		}
		punishmentLabel.setText(violationDTO.getPunishmentLabel());

		// Each listed punishment type gets its own colour. A type not listed here keeps whatever
		// colour the label already has.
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
		
		// getOccurance is handed to Date as milliseconds since the epoch.
		occuranceLabel.setText(simpleDateFormat.format(new Date(violationDTO.getOccurance())));
		
		enforcerLabel.setText(violationDTO.getModeratorName());
		comment.setText(violationDTO.getReason());

		// Cleared first so that a second revoked violation does not stack another set of revoker
		// rows under the first, and so an unrevoked violation shows none.
		revokerTable.clear();
		// The three revoker labels are filled even for unrevoked violations. They only become
		// visible when the branch below adds them to revokerTable.
		revokerLabel.setText(violationDTO.getRevokerName());
		// legacy revocations have no revoked time
		if(violationDTO.getRevokedTime() <= 0) {
			revokedTimeLabel.setText("Legacy revokation, time not available :(");
		}
		else {
			// Only a positive revoked time reaches the formatter; 0 or any negative value shows
			// the legacy message instead.
			revokedTimeLabel.setText(simpleDateFormat.format(new Date(violationDTO.getRevokedTime())));
		}
		revokerCommentLabel.setText(violationDTO.getRevokerComment());
		
		if(violationDTO.isRevoked()){
			// The heading labels are created fresh on each load because clear() removed the
			// previous ones. The value labels are the reused fields.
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
			// Only the comment cell expands and fills the width, so its wrapping text can use the
			// whole row.
			revokerTable.add(revokerCommentLabel).expandX().fillX().padBottom(10);			
		}
		
		return this;
	}

	@Override
	public void resize(int arg0, int arg1) {}

	@Override
	protected void constructTable() {
		setBackground("translucent-pane-borderless");
		// top() anchors the rows to the top of this table instead of centring them vertically.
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
		// Horizontal scrolling is off and vertical scrolling is on, so wrapped labels fit the pane
		// width and the body scrolls downward.
		scrollPane.setScrollingDisabled(true, false);
		add(scrollPane).expand().fill();
		row();

		// revoker details, filled in when a revoked violation is loaded
		revokerTable = new Table();
		// revokerTable is added first, so revoker details, when present, appear above the hero and
		// violation rows.
		centreTable.add(revokerTable).expandX().fillX().row();

		// These labels are created here but placed into revokerTable only by load.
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
		// Wrapping plus expandX and fillX lets long reasons break across lines within the pane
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
		// Swaps in the loading table first, with the text "Loading" and the chat table. It then
		// sends the moderation-log action through mirageGame itself rather than through a
		// Connection.
		AndroidLoadingTable loadingTable = ingameScreen.getAndroidLoadingTable();
		ingameScreen.setActiveTable(loadingTable.load("Loading", ingameScreen.getChatGameTable()));
		mirageGame.perform(mirageGame.newAction(GetModerationLogsCallback.class));
	}
	
}
