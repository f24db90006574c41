/*
 * Builds one clickable row for a punishment record, showing the issue date, the player name and
 * the duration description. The row is coloured by the record's state and type and faded by its
 * age. A click is re-fired as a ChangeEvent, so ChangeListeners added to the row receive it.
 */
package client.ui.widget;

import app.dto.PunishmentRecord;

import app.ClientGame;

import com.badlogic.gdx.graphics.Color;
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

public class ViolationRow extends Table {

	public ViolationRow(Skin skin, PunishmentRecord record, ClientGame game) {
		super(skin);
		setBackground("square-button");
		setTouchable(Touchable.enabled);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The event comes from the shared pool and goes back right after fire, so
				// listeners must not keep a reference to it.
				ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
				fire(changeEvent);
				Pools.free(changeEvent);
			}
		});

		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy HH:mm"); //NON-NLS
		Label issueDateLabel = new Label(format.format(new Date(record.getIssuedAt())), skin);
		add(issueDateLabel).width(100f).padLeft(10f).expandY().fillY();

		Label actionLabel = new Label(record.getPlayerName(), skin);
		add(actionLabel).expandX().fillX().expandY().fillY().padLeft(20f);

		// Records with an empty player name show a fixed placeholder text instead.
		if(record.getPlayerName().isEmpty()) {
			actionLabel.setText("Unknown (legacy violation)"); //NON-NLS
		}

		Label durationLabel = new Label(record.getDurationDescription(), skin);
		add(durationLabel).padLeft(20f).expandY().fillY().padRight(10f);

		// An active record turns green and its duration text is replaced with "revoked". Otherwise
		// the punishment type picks the colour, and any type without a case keeps the row's
		// existing colour.
		if(record.isActive()) {
			this.setColor(Color.GREEN);
			issueDateLabel.setColor(Color.GREEN);
			actionLabel.setColor(Color.GREEN);
			durationLabel.setColor(Color.GREEN);
			durationLabel.setText("revoked"); //NON-NLS
		} else {
			switch (record.getPunishmentType()) {
				case BAN: {
					Color c = Color.RED;
					this.setColor(c);
					issueDateLabel.setColor(c);
					actionLabel.setColor(c);
					durationLabel.setColor(c);
				}
				break;
				case MUTE: {
					Color c = Color.SKY;
					this.setColor(c);
					issueDateLabel.setColor(c);
					actionLabel.setColor(c);
					durationLabel.setColor(c);
				}
				break;
				case WARNING: {
					Color c = Color.YELLOW;
					this.setColor(c);
					issueDateLabel.setColor(c);
					actionLabel.setColor(c);
					durationLabel.setColor(c);
				}
				break;
				case NAMELOCK: {
					Color c = Color.CORAL;
					this.setColor(c);
					issueDateLabel.setColor(c);
					actionLabel.setColor(c);
					durationLabel.setColor(c);
				}
				break;
			}
		}

		// Fading copies the chosen colour and lowers only its alpha. A record 10 days old gets
		// 0.6, one 40 days old gets 0.2, and one within 7 days keeps its alpha. The row's alpha
		// also scales its labels, since a group multiplies its own alpha into its children's when
		// drawing.
		Color newColor = new Color(this.getColor());
		if (System.currentTimeMillis() - record.getIssuedAt() > TimeUnit.DAYS.toMillis(7)) {
			if (System.currentTimeMillis() - record.getIssuedAt() <= TimeUnit.DAYS.toMillis(30)) {
				newColor.a = 0.6f;
			} else {
				newColor.a = 0.2f;
			}

		}
		this.setColor(newColor);
	}
}
