/*
 * Shows one centred text label inside a translucent panel that sits in the middle of the menu
 * area. innerTable is kept in a field so that subclasses can add more rows under the label.
 */
package com.welnolia.mirage.client.screen.menu.table;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.welnolia.mirage.client.GameController;

public class MessageTable extends AbstractMenuTable {

	protected String message;
	protected Table innerTable;
	
	public MessageTable(
			final String message, 
			final GameController gameController) {
		
		super(gameController);
		
		this.message = message;
	}
	
	@Override
	public void create() {
		
		Table centerTable = new Table(skin);
		centerTable.setBackground("translucent-pane");
		// expand() gives the panel's cell all the free space, which centres the panel.
		add(centerTable).expand();
		
		innerTable = new Table();
		innerTable.pad(5f);
		// Only column 0 gets the extra padding, so the label and anything a subclass adds in that
		// column are spaced apart.
		innerTable.columnDefaults(0).pad(5f);
        centerTable.add(innerTable);
		
		Label errorLbl = new Label(message, skin);
		errorLbl.setAlignment(Align.center);
		innerTable.add(errorLbl);
	}
	
	@Override
	public void pause() {
	}
	
	@Override
	public void resume() {
	}
}
