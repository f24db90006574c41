/*
 * Shows a message with an Okay button that returns the menu screen to a table given by the caller.
 * It takes its gameController from that table and adds a button row under the message laid out by
 * MessageTable.
 */
package com.welnolia.mirage.client.screen.menu.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class MessageBackTable extends MessageTable {

	/**
	 * The same instance is shown again on Okay, so whatever that table holds is what the user
	 * returns to.
	 */
	private AbstractMenuTable backTable;
	
	public MessageBackTable(
			final String message, 
			final AbstractMenuTable backTable) {
		
		// backTable is read before anything else, so it must not be null.
		super(message, backTable.gameController);
		
		this.backTable = backTable;
	}
	
	@Override
	public void create() {
		
		// The parent adds the message cell first, and row() then puts the button strip underneath
		// it.
		super.create();
		
		row();
		
		Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10f);
		add(buttonTable).expandX().fillX();
		
        TextButton backButton = new TextButton("Okay", skin);
        backButton.setColor(Color.GREEN);
        backButton.addListener(new ChangeListener() {
        	public void changed(ChangeEvent event, Actor actor) {
    			
        		// The switch is posted to run later, so the active table is not replaced while its
        		// own button listener is still running.
        		Gdx.app.postRunnable(new Runnable() {
            		
        			@Override
        			public void run() {
        				backPressed();
        			}
        		});
        	}
        });
        buttonTable.add(backButton).size(180, 60).expandX().right();
	}
	
	@Override
	public void pause() {
	}
	
	@Override
	public void resume() {
	}
	
	/**
	 * Protected so that a subclass can change what Okay leads to.
	 */
	protected void backPressed() {
		
		menuScreen.setActiveTable(backTable);
	}
}
