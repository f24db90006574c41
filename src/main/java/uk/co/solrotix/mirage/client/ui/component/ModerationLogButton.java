/*
 * Builds one clickable row for a moderation log entry: the violation's date, the punished hero's
 * name and the punishment label, on a square-button background. The row is tinted by punishment
 * type, or green once revoked, and its alpha then fades with the violation's age. Clicks fire a
 * pooled ChangeEvent, so a parent can listen with a ChangeListener as it would on a Button.
 */
package uk.co.solrotix.mirage.client.ui.component;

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

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.shared.network.dto.domain.ViolationDTO;

public class ModerationLogButton extends Table {
	public ModerationLogButton(Skin skin, final ViolationDTO violation, final MirageGame game) {
		super(skin);
		
		setBackground("square-button");
		setTouchable(Touchable.enabled);
		// Each click obtains a ChangeEvent from the pool, fires it through this table's listeners
		// and frees it right after fire returns, so listeners must not keep the event.
		addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
                final ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(changeEvent);
                Pools.free(changeEvent);
			}
			
		});

		final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yy HH:mm");
		
		// getOccurance is read as epoch milliseconds and shown day first with a two-digit year, in
		// the default time zone.
		final Label date = new Label(df.format(new Date(violation.getOccurance())), skin);
		add(date).width(100).padLeft(10).expandY().fillY();
		
		final Label who = new Label(violation.getPunishedHeroName(), skin);
		add(who).expandX().fillX().expandY().fillY().padLeft(20);
		
		// An empty name gets placeholder text; the label is already in its cell, so setText only
		// replaces what it shows.
		if (violation.getPunishedHeroName().isEmpty()) {
			who.setText("Unknown (legacy violation)");
		}
		
		final Label action = new Label(violation.getPunishmentLabel(), skin);
		add(action).padLeft(20).expandY().fillY().padRight(10);
		
		// Revoked takes priority over the punishment type and also replaces the action text. A
		// type outside the four cases leaves the table and labels in their default colour.
		if(violation.isRevoked()) {
			setColor(Color.GREEN);
			date.setColor(Color.GREEN);
			who.setColor(Color.GREEN);
			action.setColor(Color.GREEN);
			
			action.setText("revoked");
		} else {
			switch(violation.getPunishmentType()) {
				case BAN:
					setColor(Color.RED);
					date.setColor(Color.RED);
					who.setColor(Color.RED);
					action.setColor(Color.RED);
					break;
				case MUTE:
					setColor(Color.SKY);
					date.setColor(Color.SKY);
					who.setColor(Color.SKY);
					action.setColor(Color.SKY);
					break;
				case WARNING:
					setColor(Color.YELLOW);
					date.setColor(Color.YELLOW);
					who.setColor(Color.YELLOW);
					action.setColor(Color.YELLOW);
					break;
				case NAMELOCK:
					setColor(Color.CORAL);
					date.setColor(Color.CORAL);
					who.setColor(Color.CORAL);
					action.setColor(Color.CORAL);
					break;
			}
		}
		
		// A copy of the tint gets alpha 0.6 when the violation is over 7 and up to 30 days old,
		// e.g. 10 days, and 0.2 beyond 30 days. At 7 days or less the tint's alpha is kept.
		final Color bgColour = new Color(getColor());
		if (System.currentTimeMillis() - violation.getOccurance() > TimeUnit.DAYS.toMillis(7)) {
			if (System.currentTimeMillis() - violation.getOccurance() <= TimeUnit.DAYS.toMillis(30)) {
				bgColour.a = 0.6f;
			} else {
				bgColour.a = 0.2f;
			}
		}
		setColor(bgColour);

	}
}
