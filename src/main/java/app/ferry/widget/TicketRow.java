/*
 * Renders one punishment record as a clickable row with its issue date, a shortened reason and a
 * duration text, tinted by punishment type and faded by age. A click is turned into a ChangeEvent
 * fired on the row, so callers listen with ChangeListener. Colors are set on the row and on each
 * label. The row's alpha is then lowered for records older than a week.
 */
package app.ferry.widget;

import app.ClientGame;
import app.dto.PunishmentRecord;
import calterio.CursorHoverListener;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TicketRow extends Table {

    public TicketRow(Skin skin, PunishmentRecord item, ClientGame game) {
        super(skin);

        setBackground("square-button");
        // A libGDX Table only passes touches to its children by default, so this is needed for the
        // row itself to get the hover and click listeners.
        setTouchable(Touchable.enabled);

        // The hand cursor is only added on desktop, where a pointer can hover.
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
        }

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The event is taken from the libGDX pool and returned right after fire, so
                // listeners must not keep a reference to it.
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(changeEvent);
                Pools.free(changeEvent);
            }
        });

        // Day/month/two-digit year with 24-hour time in the JVM default time zone, with issuedAt
        // read as epoch milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");

        Label dateLabel = new Label(simpleDateFormat.format(new Date(item.getIssuedAt())), skin);
        add(dateLabel).width(100f).padLeft(10f).expandY().fillY();

        String reason = item.getReason().description;

        // A reason of 45 characters shows as its first 30 plus "...", 33 in all. A reason of
        // exactly 30 is kept whole.
        if (reason.length() > 30) {
            reason = reason.substring(0, 30) + "...";
        }

        Label reasonLabel = new Label(reason, skin);
        add(reasonLabel).expandX().fillX().expandY().fillY().padLeft(20f);

        // add duration

        Label durationLabel = new Label(item.getDurationDescription(), skin);
        add(durationLabel).padLeft(20f).expandY().fillY().padRight(10f);

        // apply color

        if (item.isActive()) {
            setColor(Color.GREEN);
            dateLabel.setColor(Color.GREEN);
            reasonLabel.setColor(Color.GREEN);
            durationLabel.setColor(Color.GREEN);
            durationLabel.setText("revoked");
        } else {
            // Types not listed here leave every color at its default.
            switch (item.getPunishmentType()) {
                case WARNING:
                    setColor(Color.YELLOW);
                    dateLabel.setColor(Color.YELLOW);
                    reasonLabel.setColor(Color.YELLOW);
                    durationLabel.setColor(Color.YELLOW);
                    break;
                case BAN:
                    setColor(Color.RED);
                    dateLabel.setColor(Color.RED);
                    reasonLabel.setColor(Color.RED);
                    durationLabel.setColor(Color.RED);
                    break;
                case MUTE:
                    setColor(Color.SKY);
                    dateLabel.setColor(Color.SKY);
                    reasonLabel.setColor(Color.SKY);
                    durationLabel.setColor(Color.SKY);
                    break;
                case NAMELOCK:
                    setColor(Color.CORAL);
                    dateLabel.setColor(Color.CORAL);
                    reasonLabel.setColor(Color.CORAL);
                    durationLabel.setColor(Color.CORAL);
                    break;
            }
        }

        // fade color as ticket gets older

        Color color = new Color(getColor());

        // Age is measured from issuedAt to now. At 5 days the alpha is left as is, at 10 days it
        // becomes 0.6, and at 40 days it becomes 0.2.
        if (System.currentTimeMillis() - item.getIssuedAt() > TimeUnit.DAYS.toMillis(7)) {
            if (System.currentTimeMillis() - item.getIssuedAt() > TimeUnit.DAYS.toMillis(30)) {
                color.a = 0.2f;
            } else {
                color.a = 0.6f;
            }
        }

        // scene2d passes a group's alpha down to its children as parentAlpha, so the fade also
        // dims the labels.
        setColor(color);
    }
}
