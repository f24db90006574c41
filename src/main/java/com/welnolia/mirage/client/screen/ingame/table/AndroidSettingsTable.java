/*
 * Shows a scrollable Android settings form with three select boxes: lighting quality, name
 * rendering and health bar rendering. Each box writes its choice straight into a static
 * ClientConstants field when changed, so changes apply without leaving the screen. A lighting
 * change also calls the engine's resize with the current screen size. afterAddingToStage copies
 * the ClientConstants values back into the boxes. backPressed, which the Okay button also uses,
 * saves the chosen ids to Preferences and returns to the Android menu table.
 */
package com.welnolia.mirage.client.screen.ingame.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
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
import com.welnolia.mirage.client.ClientConstants;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.type.HealthBarRenderPreferenceType;
import com.welnolia.mirage.client.game.type.LightingEngineQualityType;
import com.welnolia.mirage.client.game.type.NameRenderPreferenceType;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

public class AndroidSettingsTable extends AbstractGameTable {

    private SelectBox<LightingEngineQualityType> lightingEngineQualitySelectBox;
    private SelectBox<NameRenderPreferenceType> nameRenderPreferenceSelectBox;
    private SelectBox<HealthBarRenderPreferenceType> healthBarRenderPreferenceSelectBox;

    public AndroidSettingsTable(final IngameScreen ingameScreen, final Stage stage, final Skin skin, final GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {
        this.setBackground("translucent-pane");

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10.0f);
        this.add(headerTable).expandX().fillX();
        this.row();

        Label headerLabel = new Label("Settings", skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        Table centreTable = new Table(skin);
        // top() keeps the rows at the top of the scroll area when they are shorter than the pane.
        centreTable.pad(10.0f).top();
        ScrollPane scrollPane = new ScrollPane(centreTable, skin, "android");
        // Turns off horizontal scrolling and keeps vertical scrolling, so the form only scrolls up
        // and down.
        scrollPane.setScrollingDisabled(true, false);
        this.add(scrollPane).expand().fill();
        this.row();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10.0f);
        this.add(buttonTable).expandX().fillX();

        TextButton okayButton = new TextButton("Okay", skin);
        okayButton.setColor(Color.GREEN);
        okayButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        buttonTable.add(okayButton).size(180.0f, 60.0f).expandX().right();

        // Lighting engine quality
        Label lightingEngineTitle = new Label("Lighting", skin);
        // Two-column rows: the label is right-aligned and the box is left-aligned. They meet at
        // the column boundary with a 10 px gap from padRight.
        centreTable.add(lightingEngineTitle).padBottom(10.0f).padRight(10.0f).right();
        lightingEngineQualitySelectBox = new SelectBox<LightingEngineQualityType>(skin);
        lightingEngineQualitySelectBox.setItems(LightingEngineQualityType.values());
        lightingEngineQualitySelectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ClientConstants.LIGHTING_ENGINE_QUALITY = lightingEngineQualitySelectBox.getSelected();
                // After storing the new quality, runs the engine's resize with the current screen
                // width and height, so the resize sees the new value.
                gameController.getEngine().resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }

        });
        centreTable.add(lightingEngineQualitySelectBox).padBottom(10.0f).left().row();

        // Name rendering
        Label nameRenderTitle = new Label("Show names for", skin);
        centreTable.add(nameRenderTitle).padBottom(10.0f).padRight(10.0f).right();
        nameRenderPreferenceSelectBox = new SelectBox<NameRenderPreferenceType>(skin);
        nameRenderPreferenceSelectBox.setItems(NameRenderPreferenceType.values());
        nameRenderPreferenceSelectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Only updates the static preference. No other refresh is triggered here.
                ClientConstants.NAME_RENDER_PREFERENCE = nameRenderPreferenceSelectBox.getSelected();
            }
        });
        centreTable.add(nameRenderPreferenceSelectBox).padBottom(10.0f).left().row();

        // Health bar rendering
        Label healthBarRenderTitle = new Label("Show health bars for", skin);
        centreTable.add(healthBarRenderTitle).padBottom(10.0f).padRight(10.0f).right();
        healthBarRenderPreferenceSelectBox = new SelectBox<HealthBarRenderPreferenceType>(skin);
        healthBarRenderPreferenceSelectBox.setItems(HealthBarRenderPreferenceType.values());
        healthBarRenderPreferenceSelectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ClientConstants.HEALTH_BAR_RENDER_PREFERENCE = healthBarRenderPreferenceSelectBox.getSelected();
            }
        });
        centreTable.add(healthBarRenderPreferenceSelectBox).padBottom(10.0f).left().row();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Brings the boxes in line with the current ClientConstants values each time this hook
        // runs. With scene2d's default of firing change events on programmatic selection, this
        // also runs the listeners above, including the lighting resize.
        lightingEngineQualitySelectBox.setSelected(ClientConstants.LIGHTING_ENGINE_QUALITY);
        nameRenderPreferenceSelectBox.setSelected(ClientConstants.NAME_RENDER_PREFERENCE);
        healthBarRenderPreferenceSelectBox.setSelected(ClientConstants.HEALTH_BAR_RENDER_PREFERENCE);
    }

    @Override
    public boolean processKeyDown(int keyCode) {
        return false;
    }

    @Override
    public void backPressed() {
        // Saving happens before the table switch, and the Okay button uses this same method, so
        // both ways out save the settings.
        persistPreferences();
        ingameScreen.setActiveTable(ingameScreen.getAndroidMenuTable());
    }

    private void persistPreferences() {
        // Opens the "Mirage Preferences" store through the libGDX application.
        Preferences prefs = Gdx.app.getPreferences("Mirage Preferences");

        // Stores each enum's id field, not its ordinal or name, so reading code must map ids back
        // to values.
        prefs.putInteger("lightingEngine", lightingEngineQualitySelectBox.getSelected().id);
        prefs.putInteger("nameRendering", nameRenderPreferenceSelectBox.getSelected().id);
        prefs.putInteger("healthBarRendering", healthBarRenderPreferenceSelectBox.getSelected().id);
        // flush writes the three put calls to persistent storage. Without it, the values are not
        // saved.
        prefs.flush();
    }
}
