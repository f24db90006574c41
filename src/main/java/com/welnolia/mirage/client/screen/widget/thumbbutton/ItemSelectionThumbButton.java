/*
 * Shows one inventory item as a thumb button. setItemDTO turns the item into a button style with
 * its sprite, picks a background tint and builds a row of element icons. Each frame, draw first
 * polls the engine's CooldownSystem for the item's type and recolours the button only when that
 * value changes. It then lets ThumbButton paint the background and sprite, and finally paints the
 * icons, an elite marker, a stack count and the rounded-up cooldown on top. The stack number shown
 * depends on baseStackSize, stackSelection and drawDTOStacks, which callers set between frames.
 */
package com.welnolia.mirage.client.screen.widget.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.item.ItemModifierDTO;
import com.welnolia.mirage.client.dto.item.WeaponDefinitionDTO;
import com.welnolia.mirage.client.game.system.engine.CooldownSystem;
import com.welnolia.mirage.client.type.ElementalType;

public class ItemSelectionThumbButton extends ThumbButton {
	
	protected ItemDTO itemDTO;
	protected GameController gameController;
	private boolean showCooldown;
	private BitmapFont font;
	private GlyphLayout glyphLayout;
	/**
	 * Multiplier applied to every displayed stack number; with 5 and a stack of 3 the label reads
	 * 15.
	 */
	private int baseStackSize; 
	/**
	 * Zero means no partial selection, so the full stack is shown and getStackSelection reports
	 * the whole stack.
	 */
	private int stackSelection;
	private boolean drawDTOStacks;
	private CooldownSystem cooldownSystem;
	/**
	 * Last cooldown seen in draw; comparing against it keeps the colours from being reset every
	 * frame while the value stays the same.
	 */
	private float cooldownRemaining;
	/**
	 * Element icons built by setItemDTO, drawn right to left along the top edge.
	 */
	private Array<AtlasRegion> icons;
	
	public ItemSelectionThumbButton(Skin skin, GameController gameController, boolean showCooldown) {
		super(skin);
		this.gameController = gameController;
		this.showCooldown = showCooldown;
		this.font = gameController.getAssetController().getMapTextFont();
		this.glyphLayout = new GlyphLayout();
		setPressedColor(Color.YELLOW);
		baseStackSize = 1;
		stackSelection = 0;
		drawDTOStacks = true;
		// Looked up once here, so the ingame engine must already hold a CooldownSystem when the
		// button is built.
		cooldownSystem = gameController.getIngameEngine().getSystem(CooldownSystem.class);
		cooldownRemaining = 0;
		icons = new Array<AtlasRegion>();
	}
	
	public ItemSelectionThumbButton(ItemDTO itemDTO, Skin skin, GameController gameController, boolean showCooldown) {
		this(skin, gameController, showCooldown);
		setItemDTO(itemDTO, skin);
	}
	
	public void setItemDTO(ItemDTO itemDTO, Skin skin) {
		this.itemDTO = itemDTO;
		// A new item starts with the full stack shown and an empty icon row, and this also happens
		// when null is passed.
		stackSelection = 0;
		icons.clear();
		if(itemDTO != null) {
			// The skin's square button frame becomes the background and the item's sprite the
			// icon, so each item gets its own style instance.
			ThumbButtonStyle style = new ThumbButtonStyle(skin.getDrawable("square-button"), new TextureRegionDrawable(gameController.getAssetController().getItemSprite(itemDTO.getItemDefinitionDTO())), skin.getDrawable("square-button-selection"));
			setStyle(style);
			if(itemDTO.isElite()) {
				setBackgroundColor(Color.GOLD);
			} else {
				setBackgroundColor(Color.WHITE);
			}
			// Checked after the elite tint, so a soulbound item shows violet even when it is also
			// elite.
			if(itemDTO.isSoulbound()) {
				setBackgroundColor(Color.VIOLET);
			}
			// Each modifier adds one icon, so a damage and a resistance modifier of the same
			// element give two identical icons side by side; modifier types not listed add
			// nothing.
			for(ItemModifierDTO itemModifierDTO : itemDTO.getItemModifierDTOs()) {
				switch (itemModifierDTO.getModifierType()) {
				case PHYSICAL_RESISTANCE:
				case PHYSICAL_DAMAGE:
					icons.add(gameController.getAssetController().getElementIcon(ElementalType.PHYSICAL));
					break;
				case FIRE_RESISTANCE:
				case FIRE_DAMAGE:
					icons.add(gameController.getAssetController().getElementIcon(ElementalType.FIRE));
					break;
				case ENERGY_RESISTANCE:
				case ENERGY_DAMAGE:
					icons.add(gameController.getAssetController().getElementIcon(ElementalType.ENERGY));
					break;
				case POISON_RESISTANCE:
				case POISON_DAMAGE:
					icons.add(gameController.getAssetController().getElementIcon(ElementalType.POISON));
					break;
				case ICE_RESISTANCE:
				case ICE_DAMAGE:
					icons.add(gameController.getAssetController().getElementIcon(ElementalType.ICE));
					break;
				case DEATH_RESISTANCE:
				case DEATH_DAMAGE:
					icons.add(gameController.getAssetController().getElementIcon(ElementalType.DEATH));
					break;
				case HOLY_RESISTANCE:
				case HOLY_DAMAGE:
					icons.add(gameController.getAssetController().getElementIcon(ElementalType.HOLY));
					break;
				case MANA_RESISTANCE:
				case MANA_DAMAGE:
					icons.add(gameController.getAssetController().getElementIcon(ElementalType.MANA));
					break;
				default:
					break;
				}
			}
		} 
		// Weapons without any elemental modifier still get an icon from their weapon type:
		// physical for the listed melee and ranged kinds, mana for a staff, none for other types.
		if(icons.size == 0 && itemDTO != null && itemDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
			WeaponDefinitionDTO weaponDefinitionDTO = (WeaponDefinitionDTO)itemDTO.getItemDefinitionDTO();
			switch (weaponDefinitionDTO.getWeaponType()) {
			case SWORD:
			case MACE:
			case AXE:
			case BOW:
			case CROSSBOW:
				icons.add(gameController.getAssetController().getElementIcon(ElementalType.PHYSICAL));
				break;
			case STAFF:
				icons.add(gameController.getAssetController().getElementIcon(ElementalType.MANA));
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void draw(Batch batch,  float parentAlpha){
		// Cooldown is only polled while showCooldown is on; otherwise the stored value stays zero
		// and no cooldown number is drawn.
		if(itemDTO != null && showCooldown) {
			float cooldownRemaining = cooldownSystem.getCooldown(itemDTO.getItemDefinitionDTO().getItemType());
			// The local shadows the field, and colours change only on a transition: going from 0
			// to 4.5 greys the button to the cooldown colour, and back at 0 the elite or soulbound
			// tint is restored by the same rules as setItemDTO.
			if(this.cooldownRemaining != cooldownRemaining) {
				if(cooldownRemaining == 0) {
					this.setForegroundColor(Color.WHITE);
					if(itemDTO.isElite()) {
						setBackgroundColor(Color.GOLD);
					} else {
						setBackgroundColor(Color.WHITE);
					}
					if(itemDTO.isSoulbound()) {
						setBackgroundColor(Color.VIOLET);
					}
				} else {
					setBackgroundColor(Colors.get("cooldown"));
					this.setForegroundColor(Colors.get("cooldown"));
				}
				this.cooldownRemaining = cooldownRemaining;
			}
		}
		// Base background and item sprite go first so the overlays below sit on top.
		super.draw(batch, parentAlpha);
		float x = getX();
		float y = getY();
		float width = getWidth();
		float height = getHeight();
		if(itemDTO != null){
			// Icons start at the right edge and step 26 left, each 24 wide and shifted 20 in; with
			// x 0 and width 64 the first covers 44 to 68 and the second 18 to 42.
			float iconX = x + width;
			for(AtlasRegion icon : icons) {
				batch.draw(icon, iconX - 20f, y + height - 20f, 0, 0, 24, 24, 1, 1, 0);
				iconX -= 26f;
			}
			if(itemDTO.isElite()){
				float oldScaleX = font.getScaleX();
				float oldScaleY = font.getScaleY();
				// The font comes from the asset controller, so it is doubled only for this label
				// and its scale restored right after.
				font.getData().setScale(2f, 2f);
				glyphLayout.setText(font, "e");
				font.setColor(Color.GOLD);
				// Placed in the bottom right corner, the same spot the stack count uses.
				font.draw(batch, "e", x + width - glyphLayout.width, y + glyphLayout.height + 2);
				font.getData().setScale(oldScaleX, oldScaleY);
			}
			// Counts show only for stackable items holding more than one.
			if(itemDTO.getItemDefinitionDTO().isStackable() && itemDTO.getStacks() > 1){
				float oldScaleX = font.getScaleX();
				float oldScaleY = font.getScaleY();
				font.getData().setScale(2f, 2f);
				// A positive selection wins and is shown in yellow as baseStackSize times the
				// selection; otherwise the full stack is shown in the foreground colour, which is
				// the cooldown colour while a cooldown runs.
				if(stackSelection > 0) {
					glyphLayout.setText(font, String.valueOf(baseStackSize * stackSelection));
					font.setColor(Color.YELLOW);
					font.draw(batch, String.valueOf(baseStackSize * stackSelection), x + width - glyphLayout.width, y + glyphLayout.height + 2);
				} else if(drawDTOStacks) {
					glyphLayout.setText(font, String.valueOf(baseStackSize * itemDTO.getStacks()));
					if(this.getForegroundColor() != null) {
						font.setColor(this.getForegroundColor());
					} else {
						font.setColor(Color.WHITE);
					}
					font.draw(batch, String.valueOf(baseStackSize * itemDTO.getStacks()), x + width - glyphLayout.width, y + glyphLayout.height + 2);
				}
				font.getData().setScale(oldScaleX, oldScaleY);
			}
			// Rounded up so 0.2 seconds left still shows 1, and centred on the button.
			if(cooldownRemaining > 0 && showCooldown) {
				float oldScaleX = font.getScaleX();
				float oldScaleY = font.getScaleY();
				font.getData().setScale(2f, 2f);
				font.setColor(Color.WHITE);
				glyphLayout.setText(font, String.valueOf((int)Math.ceil(cooldownRemaining)));
				font.draw(batch, String.valueOf((int)Math.ceil(cooldownRemaining)), x + width/2f - glyphLayout.width/2f, y + height/2f + glyphLayout.height/2f);
				font.getData().setScale(oldScaleX, oldScaleY);
			}
		}
	}
	
	public ItemDTO getItemDTO() {
		return itemDTO;
	}
	
	public void setBaseStackSize(int baseStackSize) {
		this.baseStackSize = baseStackSize;
	}

	public void setStackSelection(int stackSelection) {
		this.stackSelection = stackSelection;
	}
	
	/**
	 * Zero maps to the item's full stack, so an item must be set whenever no selection was made.
	 */
	public int getStackSelection() {
		return stackSelection == 0 ? itemDTO.getStacks() : stackSelection;
	}

	public void setDrawDTOStacks(boolean drawDTOStacks) {
		this.drawDTOStacks = drawDTOStacks;
	}
}
