/*
 * A round button tied to one hotkey slot that shows an item, finds the matching item in the
 * inventory, and on click sends an eat, drink or fire-rune action for food, potions and runes.
 * Clicks are refused while an earlier action waits for its reply event, and while the item type's
 * cooldown, or for a rune its spell's cooldown, is nonzero. The drank, eaten and fired UI events
 * clear that wait for this hotkey and can start the cooldown in the shared CooldownSystem. Each
 * draw polls that system, switches colours when a cooldown starts or ends, and paints the stack
 * count and the whole seconds left.
 */
package uk.co.solrotix.mirage.client.ui.component.hotkeys;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.system.engine.CooldownSystem;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.service.UIEventService;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.event.UIEventHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.item.ItemDrankUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.item.ItemEatenUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.item.RuneFiredUIEvent;
import uk.co.solrotix.mirage.shared.network.action.callback.drinkitem.DrinkItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.zenreria.EatItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.firerune.FireRuneCallback;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.RuneDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.Hotkey;
import uk.co.solrotix.mirage.shared.statics.ItemType;
import uk.co.solrotix.mirage.shared.statics.SpellType;

public class HotkeyThumbButton extends ThumbButton {
    // dependencies
    private final MirageGame mirageGame;
    /**
     * The slot this button stands for; it is passed into every action it builds and compared by
     * identity with the hotkey in reply events to clear isProcessing.
     */
    private final Hotkey hotkey;
    /**
     * Full colour used only when the item is held and no cooldown is running.
     */
    private final Color hotkeyBackgroundColor;
    /**
     * Fetched once from the in-game engine in the constructor, so that engine must already exist
     * when the button is built.
     */
    private final CooldownSystem cooldownSystem;

    // data
    private float cooldownRemaining;
    /**
     * Invariant: non-null only when itemDefinitionDTO is non-null and this inventory entry has the
     * same definition id, so the click handler can dereference the definition after its itemDTO
     * check.
     */
    private ItemDTO itemDTO;
    private ItemDefinitionDTO itemDefinitionDTO;
    /**
     * Set just before an action is sent and cleared only in handleItemUsed, so if no matching
     * reply event ever arrives the button stays locked.
     */
    private boolean isProcessing;

    /**
     * Shared font whose scale draw changes and restores; its colour is left as last set.
     */
    private final BitmapFont font;
    private final GlyphLayout glyphLayout;

    /**
     * Half-alpha copy of the background, shown when no item is assigned or none is in the
     * inventory.
     */
    private final Color noHotkeyColor;

    public HotkeyThumbButton(Skin skin, final MirageGame mirageGame, Hotkey hotkey, Color backgroundColor) {
        super(skin);

        this.mirageGame = mirageGame;
        this.hotkey = hotkey;
        this.hotkeyBackgroundColor = backgroundColor;
        this.cooldownSystem = mirageGame.getIngameEngine().getSystem(CooldownSystem.class);
        this.cooldownRemaining = 0f;

        font = mirageGame.getAssetController().getMapTextFont();
        glyphLayout = new GlyphLayout();

        this.setPressedColor(Color.GREEN);

        // Copying keeps the alpha change from altering the caller's Color object.
        noHotkeyColor = new Color(backgroundColor);
        noHotkeyColor.a = 0.5f;

        // run this in case the player has a hotkeyed item already
        checkInventoryForHotkeyedItem();

        this.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (itemDTO == null) {
                    return;
                }

                // don't allow action if we're currently processing
                if (isProcessing) {
                    return;
                }

                // don't allow action if on cooldown
                if (cooldownSystem.getCooldown(itemDefinitionDTO.getItemType()) != 0
                        || (itemDefinitionDTO.getItemType() == ItemType.RUNE
                        && itemDefinitionDTO instanceof RuneDefinitionDTO
                        && cooldownSystem.getRuneCooldown(((RuneDefinitionDTO) itemDefinitionDTO).getSpellType()) != 0)) {
                    return;
                }

                // perform action
                Connection connection = mirageGame.getConnection();

                // Only these three types send anything; any other item type falls through without
                // sending and without setting isProcessing.
                switch (itemDefinitionDTO.getItemType()) {
                    case FOOD:
                        isProcessing = true;
                        connection.perform(connection.newAction(EatItemCallback.class)
                                .build(hotkey, itemDTO));
                        break;
                    case POTION:
                        isProcessing = true;
                        connection.perform(connection.newAction(DrinkItemCallback.class)
                                .build(hotkey, itemDTO));
                        break;
                    case RUNE:
                        isProcessing = true;
                        connection.perform(connection.newAction(FireRuneCallback.class)
                                .build(hotkey, itemDTO));
                        break;
                }
            }
        });

        // Registered on the shared UIEventService, so every button receives every item event and
        // filters by hotkey and type itself.
        registerUIEventHandlers();
    }

    private void registerUIEventHandlers() {
        UIEventService uiEventService = mirageGame.getUiEventService();

        uiEventService.registerHandler(ItemDrankUIEvent.class, (UIEventHandler<ItemDrankUIEvent>) event ->
                handleItemUsed(event.getHotkey(), ItemType.POTION, event.isTriggerCooldown()));

        uiEventService.registerHandler(ItemEatenUIEvent.class, (UIEventHandler<ItemEatenUIEvent>) event ->
                handleItemUsed(event.getHotkey(), ItemType.FOOD, event.isTriggerCooldown()));

        uiEventService.registerHandler(RuneFiredUIEvent.class, (UIEventHandler<RuneFiredUIEvent>) event ->
                handleItemUsed(event.getHotkey(), ItemType.RUNE, event.isTriggerCooldown()));
    }

    /**
     * Clearing isProcessing depends on the hotkey, but the cooldown depends only on the item type:
     * with two potion buttons, a drink from either makes both call triggerCooldown(POTION).
     */
    private void handleItemUsed(Hotkey hotkey, ItemType itemType, boolean triggerCooldown) {
        if (hotkey != null && hotkey == this.hotkey) {
            this.isProcessing = false;
        }

        if (itemDefinitionDTO == null || itemDefinitionDTO.getItemType() != itemType) {
            return;
        }

        if (triggerCooldown) {
            if (itemType == ItemType.RUNE) {
                // The definition is cast straight to RuneDefinitionDTO here, so a RUNE-typed
                // definition is expected to be that subclass.
                cooldownSystem.triggerRuneCooldown(((RuneDefinitionDTO) this.itemDefinitionDTO).getSpellType());
            } else {
                cooldownSystem.triggerCooldown(itemType);
            }
        }
    }

    /**
     * With null the old style and icon stay, but the inventory check below turns the colours
     * faded; the skin supplies the selection drawable.
     */
    public void setItemDefinitionDTO(ItemDefinitionDTO itemDefinitionDTO, Skin skin) {
        this.itemDefinitionDTO = itemDefinitionDTO;

        if (itemDefinitionDTO != null) {
            this.setStyle(new ThumbButtonStyle(style.background,
                    new TextureRegionDrawable(mirageGame.getAssetController().getItemSprite(itemDefinitionDTO)),
                    skin.getDrawable("circle-button-selection")));
        }

        checkInventoryForHotkeyedItem();
    }

    /**
     * Scans the inventory in order and keeps the first entry with the same definition id; a null
     * definition or no match gives the faded colours, a match gives the full ones.
     */
    public void checkInventoryForHotkeyedItem() {
        itemDTO = null;

        if (itemDefinitionDTO == null) {
            itemDTO = null;
            this.setBackgroundColor(noHotkeyColor);
            this.setForegroundColor(Colors.get("faded"));
            return;
        }

        // search for matching entry in inventory
        for (ItemDTO inventoryItemDTO : mirageGame.getIngameScreen().getInventoryItems()) {
            if (inventoryItemDTO.getItemDefinitionDTO().getItemDefinitionId() == itemDefinitionDTO.getItemDefinitionId()) {
                itemDTO = inventoryItemDTO;
                break;
            }
        }

        if (itemDTO == null) {
            this.setBackgroundColor(noHotkeyColor);
            this.setForegroundColor(Colors.get("faded"));
            return;
        }

        // update colours
        this.setBackgroundColor(hotkeyBackgroundColor);
        this.setForegroundColor(Color.WHITE);
    }

    /**
     * cooldownRemaining holds the value polled on the last frame, so colours are only set when the
     * cooldown changes; when it reaches zero the inventory check restores the normal colours.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // check if we're on cooldown
        if (itemDefinitionDTO != null) {
            ItemType itemType = itemDefinitionDTO.getItemType();

            float cooldown = 0f;

            // check if rune as they all have their own cooldown
            if (itemType == ItemType.RUNE && itemDefinitionDTO != null && itemDefinitionDTO instanceof RuneDefinitionDTO) {
                SpellType spellType = ((RuneDefinitionDTO) itemDefinitionDTO).getSpellType();

                cooldown = cooldownSystem.getRuneCooldown(spellType);
            } else {
                cooldown = cooldownSystem.getCooldown(itemType);
            }

            if (this.cooldownRemaining != cooldown) {
                if (cooldown == 0f) {
                    // reset to applicable colours
                    checkInventoryForHotkeyedItem();
                } else {
                    // set colours to the cooldown colour
                    this.setBackgroundColor(Colors.get("cooldown"));
                    this.setForegroundColor(Colors.get("cooldown"));
                }

                this.cooldownRemaining = cooldown;
            }
        }

        super.draw(batch, parentAlpha);

        float posX = this.getX();
        float posY = this.getY();
        float width = this.getWidth();
        float height = this.getHeight();

        // draw the number of stacks if applicable
        if (itemDTO != null && itemDefinitionDTO.isStackable() && itemDTO.getStacks() > 0) {
            // The current scale is saved so that the temporary scale of 2 below can be undone for
            // other users of the font.
            float scaleX = font.getScaleX();
            float scaleY = font.getScaleY();
            font.setColor(this.getBackgroundColor());

            int paddingX = 0;
            int paddingY = 0;

            // Desktop builds get a small offset; other application types draw with no padding.
            if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
                paddingX = 3;
                paddingY = 4;
            }

            font.getData().setScale(2f, 2f);
            glyphLayout.setText(font, String.valueOf(itemDTO.getStacks()));
            // The count is right-aligned: its left edge is the button's right edge minus the text
            // width, plus the padding.
            font.draw(batch, String.valueOf(itemDTO.getStacks()), posX + paddingX + (width - glyphLayout.width),
                    posY + 2f + glyphLayout.height + paddingY);
            font.getData().setScale(scaleX, scaleY);
        }

        // if on cooldown show remaining time on the button
        if (this.cooldownRemaining > 0f) {
            // Rounded up, so 2.3 seconds shows "3" and 0.2 shows "1" until the value reaches
            // exactly zero.
            String cooldownRemainingText = String.valueOf((int) Math.ceil(this.cooldownRemaining));

            float scaleX = font.getScaleX();
            float scaleY = font.getScaleY();
            font.getData().setScale(2f, 2f);
            glyphLayout.setText(font, cooldownRemainingText);

            font.setColor(Color.WHITE);
            font.draw(batch, cooldownRemainingText,
                    posX + (width / 2) - (glyphLayout.width / 2) - 2f,
                    posY + (height / 2) + (glyphLayout.height / 2));
            font.getData().setScale(scaleX, scaleY);
        }
    }

    /**
     * Null when the assigned item is not in the inventory.
     */
    public ItemDTO getItemDTO() {
        return itemDTO;
    }

    public ItemDefinitionDTO getItemDefinitionDTO() {
        return itemDefinitionDTO;
    }
}
