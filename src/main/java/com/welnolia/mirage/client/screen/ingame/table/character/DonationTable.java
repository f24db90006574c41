/*
 * Shows a fixed, scrollable donation page. It has a title, an appeal, a button that opens a
 * donation web page outside the game, the realm-wide bonus events with their donation thresholds,
 * and footnotes on processing delay, fees and refunds. constructTable builds every label into an
 * inner table wrapped in a vertical-only scroll pane. resize later places that pane in this table.
 * The page holds no game state, so refresh has nothing to do.
 */
package com.welnolia.mirage.client.screen.ingame.table.character;

import com.badlogic.gdx.Gdx;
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
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

public class DonationTable extends AbstractAndroidCharacterTable {
	/**
	 * Built in constructTable but only attached to this table by layout, so the page shows nothing
	 * until resize has run at least once.
	 */
	private ScrollPane scrollPane;
	
	public DonationTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController){
		super(ingameScreen, stage, skin, gameController);
	}
	
	@Override
	protected void constructTable() {
		Label title = new Label("Donate to Mirage Realms", skin);
		title.setColor(Color.YELLOW);
		
		Label donateForRewardsLabel = new Label("Realm events are triggered by donations, and donations keep Mirage Realms running. "
				+ "If you are enjoying the game, this is a great way of helping the developer while getting some sweet benefits :D", skin);
		// Wrapping only takes effect once the cell gives the label a width; the expandX().fillX()
		// cell below supplies it, inset by 30 px on each side.
		donateForRewardsLabel.setWrap(true);
		donateForRewardsLabel.setAlignment(Align.center);
		
		TextButton donateBtn = new TextButton("Donate!", skin);
		donateBtn.setColor(Color.GREEN);
		donateBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// openURI hands the address to the platform to open; nothing in this table waits
				// for or checks the outcome.
				Gdx.net.openURI("http://www.donate.example/devblog/donate/");
			}
		});
		
		Label bonusesRollOverLabel = new Label("All bonuses stack with each other!", skin);
		bonusesRollOverLabel.setColor(Color.GREEN);
		
		// Each bonus is a coloured title row aligned left, then a wrapped description row.
		// Thresholds rise from 5 to 100 pounds, and the texts are informational only, since
		// nothing here computes or triggers them.
		Label experienceBonusTitleLabel = new Label("125% Experience Points", skin);
		experienceBonusTitleLabel.setColor(Color.SKY);
		Label experienceBonusDescriptionLabel = new Label("Every 5 pounds that is raised will gift the realm with an hour of 125% experience points from monsters.", skin);
		experienceBonusDescriptionLabel.setWrap(true);
		
		Label skillTrainingBonusLabel = new Label("200% Skill Training", skin);
		skillTrainingBonusLabel.setColor(Color.SKY);
		Label skilLTrainingDescriptionLabel = new Label("Every 10 pounds that is raised will gift the realm with an hour of double skill points.", skin);
		skilLTrainingDescriptionLabel.setWrap(true);
		
		Label potionEffectivenessLabel = new Label("150% Potion Effectiveness", skin);
		potionEffectivenessLabel.setColor(Color.SKY);
		Label potionEffectivenessDescriptionLabel = new Label("Every 25 pounds that is raised will gift the realm with an hour of 150% potion effectiveness.", skin);
		potionEffectivenessDescriptionLabel.setWrap(true);
		
		Label moneyDropRateLabel = new Label("200% Money Drops", skin);
		moneyDropRateLabel.setColor(Color.SKY);
		Label moneyDropRateDescriptionLabel = new Label("Every 50 pounds that is raised will gift the realm with an hour of 200% money drops from monsters.", skin);
		moneyDropRateDescriptionLabel.setWrap(true);
		
		Label dropRateLabel = new Label("125% Item Drop Rate", skin);
		dropRateLabel.setColor(Color.SKY);
		Label dropRateDescriptionLabel = new Label("Every 100 pounds that is raised will gift the realm with an hour of 125% item drop rates from monsters.", skin);
		dropRateDescriptionLabel.setWrap(true);
		
		// The asterisk footnotes are grey to set them apart from the bonus entries above.
		Label delayLabel = new Label("* It can take up to 30 minutes for paypal to process the donation, events will not trigger "
				+ "until paypal notifies the realm your donation has been processed.", skin);
		delayLabel.setColor(Color.LIGHT_GRAY);
		delayLabel.setWrap(true);
		
		Label paypalCutLabel = new Label("** Paypal takes a cut of all donations, if you donate less than 50 pence paypal will take all of it so "
				+ "keep that in mind. The server compensates for this so if you donate 5 pounds, although we only get 4.50 of that it will still"
				+ " trigger an event.", skin);
		paypalCutLabel.setColor(Color.LIGHT_GRAY);
		paypalCutLabel.setWrap(true);
		
		Label refundLabel = new Label("*** Once a donation has been processed it cannot be refunded, this is to stop people from donating to trigger "
				+ "events then requesting refunds afterwards.", skin);
		refundLabel.setColor(Color.LIGHT_GRAY);
		refundLabel.setWrap(true);
		
		// Every widget goes into a single column, one per row; the last row needs no row() call as
		// nothing follows it.
		Table table = new Table();
		
		table.add(title).padBottom(10f).row();
		table.add(donateForRewardsLabel).expandX().fillX().padBottom(15f).padLeft(30f).padRight(30f).row();
		table.add(donateBtn).size(130, 50).padBottom(15f).row();
		table.add(bonusesRollOverLabel).padBottom(10f).row();
		table.add(experienceBonusTitleLabel).left().row();
		table.add(experienceBonusDescriptionLabel).expandX().fillX().padBottom(10f).row();
		table.add(skillTrainingBonusLabel).left().row();
		table.add(skilLTrainingDescriptionLabel).expandX().fillX().padBottom(10f).row();
		table.add(potionEffectivenessLabel).left().row();
		table.add(potionEffectivenessDescriptionLabel).expandX().fillX().padBottom(10f).row();
		table.add(moneyDropRateLabel).left().row();
		table.add(moneyDropRateDescriptionLabel).expandX().fillX().padBottom(10f).row();
		table.add(dropRateLabel).left().row();
		table.add(dropRateDescriptionLabel).expandX().fillX().padBottom(10f).row();
		table.add(delayLabel).expandX().fillX().padBottom(10f).row();
		table.add(paypalCutLabel).expandX().fillX().padBottom(10f).row();
		table.add(refundLabel).expandX().fillX();
		
		// The "android" style name is looked up in the skin, which throws if no ScrollPane style
		// of that name exists.
		scrollPane = new ScrollPane(table, skin, "android");
		// Horizontal scrolling is off and vertical is on, so the filled, wrapped labels keep the
		// pane's width and long text scrolls downwards.
		scrollPane.setScrollingDisabled(true, false);
	}
	
	/**
	 * Clears this table's children and adds the scroll pane to take all the space; both
	 * orientations get the same cell settings.
	 */
	private void layout(boolean horizontal){
		// Clearing first stops repeated resizes from stacking extra cells holding the pane.
		clear();
		if(horizontal){
			add(scrollPane).expand().fill();
		}
		else{
			add(scrollPane).expand().fill();
		}
	}

	/**
	 * Nothing to update, since every text is fixed at construction.
	 */
	@Override
	public void refresh() {}
	
	@Override
	public void resize(int width, int height) {
		// For example, 1280x720 passes true and 720x1280 passes false.
		layout(width > height);
	}

	@Override
	protected void afterAddingToStage(Stage stage) {
	}
}
