/*
 * Draws the player's appearance over the appearance tab button of the character overview.
 * loadAppearance sets a flag and sends a GetAppearanceCallback for the hero. The handler
 * registered in the constructor accepts the PlayerAppearanceUIEvent reply only while that flag is
 * set, clears it, and loads three sprite layers into the AppearanceViewer. On every draw, layout
 * fits the viewer inside the icon padding before the viewer is painted over the button.
 */
package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.AppearanceViewer;
import uk.co.solrotix.mirage.client.ui.event.UIEventHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.appearance.PlayerAppearanceUIEvent;
import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.getappearance.GetAppearanceCallback;
import uk.co.solrotix.mirage.shared.statics.ColourLookup;

/**
 * Appearance tab button of the character overview. The player's back, body and head are drawn
 * over the button, inset by the icon padding.
 */
public class AppearanceThumbButton extends InventoryButton {

    private final MirageGame mirageGame;
    private final AppearanceViewer appearanceViewer;
    /** Set while a requested appearance has not arrived yet. */
    private boolean appearanceRequested;

    public AppearanceThumbButton(final MirageGame mirageGame, Skin skin) {
        super(skin, "appearance");
        this.mirageGame = mirageGame;
        this.appearanceViewer = new AppearanceViewer();

        setSelectedColours(Color.WHITE, Color.CYAN, Color.CYAN);
        setPressedColor(Color.CYAN);

        // Appearance replies for other creatures (whisper buttons) raise the same event, so only
        // the first one after loadAppearance is taken.
        mirageGame.getUiEventService().registerHandler(PlayerAppearanceUIEvent.class, new UIEventHandler<PlayerAppearanceUIEvent>() {
            @Override
            public void handle(PlayerAppearanceUIEvent event) {
                if (!appearanceRequested) {
                    return;
                }
                // Cleared before loading, so a second reply that arrives during the same wait is
                // ignored.
                appearanceRequested = false;

                CreatureAppearanceComponent component = event.getCreatureAppearanceComponent();
                // Passed as back, body and head, the same layer order that setAppearance builds.
                setAppearance(component.backSprite, component.bodySprite, component.headSprite, component.bodyColour, component.headColour);
            }
        });
    }

    /**
     * Asks the server for the player's appearance; the reply arrives as a PlayerAppearanceUIEvent.
     */
    public void loadAppearance() {
        appearanceRequested = true;
        // The request targets the logged-in hero, using the id held in player data.
        mirageGame.perform(mirageGame.newAction(GetAppearanceCallback.class).build(mirageGame.getPlayerData().getHeroId()));
    }

    public void setAppearance(int backSprite, int bodySprite, int headSprite, ColourLookup bodyColour, ColourLookup headColour) {
        // Layers go back, body, head. The back layer is always tinted white, while body and head
        // take their ColourLookup colours, so a null ColourLookup throws here.
        appearanceViewer.load(
                new int[] { backSprite, bodySprite, headSprite },
                new Color[] { Color.WHITE, bodyColour.getColor(), headColour.getColor() },
                mirageGame.getAssetController());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Laid out on every draw so the viewer follows the button.
        layout();

        appearanceViewer.draw(batch, parentAlpha);
    }

    @Override
    public void layout() {
        float padding = getIconPadding();
        // Returns early when the viewer already sits padding inside the button on every side. For
        // example, a 64×64 button at (10, 10) with padding 4 puts the viewer at (14, 14) with a
        // size of 56×56.
        if (getX() + padding == appearanceViewer.getX() && getY() + padding == appearanceViewer.getY()
                && getWidth() - (padding * 2) == appearanceViewer.getWidth()
                && getHeight() - (padding * 2) == appearanceViewer.getHeight()) {
            return;
        }
        appearanceViewer.setPosition(getX() + padding, getY() + padding);
        appearanceViewer.setSize(getWidth() - (padding * 2), getHeight() - (padding * 2));
    }
}
