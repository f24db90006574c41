/*
 * Shows a yellow progress bar whose fill follows progress update events as current divided by max.
 * On desktop it also attaches a hover tooltip with the formatted counts and a whole-number
 * percentage. The constructor creates the tooltip before registering the listener, and the
 * listener skips the text when no tooltip exists.
 */
package app.ui.progress;

import events.ProgressUpdateEvent;

import app.ClientGame;

import app.config.GameConfig;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import GaldaVio.EventListener;

import game.ui.tooltip.TextTooltip;

import game.util.EventManager;

import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;

public class PlatformProgressBar extends MirageProgressBar {

    /**
     * Stays null on non-desktop platforms, which the event listener checks before setting text.
     */
    private TextTooltip desktopLabel;

    public PlatformProgressBar(String progressType, ClientGame gameServices, Skin skin) {
        super(skin, progressType);

        Color barColor = Color.YELLOW;

        setBarColor(barColor);

        // The hover tooltip with exact numbers is only shown on desktop
        if (gameServices.getPlatformType() == Application.ApplicationType.Desktop) {
            desktopLabel = new TextTooltip("", skin, gameServices);
            desktopLabel.setColor(barColor);
            desktopLabel.setColor2(barColor);
            addListener(desktopLabel);
        }

        bindProgressEvents(gameServices.getEventManager());
    }

    private void bindProgressEvents(EventManager eventManager) {
        eventManager.register(ProgressUpdateEvent.class, (EventListener<ProgressUpdateEvent>) event -> {
            long current = event.getCurrent();
            long total = event.getMax();

            // Float division, so current 3 and max 4 give 0.75; a max of zero yields Infinity or
            // NaN rather than an exception.
            float percent = (float) current / total;
            setPercent(percent);

            if (desktopLabel != null) {
                // The cast truncates the percentage, so 0.756 shows as 75%, not 76%.
                desktopLabel.setText(
                        GameConfig.integerFormat.format(current) + " / " + GameConfig.integerFormat.format(total) + " ("
                                + (long) (percent * 100.0F) + "%)");
            }
        });
    }

}
