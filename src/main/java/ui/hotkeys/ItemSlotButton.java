/*
 * A hotkey button that binds one item blueprint, finds a matching stack in the sidebar inventory
 * and, on click, sends an eat, drink or rune action to the server for its hotkey slot. A consumed
 * flag blocks further clicks until an event naming this slot arrives, and matching events also
 * start cooldowns in the buff system. While a blueprint is set, each draw reads the remaining
 * cooldown, tints the button when it changes and calls refreshItem when it reaches zero. Then the
 * stack count and a rounded-up cooldown number are painted over the icon.
 */
package ui.hotkeys;

import GaldaVio.EventListener;

import app.dto.BaseStats;

import app.ability.SpellType;

import app.locale.ViewSize;

import app.ClientGame;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.item.type.AutoUseAction;
import app.item.type.HotkeySlot;
import app.item.type.ItemCategory;

import actions.dispatch.ServerConnection;

import zenreria.EatItemCallback;

import app.drink.DrinkItemCallback;

import fire.rune.FireRuneCallback;

import app.movement.BuffSystem;

import client.visuals.ColorPalette;

import app.combat2.SidebarPanel;

import game.pool.PooledAnimation;
import game.pool.PooledSpriteEffect;
import game.pool.PooledMoveEffect;

import game.ui.tooltip.NestedTooltip;

import game.util.EventManager;

import java.util.Iterator;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

public class ItemSlotButton
extends ThumbButton {
    /**
     * Set just before an action is sent and cleared by handleUse when an event targets this slot;
     * while true, clicks do nothing.
     */
    private boolean consumed;
    /**
     * First sidebar item whose blueprint equals the bound one, or null; rebuilt by refreshItem,
     * which leaves it null whenever blueprint is null.
     */
    private BaseStats inventoryItem;
    private ItemBlueprint blueprint;
    private final ClientGame gameContext;
    /**
     * Sent with every action and compared by identity against event targets in handleUse.
     */
    private final HotkeySlot playerEntity;
    private final Color baseColor;
    private final BuffSystem cooldownSystem;
    private final BitmapFont countFont;
    private final GlyphLayout glyphLayout;
    /**
     * Copy of the base colour at half alpha, used whenever the slot has no matching item.
     */
    private final Color dimmedColor;
    /**
     * Created only on desktop and null on other platforms, so every use is null-checked.
     */
    private NestedTooltip emptySlotHandler;
    /**
     * Last cooldown value seen by draw; comparing against it means recolouring happens only when
     * the value changes.
     */
    private float cooldownRemaining;

    public ItemSlotButton(Skin skin, final ClientGame game, final HotkeySlot hotkeySlot, Color color) {
        super(game, skin);
        this.gameContext = game;
        this.playerEntity = hotkeySlot;
        this.baseColor = color;
        this.cooldownSystem = game.getGameSession().getSystem(BuffSystem.class);
        this.cooldownRemaining = 0.0f;
        this.countFont = game.getAssetManager().getMapFont();
        this.glyphLayout = new GlyphLayout();
        this.setPressedColor(Color.GREEN);
        this.dimmedColor = new Color(this.baseColor);
        this.dimmedColor.a = 0.5f;
        // Runs while blueprint is still null and the tooltip does not exist yet, so it only
        // applies the dimmed colours and returns.
        this.refreshItem();
        this.addListener(new ChangeListener(){

            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // inventoryItem being non-null implies a blueprint is bound, so blueprint is safe
                // to dereference; the gate reads the category cooldown even for runes, whose drawn
                // cooldown comes from the spell type.
                if (ItemSlotButton.this.inventoryItem != null && !ItemSlotButton.this.consumed && ItemSlotButton.this.cooldownSystem.getValue(blueprint.getType()) == 0.0f) {
                    ServerConnection dispatch = game.getActionDispatch();
                    switch (blueprint.getType()) {
                        case FOOD: {
                            // Flagged before sending so a second click before the server answers
                            // is ignored.
                            ItemSlotButton.setConsumed(ItemSlotButton.this,true);
                            dispatch.sendAction(dispatch.getService(EatItemCallback.class).withHotkey(hotkeySlot, ItemSlotButton.this.inventoryItem));
                            ItemSlotButton.this.gameContext.getAutomationDetector().onAttempt(AutoUseAction.ATTEMPT_TO_EAT_FOOD);
                            break;
                        }
                        case POTION: {
                            ItemSlotButton.setConsumed(ItemSlotButton.this,true);
                            dispatch.sendAction(dispatch.getService(DrinkItemCallback.class).setHotkey(hotkeySlot, ItemSlotButton.this.inventoryItem));
                            // Health is checked first, so a potion restoring both health and mana
                            // is reported only as a health attempt.
                            if (blueprint.getProperty(ItemBlueprintProperty.HEALTH_RESTORED, 0) > 0) {
                                ItemSlotButton.this.gameContext.getAutomationDetector().onAttempt(AutoUseAction.ATTEMPT_TO_DRINK_HEALTH_POTION);
                                break;
                            }
                            if (blueprint.getProperty(ItemBlueprintProperty.MANA_RESTORED, 0) > 0) {
                                ItemSlotButton.this.gameContext.getAutomationDetector().onAttempt(AutoUseAction.ATTEMPT_TO_DRINK_MANA_POTION);
                            }
                            break;
                        }
                        case RUNE: {
                            ItemSlotButton.setConsumed(ItemSlotButton.this,true);
                            // The rune branch reports nothing to the automation detector;
                            // categories other than food, potion and rune send nothing.
                            dispatch.sendAction(dispatch.getService(FireRuneCallback.class).setHotkey(hotkeySlot, ItemSlotButton.this.inventoryItem));
                        }
                    }
                }
            }
        });
        // The tooltip listener is added only for desktop builds.
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            this.emptySlotHandler = new NestedTooltip(skin, "Empty", game);
            this.addListener(this.emptySlotHandler);
        }
        this.registerEventHandlers();
    }

    private void handleUse(HotkeySlot player, ItemCategory category, boolean loop) {
        // a result for this slot's owner unlocks the button for the next use
        if (player != null && player == this.playerEntity) {
            this.consumed = false;
        }
        // Cooldowns start whenever the event category matches the bound blueprint, whatever the
        // event target is; only the consumed reset depends on the target.
        if (this.blueprint != null && this.blueprint.getType() == category) {
            if (loop) {
                // Runes start a cooldown keyed by the blueprint's spell type (NONE if absent);
                // food and potions use the category-wide cooldown.
                if (category == ItemCategory.RUNE) {
                    this.cooldownSystem.onEffectEvent(this.blueprint.getProperty(ItemBlueprintProperty.SPELL_TYPE, SpellType.NONE));
                } else {
                    this.cooldownSystem.applyGlobalValues(category);
                }
            }
            // Refreshes the tooltip so it reflects the item after use.
            if (this.emptySlotHandler != null) {
                this.emptySlotHandler.refresh();
            }
        }
    }

    /**
     * Static setter that the click listener calls with the outer button to flip its consumed flag.
     */
    static void setConsumed(ItemSlotButton f, boolean z) {
        f.consumed = z;
    }

    private void registerEventHandlers() {
        EventManager eventManager = this.gameContext.getEventManager();
        // Potion, food and rune results arrive as three event types; each passes its target as the
        // slot and its active flag as the cooldown trigger.
        eventManager.register(PooledAnimation.class, (EventListener<PooledAnimation>) event -> this.handleUse(event.getTarget(), ItemCategory.POTION, event.isActive()));
        eventManager.register(PooledSpriteEffect.class, (EventListener<PooledSpriteEffect>) event -> this.handleUse(event.getTarget(), ItemCategory.FOOD, event.isActive()));
        eventManager.register(PooledMoveEffect.class, (EventListener<PooledMoveEffect>) event -> this.handleUse(event.getTarget(), ItemCategory.RUNE, event.isActive()));
    }

    static BuffSystem getCooldownSystem(ItemSlotButton f) {
        return f.cooldownSystem;
    }

    static boolean isConsumed(ItemSlotButton f) {
        return f.consumed;
    }

    static BaseStats getInventoryItem(ItemSlotButton f) {
        return f.inventoryItem;
    }

    static ItemBlueprint blueprintOf(ItemSlotButton f) {
        return f.blueprint;
    }

    /**
     * Replaces the style with the blueprint's icon and a selection drawable while keeping the
     * current background; with null the old icon stays, but refreshItem dims the slot.
     */
    public void setBlueprint(ItemBlueprint item, Skin skin) {
        this.blueprint = item;
        if (item != null) {
            this.setStyle(new ThumbButton.ThumbButtonStyle(this.style.background, new TextureRegionDrawable(this.gameContext.getAssetManager().getBlueprintRegion(item)), skin.getDrawable("circle-button-selection")));
        }
        this.refreshItem();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (this.blueprint != null) {
            float currentCooldownRemaining;
            ItemCategory category = this.blueprint.getType();
            // Rune cooldown is the highest effective value for the rune's spell type; other
            // categories read their category value.
            if (category == ItemCategory.RUNE && this.blueprint != null) {
                currentCooldownRemaining = this.cooldownSystem.getMaxEffectiveValue(this.blueprint.getProperty(ItemBlueprintProperty.SPELL_TYPE, SpellType.NONE));
            } else {
                currentCooldownRemaining = this.cooldownSystem.getValue(category);
            }
            // Going from 3.2 to 0 restores the normal colours through refreshItem; going from 0 to
            // 5 applies the cooldown colour.
            if (this.cooldownRemaining != currentCooldownRemaining) {
                if (currentCooldownRemaining == 0.0f) {
                    this.refreshItem();
                } else {
                    this.setBackgroundColor(ColorPalette.getNamedColor("cooldown"));
                    this.setNormalColor(ColorPalette.getNamedColor("cooldown"));
                }
                this.cooldownRemaining = currentCooldownRemaining;
            }
        }
        super.draw(batch, parentAlpha);
        float x = this.getX();
        float y = this.getY();
        float width = this.getWidth();
        float height = this.getHeight();
        // The count shows only for a stackable blueprint with a positive count held in the
        // sidebar.
        if (this.inventoryItem != null && this.blueprint.isStackable() && this.inventoryItem.getCount() > 0) {
            String text;
            // The font's scale is saved here and put back after drawing, so this method leaves it
            // as it found it.
            float scaleX = this.countFont.getScaleX();
            float scaleY = this.countFont.getScaleY();
            ViewSize clientView = this.gameContext.getSettings().getStackTextSize();
            if (clientView == ViewSize.SMALL) {
                this.countFont.getData().setScale(1.0f, 1.0f);
            } else {
                this.countFont.getData().setScale(2.0f, 2.0f);
            }
            // The text takes the current background colour, so during a cooldown it matches the
            // cooldown tint.
            this.countFont.setColor(this.getBackgroundColor());
            int count = this.inventoryItem.getCount();
            // Thousands are truncated: 2599 shows as "2k" and 999 stays "999".
            if (count >= 1000) {
                text = count / 1000 + "k";
            } else {
                text = String.valueOf(count);
            }
            this.glyphLayout.setText(this.countFont, text);
            // The text is right-aligned at the bottom: at small size it sits 7 pixels in and 5 up,
            // at large size it is flush right and 2 up.
            if (clientView == ViewSize.SMALL) {
                this.countFont.draw(batch, text, x + width - (this.glyphLayout.width + 7.0f), this.glyphLayout.height + y + 5.0f);
            } else {
                this.countFont.draw(batch, text, x + width - this.glyphLayout.width, this.glyphLayout.height + y + 2.0f);
            }
            this.countFont.getData().setScale(scaleX, scaleY);
        }
        // The cooldown is centred, drawn white at double scale and rounded up, so 2.1 shows "3"
        // and 0.4 shows "1".
        if (this.cooldownRemaining > 0.0f) {
            int roundedValue = (int)Math.ceil(this.cooldownRemaining);
            String valueString = String.valueOf(roundedValue);
            float oldScaleX = this.countFont.getScaleX();
            float oldScaleY = this.countFont.getScaleY();
            this.countFont.getData().setScale(2.0f, 2.0f);
            this.glyphLayout.setText(this.countFont, valueString);
            this.countFont.setColor(Color.WHITE);
            this.countFont.draw(batch, valueString, x + width / 2.0f - this.glyphLayout.width / 2.0f - 2.0f, y + height / 2.0f + this.glyphLayout.height / 2.0f);
            this.countFont.getData().setScale(oldScaleX, oldScaleY);
        }
    }

    /**
     * Performs a linear search of the sidebar slot list where the first item with an equal
     * blueprint wins, then updates the tooltip and the colours.
     */
    public void refreshItem() {
        this.inventoryItem = null;
        if (this.blueprint == null) {
            this.inventoryItem = null;
            this.setBackgroundColor(this.dimmedColor);
            this.setNormalColor(ColorPalette.getNamedColor("faded"));
            return;
        }
        // The raw iterator's elements are cast to BaseStats, so the list is expected to hold only
        // those.
        Iterator iterator = this.gameContext.getGameScreen().getTable(SidebarPanel.class).getSlotList().getItems().iterator();
        while (iterator.hasNext()) {
            BaseStats inventoryItem = (BaseStats) iterator.next();
            if (!inventoryItem.getBlueprint().equals(this.blueprint)) continue;
            this.inventoryItem = inventoryItem;
            break;
        }
        if (this.emptySlotHandler != null) {
            // The tooltip receives the matched item, or null when the inventory holds none.
            this.emptySlotHandler.setValue(this.inventoryItem, null);
        }
        // Without a matching item the slot is dimmed and faded; with one it uses the base colour
        // and white.
        if (this.inventoryItem == null) {
            this.setBackgroundColor(this.dimmedColor);
            this.setNormalColor(ColorPalette.getNamedColor("faded"));
        } else {
            this.setBackgroundColor(this.baseColor);
            this.setNormalColor(Color.WHITE);
        }
    }

    public ItemBlueprint getBlueprint() {
        return this.blueprint;
    }
}
