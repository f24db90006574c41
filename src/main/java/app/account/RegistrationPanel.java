/*
 * Builds the registration section of the account screen: a heading, a wrapped description that
 * depends on whether the account is verified, and a row with the email and a green or red
 * verified/unverified label. If an email transfer is pending, no buttons are added. Otherwise an
 * unverified account gets a "resend verification" button, which shows a wait dialog and navigates
 * to ResendEmailVerificationCallback, and every account gets a "change email" button that opens
 * EmailChangeScreen.
 */
package app.account;

import app.config.AssetPaths;
import app.ClientGame;
import app.input.base.GameScreen;
import app.ferry.widget.PaddedTextButton;
import app.combat2.CombatWaitDialog;
import app.ui.menu.EmailChangeScreen;
import app.verification.email.ResendEmailVerificationCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

public class RegistrationPanel extends Table implements AssetPaths {
    private final ClientGame game;
    private final I18NBundle bundle;

    public RegistrationPanel(final ClientGame game,
                             final Skin skin,
                             final I18NBundle bundle) {
        super(skin);
        this.game = game;
        this.bundle = bundle;
    }

    /**
     * Clears the table first so it can be rebuilt. emailTransferEmail must not be null; an empty
     * string means no transfer is pending.
     */
    public RegistrationPanel build(final String email,
                                   final String emailTransferEmail,
                                   final boolean isVerified) {
        clear();

        final GameScreen gameScreen = game.getGameScreen();
        final Skin skin = getSkin();

        {
            final Actor actor = new Label(bundle.get("account_registration"), skin);
            actor.setColor(Color.SKY);
            add(actor).padBottom(10).left().row();
        }

        {
            if (isVerified) {
                final Label description = new Label(bundle.get("your_account_is_verified_description"), skin);
                description.setWrap(true);
                add(description).expandX().fillX().left().padBottom(10).row();
            } else {
                final Label description = new Label(bundle.get("your_account_is_unverified_description"), skin);
                description.setWrap(true);
                add(description).expandX().fillX().left().padBottom(10).row();
            }
        }

        {
            final Actor leftActor = new Label(email, skin);
            leftActor.setColor(Color.YELLOW);

            // The same flag picks both the label text and its colour: for example, isVerified
            // false gives "unverified_caps" in red.
            final Actor rightActor = new Label(bundle.get(isVerified ? "verified_caps" : "unverified_caps"), skin);
            rightActor.setColor(isVerified ? Color.GREEN : Color.RED);

            final Table actor = new Table(skin);
            actor.add(leftActor).padRight(5);
            actor.add(rightActor);
            add(actor)
                    .padBottom(15).row();
        }


        // A pending transfer ends the build here, so neither email button is offered while the
        // transfer is in progress.
        if (!emailTransferEmail.isEmpty()) {
            return this;
        }


        if (!isVerified) {
            final Actor actor = new PaddedTextButton(bundle.get("resend_verification"), skin);
            actor.addListener(new ChangeListener() {
                @Override
                public void changed(final ChangeEvent changeEvent, final Actor actor) {
                    // The wait dialog is shown before navigating and returns to AccountScreen when
                    // done.
                    gameScreen.setActiveTable(
                            gameScreen.getTable(CombatWaitDialog.class)
                                    .show(bundle.get("email_verification"), gameScreen.getTable(AccountScreen.class)));

                    final ClientGame context = game;
                    final ResendEmailVerificationCallback callback = context.getService(ResendEmailVerificationCallback.class);
                    context.navigateTo(callback);
                }
            });
            add(actor).padBottom(10).row();
        }


        {
            // Added whenever no transfer is pending, whether or not the account is verified.
            final Actor actor = new PaddedTextButton(bundle.get("change_email"), skin);
            actor.addListener(new ChangeListener() {
                @Override
                public void changed(final ChangeEvent changeEvent, final Actor actor) {
                    gameScreen.setActiveTable(
                            gameScreen.getTable(EmailChangeScreen.class));
                }
            });
            add(actor).row();
        }

        return this;
    }
}
