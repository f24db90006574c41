/*
 * Shows a hero slot as a button: a table drawn over it holds the hero's name, appearance viewer
 * and level, or an "Empty slot" label when no hero is set. setHeroDTO stores the hero, fills the
 * labels and colours from its vocation and marks the table dirty. The table is actually rebuilt
 * inside layout, which draw calls every frame, so a new hero appears on the next drawn frame. The
 * table is drawn directly by draw rather than added as a child actor.
 */
package com.welnolia.mirage.client.screen.widget.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.screen.widget.AppearanceViewer;
import com.welnolia.mirage.client.type.Vocation;

public class CharacterSelectionThumbButton extends ThumbButton {
	protected HeroDTO heroDTO;
	protected GameController gameController;
	private AppearanceViewer appearanceViewer;
	
	private Table table;
	private Label nameLabel;
	private Label levelLabel;
	private Label noHeroLabel;
	/**
	 * Set by setHeroDTO and cleared by layout, so a hero change forces one rebuild even if the
	 * button has not moved.
	 */
	private boolean tableDirty;
	
	public CharacterSelectionThumbButton(Skin skin, GameController gameController) {
		super(new ThumbButtonStyle(skin.getDrawable("square-button"), null, skin.getDrawable("square-button-selection")), skin);
		this.gameController = gameController;
		
		appearanceViewer = new AppearanceViewer();
		setPressedColor(Color.GREEN);
		setSelectedBackgroundColor(Color.GREEN);
		setSelectionBoxColor(Color.GREEN);
		
		table = new Table();
		nameLabel = new Label("", skin);
		levelLabel = new Label("", skin);
		noHeroLabel = new Label("Empty slot", skin);
	}
	
	/**
	 * A null hero only swaps the table to the empty slot; the viewer, labels and colours keep whatever the
	 * previous hero set.
	 */
	public void setHeroDTO(HeroDTO heroDTO, Skin skin){
		this.heroDTO = heroDTO;
		
		// Cleared at once so the old hero's cells are gone even before the next layout.
		table.clear();
		tableDirty = true;
		if(heroDTO != null){
			appearanceViewer.load(heroDTO, gameController);
			
			ThumbButtonStyle style = new ThumbButtonStyle(skin.getDrawable("square-button"), null, skin.getDrawable("square-button-selection"));
			setStyle(style);
			
			// The vocation colour is reused for the name text, the selection colours and the
			// pressed colour, so all three match.
			Vocation vocation = Vocation.forId(heroDTO.getVocation());
			nameLabel.setText(heroDTO.getName());
			nameLabel.setColor(vocation.color);
			// The int cast keeps the text a whole number, for example "Level 12".
			levelLabel.setText("Level " + (int) heroDTO.getHeroStatsDTO().getLevel());
			
			setSelectedColours(Color.WHITE, vocation.color, vocation.color);
			setPressedColor(vocation.color);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
		
		// Called here rather than only on resize so the table tracks the button's position from
		// frame to frame.
		layout();
		
		table.draw(batch, parentAlpha);
	}
	
	@Override
	public void layout(){
		// The table is rebuilt only when its position differs from the button's or the hero has
		// changed; it then takes the button's size at that moment.
		if(tableDirty || getX() != table.getX() || getY() != table.getY()){
			tableDirty = false;
			table.clear();
			
			if(heroDTO != null){
				table.add(nameLabel).expand();
				table.row();
				// The viewer is a square 40 pixels narrower than the button, for example 160 by
				// 160 on a 200-wide button.
				table.add(appearanceViewer).size(getWidth() - 40);
				table.row();
				table.add(levelLabel).expand();
			} else
				table.add(noHeroLabel);

			// Position and size are set before table.layout so the cells are arranged within the
			// button's current bounds.
			table.setPosition(getX(), getY());
			table.setSize(getWidth(), getHeight());
			table.layout();
		}
	}

	public HeroDTO getHeroDTO() {
		return heroDTO;
	}
}
