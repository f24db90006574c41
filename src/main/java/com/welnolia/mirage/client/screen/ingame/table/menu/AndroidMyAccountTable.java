/*
 * Builds the Android in-game account screen: a fixed header, a vertically scrolling centre area
 * and a bar with a Back button that returns to the menu table. afterAddingToStage puts a wait
 * message in centreTable and sends a MyAccountCallback request. configureView takes the
 * verification flag plus the current and pending email addresses, then clears centreTable and
 * rebuilds it. Buttons in the rebuilt area either switch the screen to another Android table, or
 * show the loading table and send a request over the game connection.
 */
package com.welnolia.mirage.client.screen.ingame.table.menu;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.CancelEmailAddressChangeCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetViolationsForPlayerCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.MyAccountCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.ResendEmailVerificationCodeCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

public class AndroidMyAccountTable extends AbstractGameTable {

    /**
     * The only part of the layout that changes after construction. Both afterAddingToStage and
     * configureView clear it before filling it, so content never stacks up across visits or
     * repeated replies.
     */
    private Table centreTable; // This contains all the data for all the account stuff

    public AndroidMyAccountTable(IngameScreen ingameScreen, Stage screenStage, Skin skin, GameController gameController) {
        super(ingameScreen, screenStage, skin, gameController);
    }

    /**
     * Lays out three rows on this table: header, scroll pane and button bar. Only the middle row
     * gets expand().fill(), so it takes all leftover height while the header and button bar keep
     * their natural height and stretch only horizontally.
     */
    @Override
    protected void constructTable() {
        setBackground("translucent-pane");

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10);
        add(headerTable).expandX().fillX();
        row();

        Label headerLabel = new Label("My Account", skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        centreTable = new Table(skin);
        // top() pins short content to the top of the scroll pane instead of centring it
        // vertically.
        centreTable.top();
        centreTable.pad(10);
        ScrollPane scrollPane = new ScrollPane(centreTable, skin, "android");
        // Horizontal scrolling is off and vertical is on. The wrapped labels in centreTable are
        // therefore laid out to the pane's width, and long content scrolls downward.
        scrollPane.setScrollingDisabled(true, false);
        add(scrollPane).expand().fill();
        row();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10);
        add(buttonTable).expandX().fillX();

        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                backPressed();
            }
        });
        buttonTable.add(backButton).size(180, 60).expandX().left();
    }

    /**
     * Rebuilds the account area from scratch for three states: no email at all, a pending change
     * to newEmailAddress, or an address with no pending change; verified picks the wording, label
     * and buttons. Both strings are dereferenced with isEmpty(), so they must be non-null, with an
     * empty string meaning absent. They are final because the button listeners below capture them
     * for their prompts.
     */
    public void configureView(final boolean verified, final String emailAddress, final String newEmailAddress) {
        centreTable.clear();

        // Only when both addresses are empty does the view show the Set Email prompt on its own.
        // verified is not consulted here, and the security and criminal record sections are left
        // out.
        if (emailAddress.isEmpty() && newEmailAddress.isEmpty()) {
            // No email linked at all, so offer to set one
            Label accountRegistrationLabel = new Label("Account Registration", skin);
            accountRegistrationLabel.setColor(Color.SKY);
            centreTable.add(accountRegistrationLabel).padBottom(10).left().row();

            Label verifiedDescriptionLabel = new Label("Your account has no email associated with it! This means if" +
                    " you forget your login details you have no way to recover your account and you risk being automatically " +
                    "deleted! Please link an email address to your account and verify it as soon as possible!", skin);
            verifiedDescriptionLabel.setWrap(true);
            centreTable.add(verifiedDescriptionLabel).expandX().fillX().left().padBottom(10).row();

            TextButton changeEmailButton = new TextButton("Set Email", skin);
            changeEmailButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    ingameScreen.setActiveTable(ingameScreen.getAndroidChangeEmailTable());
                }
            });
            centreTable.add(changeEmailButton).size(140, 50).padBottom(15).row();
        } else {
            // A non-empty newEmailAddress puts the change block above the usual sections. It
            // supplies its own Verify and Re-send buttons, which is why the buttons under the
            // email line are skipped further down in this same case.
            if (!newEmailAddress.isEmpty()) {
                // There's an email change on-going

                // Let's fill the centre table with the email change info first
                Label emailChangeInProgressLabel = new Label("Email address change in progress!", skin);
                emailChangeInProgressLabel.setColor(Color.SKY);

                Label emailChangeDescriptionLabel = new Label("There is an on-going email change request with your " +
                        "account. You can choose to cancel the change and stick with your current email, re-request " +
                        "the verification email if you didn't receive one, or press \"verify\" to enter your code and " +
                        "complete the change.", skin);
                emailChangeDescriptionLabel.setWrap(true);

                // If emailAddress is empty while a new address is pending, this label is empty and
                // the line reads as just "to" followed by the new address.
                Label fromEmailLabel = new Label(emailAddress, skin);
                fromEmailLabel.setColor(Color.YELLOW);
                Label toLabel = new Label("to", skin);
                toLabel.setColor(Color.LIGHT_GRAY);
                Label toEmailLabel = new Label(newEmailAddress, skin);
                toEmailLabel.setColor(Color.YELLOW);

                Table fromToTable = new Table(skin);
                fromToTable.add(fromEmailLabel).padRight(5);
                fromToTable.add(toLabel).padRight(5);
                fromToTable.add(toEmailLabel);

                TextButton cancelEmailChangeButton = new TextButton("Cancel", skin);
                cancelEmailChangeButton.setColor(Color.YELLOW);
                cancelEmailChangeButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent changeEvent, Actor actor) {
                        // Makes the loading table active, handing it this table, before the cancel
                        // request is sent, so the loading screen is already up when the request
                        // goes out.
                        ingameScreen.setActiveTable(
                                ingameScreen.getAndroidLoadingTable().load("Cancelling Email Change", AndroidMyAccountTable.this));

                        gameController.getConnection().getCallback(CancelEmailAddressChangeCallback.class).send();
                    }
                });

                TextButton resendCodeChangeButton = new TextButton("Re-send code", skin);
                resendCodeChangeButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent changeEvent, Actor actor) {
                        ingameScreen.setActiveTable(
                                ingameScreen.getAndroidLoadingTable().load("Email Verification", AndroidMyAccountTable.this));

                        gameController.getConnection().getCallback(ResendEmailVerificationCodeCallback.class).send();
                    }
                });

                TextButton verifyEmailChangeButton = new TextButton("Verify", skin);
                verifyEmailChangeButton.setColor(Color.GREEN);
                verifyEmailChangeButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent changeEvent, Actor actor) {
                        // Unlike Cancel and Re-send, Verify sends nothing itself. It opens the
                        // verify-email table with a prompt that names newEmailAddress and asks for
                        // the code.
                        ingameScreen.setActiveTable(
                                ingameScreen.getAndroidVerifyEmailTable().load("Verify Email Change",
                                        "Enter the code you received to complete the email address change to " + newEmailAddress + "." +
                                                " It should look something like MR123 :)", AndroidMyAccountTable.this));
                    }
                });

                // Stacks the change block as heading, old-to-new line, description, then Verify,
                // Re-send and Cancel at 140 by 50 each.
                Table emailAddressChangeTable = new Table(skin);
                emailAddressChangeTable.add(emailChangeInProgressLabel).padBottom(10).left().row();
                emailAddressChangeTable.add(fromToTable).padBottom(10).row();
                emailAddressChangeTable.add(emailChangeDescriptionLabel).expandX().fillX().left().padBottom(15).row();
                emailAddressChangeTable.add(verifyEmailChangeButton).size(140, 50).padBottom(10).row();
                emailAddressChangeTable.add(resendCodeChangeButton).size(140, 50).padBottom(10).row();
                emailAddressChangeTable.add(cancelEmailChangeButton).size(140, 50);
                centreTable.add(emailAddressChangeTable).padBottom(15).expandX().fillX().row();
            }

            // Everything from here on is shared by both email-present states, whether or not a
            // change is pending.
            Label accountRegistrationLabel = new Label("Account Registration", skin);
            accountRegistrationLabel.setColor(Color.SKY);
            centreTable.add(accountRegistrationLabel).padBottom(10).left().row();

            if (verified) {
                Label verifiedDescriptionLabel = new Label("Your account is verified! This means your characters" +
                        " are linked to your email address and should you forget your password, you can request a new" +
                        " one be sent to you in the main menu.", skin);
                verifiedDescriptionLabel.setWrap(true);
                centreTable.add(verifiedDescriptionLabel).expandX().fillX().left().padBottom(10).row();
            } else {
                Label unverifiedDescriptionLabel = new Label("Your account is unverified! This means your " +
                        "characters are not fully linked to your email address and your account risks being" +
                        " automatically deleted if it is not verified soon!", skin);
                unverifiedDescriptionLabel.setWrap(true);
                centreTable.add(unverifiedDescriptionLabel).expandX().fillX().left().padBottom(10).row();
            }

            // Falls back to newEmailAddress when there is no current address. At least one of the
            // two is non-empty to reach this branch, so the line is never blank.
            Label emailLabel = new Label(emailAddress.isEmpty() ? newEmailAddress : emailAddress, skin);
            emailLabel.setColor(Color.YELLOW);
            final Label verifiedLabel = new Label(verified ? "VERIFIED" : "UNVERIFIED", skin);
            // Green VERIFIED or red UNVERIFIED, shown on the same row as the address.
            verifiedLabel.setColor(verified ? Color.GREEN : Color.RED);

            Table emailTable = new Table(skin);
            emailTable.add(emailLabel).padRight(5);
            emailTable.add(verifiedLabel);
            centreTable.add(emailTable).padBottom(15).row();

            // These buttons appear only when no change is pending. A verified account gets Change
            // Email alone; an unverified one gets Verify, Re-send code and Change Email.
            if (newEmailAddress.isEmpty()) {
                if (verified) {
                    TextButton changeEmailButton = new TextButton("Change Email", skin);
                    changeEmailButton.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent changeEvent, Actor actor) {
                            ingameScreen.setActiveTable(ingameScreen.getAndroidChangeEmailTable());
                        }
                    });
                    centreTable.add(changeEmailButton).size(140, 50).padBottom(15).row();
                } else {
                    TextButton verifyButton = new TextButton("Verify", skin);
                    verifyButton.setColor(Color.GREEN);
                    verifyButton.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent changeEvent, Actor actor) {
                            // The prompt names emailAddress. It is non-empty here, because
                            // newEmailAddress is empty and the no-email case was handled at the
                            // top.
                            ingameScreen.setActiveTable(
                                    ingameScreen.getAndroidVerifyEmailTable().load("Verify Email",
                                            "Enter the code you received to verify and link your account to " + emailAddress + "." +
                                                    " It should look something like MR123 :)", AndroidMyAccountTable.this));
                        }
                    });
                    centreTable.add(verifyButton).size(140, 50).padBottom(10).row();

                    TextButton resendVerificationButton = new TextButton("Re-send code", skin);
                    resendVerificationButton.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent changeEvent, Actor actor) {
                            ingameScreen.setActiveTable(
                                    ingameScreen.getAndroidLoadingTable().load("Email Verification", AndroidMyAccountTable.this));

                            // Sends the same re-send request as the change block's button, after
                            // the loading table has been made active.
                            gameController.getConnection().getCallback(ResendEmailVerificationCodeCallback.class).send();
                        }
                    });
                    centreTable.add(resendVerificationButton).size(140, 50).padBottom(10).row();

                    TextButton changeEmailButton = new TextButton("Change Email", skin);
                    changeEmailButton.setColor(Color.YELLOW);
                    changeEmailButton.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent changeEvent, Actor actor) {
                            ingameScreen.setActiveTable(ingameScreen.getAndroidChangeEmailTable());
                        }
                    });
                    centreTable.add(changeEmailButton).size(140, 50).padBottom(15).row();
                }
            }

            Label securityLabel = new Label("Security", skin);
            securityLabel.setColor(Color.SKY);
            centreTable.add(securityLabel).padBottom(10).left().row();

            Label securityDescriptionLabel = new Label("First and foremost the best way to secure" +
                    " your account is by ensuring you have a verified email address. That said, if you" +
                    " would like to change your password here's the place to do it.", skin);
            securityDescriptionLabel.setWrap(true);
            centreTable.add(securityDescriptionLabel).expandX().fillX().left().padBottom(10).row();

            TextButton changePasswordButton = new TextButton("Change Password", skin);
            changePasswordButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    ingameScreen.setActiveTable(ingameScreen.getAndroidChangePasswordTable());
                }
            });
            centreTable.add(changePasswordButton).size(160, 50).padBottom(10).row();

            Label criminalRecordLabel = new Label("Criminal Record", skin);
            criminalRecordLabel.setColor(Color.SKY);
            centreTable.add(criminalRecordLabel).padBottom(10).left().row();

            Label criminalRecordDescriptionLabel = new Label("Should you for whatever reason fall foul of" +
                    " our moderation team, any and all violations are recorded permanently on your account's" +
                    " criminal record.", skin);
            criminalRecordDescriptionLabel.setWrap(true);
            centreTable.add(criminalRecordDescriptionLabel).expandX().fillX().left().padBottom(10).row();

            TextButton viewCriminalRecordButton = new TextButton("View Record", skin);
            viewCriminalRecordButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    ingameScreen.setActiveTable(
                            ingameScreen.getAndroidLoadingTable().load("Criminal Record", AndroidMyAccountTable.this));

                    // Reads the player's creature id and name from the player entity's creature
                    // data component at click time, so the request is for whoever is the player
                    // then. This table is passed to the violations callback along with them.
                    Entity playerEntity = gameController.getIngameEngine().getPlayerEntity();
                    CreatureDataComponent creatureDataComp = componentRetriever.CREATURE_DATA.get(playerEntity);
                    gameController.getConnection().getCallback(GetViolationsForPlayerCallback.class)
                            .load(creatureDataComp.creatureId, creatureDataComp.name, AndroidMyAccountTable.this).send();
                }
            });
            centreTable.add(viewCriminalRecordButton).size(160, 50).padBottom(10);
        }
    }

    @Override
    public void resize(int width, int height) {
        // Nothing to do!
    }

    /**
     * Replaces any earlier content with a centred "Please wait..." label, then requests the
     * account details. Data from a previous visit is therefore not shown while the reply is
     * pending.
     */
    @Override
    protected void afterAddingToStage(Stage screenStage) {
        centreTable.clear();
        centreTable.add(new Label("Please wait...", skin)).expand();

        gameController.getConnection().getCallback(MyAccountCallback.class).send();
    }

    /**
     * Returning false reports that no key was consumed by this table.
     */
    @Override
    public boolean processKeyDown(int key) {
        // Nothing to process really
        return false;
    }

    /**
     * Shared by the Back button listener, so both routes lead to the same menu table.
     */
    @Override
    public void backPressed() {
        ingameScreen.setActiveTable(ingameScreen.getAndroidMenuTable());
    }
}
