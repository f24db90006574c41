/*
 * Builds a scrollable settings panel whose select boxes and check boxes write into the client's
 * settings object as soon as the player changes them. setup lays out a two-column table in video,
 * nameplate, chat, HUD-text and interface sections, adds some rows only on desktop or only on
 * Android, and gives every control a change listener. Several listeners also apply the change at
 * once: they resize the screen or the game session, rebuild the status-bar layouts of combat
 * entities, or fire a hotkey event. attach copies the current settings back into the select boxes,
 * and it dereferences the fields that setup creates, so setup must run first.
 */
package app.ui.menu;

import app.assets.GameAssetManager;
import BrabeRen.CombatComponent;
import app.ClientGame;
import app.ferry.widget.PaddedTextButton;
import app.holder.ListenerHolder;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.labels.LabelPanel;
import app.locale.AffectedTargets;
import app.locale.DisplayScale;
import app.locale.GraphicsQuality;
import app.locale.HotkeySet;
import app.locale.NameColourMode;
import app.locale.ScreenResolution;
import app.locale.TargetFilter;
import app.locale.TextSize;
import app.locale.TooltipTrigger;
import app.locale.UiScale;
import app.locale.ViewSize;
import app.locale.Visibility;
import app.locale.YesNo;
import app.locale.YesNoOption;
import app.locale.ZoomLevel;
import allabex.ComponentMapperRegistry;
import game.util.EventManager;
import game.util.GameSettings;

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
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

public class GameSettingsScreen extends GameTable {

	/**
	 * Controls are kept as fields so attach can reselect them from settings. fullscreenCheck,
	 * tooltipsBox and uiScaleBox are created only on desktop, and uiResolutionBox and
	 * playerListCheck only on Android, so each stays null on the other platforms.
	 */
	private SelectBox<GraphicsQuality> lightingBox;
	private SelectBox<AffectedTargets> nameplateBox;
	private SelectBox<TargetFilter> healthBarBox;
	private SelectBox<TextSize> healthBarSizeBox;
	private SelectBox<AffectedTargets> damageBox;
	private SelectBox<Visibility> noisesBox;
	private SelectBox<YesNoOption> myHpBarBox;
	private SelectBox<YesNo> myNameBox;
	private CheckBox vitalsLabelsCheck;
	private SelectBox<ViewSize> itemStackSizeBox;
	private SelectBox<ZoomLevel> cameraZoomBox;
	private SelectBox<TooltipTrigger> tooltipsBox;
	private SelectBox<DisplayScale> uiScaleBox;
	private SelectBox<ScreenResolution> uiResolutionBox;
	private CheckBox fullscreenCheck;
	private SelectBox<HotkeySet> hotkeysBox;
	private CheckBox playerListCheck;
	private CheckBox playerLevelsCheck;
	private SelectBox<NameColourMode> localMessagesBox;
	private SelectBox<UiScale> fontScaleBox;

	public GameSettingsScreen(Stage stage, GameScreen screen, ClientGame context) {
		super(stage, screen, context);
	}

	@Override
	public boolean onKeyDown(int keyCode) {
		// Returns false for every key code, so this panel reports no key as handled.
		return false;
	}

	@Override
	public void getActionId() {
		// Shows GameMenuScreen in place of this panel; the back button's listener calls this too.
		screen.showTable(GameMenuScreen.class);
	}

	@Override
	protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assetManager, ClientGame context) {
		setBackground("translucent-pane-borderless");

		LabelPanel titleLabel = new LabelPanel(bundle.get("settings"), skin);
		add(titleLabel).expandX().fillX();
		row();

		// Content rows go into an inner table with two columns: labels aligned right in the first
		// and controls aligned left in the second. Headers and descriptions span both columns.
		Table contentTable = new Table(skin);
		contentTable.pad(10).top();

		ScrollPane contentScrollPane = new ScrollPane(contentTable, skin, "android");
		// Horizontal scrolling is disabled and vertical scrolling is enabled, so the wrapped
		// description labels break at the pane's width instead of widening the table.
		contentScrollPane.setScrollingDisabled(true, false);

		// The scroll pane takes all the space left between the title and the button bar, which is
		// why those two rows only expand and fill horizontally.
		add(contentScrollPane).expand().fill();

		row();
		Table buttonTable = new Table(skin);
		buttonTable.setBackground("translucent-pane-top-border");
		buttonTable.pad(10);

		add(buttonTable).expandX().fillX();

		PaddedTextButton backButton = new PaddedTextButton(bundle.get("back"), skin);
		backButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The Back button only delegates, so any change to where Back leads belongs in
				// getActionId.
				getActionId();
			}
		});
		buttonTable.add(backButton).expandX().left();

		// Video settings
		Label videoSettingsLabel = new Label(bundle.get("video"), skin);
		videoSettingsLabel.setColor(Color.SKY);
		// A section header spans both columns (colspan 2) and then ends the row, so the next label
		// starts again in the first column.
		contentTable.add(videoSettingsLabel).padBottom(10).left().colspan(2).row();

		Label cameraZoomDescriptionLabel = new Label(bundle.get("camera_zoom_description"), skin);
		cameraZoomDescriptionLabel.setWrap(true);
		cameraZoomDescriptionLabel.setColor(Color.LIGHT_GRAY);
		// A wrapped label needs a width to break at. expandX with fillX gives it the full table
		// width, and colspan 2 keeps it out of the narrow label column.
		contentTable.add(cameraZoomDescriptionLabel).expandX().fillX().left().padBottom(15).colspan(2).row();

		Label cameraZoomLabel = new Label(bundle.get("camera_zoom"), skin);
		contentTable.add(cameraZoomLabel).padBottom(10).padRight(10).right();

		// Desktop offers only DEFAULT and MINUS_TWO, and every other platform offers MINUS_ONE
		// through MINUS_FOUR. When attach reselects a stored zoom that is not in this list,
		// SelectBox falls back to the first entry; for example, MINUS_THREE on desktop shows
		// DEFAULT.
		ZoomLevel[] cameraZoomValues = (context.getPlatformType() == Application.ApplicationType.Desktop) ?
			new ZoomLevel[]{ZoomLevel.DEFAULT, ZoomLevel.MINUS_TWO} :
			new ZoomLevel[]{ZoomLevel.MINUS_ONE, ZoomLevel.MINUS_TWO, ZoomLevel.MINUS_THREE, ZoomLevel.MINUS_FOUR};

		cameraZoomBox = new SelectBox<>(skin);
		// Items are set before the listener is added. Filling the box selects its first item, and
		// with this order that selection does not write into settings. Every control below keeps
		// the same order.
		cameraZoomBox.setItems(cameraZoomValues);
		cameraZoomBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				context.getSettings().setCameraZoom(cameraZoomBox.getSelected());
				// The session's viewport is updated only after the new zoom is stored. The screen
				// is then resized to the current backbuffer size, which re-runs its layout without
				// any real window change.
				context.getGameSession().updateViewport();

				screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			}
		});
		contentTable.add(cameraZoomBox).padBottom(10).left().row();

		Label lightingLabel = new Label(bundle.get("lighting"), skin);
		contentTable.add(lightingLabel).padBottom(10).padRight(10).right();

		lightingBox = new SelectBox<>(skin);
		lightingBox.setItems(GraphicsQuality.values());
		lightingBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.getSettings().setLightingQuality(lightingBox.getSelected());
				// This resizes the game session, not this screen, at the unchanged window size, so
				// the session's resize path runs again under the new lighting setting.
				game.getGameSession().resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			}
		});
		contentTable.add(lightingBox).padBottom(10).left().row();

		// The fullscreen row exists only on desktop. Its check box starts from the stored value,
		// and attach does not refresh it.
		if (game.getPlatformType() == Application.ApplicationType.Desktop) {
			Label fullscreenLabel = new Label(bundle.get("fullscreen"), skin);
			contentTable.add(fullscreenLabel).padBottom(10).padRight(10).right();

			fullscreenCheck = new CheckBox("", skin);
			// setChecked runs before the listener is attached, so the initial state is not written
			// back to settings.
			fullscreenCheck.setChecked(game.getSettings().isFullscreen());
			fullscreenCheck.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					game.getSettings().setFullscreen(fullscreenCheck.isChecked());
				}
			});
			contentTable.add(fullscreenCheck).padBottom(10).left().row();
		}

		// Nameplates settings
		Label nameplatesSettingsLabel = new Label(bundle.get("nameplates"), skin);
		nameplatesSettingsLabel.setColor(Color.SKY);
		contentTable.add(nameplatesSettingsLabel).padBottom(10).left().colspan(2).row();

		Label nameplatesDescriptionLabel = new Label(bundle.get("nameplates_description"), skin);
		nameplatesDescriptionLabel.setWrap(true);
		nameplatesDescriptionLabel.setColor(Color.LIGHT_GRAY);
		contentTable.add(nameplatesDescriptionLabel).expandX().fillX().left().padBottom(15).colspan(2).row();

		Label showNamesLabel = new Label(bundle.get("show_names_for"), skin);
		contentTable.add(showNamesLabel).padBottom(10).padRight(10).right();

		nameplateBox = new SelectBox<>(skin);
		nameplateBox.setItems(AffectedTargets.values());
		nameplateBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Nameplate choices are stored as the name-visibility setting and are not applied
				// to any entity here.
				game.getSettings().setNameVisibility(nameplateBox.getSelected());
			}
		});
		contentTable.add(nameplateBox).padBottom(10).left().row();

		Label showHealthBarsLabel = new Label(bundle.get("show_health_bars_for"), skin);
		contentTable.add(showHealthBarsLabel).padBottom(10).padRight(10).right();

		healthBarBox = new SelectBox<>(skin);
		healthBarBox.setItems(TargetFilter.values());
		healthBarBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.getSettings().setHealthBarVisibility(healthBarBox.getSelected());
			}
		});
		contentTable.add(healthBarBox).padBottom(10).left().row();

		Label healthBarSizeTitle = new Label(bundle.get("health_bar_size"), skin);
		contentTable.add(healthBarSizeTitle).padBottom(10).padRight(10).right();

		// The mapper registry is fetched once here and captured by both the health-bar-size and
		// the font-scale listeners below.
		ComponentMapperRegistry mappers = context.getMappers();

		healthBarSizeBox = new SelectBox<>(skin);
		healthBarSizeBox.setItems(TextSize.values());
		healthBarSizeBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.getSettings().setHealthBarSize(healthBarSizeBox.getSelected());

				// Queries, at the moment of the change, every entity that has a CombatComponent.
				// Then it asks each one's status-bar table, found through statusBarTableMapper, to
				// rebuild its layout so the new size is used. Entities spawned later are not part
				// of this pass.
				ImmutableArray<Entity> entities = game.getGameSession().getEntitiesFor(Family
					.all(CombatComponent.class)
					.get()
				);

				for (int i = 0; i < entities.size(); i++) {
					mappers.statusBarTableMapper.get(entities.get(i)).rebuildLayout();
				}
			}
		});
		contentTable.add(healthBarSizeBox).padBottom(10).left().row();

		Label showMyNameLabel = new Label(bundle.get("show_my_name"), skin);
		contentTable.add(showMyNameLabel).padBottom(10).padRight(10).right();

		myNameBox = new SelectBox<>(skin);
		myNameBox.setItems(YesNo.values());
		myNameBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.getSettings().setPlayerNameMode(myNameBox.getSelected());
			}
		});
		contentTable.add(myNameBox).padBottom(10).left().row();

		Label showMyHpBarLabel = new Label(bundle.get("show_my_hp_bar"), skin);
		contentTable.add(showMyHpBarLabel).padBottom(10).padRight(10).right();

		myHpBarBox = new SelectBox<>(skin);
		myHpBarBox.setItems(YesNoOption.values());
		myHpBarBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The HP-bar choice uses YesNoOption, while the name row above uses YesNo; each
				// box lists all values of its own enum.
				game.getSettings().setHpBarMode(myHpBarBox.getSelected());
			}
		});
		contentTable.add(myHpBarBox).padBottom(10).left().row();

		Label chatLabel = new Label(bundle.get("chat"), skin);
		chatLabel.setColor(Color.SKY);
		contentTable.add(chatLabel).padBottom(10).left().colspan(2).row();

		Label chatDescriptionLabel = new Label(bundle.get("chat_description"), skin);
		chatDescriptionLabel.setWrap(true);
		chatDescriptionLabel.setColor(Color.LIGHT_GRAY);
		contentTable.add(chatDescriptionLabel).expandX().fillX().left().padBottom(15).colspan(2).row();

		// The row for showing the player list by default appears only on Android, so
		// playerListCheck stays null on other platforms.
		if (context.getPlatformType() == Application.ApplicationType.Android) {
			Label showPlayerListLabel = new Label(bundle.get("player_list_by_default"), skin);
			contentTable.add(showPlayerListLabel).padBottom(10).padRight(10).right();

			playerListCheck = new CheckBox("", skin);
			playerListCheck.setChecked(context.getSettings().isShowPlayerListInChat());
			playerListCheck.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					context.getSettings().setShowPlayerListInChat(playerListCheck.isChecked());
				}
			});
			contentTable.add(playerListCheck).padBottom(10).left().row();
		}

		Label showPlayerLevelsLabel = new Label(bundle.get("show_player_levels"), skin);
		contentTable.add(showPlayerLevelsLabel).padBottom(10).padRight(10).right();

		playerLevelsCheck = new CheckBox("", skin);
		// The initial checked state is read once here; attach does not refresh check boxes.
		playerLevelsCheck.setChecked(game.getSettings().isShowPlayerLevelsInChat());
		playerLevelsCheck.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				context.getSettings().setShowPlayerLevelsInChat(playerLevelsCheck.isChecked());
			}
		});
		contentTable.add(playerLevelsCheck).padBottom(10).left().row();

		Label hudTextLabel = new Label(bundle.get("hud_text"), skin);
		hudTextLabel.setColor(Color.SKY);
		contentTable.add(hudTextLabel).padBottom(10).left().colspan(2).row();

		Label hudTextDescriptionLabel = new Label(bundle.get("hud_text_description"), skin);
		hudTextDescriptionLabel.setWrap(true);
		hudTextDescriptionLabel.setColor(Color.LIGHT_GRAY);
		contentTable.add(hudTextDescriptionLabel).expandX().fillX().left().padBottom(15).colspan(2).row();

		Label fontScaleLabel = new Label(bundle.get("font_scale"), skin);
		contentTable.add(fontScaleLabel).padBottom(10).padRight(10).right();

		this.fontScaleBox = new SelectBox<>(skin);

		// Android lists every scale from getAllScales, and all other platforms get the set from
		// getScales. A stored scale outside the offered set falls back to the first item when
		// attach reselects it.
		if (game.getPlatformType() == Application.ApplicationType.Android) {
			this.fontScaleBox.setItems(UiScale.getAllScales());

		} else {
			this.fontScaleBox.setItems(UiScale.getScales());
		}

		this.fontScaleBox.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The new scale is stored before the rebuild loop, and the loop then relays out
				// each combat entity's status bar, as the health-bar-size box does.
				game.getSettings().setFontScale(fontScaleBox.getSelected());

				ImmutableArray<Entity> entities = game.getGameSession().getEntitiesFor(
					Family
						.all(CombatComponent.class)
						.get()
				);

				for (int i = 0; i < entities.size(); i++) {
					mappers.statusBarTableMapper.get(entities.get(i)).rebuildLayout();
				}
			}
		});

		contentTable.add(this.fontScaleBox).padBottom(10).left().row();

		Label showLocalMessagesLabel = new Label(bundle.get("show_local_messages"), skin);
		contentTable.add(showLocalMessagesLabel).padBottom(10).padRight(10).right();

		localMessagesBox = new SelectBox<>(skin);
		localMessagesBox.setItems(NameColourMode.values());
		localMessagesBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.getSettings().setLocalMessageColours(localMessagesBox.getSelected());
			}
		});
		contentTable.add(localMessagesBox).padBottom(10).left().row();

		Label showDamageLabel = new Label(bundle.get("show_damage_for"), skin);
		contentTable.add(showDamageLabel).padBottom(10).padRight(10).right();

		damageBox = new SelectBox<>(skin);
		damageBox.setItems(AffectedTargets.values());
		damageBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The damage-text choice reuses AffectedTargets, the same enum as the nameplate
				// box.
				game.getSettings().setDamageTextVisibility(damageBox.getSelected());
			}
		});
		contentTable.add(damageBox).padBottom(10).left().row();

		Label showNoisesLabel = new Label(bundle.get("show_noises_for"), skin);
		contentTable.add(showNoisesLabel).padBottom(10).padRight(10).right();

		noisesBox = new SelectBox<>(skin);
		noisesBox.setItems(Visibility.values());
		noisesBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The noises box stores its choice as the eating-and-drinking setting.
				game.getSettings().setEatingAndDrinking(noisesBox.getSelected());
			}
		});
		contentTable.add(noisesBox).padBottom(10).left().row();

		Label userInterfaceLabel = new Label(bundle.get("user_interface"), skin);
		userInterfaceLabel.setColor(Color.SKY);
		contentTable.add(userInterfaceLabel).padBottom(10).left().colspan(2).row();

		Label userInterfaceDescriptionLabel = new Label(bundle.get("user_interface_description"), skin);
		userInterfaceDescriptionLabel.setWrap(true);
		userInterfaceDescriptionLabel.setColor(Color.LIGHT_GRAY);
		contentTable.add(userInterfaceDescriptionLabel).expandX().fillX().left().padBottom(15).colspan(2).row();

		Label hotkeysLabel = new Label(bundle.get("spell_hotkeys_layout"), skin);
		contentTable.add(hotkeysLabel).padBottom(10).padRight(10).right();

		hotkeysBox = new SelectBox<>(skin);
		hotkeysBox.setItems(HotkeySet.values());
		hotkeysBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.getSettings().setHotkeyLayout(hotkeysBox.getSelected());
				// Stores the layout first. It then obtains a ListenerHolder event from the event
				// manager, sets it to the chosen layout and fires it, so subscribers elsewhere
				// learn the new layout in the same frame.
				game.getEventManager().obtain(ListenerHolder.class).setListener(hotkeysBox.getSelected()).fire();
			}
		});
		contentTable.add(hotkeysBox).padBottom(10).left().row();

		Label vitalsLabelLabel = new Label(bundle.get("show_vitals_labels"), skin);
		contentTable.add(vitalsLabelLabel).padBottom(10).padRight(10).right();

		vitalsLabelsCheck = new CheckBox("", skin);
		// As with the other check boxes, the stored value is applied before the listener exists,
		// so no write-back happens during setup.
		vitalsLabelsCheck.setChecked(game.getSettings().isShowHpAndManaLabels());
		vitalsLabelsCheck.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.getSettings().setShowHpAndManaLabels(vitalsLabelsCheck.isChecked());
			}
		});
		contentTable.add(vitalsLabelsCheck).padBottom(10).left().row();

		Label itemStackSizeTitle = new Label(bundle.get("item_stacks_text_size"), skin);
		contentTable.add(itemStackSizeTitle).padBottom(10).padRight(10).right();

		itemStackSizeBox = new SelectBox<>(skin);
		itemStackSizeBox.setItems(ViewSize.values());
		itemStackSizeBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.getSettings().setStackTextSize(itemStackSizeBox.getSelected());
			}
		});
		contentTable.add(itemStackSizeBox).padBottom(10).left().row();

		// Tooltips and UI scale are desktop-only, and UI resolution is Android-only. attach
		// repeats these platform tests so it never touches the null fields of the other platform.
		if (game.getPlatformType() == Application.ApplicationType.Desktop) {
			Label showTooltipsLabel = new Label(bundle.get("show_tooltips"), skin);
			contentTable.add(showTooltipsLabel).padBottom(10).padRight(10).right();

			tooltipsBox = new SelectBox<>(skin);
			tooltipsBox.setItems(TooltipTrigger.values());
			tooltipsBox.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					game.getSettings().setTooltips(tooltipsBox.getSelected());
				}
			});
			contentTable.add(tooltipsBox).padBottom(10).left().row();
		}

		if (game.getPlatformType() == Application.ApplicationType.Desktop) {
			Label uiScaleLabel = new Label(bundle.get("ui_scale"), skin);
			contentTable.add(uiScaleLabel).padBottom(10).padRight(10).right();

			uiScaleBox = new SelectBox<>(skin);
			uiScaleBox.setItems(DisplayScale.values());
			uiScaleBox.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					game.getSettings().setUiScale(uiScaleBox.getSelected());
					// GameSettingsScreen.this.screen reaches the panel's screen field from inside
					// the anonymous listener. Resizing at the unchanged size applies the new scale
					// to the layout right away.
					GameSettingsScreen.this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
				}
			});
			contentTable.add(uiScaleBox).padBottom(10).left().row();
		}

		if (game.getPlatformType() == Application.ApplicationType.Android) {
			Label uiResolutionLabel = new Label(bundle.get("ui_resolution"), skin);
			contentTable.add(uiResolutionLabel).padBottom(10).padRight(10).right();

			uiResolutionBox = new SelectBox<>(skin);
			uiResolutionBox.setItems(ScreenResolution.values());
			uiResolutionBox.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					game.getSettings().setUiResolution(uiResolutionBox.getSelected());
					// Stores the resolution and then resizes the screen at the current size, the
					// same way as the desktop UI-scale box.
					GameSettingsScreen.this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
				}
			});
			contentTable.add(uiResolutionBox).padBottom(10).left().row();
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame context) {

	}

	@Override
	protected void attach(Stage stage) {
		// Brings every select box into line with the stored settings each time the panel is
		// attached. SelectBox.setSelected picks the first item when the value is not among its
		// items, for example a zoom of MINUS_FOUR on desktop. Check boxes are not touched here and
		// keep the state from setup or from the player's last click.
		GameSettings settings = this.game.getSettings();

		this.lightingBox.setSelected(settings.getLightingQuality());
		this.nameplateBox.setSelected(settings.getNameVisibility());
		this.healthBarBox.setSelected(settings.getHealthBarVisibility());
		this.healthBarSizeBox.setSelected(settings.getHealthBarSize());
		this.fontScaleBox.setSelected(settings.getFontScale());
		this.damageBox.setSelected(settings.getDamageTextVisibility());
		this.noisesBox.setSelected(settings.getEatingAndDrinking());
		this.cameraZoomBox.setSelected(settings.getCameraZoom());
		this.myHpBarBox.setSelected(settings.getHpBarMode());
		this.myNameBox.setSelected(settings.getPlayerNameMode());
		this.localMessagesBox.setSelected(settings.getLocalMessageColours());
		this.itemStackSizeBox.setSelected(settings.getStackTextSize());
		this.hotkeysBox.setSelected(settings.getHotkeyLayout());

		// These platform checks mirror setup: uiScaleBox and tooltipsBox exist only on desktop,
		// and uiResolutionBox only on Android. On any other platform type neither branch runs.
		if (game.getPlatformType() == Application.ApplicationType.Desktop) {
			this.uiScaleBox.setSelected(settings.getUiScale());
			this.tooltipsBox.setSelected(settings.getTooltips());

		} else if (game.getPlatformType() == Application.ApplicationType.Android) {
			this.uiResolutionBox.setSelected(settings.getUiResolution());
		}
	}
}
