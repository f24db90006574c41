/*
 * Builds a scene2d table that shows a pending email change from one address to another, in one of
 * two layouts chosen by showTransfer from the time value. The unconfirmed layout offers cancel and
 * resend buttons, while the active layout shows the transfer time as a date and offers only a
 * cancel button. Every button listener works through the GameScreen taken from ClientGame: it
 * makes a dialog table active, passing the AccountScreen table to it, then asks ClientGame to
 * navigate to a service looked up by class. Both cancel paths go through a non-cancellable
 * ConfirmDialog whose OK action shows a wait dialog before navigating.
 */
package app.account;

import app.input.base.GameScreen;

import app.config.AssetPaths;
import app.ferry.widget.PaddedTextButton;
import app.combat2.CombatWaitDialog;
import app.combat2.ConfirmDialog;
import app.ClientGame;
import layout.ButtonRow;
import SrrwH1XaMbrujAY1kUletg85fU.ResendEmailChangeConfirmationCallback;
import emailcancel.ScreenKind;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EmailTransferPanel extends Table implements AssetPaths {

    /**
     * Supplies the GameScreen for dialogs and looks up the services that navigation is sent to.
     */
    private final ClientGame services;
    /**
     * Source of every label and button text; the nested listeners read it through their outer
     * reference.
     */
    private final I18NBundle bundle;
    private final Stage stage;

    /**
     * The skin goes to the Table superclass so getSkin() returns it later; no rows exist until
     * showTransfer is called.
     */
    public EmailTransferPanel(ClientGame services, Skin skin, I18NBundle bundle, Stage stage) {
        super(skin);
        this.services = services;
        this.bundle = bundle;
        this.stage = stage;
    }

    /**
     * Calls clear() first so any earlier rows are dropped, then adds four rows: heading,
     * description, address row and button row.
     */
    private void showUnconfirmedTransfer(String from, String to) {
        clear();
        // Fetched once and captured by the listeners, so they act on the screen that was current
        // when the layout was built.
        final GameScreen screen = services.getGameScreen();
        Skin skin = getSkin();

        Label exclamation = new Label(bundle.get("unconfirmed_email_transfer_exclamation"), skin);
        exclamation.setColor(Color.SKY);

        Label description = new Label(bundle.get("unconfirmed_email_transfer_description"), skin);
        // Wrapping only breaks lines because the cell is given the full width with
        // expandX().fillX() when it is added below.
        description.setWrap(true);

        Label fromLabel = new Label(from, skin);
        fromLabel.setColor(Color.YELLOW);

        Label gt = new Label(">>", skin);
        gt.setColor(Color.LIGHT_GRAY);

        Label toLabel = new Label(to, skin);
        toLabel.setColor(Color.YELLOW);

        // A nested table keeps the source address, the arrow and the target address on one row,
        // each gap padded by 5 pixels.
        Table emailTable = new Table(skin);
        emailTable.add(fromLabel).padRight(5);
        emailTable.add(gt).padRight(5);
        emailTable.add(toLabel);

        PaddedTextButton cancelButton = new PaddedTextButton(bundle.get("cancel_transfer"), skin);
        cancelButton.addListener(new UnconfirmedTransferCancelListener(this, screen));

        PaddedTextButton resendButton = new PaddedTextButton(bundle.get("resend_confirmation"), skin);
        resendButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The wait dialog is made active before navigation starts, so it is already
                // showing while the resend request runs.
                screen.setActiveTable(
                        screen.getTable(CombatWaitDialog.class)
                                .show(
                                        bundle.get("email_transfer_confirmation"),
                                        screen.getTable(AccountScreen.class)
                                )
                );

                // The navigation target is whatever instance ClientGame has registered for that
                // callback class.
                services.navigateTo(services.getService(ResendEmailChangeConfirmationCallback.class));
            }
        });

        ButtonRow buttons = new ButtonRow();
        buttons.setButtons(cancelButton, resendButton);

        add(exclamation).padBottom(10).left().row();
        add(description).expandX().fillX().left().padBottom(10).row();
        add(emailTable).padBottom(10).row();
        add(buttons);
    }

    /**
     * Unlike the unconfirmed layout, this does not call clear(), so its rows are added after any
     * rows the table already holds.
     */
    private void showActiveTransfer(String from, String to, long time) {
        final GameScreen screen = services.getGameScreen();
        Skin skin = getSkin();

        Label exclamation = new Label(bundle.get("active_email_transfer_exclamation"), skin);
        exclamation.setColor(Color.SKY);

        Label description = new Label(bundle.get("active_email_transfer_description"), skin);
        description.setWrap(true);

        Label fromLabel = new Label(from, skin);
        fromLabel.setColor(Color.YELLOW);

        Label gt = new Label(">>", skin);
        gt.setColor(Color.LIGHT_GRAY);

        Label toLabel = new Label(to, skin);
        toLabel.setColor(Color.YELLOW);

        Table emailTable = new Table(skin);
        emailTable.add(fromLabel).padRight(5);
        emailTable.add(gt).padRight(5);
        emailTable.add(toLabel);

        // Date reads time as epoch milliseconds, and the pattern uses the default time zone; for
        // example, 0 formats as 01/01/1970 00:00 when the zone is UTC.
        Label timeLabel = new Label(
                new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(time)),
                skin
        );
        timeLabel.setColor(Color.GREEN);

        PaddedTextButton cancelButton = new PaddedTextButton(bundle.get("cancel_transfer"), skin);
        cancelButton.addListener(new ActiveTransferCancelListener(this, screen));

        add(exclamation).padBottom(10).left().row();
        add(description).expandX().fillX().left().padBottom(10).row();
        add(emailTable).padBottom(10).row();
        add(timeLabel).padBottom(10).row();
        add(cancelButton);
    }

    // A time of -1 marks a transfer that has not been confirmed yet
    public EmailTransferPanel showTransfer(String from, String to, long time) {
        // Only exactly -1 selects the unconfirmed layout; any other value, including 0 or other
        // negatives, goes to the active layout.
        if (time == -1) {
            showUnconfirmedTransfer(from, to);
        } else {
            showActiveTransfer(from, to, time);
        }
        // Returning this lets a caller build the panel and add it to a parent in one expression.
        return this;
    }

    /**
     * A static nested class with an explicit outer reference; because it is nested, it may read
     * the private bundle and services fields of the panel.
     */
    private static class UnconfirmedTransferCancelListener extends ChangeListener {
        final EmailTransferPanel outer;
        final GameScreen screen;

        private UnconfirmedTransferCancelListener(EmailTransferPanel outer, GameScreen screen) {
            this.outer = outer;
            this.screen = screen;
        }

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            // The last argument is the action run when the user confirms; nothing is cancelled or
            // navigated until then.
            ConfirmDialog confirmDialog = screen.getTable(ConfirmDialog.class)
                    .show(
                            outer.bundle.get("cancel_email_transfer"),
                            outer.bundle.get("cancel_email_transfer_description"),
                            screen.getTable(AccountScreen.class),
                            () -> {
                                // Inside the confirm action, the wait dialog replaces the confirm
                                // dialog before navigation begins.
                                screen.setActiveTable(
                                        screen.getTable(CombatWaitDialog.class)
                                                .show(
                                                        outer.bundle.get("cancel_email_transfer"),
                                                        screen.getTable(AccountScreen.class)
                                                )
                                );

                                outer.services.navigateTo(outer.services.getService(ScreenKind.class));
                            }
                    );

            confirmDialog.setOkText(outer.bundle.get("confirm"));
            confirmDialog.setTitle(outer.bundle.get("back"));
            // Cancelling is switched off before the dialog is activated, so the settings are
            // already in place when it first appears.
            confirmDialog.setCancellable(false);

            // The dialog becomes the active table only after its OK text, title and cancellable
            // flag are set.
            screen.setActiveTable(confirmDialog);
        }
    }

    /**
     * Builds exactly the same dialog, with the same texts and the same navigation target, as
     * UnconfirmedTransferCancelListener.
     */
    private static class ActiveTransferCancelListener extends ChangeListener {
        final EmailTransferPanel outer;
        final GameScreen screen;

        private ActiveTransferCancelListener(EmailTransferPanel outer, GameScreen screen) {
            this.outer = outer;
            this.screen = screen;
        }

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            ConfirmDialog confirmDialog = screen.getTable(ConfirmDialog.class)
                .show(
                        outer.bundle.get("cancel_email_transfer"),
                        outer.bundle.get("cancel_email_transfer_description"),
                        screen.getTable(AccountScreen.class),
                        () -> {
                            screen.setActiveTable(
                                    screen.getTable(CombatWaitDialog.class)
                                            .show(
                                                    outer.bundle.get("cancel_email_transfer"),
                                                    screen.getTable(AccountScreen.class)
                                            )
                            );

                            // Navigates to the same ScreenKind service as the unconfirmed cancel
                            // path, so both layouts end in the same step.
                            outer.services.navigateTo(outer.services.getService(ScreenKind.class));
                        }
                );

            confirmDialog.setOkText(outer.bundle.get("confirm"));
            confirmDialog.setTitle(outer.bundle.get("back"));
            confirmDialog.setCancellable(false);

            screen.setActiveTable(confirmDialog);
        }
    }
}
