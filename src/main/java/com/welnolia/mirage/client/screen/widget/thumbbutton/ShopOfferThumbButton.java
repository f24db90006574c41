/*
 * Lets a shop offer be shown through the item button. The offer's definition and stack count are
 * wrapped in a fresh ItemDTO with both flags false, cooldown display is off, and the offer itself
 * is kept for callers to read back.
 */
package com.welnolia.mirage.client.screen.widget.thumbbutton;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.npc.interaction.shop.ShopOfferDTO;

public class ShopOfferThumbButton extends ItemSelectionThumbButton {

	private ShopOfferDTO shopOfferDTO;
	
	/**
	 * Leaves the offer null until setShopOfferDTO is called.
	 */
	public ShopOfferThumbButton(Skin skin, GameController gameController) {
		super(skin, gameController, false);
	}
	
	public ShopOfferThumbButton(ShopOfferDTO shopOfferDTO, Skin skin, GameController gameController) {
		super(new ItemDTO(shopOfferDTO.getItemDefinitionDTO(), shopOfferDTO.getItemStacks(), false, false), skin, gameController, false);
		this.shopOfferDTO = shopOfferDTO;
	}
	
	/**
	 * Replaces offer and item together, so the shown item and the returned offer stay in step.
	 */
	public void setShopOfferDTO(ShopOfferDTO shopOfferDTO, Skin skin) {
		this.shopOfferDTO = shopOfferDTO;
		super.setItemDTO(new ItemDTO(shopOfferDTO.getItemDefinitionDTO(), shopOfferDTO.getItemStacks(), false, false), skin);
	}	
	
	public ShopOfferDTO getShopOfferDTO() {
		return shopOfferDTO;
	}
}
