/*
 * HUD strip showing health and mana as labelled bars, plus the equipped ammunition's sprite and
 * count when there is any. evaluateLayout rebuilds the whole table at construction and on each
 * AmmunitionItemChangedUIEvent, picking an Android layout with two rows, larger text and padding,
 * or a single-row desktop layout. Health and mana events only update the existing bars, so they
 * need no rebuild. afterAddingToStage applies the preference for showing bar labels and is not
 * called from the constructor.
 */
package uk.co.solrotix.mirage.client.ui.component.vitals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.service.UIEventService;
import uk.co.solrotix.mirage.client.ui.component.ProgressBarWithLabel;
import uk.co.solrotix.mirage.client.ui.event.UIEventHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.item.AmmunitionItemChangedUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.player.PlayerHealthChangedUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.player.PlayerManaChangedUIEvent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

public class HudVitalsTable extends Table
{
    private ItemDTO ammunitionItemDTO;

    private final MirageGame mirageGame;

    private final Image heartImage;
    private final Image manaImage;

    private final ProgressBarWithLabel healthBar;
    private final ProgressBarWithLabel manaBar;

    private final Image ammunitionImage;
    private final Label ammunitionCountLabel;

    public HudVitalsTable(MirageGame game, Skin skin)
    {
        super(skin);

        mirageGame = game;

        heartImage = new Image(skin, "heart");
        manaImage = new Image(skin, "mana");

        healthBar = new ProgressBarWithLabel(skin, "horizontal-mana-bar");
        healthBar.getProgressBar().setBarColor(Color.GREEN);

        manaBar = new ProgressBarWithLabel(skin, "horizontal-mana-bar");
        manaBar.getProgressBar().setBarColor(Color.valueOf("00c2f2"));

        ammunitionImage = new Image();
        // The label refreshes its own count each frame, so no count event is handled here; the
        // same instance is reused on every rebuild.
        ammunitionCountLabel = new AmmunitionLabel(game.getPlayerData(), skin);

        registerUiEventHandlers();
        evaluateLayout();
    }

    private void registerUiEventHandlers()
    {
        UIEventService uiEventService = mirageGame.getUiEventService();

        uiEventService.registerHandler(PlayerHealthChangedUIEvent.class, (UIEventHandler<PlayerHealthChangedUIEvent>) event ->
        {
            // Example: 45 of 60 health gives 0.75 and the text "45 / 60"; a maxHealth of 0 makes
            // float division yield NaN or Infinity, which is passed on as is.
            float percent = ((float) event.getVitalsComponent().currentHealth / (float) event.getVitalsComponent().maxHealth);
            String text = event.getVitalsComponent().currentHealth + " / " + event.getVitalsComponent().maxHealth;
            // Health takes its colour from the event, while the mana update below keeps the bar's
            // colour.
            healthBar.set(percent, event.getColour(), text);
        });

        uiEventService.registerHandler(PlayerManaChangedUIEvent.class, (UIEventHandler<PlayerManaChangedUIEvent>) event ->
        {
            VitalsComponent vitalsComponent = event.getVitalsComponent();
            float percent = ((float) vitalsComponent.currentMana / (float) vitalsComponent.maxMana);
            String text = vitalsComponent.currentMana + " / " + vitalsComponent.maxMana;
            manaBar.set(percent, text);
        });

        uiEventService.registerHandler(AmmunitionItemChangedUIEvent.class, (UIEventHandler<AmmunitionItemChangedUIEvent>) event ->
        {
            // The event's contents are not read; the rebuild looks up the equipped ammunition from
            // PlayerData.
            evaluateLayout();
        });
    }

    private void evaluateLayout()
    {
        // Removing all children and cells lets the same image and bar actors be added again
        // without duplicates.
        clear();

        // Only Android takes the first path; every other application type gets the desktop layout.
        if(mirageGame.getApplicationType() == Application.ApplicationType.Android)
        {
            layoutAndroid();
        }
        else
        {
            layoutDesktop();
        }
    }

    private void layoutDesktop()
    {
        setBackground("translucent-pane-bottom-border");
        pad(0f);

        ItemDTO ammunitionInstanceDTO = mirageGame.getPlayerData().getEquippedAmmunitionItemDTO();
        if(ammunitionInstanceDTO == null)
        {
            add(heartImage).size(16).padLeft(5f);
            add(healthBar).height(22).fillX().expandX().padLeft(5f);

            add(manaImage).size(16).padLeft(5f);
            add(manaBar).height(22).fillX().expandX().padLeft(5f);
        }
        else
        {
            // With ammunition, the row splits into two uniform halves, health on the left and mana
            // plus ammunition on the right, so both get equal width.
            Table tableHearts = new Table();
            tableHearts.pad(0f);

            tableHearts.add(heartImage).size(16).padLeft(5f);
            tableHearts.add(healthBar).height(22).fillX().expandX().padLeft(5f);

            Table tableMana = new Table();
            tableMana.add(manaImage).padLeft(5f).size(16);
            tableMana.add(manaBar).height(22).fillX().expandX().padLeft(5f);

            Table tableAmmunition = new Table();
            // A new Image is made on each rebuild, so a changed ammunition item shows its new
            // sprite.
            tableAmmunition.add(new Image(mirageGame.getAssetController().getItemSprite(ammunitionInstanceDTO.getItemDefinitionDTO()))).size(16);
            // padTop(-1) shifts the count up one pixel relative to the icon.
            tableAmmunition.add(ammunitionCountLabel).fillX().expandX().height(16).padLeft(5f).padRight(5f).padTop(-1).top();

            Table tableManaAmmunition = new Table();
            tableManaAmmunition.pad(0f);

            tableManaAmmunition.add(tableMana).fillX().expandX();
            tableManaAmmunition.add(tableAmmunition).padLeft(5f);

            add(tableHearts).uniform().fillX().expandX();
            add(tableManaAmmunition).uniform().fillX().expandX();
        }
    }

    private void layoutAndroid()
    {
        // Set again on each Android rebuild; repeating it has no extra effect.
        healthBar.setFontScale(1.2f);
        manaBar.setFontScale(1.2f);

        setBackground("translucent-pane-bottom-right-border");
        pad(10f);

        ItemDTO ammunitionInstanceDTO = mirageGame.getPlayerData().getEquippedAmmunitionItemDTO();
        if(ammunitionInstanceDTO == null)
        {
            add(heartImage).size(18);
            add(healthBar).height(22).fillX().expandX().padLeft(5f);

            row();

            add(manaImage).size(18);
            add(manaBar).height(21).fillX().expandX().padLeft(5f);
        }
        else
        {
            add(heartImage).size(18);
            add(healthBar).height(22).fillX().expandX().padLeft(5f);

            row();

            Table tableMana = new Table();
            tableMana.add(manaImage).size(18);
            tableMana.add(manaBar).height(21).fillX().expandX().padLeft(5f);

            Table tableAmmunition = new Table();
            tableAmmunition.add(new Image(mirageGame.getAssetController().getItemSprite(ammunitionInstanceDTO.getItemDefinitionDTO()))).size(18);
            tableAmmunition.add(ammunitionCountLabel).height(18).fillX().expandX().padLeft(5f);

            Table tableManaAmmunition = new Table();
            tableManaAmmunition.add(tableMana).fillX().expandX();
            tableManaAmmunition.add(tableAmmunition).padLeft(5f);

            // colspan(2) lets the nested mana and ammunition table span both the icon and bar
            // columns of the health row.
            add(tableManaAmmunition).fillX().expandX().colspan(2);
        }
    }

    public void afterAddingToStage(Stage stage)
    {
        // Read once here; a later change to the preference is not picked up by this method.
        boolean setLabelVisible = mirageGame.getPreferencesService().isShowHpAndManaLabelsPreference();

        healthBar.setLabelVisible(setLabelVisible);
        manaBar.setLabelVisible(setLabelVisible);
    }
}
