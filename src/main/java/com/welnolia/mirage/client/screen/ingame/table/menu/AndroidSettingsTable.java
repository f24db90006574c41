/*
 * Builds the Android in-game settings screen: a header, a scrolling list of five dropdowns (one
 * per display preference) and a Back button that returns to the menu table. Each dropdown lists
 * every value of its preference enum. On change, it stores the selection in the PreferencesService
 * and, for lighting, text scaling and health bar size, refreshes what depends on it straight away.
 * afterAddingToStage loads the stored preferences into the dropdowns, so constructTable must have
 * created them first.
 */
package com.welnolia.mirage.client.screen.ingame.table.menu;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.CreatureRenderMetaComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.service.PreferencesService;
import com.welnolia.mirage.client.type.HealthBarSizePreference;
import com.welnolia.mirage.client.type.LightingQualityPreference;
import com.welnolia.mirage.client.type.ShowHealthBarsPreference;
import com.welnolia.mirage.client.type.ShowNamesPreference;
import com.welnolia.mirage.client.type.WorldFontScalePreference;

public class AndroidSettingsTable extends AbstractGameTable {

    /**
     * Kept as fields, unlike the layout tables, because afterAddingToStage sets their selections
     * and the listeners read them back.
     */
    private SelectBox<LightingQualityPreference> lightingQualitySelector;
    private SelectBox<ShowNamesPreference> showNamesSelector;
    private SelectBox<WorldFontScalePreference> worldFontScaleSelector;
    private SelectBox<ShowHealthBarsPreference> shoHealthBarsSelector;
    private SelectBox<HealthBarSizePreference> healthBarSizeSelector;

    public AndroidSettingsTable(IngameScreen ingameScreen, Stage screenStage, Skin skin, GameController gameController) {
        super(ingameScreen, screenStage, skin, gameController);
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane");

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10);
        add(headerTable).expandX().fillX();
        row();

        Label headerLabel = new Label("Settings", skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        // Local rather than a field, since its contents are built once here and never rebuilt.
        // Each row pairs a right-aligned title with a left-aligned selector, giving two columns.
        Table centreTable = new Table(skin);
        centreTable.pad(10).top();
        ScrollPane scrollPane = new ScrollPane(centreTable, skin, "android");
        scrollPane.setScrollingDisabled(true, false);
        add(scrollPane).expand().fill();
        row();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10);
        add(buttonTable).expandX().fillX();

        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                backPressed();
            }
        });
        buttonTable.add(backButton).size(180, 60).expandX().left();

        Label lightingEngineTitle = new Label("Lighting", skin);
        centreTable.add(lightingEngineTitle).padBottom(10).padRight(10).right();
        lightingQualitySelector = new SelectBox<LightingQualityPreference>(skin);
        // values() fixes the dropdown order to the enum's declaration order. Until
        // afterAddingToStage runs, the first value shows as selected.
        lightingQualitySelector.setItems(LightingQualityPreference.values());
        lightingQualitySelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                gameController.getPreferencesService()
                        .setLightingQualityPreference(lightingQualitySelector.getSelected());
                // Resizes the ingame engine with the current screen size after saving, so the new
                // lighting quality takes effect without waiting for a real resize.
                gameController.getIngameEngine().resize(Gdx.graphics.getWidth(),
                        Gdx.graphics.getHeight());
            }
        });
        centreTable.add(lightingQualitySelector).padBottom(10).left().row();

        Label nameRenderTitle = new Label("Show names for", skin);
        centreTable.add(nameRenderTitle).padBottom(10).padRight(10).right();
        showNamesSelector = new SelectBox<ShowNamesPreference>(skin);
        showNamesSelector.setItems(ShowNamesPreference.values());
        showNamesSelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                gameController.getPreferencesService()
                        .setShowNamesPreference(showNamesSelector.getSelected());
            }
        });
        centreTable.add(showNamesSelector).padBottom(10).left().row();

        Label textSizeTitle = new Label("Text scaling", skin);
        centreTable.add(textSizeTitle).padBottom(10).padRight(10).right();
        worldFontScaleSelector = new SelectBox<WorldFontScalePreference>(skin);
        worldFontScaleSelector.setItems(WorldFontScalePreference.values());
        worldFontScaleSelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                gameController.getPreferencesService()
                        .setWorldFontScalePreference(worldFontScaleSelector.getSelected());
                // Reloads the map font scale only after the preference is saved, so the reload
                // sees the new value.
                gameController.getAssetController().reloadMapFontScale();
            }
        });
        centreTable.add(worldFontScaleSelector).padBottom(10).left().row();

        Label healthBarRenderTitle = new Label("Show health bars for", skin);
        centreTable.add(healthBarRenderTitle).padBottom(10).padRight(10).right();
        shoHealthBarsSelector = new SelectBox<ShowHealthBarsPreference>(skin);
        shoHealthBarsSelector.setItems(ShowHealthBarsPreference.values());
        shoHealthBarsSelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                gameController.getPreferencesService()
                        .setShowHealthBarsPreference(shoHealthBarsSelector.getSelected());
            }
        });
        centreTable.add(shoHealthBarsSelector).padBottom(10).left().row();

        Label healthBarSizeTitle = new Label("Health bar size", skin);
        centreTable.add(healthBarSizeTitle).padBottom(10).padRight(10).right();
        healthBarSizeSelector = new SelectBox<HealthBarSizePreference>(skin);
        healthBarSizeSelector.setItems(HealthBarSizePreference.values());
        healthBarSizeSelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                gameController.getPreferencesService()
                        .setHealthBarSizePreference(healthBarSizeSelector.getSelected());

                // Recomputes the health colour of every entity that has both a render position and
                // a creature render meta component, so bars already on screen follow the new size
                // at once. The vitals and text components are read from the same entity.
                Family family = Family.all(RenderPositionComponent.class, CreatureRenderMetaComponent.class).get();
                ImmutableArray<Entity> entities = gameController.getIngameEngine().getEntitiesFor(family);
                for (Entity entity : entities) {
                    CreatureUtils.calculateHealthColor(componentRetriever.VITALS.get(entity),
                            componentRetriever.CREATURE_RENDER_META.get(entity),
                            componentRetriever.TEXT.get(entity), gameController, false);
                }
            }
        });
        centreTable.add(healthBarSizeSelector).padBottom(10).left().row();
    }

    @Override
    public void resize(int width, int height) {
        // Nothing to do!
    }

    /**
     * Copies each stored preference into its dropdown. libGDX fires change events for programmatic
     * setSelected by default, so each call can trigger its listener: the same value is saved
     * again, and the lighting, health bar and font follow-up work runs.
     */
    @Override
    protected void afterAddingToStage(Stage screenStage) {
        PreferencesService preferencesService = gameController.getPreferencesService();
        lightingQualitySelector.setSelected(preferencesService.getLightingQualityPreference());
        showNamesSelector.setSelected(preferencesService.getShowNamesPreference());
        shoHealthBarsSelector.setSelected(preferencesService.getShowHealthBarsPreference());
        healthBarSizeSelector.setSelected(preferencesService.getHealthBarSizePreference());
        worldFontScaleSelector.setSelected(preferencesService.getWorldFontScalePreference());
    }

    @Override
    public boolean processKeyDown(int key) {
        // Nothing to process really
        return false;
    }

    /**
     * Shared by the Back button listener, so both routes return to the menu table.
     */
    @Override
    public void backPressed() {
        ingameScreen.setActiveTable(ingameScreen.getAndroidMenuTable());
    }
}
