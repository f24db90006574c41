/*
 * Shows a loading overlay: a title header, a fixed "Please wait..." message and a Cancel footer
 * button. Callers must call load to set the title and the table to return to. load returns this so
 * the call can be chained. Cancel, Escape and backPressed all return to the stored previous table,
 * but the last two only do so while the Cancel button is visible.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;

public class AndroidLoadingTable extends AbstractGameTable
{
	private Label titleLabel;
	/**
	 * Table that Cancel and back return to. It stays null until load is called.
	 */
	private AbstractGameTable previouslyShownTable;
	private TextButton closeButton;

	public AbstractGameTable getPreviouslyShownTable() {
		return previouslyShownTable;
	}

	public AndroidLoadingTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
		super(ingameScreen, stage, skin, mirageGame);
	}

	@Override
	protected void afterAddingToStage(Stage stage)
	{

	}

	@Override
	protected void constructTable() {

		setBackground("translucent-pane-borderless");

		Table headerTable = new Table(skin);
		headerTable.setBackground("translucent-pane-bottom-border");
		headerTable.pad(10);
		add(headerTable).expandX().fillX();
		this.row();

		titleLabel = new Label("", skin);
		titleLabel.setColor(Color.YELLOW);
		headerTable.add(titleLabel);

		Table contentTable = new Table(skin);
		contentTable.setBackground("translucent-pane");
		contentTable.pad(10);
		add(contentTable).minWidth(150).expand();
		this.row();

		Label loadingLabel = new Label("Please wait...", skin);
		contentTable.add(loadingLabel);

		Table footerTable = new Table(skin);
		footerTable.setBackground("translucent-pane-top-border");
		footerTable.pad(10);
		add(footerTable).expandX().fillX();

		closeButton = new TextButton("Cancel", skin);
		closeButton.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				ingameScreen.setActiveTable(previouslyShownTable);
			}
		});

		footerTable.add(closeButton).size(180, 60).expandX().left();
	}

	/**
	 * The two-argument load always makes the button visible, so visibility must be set after that
	 * call or it would be overwritten.
	 */
	public AndroidLoadingTable load(String title, AbstractGameTable previouslyShownTable, boolean showCancelButton)
	{
		load(title, previouslyShownTable);
		closeButton.setVisible(showCancelButton);

		return this;
	}

	public AndroidLoadingTable load(String title, AbstractGameTable previouslyShownTable)
	{
		// Visibility is reset on every load, so a hidden Cancel from an earlier load does not
		// carry over.
		closeButton.setVisible(true);
		titleLabel.setText(title);
		this.previouslyShownTable = previouslyShownTable;

		return this;
	}

	@Override
	public boolean processKeyDown(int keyCode)
	{
		switch(keyCode)
		{
			case Input.Keys.ESCAPE:
				backPressed();
				return true;
		}

		return false;
	}

	@Override
	public void backPressed() {
		// When Cancel is hidden, back and Escape do nothing, so a non-cancellable load cannot be
		// dismissed with keys.
		if(!closeButton.isVisible())
			return;
		
		ingameScreen.setActiveTable(previouslyShownTable);
	}

	@Override
	public void resize(int width, int height)
	{

	}
}
