/*
 * Binds a round hotkey button to an item definition and uses the first inventory item with the
 * same definition id. If no such item is held the button is drawn at half alpha; otherwise it
 * shows its stack count. A click on food or a potion sends an eat or drink request. A successful
 * reply starts that type's cooldown in the cooldown system. draw reads the cooldown every frame,
 * greys the button while it runs, shows the seconds left, and checks the inventory again when the
 * cooldown reaches zero.
 */
package com.welnolia.mirage.client.screen.widget.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.item.ItemDefinitionDTO;
import com.welnolia.mirage.client.game.system.engine.CooldownSystem;
import com.welnolia.mirage.client.network.event.callback.CallbackRunnable;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.DrinkItemCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.EatItemCallback;
import com.welnolia.mirage.client.type.CooldownType;

public class HotkeyThumbButton extends ThumbButton {
	/**
	 * True from sending an eat or drink request until its reply arrives, so repeated clicks send
	 * no second request.
	 */
	private boolean isProcessing;
	private ItemDTO itemDTO;
	private ItemDefinitionDTO itemDefinitionDTO;
	
	private GameController gameController;
	/**
	 * The full-strength background used when the item is in the inventory; noHotkeyColor is this
	 * colour at half alpha.
	 */
	private Color hotkeyBackgroundColor;
	
	private CooldownSystem cooldownSystem;
	/**
	 * The cooldown seen on the last frame; draw compares against it so colours change only when
	 * the cooldown value changes.
	 */
	private float cooldownRemaining;
	
	private BitmapFont font;
	private GlyphLayout glyphLayout;
	
	private Color noHotkeyColor;
	
	public HotkeyThumbButton(Skin skin, final GameController gameController, Color hotkeyBackgroundColor) {
		super(skin);
		
		this.gameController = gameController;
		this.hotkeyBackgroundColor = hotkeyBackgroundColor;
		
		// Taken from the in-game engine, so this button needs that engine to exist when it is
		// built.
		cooldownSystem = gameController.getIngameEngine().getSystem(CooldownSystem.class);
		cooldownRemaining = 0;
		
		font = gameController.getAssetController().getMapTextFont();
		glyphLayout = new GlyphLayout();
		
		setPressedColor(Color.GREEN);
		
		noHotkeyColor = new Color(hotkeyBackgroundColor);
		noHotkeyColor.a = .5f;
		
		// Runs once before any definition is set, which gives the faded no-item colours.
		checkInventoryForHotkeyedItem();
		
		addListener(new ChangeListener() {					
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// A click does anything only with an item in hand, no request pending and the item
				// type's cooldown at zero; other item types fall through the switch and are
				// ignored.
				if(itemDTO != null && !isProcessing && cooldownSystem.getCooldown(itemDefinitionDTO.getItemType()) == 0){
					switch(itemDefinitionDTO.getItemType()){
						case FOOD:
							// Set before sending so the guard holds while the request is in
							// flight.
							isProcessing = true;
							gameController.getConnection().getCallback(EatItemCallback.class).load(itemDTO, new CallbackRunnable() {
								@Override
								public void onCallbackCompleted(boolean successful) {
									// The cooldown is started only on success; either way the flag
									// is cleared so the button can be used again.
									if(successful)
										cooldownSystem.food = CooldownType.FOOD.period;
									
									isProcessing = false;
								}
							}).send();
							break;
						case POTION:
							isProcessing = true;
							gameController.getConnection().getCallback(DrinkItemCallback.class).load(itemDTO, new CallbackRunnable() {
								@Override
								public void onCallbackCompleted(boolean successful) {
									if(successful)
										cooldownSystem.potion = CooldownType.POTION.period;
									
									isProcessing = false;
								}
							}).send();
							break;
					}
				}
			}
		});
	}
	
	/**
	 * Chains to the main constructor first so the listener, font and cooldown system exist before
	 * the definition is applied.
	 */
	public HotkeyThumbButton(ItemDefinitionDTO itemDTO, Skin skin, final GameController gameController, Color hotkeyBackgroundColor) {
		this(skin, gameController, hotkeyBackgroundColor);
		setItemDefinitionDTO(itemDTO, skin);
	}

	public void setItemDefinitionDTO(ItemDefinitionDTO itemDefinitionDTO, Skin skin) {
		this.itemDefinitionDTO = itemDefinitionDTO;
		
		// A null definition keeps the current style; only the item reference and colours are reset
		// below.
		if(itemDefinitionDTO != null){
			ThumbButtonStyle style = new ThumbButtonStyle(skin.getDrawable("circle-button"), new TextureRegionDrawable(gameController.getAssetController().getItemSprite(itemDefinitionDTO)), skin.getDrawable("circle-button-selection"));
			setStyle(style);
		}
		
		// Runs after each definition change so the bound item and colours match the new
		// definition.
		checkInventoryForHotkeyedItem();
	}
	
	public void checkInventoryForHotkeyedItem(){
		itemDTO = null;
		
		if(itemDefinitionDTO != null){
			// Matches by definition id and keeps the first hit, so with several matching inventory
			// entries only the first one's stacks are shown and used.
			for(ItemDTO itemDTO : gameController.getIngameScreen().getInventoryItems()){
				if(itemDTO.getItemDefinitionDTO().getItemDefinitionId() == itemDefinitionDTO.getItemDefinitionId()){
					this.itemDTO = itemDTO;
					break;
				}
			}
			
			if(itemDTO == null){
				//No Item In Inventory
				setBackgroundColor(noHotkeyColor);
				setForegroundColor(noHotkeyColor);
				return;
			} else {
				//Has Item In Inventory
				setBackgroundColor(hotkeyBackgroundColor);
				setForegroundColor(Color.WHITE);
				return;
			}
		} else {
			//No Item Definition
			itemDTO = null;
			setBackgroundColor(noHotkeyColor);
			setForegroundColor(noHotkeyColor);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha){
		if(itemDefinitionDTO != null){
			float cooldownRemaining = cooldownSystem.getCooldown(itemDefinitionDTO.getItemType());
			// Colours are touched only when the cooldown value changes, not on every frame.
			if(this.cooldownRemaining != cooldownRemaining){
				// At zero the inventory-based colours return; while any cooldown remains, both
				// colours are set to the named "cooldown" colour.
				if(cooldownRemaining == 0)
					checkInventoryForHotkeyedItem();
				else {
					setBackgroundColor(Colors.get("cooldown"));
					setForegroundColor(Colors.get("cooldown"));
				}
				
				this.cooldownRemaining = cooldownRemaining;
			}
		}
		
		super.draw(batch, parentAlpha);
		
		float x = getX();
		float y = getY();
		float width = getWidth();
		float height = getHeight();
		
		// The count appears only for stackable items with at least one stack, drawn at double
		// scale and then reset to the saved scale.
		if(itemDTO != null && itemDefinitionDTO.isStackable() && itemDTO.getStacks() > 0){
			float oldScaleX = font.getScaleX();
			float oldScaleY = font.getScaleY();
			font.getData().setScale(2f, 2f);
			
			glyphLayout.setText(font, String.valueOf(itemDTO.getStacks()));
			font.setColor(getForegroundColor());
			// Right-aligned at the bottom, 2 pixels above the button's lower edge, in the current
			// foreground colour.
			font.draw(batch, String.valueOf(itemDTO.getStacks()), x + width - glyphLayout.width, glyphLayout.height + y + 2);
			
			font.getData().setScale(oldScaleX, oldScaleY);
		}
		
		// Uses the field updated at the start of draw, so it is always zero while no definition is
		// set.
		if(cooldownRemaining > 0){
			float oldScaleX = font.getScaleX();
			float oldScaleY = font.getScaleY();
			font.getData().setScale(2f, 2f);
			
			glyphLayout.setText(font, String.valueOf((int) cooldownRemaining));
			font.setColor(Color.WHITE);
			// Rounded up and centred, so 2.3 seconds left reads "3" until the value drops to 2.0
			// or below.
			font.draw(batch, String.valueOf((int) Math.ceil(cooldownRemaining)), width / 2f + x - glyphLayout.width / 2f, height / 2f + y + glyphLayout.height / 2f);
			
			font.getData().setScale(oldScaleX, oldScaleY);
		}
	}
	
	public ItemDTO getItemDTO() {
		return itemDTO;
	}
	
	public ItemDefinitionDTO getItemDefinitionDTO() {
		return itemDefinitionDTO;
	}
}
