/*
 * Builds the world map's control strip: a single row of five square buttons (reset, floor up and
 * down, zoom in and out) on a tinted pane. Other code fetches the buttons through the getters to
 * attach behaviour, and desktop builds add localized tooltips.
 */
package app.worldmap;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import lombok.Getter;

import app.ClientGame;
import game.ui.tooltip.TextTooltip;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

@Getter
public class WorldMapControls extends Table {

    private final ThumbButton resetButton;
    private final ThumbButton floorUpButton;
    private final ThumbButton floorDownButton;
    private final ThumbButton zoomInButton;
    private final ThumbButton zoomOutButton;

    public WorldMapControls(final ClientGame game, final Skin skin) {
        super(skin);
        setColor(Color.DARK_GRAY);
        setBackground("translucent-pane-bottom-right-border");
        pad(11);

        // No row() call follows, so all five cells sit in one row. At 55 wide with 10 between and
        // 11 padding on each side, the row is 5×55 + 4×10 + 22 = 337 pixels wide.
        this.resetButton = new ThumbButton("worldmap-reset", game, skin);
        add(resetButton).size(55).padRight(10);
        this.floorUpButton = new ThumbButton("worldmap-floor-up", game, skin);
        add(floorUpButton).size(55).padRight(10);
        this.floorDownButton = new ThumbButton("worldmap-floor-down", game, skin);
        add(floorDownButton).size(55).padRight(10);
        this.zoomInButton = new ThumbButton("worldmap-zoom-in", game, skin);
        add(zoomInButton).size(55).padRight(10);
        this.zoomOutButton = new ThumbButton("worldmap-zoom-out", game, skin);
        add(zoomOutButton).size(55);

        // Tooltips are only attached on desktop
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            // AssetManager.get throws if the bundle has not been loaded yet, so it must be loaded
            // before this constructor runs on desktop.
            final I18NBundle bundle = game.getAssetManager().get("i18n/bundle");
            resetButton.addListener(new TextTooltip(bundle.get("reset"), skin, game));
            floorUpButton.addListener(new TextTooltip(bundle.get("floor_up"), skin, game));
            floorDownButton.addListener(new TextTooltip(bundle.get("floor_down"), skin, game));
            zoomInButton.addListener(new TextTooltip(bundle.get("zoom_in"), skin, game));
            zoomOutButton.addListener(new TextTooltip(bundle.get("zoom_out"), skin, game));
        }
    }
}
