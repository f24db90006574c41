/*
 * Builds the in-game settings screen and keeps it in step with the stored preferences.
 * constructTable lays out a title bar, a vertically scrolling two-column body of labelled controls
 * grouped under section headings, and a footer with a Back button. Each control's ChangeListener
 * writes the chosen value to the PreferencesService reached through mirageGame, and some settings
 * then ask the engine, the screen or the nameplates to apply it. afterAddingToStage pushes the
 * stored values into the select boxes, so it depends on constructTable having created them first.
 * Some controls exist only on desktop or only on Android, and matching platform checks guard both
 * methods.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.menu;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.poolable.NameplateComponent;
import uk.co.solrotix.mirage.client.service.PreferencesService;
import uk.co.solrotix.mirage.client.type.preference.AndroidUiResolutionPreference;
import uk.co.solrotix.mirage.client.type.preference.CameraZoomPreference;
import uk.co.solrotix.mirage.client.type.preference.DamageTextPreference;
import uk.co.solrotix.mirage.client.type.preference.EatingAndDrinkingPreference;
import uk.co.solrotix.mirage.client.type.preference.HealthBarSizePreference;
import uk.co.solrotix.mirage.client.type.preference.HotkeyLayoutPreference;
import uk.co.solrotix.mirage.client.type.preference.LightingQualityPreference;
import uk.co.solrotix.mirage.client.type.preference.LocalMessagePreference;
import uk.co.solrotix.mirage.client.type.preference.PlayerHpBarPreference;
import uk.co.solrotix.mirage.client.type.preference.PlayerNamePreference;
import uk.co.solrotix.mirage.client.type.preference.ShowHealthBarsPreference;
import uk.co.solrotix.mirage.client.type.preference.ShowNamesPreference;
import uk.co.solrotix.mirage.client.type.preference.UIScalePreference;
import uk.co.solrotix.mirage.client.type.preference.WorldFontScalePreference;
import uk.co.solrotix.mirage.client.ui.event.impl.preference.HotkeyPreferenceChangedUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;

/**
 * A menu table whose controls each pair with one getter and one setter on PreferencesService;
 * leaving it returns to the table given by getAndroidMenuTable.
 */
public class PreferencesTable extends AbstractGameTable {
    /**
     * The selector fields are kept so afterAddingToStage can set their current value after
     * construction, and so each listener can read its own selection back with getSelected.
     */
    private SelectBox<WorldFontScalePreference> worldFontScaleSelector;
    private SelectBox<LightingQualityPreference> lightingQualitySelector;
    private SelectBox<ShowNamesPreference> showNamesSelector;
    private SelectBox<ShowHealthBarsPreference> showHealthBarsSelector;
    private SelectBox<HealthBarSizePreference> healthBarSizeSelector;
    private SelectBox<DamageTextPreference> damageTextSelector;
    private SelectBox<EatingAndDrinkingPreference> eatingAndDrinkingSelector;
    private SelectBox<CameraZoomPreference> cameraZoomSelector;
    private SelectBox<PlayerHpBarPreference> playerHpBarSelector;
    private SelectBox<PlayerNamePreference> playerNameSelector;
    private SelectBox<LocalMessagePreference> localMessagePreferenceSelectBox;
    private SelectBox<UIScalePreference> uiScaleSelector;
    /**
     * Created only when the application type is Android, so it stays null on desktop and must not
     * be touched there.
     */
    private SelectBox<AndroidUiResolutionPreference> androidUiResolutionSelector;
    /**
     * Created only on desktop and null on other platforms, hence the Desktop guard before it is
     * read in afterAddingToStage.
     */
    private SelectBox<HotkeyLayoutPreference> hotkeyLayoutPreferenceSelectBox;
    /**
     * The checkbox states are set once in constructTable from the stored preference;
     * afterAddingToStage does not refresh them.
     */
    private CheckBox hpAndManaLabelsCheckbox;
    /**
     * Created only on desktop; null elsewhere.
     */
    private CheckBox fullscreenCheckbox;

    /**
     * Hands every argument to AbstractGameTable; the methods below use the inherited skin,
     * mirageGame, ingameScreen and componentRetriever rather than fields of this class.
     */
    public PreferencesTable(final IngameScreen ingameScreen, final Stage stage, final Skin skin, final MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    /**
     * Builds the whole widget tree. The outer table has three rows: title, a ScrollPane, and
     * footer. Only the scroll pane's cell uses expand(), so the title and footer keep their
     * preferred height and the body takes the rest. The body has two columns, with labels
     * right-aligned and padded 10px from left-aligned controls. Section headings and descriptions
     * use colspan(2) so they run across both columns.
     */
    @Override
    protected void constructTable() {
        setBackground("translucent-pane-borderless");

        Table titleTable = new Table(skin);
        titleTable.setBackground("translucent-pane-bottom-border");
        titleTable.pad(10.0f);
        add(titleTable).expandX().fillX();
        row();

        final Label titleLabel = new Label("Settings", skin);
        titleLabel.setColor(Color.YELLOW);
        titleTable.add(titleLabel);

        Table mainTable = new Table(skin);
        // top() anchors the rows to the top of the pane when the content is shorter than the
        // visible area, instead of centring them.
        mainTable.pad(10.0f).top();

        ScrollPane scrollPane = new ScrollPane(mainTable, skin, "android");
        // Horizontal scrolling is off and vertical scrolling is on, so the wrapped descriptions
        // are laid out to the pane's width instead of pushing the table sideways.
        scrollPane.setScrollingDisabled(true, false);
        add(scrollPane).expand().fill();
        row();

        Table footerTable = new Table(skin);
        footerTable.setBackground("translucent-pane-top-border");
        footerTable.pad(10.0f);
        add(footerTable).expandX().fillX();

        final TextButton backButton = new TextButton("Back", skin);
        // The Back button calls backPressed, so pressing it and calling that override lead to the
        // same table change.
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        // The button has a fixed 180 by 60 size and is pushed to the left of the full-width
        // footer.
        footerTable.add(backButton).size(180.0f, 60.0f).expandX().left();

        Label videoLabel = new Label("Video", skin);
        videoLabel.setColor(Color.SKY);
        mainTable.add(videoLabel).padBottom(10.0f).left().colspan(2).row();

        Label videoDescription = new Label(
                "The camera can be zoomed out to show more of the game world - this has a performance impact, especially on older devices. In addition, the lighting quality can be " +
                        "reduced to increase performance on old devices. ",
                skin);
        // A wrapping label needs fillX on its cell to receive a width to wrap against; expandX
        // lets that cell take the whole row width across both columns.
        videoDescription.setWrap(true);
        videoDescription.setColor(Color.LIGHT_GRAY);
        mainTable.add(videoDescription).expandX().fillX().left().padBottom(15.0f).colspan(2).row();

        final Label cameraZoomSelectorLabel = new Label("Camera Zoom", skin);
        mainTable.add(cameraZoomSelectorLabel).padBottom(10.0f).padRight(10.0f).right();
        // The selector lists every constant of the enum, in declaration order, and shows each one
        // through its toString.
        cameraZoomSelector = new SelectBox<CameraZoomPreference>(skin);
        cameraZoomSelector.setItems(CameraZoomPreference.values());
        // Order matters here: the preference is saved first, so the stored value is already the
        // new one when the engine is told the zoom changed and when the screen is resized. The
        // resize uses the current window size, so it re-runs the layout without the window itself
        // changing.
        cameraZoomSelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mirageGame.getPreferencesService().setCameraZoomPreference(cameraZoomSelector.getSelected());
                mirageGame.getIngameEngine().cameraZoomPreferenceChanged();
                ingameScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }
        });
        mainTable.add(cameraZoomSelector).padBottom(10.0f).left().row();

        final Label lightingQualitySelectorLabel = new Label("Lighting", skin);
        mainTable.add(lightingQualitySelectorLabel).padBottom(10.0f).padRight(10.0f).right();
        lightingQualitySelector = new SelectBox<LightingQualityPreference>(skin);
        lightingQualitySelector.setItems(LightingQualityPreference.values());
        // Lighting quality has no dedicated callback; after saving, the engine is resized to the
        // current window dimensions so it re-applies its settings.
        lightingQualitySelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mirageGame.getPreferencesService().setLightingQualityPreference(lightingQualitySelector.getSelected());
                mirageGame.getIngameEngine().resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }
        });
        mainTable.add(lightingQualitySelector).padBottom(10.0f).left().row();

        // Shown only on desktop. The checked state is set before the listener is attached, so this
        // initial setChecked does not write the value back to PreferencesService.
        if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            final Label fullscreenLabel = new Label("Fullscreen", skin);
            mainTable.add(fullscreenLabel).padBottom(10.0f).padRight(10.0f).right();

            fullscreenCheckbox = new CheckBox("", skin);
            fullscreenCheckbox.setChecked(mirageGame.getPreferencesService().isFullscreenPreference());
            fullscreenCheckbox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The listener only stores the new value in PreferencesService.
                    mirageGame.getPreferencesService().setFullscreenPreference(fullscreenCheckbox.isChecked());
                }
            });
            mainTable.add(fullscreenCheckbox).padBottom(10.0f).left().row();
        }

        Label playerNameLabel = new Label("Nameplates", skin);
        playerNameLabel.setColor(Color.SKY);
        mainTable.add(playerNameLabel).padBottom(10.0f).left().colspan(2).row();

        Label nameplatesDescription = new Label(
                "This is the name and health bar that appear over the heads of players and creatures in the game world. ",
                skin);
        nameplatesDescription.setWrap(true);
        nameplatesDescription.setColor(Color.LIGHT_GRAY);
        mainTable.add(nameplatesDescription).expandX().fillX().left().padBottom(15.0f).colspan(2).row();

        final Label showNamesSelectorLabel = new Label("Show names for", skin);
        mainTable.add(showNamesSelectorLabel).padBottom(10.0f).padRight(10.0f).right();
        showNamesSelector = new SelectBox<ShowNamesPreference>(skin);
        showNamesSelector.setItems(ShowNamesPreference.values());
        showNamesSelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mirageGame.getPreferencesService().setShowNamesPreference(showNamesSelector.getSelected());
            }
        });
        mainTable.add(showNamesSelector).padBottom(10.0f).left().row();

        final Label showHealthBarsSelectorLabel = new Label("Show health bars for", skin);
        mainTable.add(showHealthBarsSelectorLabel).padBottom(10.0f).padRight(10.0f).right();
        showHealthBarsSelector = new SelectBox<ShowHealthBarsPreference>(skin);
        showHealthBarsSelector.setItems(ShowHealthBarsPreference.values());
        showHealthBarsSelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mirageGame.getPreferencesService().setShowHealthBarsPreference(showHealthBarsSelector.getSelected());
            }
        });
        mainTable.add(showHealthBarsSelector).padBottom(10.0f).left().row();

        final Label healthBarSizeLabel = new Label("Health bar size", skin);
        mainTable.add(healthBarSizeLabel).padBottom(10.0f).padRight(10.0f).right();
        healthBarSizeSelector = new SelectBox<HealthBarSizePreference>(skin);
        healthBarSizeSelector.setItems(HealthBarSizePreference.values());
        // Saving the size alone would only affect nameplates laid out later. The listener
        // therefore also walks the entities that already carry a nameplate so they change at once.
        healthBarSizeSelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mirageGame.getPreferencesService().setHealthBarSizePreference(healthBarSizeSelector.getSelected());

                // Re-layout every existing nameplate with the new preference
                IngameEngine ingameEngine = mirageGame.getIngameEngine();
                // Family.all with one component class matches every entity holding a
                // NameplateComponent. The preference is saved before this loop because
                // layoutFromPreferences is handed the same service and reads the new size from it.
                ImmutableArray<Entity> entities = ingameEngine.getEntitiesFor(Family.all(NameplateComponent.class).get());
                for (int i = 0; i < entities.size(); i++) {
                    componentRetriever.NAMEPLATE.get(entities.get(i)).layoutFromPreferences(mirageGame.getPreferencesService());
                }
            }
        });
        mainTable.add(healthBarSizeSelector).padBottom(10.0f).left().row();

        final Label playerNameSelectorLabel = new Label("Show my name", skin);
        mainTable.add(playerNameSelectorLabel).padBottom(10.0f).padRight(10.0f).right();
        playerNameSelector = new SelectBox<PlayerNamePreference>(skin);
        playerNameSelector.setItems(PlayerNamePreference.values());
        playerNameSelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mirageGame.getPreferencesService().setPlayerNamePreference(playerNameSelector.getSelected());
            }
        });
        mainTable.add(playerNameSelector).padBottom(10.0f).left().row();

        final Label playerHpBarSelectorLabel = new Label("Show my HP bar", skin);
        mainTable.add(playerHpBarSelectorLabel).padBottom(10.0f).padRight(10.0f).right();
        playerHpBarSelector = new SelectBox<PlayerHpBarPreference>(skin);
        playerHpBarSelector.setItems(PlayerHpBarPreference.values());
        playerHpBarSelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mirageGame.getPreferencesService().setPlayerHpBarPreference(playerHpBarSelector.getSelected());
            }
        });
        mainTable.add(playerHpBarSelector).padBottom(10.0f).left().row();

        final Label textLabel = new Label("HUD Text", skin);
        textLabel.setColor(Color.SKY);
        mainTable.add(textLabel).padBottom(10.0f).left().colspan(2).row();

        final Label textDescription = new Label(
                "This is text that appears in the game world, like names, sounds, experience points or damage numbers. On very old devices, showing only your own damage can improve " +
                        "performance.",
                skin);
        textDescription.setWrap(true);
        textDescription.setColor(Color.LIGHT_GRAY);
        mainTable.add(textDescription).expandX().fillX().left().padBottom(15.0f).colspan(2).row();

        final Label worldFontScaleLabel = new Label("Font scale", skin);
        mainTable.add(worldFontScaleLabel).padBottom(10.0f).padRight(10.0f).right();
        worldFontScaleSelector = new SelectBox<WorldFontScalePreference>(skin);
        // Font scale choices differ by platform: Android gets androidValues, and every other
        // application type, not only desktop, gets desktopValues.
        if (mirageGame.getApplicationType() == Application.ApplicationType.Android) {
            worldFontScaleSelector.setItems(WorldFontScalePreference.androidValues());
        } else {
            worldFontScaleSelector.setItems(WorldFontScalePreference.desktopValues());
        }
        // This follows the health bar size pattern: save first, then re-layout each existing
        // nameplate so text already in the world picks up the new scale.
        worldFontScaleSelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mirageGame.getPreferencesService().setWorldFontScalePreference(worldFontScaleSelector.getSelected());

                // Re-layout every existing nameplate with the new preference
                IngameEngine ingameEngine = mirageGame.getIngameEngine();
                ImmutableArray<Entity> entities = ingameEngine.getEntitiesFor(Family.all(NameplateComponent.class).get());
                for (int i = 0; i < entities.size(); i++) {
                    componentRetriever.NAMEPLATE.get(entities.get(i)).layoutFromPreferences(mirageGame.getPreferencesService());
                }
            }
        });
        mainTable.add(worldFontScaleSelector).padBottom(10.0f).left().row();

        final Label localMessagePreferenceLabel = new Label("Show local messages", skin);
        mainTable.add(localMessagePreferenceLabel).padBottom(10.0f).padRight(10.0f).right();
        localMessagePreferenceSelectBox = new SelectBox<LocalMessagePreference>(skin);
        localMessagePreferenceSelectBox.setItems(LocalMessagePreference.values());
        localMessagePreferenceSelectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mirageGame.getPreferencesService().setLocalMessagePreference(localMessagePreferenceSelectBox.getSelected());
            }
        });
        mainTable.add(localMessagePreferenceSelectBox).padBottom(10.0f).left().row();

        final Label damageTextLabel = new Label("Show damage for", skin);
        mainTable.add(damageTextLabel).padBottom(10.0f).padRight(10.0f).right();
        damageTextSelector = new SelectBox<DamageTextPreference>(skin);
        damageTextSelector.setItems(DamageTextPreference.values());
        damageTextSelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mirageGame.getPreferencesService().setDamageTextPreference(damageTextSelector.getSelected());
            }
        });
        mainTable.add(damageTextSelector).padBottom(10.0f).left().row();

        // Despite its field name, this row is labelled as the setting for which noises are shown.
        final Label eatingAndDrinkingLabel = new Label("Show noises for", skin);
        mainTable.add(eatingAndDrinkingLabel).padBottom(10.0f).padRight(10.0f).right();
        eatingAndDrinkingSelector = new SelectBox<EatingAndDrinkingPreference>(skin);
        eatingAndDrinkingSelector.setItems(EatingAndDrinkingPreference.values());
        eatingAndDrinkingSelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mirageGame.getPreferencesService().setEatingAndDrinkingPreference(eatingAndDrinkingSelector.getSelected());
            }
        });
        mainTable.add(eatingAndDrinkingSelector).padBottom(10.0f).left().row();

        final Label uiLabel = new Label("User Interface", skin);
        uiLabel.setColor(Color.SKY);
        mainTable.add(uiLabel).padBottom(10.0f).left().colspan(2).row();

        final Label uiLabelDescription = new Label(
                "These settings will affect the appearance of the UI, but should not impact performance.",
                skin);
        uiLabelDescription.setWrap(true);
        uiLabelDescription.setColor(Color.LIGHT_GRAY);
        mainTable.add(uiLabelDescription).expandX().fillX().left().padBottom(15.0f).colspan(2).row();

        // The hotkey layout row is desktop only, like the fullscreen checkbox and the UI scale
        // selector.
        if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            final Label hotkeyLabel = new Label("Spell hotkeys layout", skin);
            mainTable.add(hotkeyLabel).padBottom(10.0f).padRight(10.0f).right();
            hotkeyLayoutPreferenceSelectBox = new SelectBox<HotkeyLayoutPreference>(skin);
            hotkeyLayoutPreferenceSelectBox.setItems(HotkeyLayoutPreference.values());
            // Saving is followed by firing a HotkeyPreferenceChangedUIEvent. The instance is
            // fetched from the UI event service, built with the new layout, then fired, so other
            // UI parts listening for it can update without polling preferences.
            hotkeyLayoutPreferenceSelectBox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    mirageGame.getPreferencesService().setHotkeyLayoutPreference(hotkeyLayoutPreferenceSelectBox.getSelected());
                    mirageGame.getUiEventService().getInstance(HotkeyPreferenceChangedUIEvent.class)
                            .build(hotkeyLayoutPreferenceSelectBox.getSelected()).fire();
                }
            });
            mainTable.add(hotkeyLayoutPreferenceSelectBox).padBottom(10.0f).left().row();
        }

        final Label hpAndManaLabelsLabel = new Label("Show vitals labels", skin);
        mainTable.add(hpAndManaLabelsLabel).padBottom(10.0f).padRight(10.0f).right();

        // As with fullscreen, the initial state is set before the listener is added, so
        // construction causes no write. Unlike fullscreen, this checkbox appears on every
        // platform.
        hpAndManaLabelsCheckbox = new CheckBox("", skin);
        hpAndManaLabelsCheckbox.setChecked(mirageGame.getPreferencesService().isShowHpAndManaLabelsPreference());
        hpAndManaLabelsCheckbox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mirageGame.getPreferencesService().setShowHpAndManaLabelsPreference(hpAndManaLabelsCheckbox.isChecked());
            }
        });
        mainTable.add(hpAndManaLabelsCheckbox).padBottom(10.0f).left().row();

        if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            final Label uiScaleSelectorLabel = new Label("UI scale", skin);
            mainTable.add(uiScaleSelectorLabel).padBottom(10.0f).padRight(10.0f).right();
            uiScaleSelector = new SelectBox<UIScalePreference>(skin);
            uiScaleSelector.setItems(UIScalePreference.values());
            // The new UI scale is saved first, then the in-game screen is resized to the current
            // window size so the scale is re-applied immediately.
            uiScaleSelector.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    mirageGame.getPreferencesService().setUiScalePreference(uiScaleSelector.getSelected());
                    ingameScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                }
            });
            mainTable.add(uiScaleSelector).padBottom(10.0f).left().row();
        }

        if (mirageGame.getApplicationType() == Application.ApplicationType.Android) {
            final Label uiResolutionSelectorLabel = new Label("UI resolution", skin);
            mainTable.add(uiResolutionSelectorLabel).padBottom(10.0f).padRight(10.0f).right();
            androidUiResolutionSelector = new SelectBox<AndroidUiResolutionPreference>(skin);
            androidUiResolutionSelector.setItems(AndroidUiResolutionPreference.values());
            // This is the Android counterpart of the UI scale selector. It uses the same
            // save-then-resize order so the new resolution takes effect at once.
            androidUiResolutionSelector.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    mirageGame.getPreferencesService().setAndroidUiResolutionPreference(androidUiResolutionSelector.getSelected());
                    ingameScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                }
            });
            mainTable.add(androidUiResolutionSelector).padBottom(10.0f).left().row();
        }

    }

    /**
     * Copies each stored preference into its selector after the table is added to a stage. With
     * libGDX's default programmatic change events, setSelected fires the ChangeListeners
     * registered in constructTable. Syncing therefore also re-saves each value and runs its side
     * effects: a screen resize for camera zoom, an engine resize for lighting, and nameplate
     * re-layouts for health bar size and font scale. The two checkboxes are not refreshed here.
     */
    @Override
    protected void afterAddingToStage(Stage parentStage) {
        PreferencesService preferencesService = mirageGame.getPreferencesService();

        lightingQualitySelector.setSelected(preferencesService.getLightingQualityPreference());

        showNamesSelector.setSelected(preferencesService.getShowNamesPreference());
        showHealthBarsSelector.setSelected(preferencesService.getShowHealthBarsPreference());
        healthBarSizeSelector.setSelected(preferencesService.getHealthBarSizePreference());

        worldFontScaleSelector.setSelected(preferencesService.getWorldFontScalePreference());
        damageTextSelector.setSelected(preferencesService.getDamageTextPreference());
        eatingAndDrinkingSelector.setSelected(preferencesService.getEatingAndDrinkingPreference());

        cameraZoomSelector.setSelected(preferencesService.getCameraZoomPreference());

        playerHpBarSelector.setSelected(preferencesService.getPlayerHpBarPreference());
        playerNameSelector.setSelected(preferencesService.getPlayerNamePreference());
        localMessagePreferenceSelectBox.setSelected(preferencesService.getLocalMessagePreference());

        // These guards must match the platform checks in constructTable. The selectors for the
        // other platform were never created, so calling setSelected on them would throw a
        // NullPointerException.
        if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            uiScaleSelector.setSelected(preferencesService.getUiScalePreference());
        }

        if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            hotkeyLayoutPreferenceSelectBox.setSelected(preferencesService.getHotkeyLayoutPreference());
        }

        if (mirageGame.getApplicationType() == Application.ApplicationType.Android) {
            androidUiResolutionSelector.setSelected(preferencesService.getAndroidUiResolutionPreference());
        }
    }

    /**
     * Left empty because the layout comes from the expand and fill settings in constructTable,
     * which scene2d reapplies when sizes change.
     */
    @Override
    public void resize(int width, int height) {
    }

    /**
     * Makes the table returned by getAndroidMenuTable the active one on ingameScreen, on every
     * platform.
     */
    @Override
    public void backPressed() {
        ingameScreen.setActiveTable(ingameScreen.getAndroidMenuTable());
    }

    /**
     * Returning false means no key press is handled by this table, so it is not consumed here.
     */
    @Override
    public boolean processKeyDown(int keyCode) {
        return false;
    }
}
