/*
 * Shows a gender choice as a button previewing a default character: no back item, the default body
 * for the gender and vocation, the default skin and the default head. load builds the sprite and
 * colour arrays for the appearance viewer, sets the label and colours, and flags the table for a
 * rebuild. layout, called by draw each frame, then fills the table with the label and viewer, or a
 * "No Gender" label, sized to the button. The table is drawn directly by draw rather than added as
 * a child actor.
 */
package com.welnolia.mirage.client.screen.widget.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.widget.AppearanceViewer;
import com.welnolia.mirage.client.type.ColourLookup;
import com.welnolia.mirage.client.type.Gender;
import com.welnolia.mirage.client.type.Vocation;
import com.welnolia.mirage.client.type.appearance.BackAppearance;
import com.welnolia.mirage.client.type.appearance.BodyAppearance;
import com.welnolia.mirage.client.type.appearance.HeadAppearance;
import com.welnolia.mirage.client.type.appearance.SkinAppearance;

public class GenderSelectionThumbButton extends ThumbButton {
	protected Gender gender;
	protected GameController gameController;
	private AppearanceViewer appearanceViewer;
	
	private Table table;
	private Label genderLabel;
	private Label noHeroLabel;
	/**
	 * Set by load when a gender is given and cleared by layout after one rebuild.
	 */
	private boolean rebuildTable;
	
	public GenderSelectionThumbButton(Skin skin, GameController gameController) {
		super(new ThumbButtonStyle(skin.getDrawable("square-button"), null, skin.getDrawable("square-button-selection")), skin);
		this.gameController = gameController;
		
		appearanceViewer = new AppearanceViewer();
		setPressedColor(Color.GREEN);
		setSelectedBackgroundColor(Color.GREEN);
		setSelectionBoxColor(Color.GREEN);
		
		table = new Table();
		genderLabel = new Label("", skin);
		noHeroLabel = new Label("No Gender", skin);
	}
	
	public void load(Gender gender, Vocation vocation, Skin skin){
		this.gender = gender;
		
		table.clear();
		if(gender != null){
			rebuildTable = true;
			// The order is back, body, skin, head; the colour array below must use the same order,
			// because each colour tints the sprite at its index.
			int[] sprites = new int[]{
					BackAppearance.NONE.sprite,
					BodyAppearance.defaultBody(gender, vocation).sprite,
					SkinAppearance.DEFAULT.sprite,
					HeadAppearance.defaultHead(gender).sprite
			};
			
			// Starts as white, which stays in place for any vocation the switch does not name.
			Color outfitColour = Color.WHITE;
			// Only the body (outfit) colour depends on vocation: grey for knight, black for mage
			// and green for ranger.
			switch(vocation){
				case NONE:
					outfitColour = Color.WHITE;
					break;
				case KNIGHT:
					outfitColour = ColourLookup.GREY.getColor();
					break;
				case MAGE:
					outfitColour = ColourLookup.BLACK.getColor();
					break;
				case RANGER:
					outfitColour = ColourLookup.GREEN.getColor();
					break;
			}
			// Back and skin stay untinted; the head is tinted brown for a male and gold for any
			// other gender.
			Color[] colours = new Color[]{
					Color.WHITE,
					outfitColour,
					Color.WHITE,
					gender == Gender.MALE ? ColourLookup.BROWN.getColor() : ColourLookup.GOLD.getColor()
			};
			appearanceViewer.load(sprites, colours, gameController.getAssetController());
			
			// A fresh style is set on each load so the button has the plain square background
			// whatever style it had before.
			ThumbButtonStyle style = new ThumbButtonStyle(skin.getDrawable("square-button"), null, skin.getDrawable("square-button-selection"));
			setStyle(style);
			
			genderLabel.setText(gender.name);
			genderLabel.setColor(gender.color);
			
			// Selection and pressed colours follow the gender's colour, matching the label.
			setSelectedColours(Color.WHITE, gender.color, gender.color);
			setPressedColor(gender.color);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
		
		// Runs each frame so a moved button or a new gender shows up on the next draw.
		layout();
		
		table.draw(batch, parentAlpha);
	}
	
	@Override
	public void layout(){
		// Rebuilds when a gender was loaded or the button's position differs from the table's.
		if(rebuildTable || getX() != table.getX() || getY() != table.getY()){
			rebuildTable = false;
			table.clear();
			
			if(gender != null){
				table.add(genderLabel).expand();
				table.row();
				// The viewer is a square 40 pixels narrower than the button, padded 20 pixels from
				// the bottom, for example 120 by 120 on a 160-wide button.
				table.add(appearanceViewer).size(getWidth() - 40).padBottom(20).expand();
			} else
				table.add(noHeroLabel);

			// Bounds are set before table.layout so the cells are placed inside the button's
			// current area.
			table.setPosition(getX(), getY());
			table.setSize(getWidth(), getHeight());
			table.layout();
		}
	}

	public Gender getGender() {
		return gender;
	}
}
