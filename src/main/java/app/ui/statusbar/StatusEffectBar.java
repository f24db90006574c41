/*
 * Shows a row of player status icons and lists only the ones that currently apply. The constructor
 * builds the icons and gives them all one click listener. A click opens a message dialog with a
 * localized description, chosen by the icon's current condition. On desktop it also adds hover
 * tooltips. Handlers registered with the game's event manager change icon visibility and then
 * rebuild the table, which re-adds the visible icons in a fixed order. The constructor never
 * rebuilds, so the table stays empty until the first event. One zone icon serves town, PvP, safe
 * and arena zones by swapping its style, color, condition and tooltip text.
 */
package app.ui.statusbar;

import GaldaVio.EventListener;

import events.ZoneTypeEvent;
import events.IntoxicationEvent;
import events.ExhaustedEvent;
import events.MonsterImmunityEvent;
import events.NourishmentEvent;
import events.ToggleEvent;

import app.input.keys.KeyEventRouter;

import app.ui.hud.StackedButton;

import game.ui.tooltip.TextTooltip;

import app.ClientGame;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

import app.item.type.PlayerCondition;

import java.util.ArrayList;

import app.ui.combat.CombatButton;

import app.ui.combat.CombatToggleButton;

import app.combat2.MessageDialog;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

public class StatusEffectBar extends Table {
    private final ClientGame game;
    /**
     * Insertion order here sets the left-to-right order of the icons in the bar. The stacked
     * button is kept here too, so it is also a CombatButton.
     */
    private final ArrayList<CombatButton> effectActors;
    private final CombatButton pvpIcon;
    private final StackedButton statusIcon;
    private final CombatButton hungerIcon;
    private final CombatButton drunkIcon;
    private final CombatToggleButton combatIcon;
    private final CombatButton immunityIcon;
    private final CombatButton exhaustedIcon;
    /**
     * This tooltip starts empty and is only attached to the zone icon. Zone events rewrite its
     * text, so it always matches the zone the icon currently shows.
     */
    private final TextTooltip tooltip;

    public StatusEffectBar(ClientGame game,  I18NBundle bundle, Skin skin) {
        super(skin);
        this.game = game;
        // Only the icons receive touches, not the empty table area between them.
        setTouchable(Touchable.childrenOnly);
        // This cancels the 5-pixel left pad that every cell gets in rebuildLayout, so the first
        // icon sits flush: -5 + 5 = 0.
        padLeft(-5f);
        effectActors = new ArrayList<CombatButton>();

        // A single listener serves every icon. It reads the condition when the click happens, so
        // the zone icon reports whichever zone it was last switched to.
        ChangeListener iconListener = new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                String description = null;

                // Actors that are not CombatButtons produce no dialog.
                if (!(actor instanceof CombatButton))
                    return;
                CombatButton combatStatusIcon = (CombatButton) actor;

                switch (combatStatusIcon.getCombatMode()) {
                    case HUNGRY:
                        description = bundle.get("hungry_description");
                        break;
                    case DRUNK:
                        description = bundle.get("drunk_description");
                        break;
                    case REGEN_DISABLED:
                        description = bundle.get("stacked_description");
                        break;
                    case IN_COMBAT:
                        description = bundle.get("you_are_in_combat");
                        break;
                    case TOWN_ZONE:
                        description = bundle.get("you_are_in_town_description");
                        break;
                    case PVP_ZONE:
                        description = bundle.get("you_are_in_a_pvp_zone_description");
                        break;
                    case SAFE_ZONE:
                        description = bundle.get("you_are_in_a_safe_zone_description");
                        break;
                    case ARENA_ZONE:
                        description = bundle.get("you_are_in_an_arena_description");
                        break;
                    case MONSTER_IMMUNE:
                        description = bundle.get("monster_ignore_description");
                        break;
                    case EXHAUSTED:
                        description = bundle.get("exhausted_description");
                        break;
                    // Any condition without a case here, including ones added later, falls back to
                    // a generic description.
                    default:
                        description = bundle.get("unknown_status_effect_description");
                        break;
                }

                // The dialog returned by showMessage becomes the screen's active table.
                game.getGameScreen().setActiveTable(game.getGameScreen().getTable(MessageDialog.class)
                        .showMessage(bundle.get("status_effect"), description, KeyEventRouter.class));
            }
        };

        // The zone icon starts with the PvP style, color and condition. The first ZoneTypeEvent
        // restyles or hides it.
        pvpIcon = new CombatButton(skin, "pvp", PlayerCondition.PVP_ZONE, game);
        pvpIcon.setBackgroundColor(Color.RED);
        pvpIcon.setVisible(false);
        pvpIcon.addListener(iconListener);
        effectActors.add(pvpIcon);
        // The stacked button is not hidden here and gets no tooltip. Its visibility comes from
        // refreshVisibility, which the nourishment and zone handlers call.
        statusIcon = new StackedButton(game, skin);
        statusIcon.addListener(iconListener);
        effectActors.add(statusIcon);
        hungerIcon = new CombatButton(skin, "food", PlayerCondition.HUNGRY, game);
        hungerIcon.setBackgroundColor(Color.YELLOW);
        hungerIcon.setVisible(false);
        hungerIcon.addListener(iconListener);
        effectActors.add(hungerIcon);
        drunkIcon = new CombatButton(skin, "drunk", PlayerCondition.DRUNK, game);
        drunkIcon.setBackgroundColor(Color.PINK);
        drunkIcon.setVisible(false);
        drunkIcon.addListener(iconListener);
        effectActors.add(drunkIcon);
        combatIcon = new CombatToggleButton(skin, game);
        combatIcon.setBackgroundColor(Color.RED);
        combatIcon.setVisible(false);
        combatIcon.addListener(iconListener);
        effectActors.add(combatIcon);
        immunityIcon = new CombatButton(skin, "monster-immunity", PlayerCondition.MONSTER_IMMUNE, game);
        immunityIcon.setBackgroundColor(Color.GREEN);
        immunityIcon.setVisible(false);
        immunityIcon.addListener(iconListener);
        effectActors.add(immunityIcon);
        // Unlike the other icons, the exhausted icon gets no background color.
        exhaustedIcon = new CombatButton(skin, "exhausted", PlayerCondition.EXHAUSTED, game);
        exhaustedIcon.setVisible(false);
        exhaustedIcon.addListener(iconListener);
        effectActors.add(exhaustedIcon);
        tooltip = new TextTooltip("", skin, game);

        // Hover tooltips are only added on desktop. On other platforms a tap opens the dialog and
        // nothing else.
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            pvpIcon.addListener(tooltip);
            hungerIcon.addListener(new TextTooltip(bundle.get("hungry_description"), skin, game));
            drunkIcon.addListener(new TextTooltip(bundle.get("drunk_description"), skin, game));
            combatIcon.addListener(new TextTooltip(bundle.get("you_are_in_combat"), skin, game));
            immunityIcon.addListener(new TextTooltip(bundle.get("monster_ignore_description"), skin, game));
            exhaustedIcon.addListener(new TextTooltip(bundle.get("exhausted_description"), skin, game));
        }

        // This bundle comes from the asset manager, not from the constructor argument. The skin is
        // the one passed to super.
        bindEvents(game.getEventManager(), getSkin(), (I18NBundle) game.getAssetManager().get("i18n/bundle"));
    }

    /**
     * Each handler first updates the visibility it owns and then calls rebuildLayout. Without the
     * rebuild, a newly shown icon would not be in the table, and a newly hidden one would keep its
     * cell.
     */
    private void bindEvents(EventManager eventManager, Skin skin, I18NBundle bundle) {
        eventManager.register(ExhaustedEvent.class, (EventListener<ExhaustedEvent>) event -> {
            exhaustedIcon.setVisible(event.isExhausted());
            rebuildLayout();
        });
        eventManager.register(NourishmentEvent.class, (EventListener<NourishmentEvent>) event -> {
            // Hunger shows when the effect's strength is zero or below. A strength of 0 shows the
            // icon, and 1 hides it.
            hungerIcon.setVisible(event.getEffect().strength <= 0);
            statusIcon.refreshVisibility();
            rebuildLayout();
        });
        eventManager.register(ZoneTypeEvent.class, (EventListener<ZoneTypeEvent>) event -> {
            // The zone icon is restyled before it is made visible, and its condition is set so
            // that a click describes the new zone. Zone types with no case leave the icon as it
            // was.
            switch (event.getZoneType()) {
                case TOWN:
                    pvpIcon.setStyle(skin.get("town", ThumbButton.ThumbButtonStyle.class));
                    pvpIcon.setBackgroundColor(Color.GREEN);
                    pvpIcon.setVisible(true);
                    pvpIcon.setCombatMode(PlayerCondition.TOWN_ZONE);
                    tooltip.setText(bundle.get("you_are_in_town_description"));
                    break;
                case PVP:
                case WALKABLE_PVP:
                    pvpIcon.setStyle(skin.get("pvp", ThumbButton.ThumbButtonStyle.class));
                    pvpIcon.setBackgroundColor(Color.RED);
                    pvpIcon.setVisible(true);
                    pvpIcon.setCombatMode(PlayerCondition.PVP_ZONE);
                    tooltip.setText(bundle.get("you_are_in_a_pvp_zone_description"));
                    break;
                // None of these zone types gets an icon. The icon's previous style and condition
                // stay set while it is hidden.
                case BLOCKED:
                case NON_PVP:
                case WALKABLE_NON_PVP:
                case LINE_OF_SIGHT_BLOCKED:
                    pvpIcon.setVisible(false);
                    break;
                case SAFE:
                    pvpIcon.setStyle(skin.get("safe", ThumbButton.ThumbButtonStyle.class));
                    pvpIcon.setBackgroundColor(Color.SKY);
                    pvpIcon.setVisible(true);
                    pvpIcon.setCombatMode(PlayerCondition.SAFE_ZONE);
                    tooltip.setText(bundle.get("you_are_in_a_safe_zone_description"));
                    break;
                case ARENA:
                    pvpIcon.setStyle(skin.get("arena", ThumbButton.ThumbButtonStyle.class));
                    pvpIcon.setBackgroundColor(Color.ORANGE);
                    pvpIcon.setVisible(true);
                    pvpIcon.setCombatMode(PlayerCondition.ARENA_ZONE);
                    tooltip.setText(bundle.get("you_are_in_an_arena_description"));
                    break;
            }
            statusIcon.refreshVisibility();
            rebuildLayout();
        });
        eventManager.register(IntoxicationEvent.class, (EventListener<IntoxicationEvent>) event -> {
            drunkIcon.setVisible(event.isIntoxicated());
            rebuildLayout();
        });
        eventManager.register(MonsterImmunityEvent.class, (EventListener<MonsterImmunityEvent>) event -> {
            immunityIcon.setVisible(event.isImmuneToMonsters());
            rebuildLayout();
        });
        // A toggle changes no visibility here. It only re-lays out the bar, so any visibility the
        // icons have changed since the last rebuild shows up in the table.
        eventManager.register(ToggleEvent.class, (EventListener<ToggleEvent>) event -> rebuildLayout());
    }

    /**
     * Clearing the table removes every cell and then re-adds the visible icons in list order. For
     * example, if only hunger and exhausted are visible, the result is two 36-pixel cells, hunger
     * then exhausted.
     */
    private void rebuildLayout() {
        clear();

        for (int i = 0; i < effectActors.size(); i++) {
            CombatButton button= effectActors.get(i);

            // An icon that is hidden is not added, so it takes no space in the row.
            if (button.isVisible())
                add(button).size(36).padLeft(5);
        }
    }

    @Override
    public void act(float delta) {
        // A hidden status icon is not in the table, so it is acted on here directly
        if (!statusIcon.isVisible())
            statusIcon.act(delta);
        // Visible icons are cells of the table, so they are acted on here through the table.
        super.act(delta);
    }
}
