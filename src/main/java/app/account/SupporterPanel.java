/*
 * Shows the player's supporter status under a heading, choosing content from the supporter flag in
 * the player data. Active supporters see a thank-you text, a green active label and the expiry
 * time. Everyone else sees a red inactive label followed by a support form that fills the row
 * width. build() clears the table first, so it can be called again after the status changes.
 */
package app.account;

import app.ClientGame;
import app.config.AssetPaths;
import app.purchases.SupportForm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SupporterPanel extends Table implements AssetPaths {
    private final ClientGame context;
    private final I18NBundle bundle;

    public SupporterPanel(ClientGame context, Skin skin, I18NBundle bundle) {
        super(skin);
        this.context = context;
        this.bundle = bundle;
    }

    public SupporterPanel build() {
        clear();
        Skin skin = getSkin();
        Label label = new Label(bundle.get("supporter_status"), skin);
        label.setColor(Color.SKY);
        add(label).padBottom(10f).left().row();
        boolean supporter = context.getPlayerData().isSupporter();
        // Read whatever the flag says but only shown in the active branch. Date(long) treats it as
        // milliseconds since the epoch.
        long expiry = context.getPlayerData().getSupporterUntil();
        // The branch depends only on the flag, so a past expiry with the flag still set is shown
        // as active.
        if (supporter) {
            label = new Label(bundle.get("active_supporter_thanks_description"), skin);
            label.setWrap(true);
            add(label).expandX().fillX().left().padBottom(10f).row();
            label = new Label(bundle.get("active_caps"), skin);
            label.setColor(Color.GREEN);
            add(label).padBottom(5f).row();
            // Display expiry date
            label = new Label(bundle.format("expires_date", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(expiry))), skin);
            // The date is formatted as day/month/year and 24-hour time in the default time zone,
            // then passed to the bundle's expires_date pattern.
            label.setColor(Color.LIGHT_GRAY);
            add(label).row();
        } else {
            label = new Label(bundle.get("inactive_caps"), skin);
            label.setColor(Color.RED);
            add(label).padBottom(10f).row();
            // A new support form is created on each build, and it spans the full width beneath the
            // inactive label.
            add(new SupportForm(context, skin, bundle).build(false, true)).expandX().fillX().left().row();
        }
        return this;
    }
}
