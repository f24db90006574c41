/*
 * Builds one clickable row for a violation: the date it occurred, the name of the rule broken
 * (shortened when long) and the punishment label. The row and its labels are coloured by
 * punishment type, or green with the text "revoked" when the punishment was lifted. Then the whole
 * row fades with age. A click fires a ChangeEvent on the row so ChangeListeners can respond.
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

public class ViolationButton extends Table {

    public ViolationButton(Skin skin, ViolationDTO violationDTO, GameController gameController) {
        super(skin);
        this.setBackground("square-button");
        setTouchable(Touchable.enabled);
        ClickListener clickListener = new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // The event is pooled and freed right after `fire`, so listeners must not keep a
                // reference to it.
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                ViolationButton.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        };
        addListener(clickListener);

        // Day/month/two-digit year with 24-hour time, in the JVM's default time zone. The
        // occurrence is read as epoch milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
        Label label = new Label(simpleDateFormat.format(new Date(violationDTO.getOccurance())), skin);
        add(label).width(100).padLeft(10).expandY().fillY();

        String ruleViolatedName = violationDTO.getRuleViolationType().name;
        // Names longer than 30 characters keep the first 30 plus "...". For example, a
        // 42-character name becomes 33 characters.
        if (ruleViolatedName.length() > 30)
            ruleViolatedName = ruleViolatedName.substring(0, 30) + "...";
        Label ruleViolated = new Label(ruleViolatedName, skin);
        add(ruleViolated).expandX().fillX().expandY().fillY().padLeft(20);
        Label punishmentLabel = new Label(violationDTO.getPunishmentLabel(), skin);
        add(punishmentLabel).padLeft(20).expandY().fillY().padRight(10);
        // A revoked punishment overrides any type colour and replaces the punishment text with
        // "revoked".
        if (violationDTO.isRevoked()) {
            setColor(Color.GREEN);
            label.setColor(Color.GREEN);
            ruleViolated.setColor(Color.GREEN);
            punishmentLabel.setColor(Color.GREEN);
            punishmentLabel.setText("revoked");
        } else {
            switch (violationDTO.getPunishmentType()) {
                case BAN:
                    setColor(Color.RED);
                    label.setColor(Color.RED);
                    ruleViolated.setColor(Color.RED);
                    punishmentLabel.setColor(Color.RED);
                    break;
                case MUTE:
                    setColor(Color.SKY);
                    label.setColor(Color.SKY);
                    ruleViolated.setColor(Color.SKY);
                    punishmentLabel.setColor(Color.SKY);
                    break;
                case WARNING:
                    setColor(Color.YELLOW);
                    label.setColor(Color.YELLOW);
                    ruleViolated.setColor(Color.YELLOW);
                    punishmentLabel.setColor(Color.YELLOW);
                    break;
                case NAMELOCK:
                    setColor(Color.CORAL);
                    label.setColor(Color.CORAL);
                    ruleViolated.setColor(Color.CORAL);
                    punishmentLabel.setColor(Color.CORAL);
                    break;
                // Any other type keeps the default colours.
                default:
                    break;
            }
        }

        // Only the alpha of a copy is changed, and the copy is then set on the table. Scene2d
        // multiplies a group's alpha into its children, so the labels fade too.
        Color color = new Color(getColor());
        // Up to 7 days keeps the current alpha, over 7 and up to 30 days gives 0.6, and anything
        // older gives 0.2. For example, 3 days stays unchanged and 20 days gives 0.6.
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
