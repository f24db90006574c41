/*
 * Builds one clickable row for a moderation log entry: the date the violation occurred, the
 * punished hero's name, and the punishment label. The row and its labels are coloured by
 * punishment type, or green with the text "revoked" when the punishment was lifted. The whole row
 * then fades with age. A click fires a ChangeEvent on the row for ChangeListeners.
 */
package com.welnolia.mirage.client.screen.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.player.ViolationDTO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ModerationLogButton extends Table {

    public ModerationLogButton(Skin skin, ViolationDTO violationDTO, GameController gameController) {
        super(skin);
        setBackground("square-button");
        setTouchable(Touchable.enabled);
        ClickListener clickListener = new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                ModerationLogButton.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        };
        addListener(clickListener);

        // Pattern is day/month/two-digit year with 24-hour time, formatted in the JVM's default
        // time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
        // The occurrence value is treated as milliseconds since the epoch.
        Label dateLabel = new Label(simpleDateFormat.format(new Date(violationDTO.getOccurance())), skin);
        add(dateLabel).width(100).padLeft(10).expandY().fillY();

        Label label = new Label(violationDTO.getPunishedHeroName(), skin);
        add(label).expandX().fillX().expandY().fillY().padLeft(20);
        // An empty name is replaced after the label is added. `setText` updates the label in
        // place, so the table keeps the placeholder.
        if(violationDTO.getPunishedHeroName().isEmpty()) {
            label.setText("Unknown (legacy violation)");
        }
        Label punishmentLabel = new Label(violationDTO.getPunishmentLabel(), skin);
        add(punishmentLabel).padLeft(20).expandY().fillY().padRight(10);
        // Revocation takes precedence over punishment type: every revoked entry is green whatever
        // its type.
        if (violationDTO.isRevoked()) {
            setColor(Color.GREEN);
            dateLabel.setColor(Color.GREEN);
            label.setColor(Color.GREEN);
            punishmentLabel.setColor(Color.GREEN);
            punishmentLabel.setText("revoked");
        } else {
            switch (violationDTO.getPunishmentType()) {
                case BAN:
                    setColor(Color.RED);
                    dateLabel.setColor(Color.RED);
                    label.setColor(Color.RED);
                    punishmentLabel.setColor(Color.RED);
                    break;
                case MUTE:
                    setColor(Color.SKY);
                    dateLabel.setColor(Color.SKY);
                    label.setColor(Color.SKY);
                    punishmentLabel.setColor(Color.SKY);
                    break;
                case WARNING:
                    setColor(Color.YELLOW);
                    dateLabel.setColor(Color.YELLOW);
                    label.setColor(Color.YELLOW);
                    punishmentLabel.setColor(Color.YELLOW);
                    break;
                case NAMELOCK:
                    setColor(Color.CORAL);
                    dateLabel.setColor(Color.CORAL);
                    label.setColor(Color.CORAL);
                    punishmentLabel.setColor(Color.CORAL);
                    break;
                // Any other type leaves the row and labels in their default colours.
                default:
                    break;
            }
        }

        // Works on a copy of the row colour so only the alpha changes. It is then applied with
        // `setColor`, which scene2d multiplies into the children's drawing, fading the whole row.
        Color color = new Color(getColor());
        // Age bands: up to 7 days keeps the colour's alpha, over 7 and up to 30 days uses 0.6,
        // older uses 0.2. For example, an entry 10 days old gets 0.6 and one 45 days old gets 0.2.
        // Each check reads the clock again.
        if (System.currentTimeMillis() - violationDTO.getOccurance() > TimeUnit.DAYS.toMillis(7)) {
            if (System.currentTimeMillis() - violationDTO.getOccurance() <= TimeUnit.DAYS.toMillis(30)) {
                color.a = 0.6f;
            } else {
                color.a = 0.2f;
            }
        }
        setColor(color);
    }
}
