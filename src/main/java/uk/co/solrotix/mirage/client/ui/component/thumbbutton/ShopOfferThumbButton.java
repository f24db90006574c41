/*
 * Item thumb button backed by a shop offer. The offer's item definition and stack count are
 * wrapped in a fresh ItemDTO, with both boolean flags false, for the parent button to display. The
 * offer itself is kept so getShopOfferDTO can return it.
 */
package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ShopOfferDTO;

/**
 * Thumb button used to display shop offers
 *
 */
public class ShopOfferThumbButton extends ItemSelectionThumbButton {
	private ShopOfferDTO shopOfferDTO;

	public ShopOfferThumbButton(final Skin skin, final MirageGame mirageGame) {
		// A button built this way has no offer until setShopOfferDTO is called, so getShopOfferDTO
		// returns null until then.
		super(skin, mirageGame, false);
	}
	
	public ShopOfferThumbButton(final ShopOfferDTO shopOfferDTO, final Skin skin, final MirageGame mirageGame) {
		super(new ItemDTO(shopOfferDTO.getItemDefinitionDTO(), shopOfferDTO.getItemStacks(), false, false), skin, mirageGame, false);
		this.shopOfferDTO = shopOfferDTO;
	}
	
	public void setShopOfferDTO(final ShopOfferDTO shopOfferDTO, final Skin skin) {
		this.shopOfferDTO = shopOfferDTO;
		// A new ItemDTO is built on every call, so the displayed item always matches the latest
		// offer.
		setItemDTO(new ItemDTO(shopOfferDTO.getItemDefinitionDTO(), shopOfferDTO.getItemStacks(), false, false), skin);
	}
	
	public ShopOfferDTO getShopOfferDTO() {
		return shopOfferDTO;
	}
}
