/*
 * Builds the Android account screen: a fixed header and Back bar around a vertically scrolling
 * centre table whose contents are rebuilt on demand. When the table is added to the stage, the
 * centre shows a wait message and a MyAccountCallback action is sent. configureView later clears
 * the centre and lays out sections for email registration, security, supporter status, purchase
 * history and criminal record from the email state passed in. Each button either switches the
 * IngameScreen to another table or shows the loading table with this one and sends a network
 * action. constructTable must have run before either of the other two methods, since both use
 * centreTable.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.menu;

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

import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.cancelemailaddresschange.CancelEmailAddressChangeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getcriminalrecords.GetCriminalRecordCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.myaccount.MyAccountCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.resendemailverificationcode.ResendEmailVerificationCallback;

public class AndroidMyAccountTable extends AbstractGameTable {

    /**
     * Scrollable content area. It is assigned in constructTable and cleared and refilled by
     * configureView and afterAddingToStage, so it is null until constructTable has run.
     */
    private Table centreTable;

    public AndroidMyAccountTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    @Override
    protected void constructTable() {

        setBackground("translucent-pane-borderless");

        Table topTable = new Table(skin);
        topTable.setBackground("translucent-pane-bottom-border");
        topTable.pad(10);

        // The rows stack as header, scroll area, then bottom bar; only the scroll row uses expand
        // and fill, so it takes all spare height while the two bars keep their natural height.
        add(topTable).expandX().fillX();
        row();

        Label captionLabel = new Label("My Account", skin);
        captionLabel.setColor(Color.YELLOW);
        topTable.add(captionLabel);

        centreTable = new Table(skin);
        // top() anchors short content to the top of the scroll pane rather than centring it
        // vertically.
        centreTable.top().pad(10);

        ScrollPane scrollPane = new ScrollPane(centreTable, skin, "android");
        // Horizontal scrolling is disabled, so the centre table is fitted to the pane width
        // (letting wrapped labels wrap) and only vertical scrolling remains.
        scrollPane.setScrollingDisabled(true, false);
        add(scrollPane).expand().fill();
        row();

        Table bottomTable = new Table(skin);
        bottomTable.setBackground("translucent-pane-top-border");
        bottomTable.pad(10);
        add(bottomTable).expandX().fillX();

        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        // The Back button calls the same backPressed override, so both lead to the Android menu
        // table.
        bottomTable.add(backButton).size(180, 60).expandX().left();

    }

    /**
     * Rebuilds the centre table from the account's email state. Both strings must be non-null
     * because isEmpty is called on them; an empty string means no address. There are three
     * layouts. With no address at all, only a prompt to set one is built. With a pending
     * unverified address, a change-in-progress panel goes above the usual sections. Otherwise the
     * registration, security, supporter, purchase and criminal record sections follow directly.
     */
    public void configureView(boolean emailValidated, String emailAddress, String unverifiedEmailAddress) {

        // Clearing first means repeated calls replace the content instead of appending to it, and
        // it also removes the wait message placed by afterAddingToStage.
        centreTable.clear();

        //registration area
        if (emailAddress.isEmpty() && unverifiedEmailAddress.isEmpty()) {

            //show "no email!" info
            Label headerLabel = new Label("Account Registration", skin);
            headerLabel.setColor(Color.SKY);
            centreTable.add(headerLabel).padBottom(10).left();
            centreTable.row();

            Label noEmailLabel = new Label("Your account has no email associated with it! This means if you forget your " +
                    "login details you have no way to recover your account and you risk being automatically deleted! " +
                    "Please link an email address to your account and verify it as soon as possible!", skin);
            noEmailLabel.setWrap(true);
            centreTable.add(noEmailLabel).expandX().fillX().left().padBottom(10);
            centreTable.row();

            TextButton changeEmailButton = new TextButton("Set Email", skin);
            changeEmailButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    ingameScreen.setActiveTable(ingameScreen.getAndroidChangeEmailTable());
                }
            });
            centreTable.add(changeEmailButton).size(140, 50).padBottom(15);
            centreTable.row();

            return;

        }

        //if there is an on-going email change, show it
        if (!unverifiedEmailAddress.isEmpty()) {

            //change info
            Label headerLabel = new Label("Email address change in progress!", skin);
            headerLabel.setColor(Color.SKY);

            Label alertLabel = new Label("There is an on-going email change request with your account. " +
                    "You can choose to cancel the change and stick with your current email, re-request the verification " +
                    "email if you didn't receive one, or press \"verify\" to enter your code and complete the change.", skin);
            alertLabel.setWrap(true);

            Label currentEmailLabel = new Label(emailAddress, skin);
            currentEmailLabel.setColor(Color.YELLOW);
            Label toLabel = new Label("to", skin);
            toLabel.setColor(Color.LIGHT_GRAY);
            Label newEmailLabel = new Label(unverifiedEmailAddress, skin);
            newEmailLabel.setColor(Color.YELLOW);

            Table emailTable = new Table(skin);
            emailTable.add(currentEmailLabel).padRight(5);
            emailTable.add(toLabel).padRight(5);
            emailTable.add(newEmailLabel);

            TextButton cancelButton = new TextButton("Cancel", skin);
            cancelButton.setColor(Color.YELLOW);
            cancelButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The loading table is activated, with this table passed to it, before the
                    // cancel action is performed.
                    ingameScreen.setActiveTable(ingameScreen.getAndroidLoadingTable().load("Cancelling Email Change", AndroidMyAccountTable.this));
                    mirageGame.perform(mirageGame.newAction(CancelEmailAddressChangeCallback.class));
                }
            });

            TextButton retrySendButton = new TextButton("Re-send code", skin);
            retrySendButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    ingameScreen.setActiveTable(ingameScreen.getAndroidLoadingTable().load("Email Verification", AndroidMyAccountTable.this));
                    mirageGame.perform(mirageGame.newAction(ResendEmailVerificationCallback.class));
                }
            });

            TextButton verifyButton = new TextButton("Verify", skin);
            verifyButton.setColor(Color.GREEN);
            verifyButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The listener captures unverifiedEmailAddress, so the prompt names the
                    // address as it was when this view was built, not any later value.
                    ingameScreen.setActiveTable(ingameScreen.getAndroidVerifyEmailTable().load("Verify Email Change", "Enter the code you received to complete the email address change to "+unverifiedEmailAddress+". It should look something like MR123 :)", AndroidMyAccountTable.this));
                }
            });

            Table changeTable = new Table(skin);

            changeTable.add(headerLabel).padBottom(10).left();
            changeTable.row();
            changeTable.add(emailTable).padBottom(10);
            changeTable.row();
            changeTable.add(alertLabel).expandX().fillX().left().padBottom(15);
            changeTable.row();
            changeTable.add(verifyButton).size(140, 50).padBottom(10);
            changeTable.row();
            changeTable.add(retrySendButton).size(140, 50).padBottom(10);
            changeTable.row();
            changeTable.add(cancelButton).size(140, 50);

            // The change panel is nested in its own table so it can span the centre width through
            // fillX while its rows keep their own padding.
            centreTable.add(changeTable).padBottom(15).expandX().fillX();
            centreTable.row();

        }

        //show registration info
        Label headerLabel = new Label("Account Registration", skin);
        headerLabel.setColor(Color.SKY);
        centreTable.add(headerLabel).padBottom(10).left();
        centreTable.row();

        // The status text depends only on emailValidated, not on which address strings are
        // present.
        if (emailValidated) {
            //if the account is verified, write up about what it all means
            Label statusLabel = new Label("Your account is verified! This means your characters are linked to your " +
                    "email address and should you forget your password, you can request a new one be sent to you in " +
                    "the main menu.", skin);
            statusLabel.setWrap(true);
            centreTable.add(statusLabel).expandX().fillX().left().padBottom(10);
            centreTable.row();
        } else {
            //if the email isn't validated, warn about it
            Label statusLabel = new Label("Your account is unverified! This means your characters are not fully " +
                    "linked to your email address and your account risks being automatically deleted if it is not " +
                    "verified soon!", skin);
            statusLabel.setWrap(true);
            centreTable.add(statusLabel).expandX().fillX().left().padBottom(10);
            centreTable.row();
        }

        //email address & status
        Label currentEmailLabel = new Label(emailAddress.isEmpty()?unverifiedEmailAddress:emailAddress, skin);
        currentEmailLabel.setColor(Color.YELLOW);
        Label statusLabel = new Label(emailValidated?"VERIFIED":"UNVERIFIED", skin);
        statusLabel.setColor(emailValidated?Color.GREEN:Color.RED);
        Table statusTable = new Table(skin);
        statusTable.add(currentEmailLabel).padRight(5);
        statusTable.add(statusLabel);
        centreTable.add(statusTable).padBottom(15);
        centreTable.row();

        //show appropriate control buttons
        if (unverifiedEmailAddress.isEmpty()) {
            if (emailValidated) {
                TextButton changeEmailButton = new TextButton("Change Email", skin);
                changeEmailButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        ingameScreen.setActiveTable(ingameScreen.getAndroidChangeEmailTable());
                    }
                });
                centreTable.add(changeEmailButton).size(140, 50).padBottom(15);
                centreTable.row();
            } else {
                TextButton verifyButton = new TextButton("Verify", skin);
                verifyButton.setColor(Color.GREEN);
                verifyButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // The prompt names emailAddress, the address being verified in this
                        // branch, rather than a pending one.
                        ingameScreen.setActiveTable(ingameScreen.getAndroidVerifyEmailTable().load("Verify Email", "Enter the code you received to verify and link your account to "+emailAddress+". It should look something like MR123 :)", AndroidMyAccountTable.this));
                    }
                });
                centreTable.add(verifyButton).size(140, 50).padBottom(10);
                centreTable.row();

                TextButton retrySendButton = new TextButton("Re-send code", skin);
                retrySendButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        ingameScreen.setActiveTable(ingameScreen.getAndroidLoadingTable().load("Email Verification", AndroidMyAccountTable.this));
                        // Same re-send path as in the change panel: the loading table is shown,
                        // then a ResendEmailVerificationCallback action is sent.
                        mirageGame.perform(mirageGame.newAction(ResendEmailVerificationCallback.class));
                    }
                });
                centreTable.add(retrySendButton).size(140, 50).padBottom(10);
                centreTable.row();

                TextButton changeEmailButton = new TextButton("Change Email", skin);
                changeEmailButton.setColor(Color.YELLOW);
                changeEmailButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        ingameScreen.setActiveTable(ingameScreen.getAndroidChangeEmailTable());
                    }
                });
                centreTable.add(changeEmailButton).size(140, 50).padBottom(15);
                centreTable.row();
            }
        }

        //security section
        Label securityLabel = new Label("Security", skin);
        securityLabel.setColor(Color.SKY);
        centreTable.add(securityLabel).padBottom(10).left();
        centreTable.row();

        Label securityInfoLabel = new Label("First and foremost the best way to secure your account is by ensuring " +
                "you have a verified email address. That said, if you would like to change your password here's the " +
                "place to do it.", skin);
        securityInfoLabel.setWrap(true);
        centreTable.add(securityInfoLabel).expandX().fillX().left().padBottom(10);
        centreTable.row();

        // The security section is built in every layout except the early-return one, whatever the
        // email state.
        TextButton changePasswordButton = new TextButton("Change Password", skin);
        changePasswordButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ingameScreen.setActiveTable(ingameScreen.getAndroidChangePasswordTable());
            }
        });
        centreTable.add(changePasswordButton).size(160, 50).padBottom(10);
        centreTable.row();

        //supporter section
        Label supporterLabel = new Label("Supporter Status", skin);
        supporterLabel.setColor(Color.SKY);
        centreTable.add(supporterLabel).padBottom(10).left();
        centreTable.row();

        // Supporter state comes from the game's player data, not from this method's parameters, so
        // it reflects whatever that data holds at the time of the call.
        boolean amSupporter = mirageGame.getPlayerData().isSupporter();
        long supporterUntil = mirageGame.getPlayerData().getSupporterUntil();

        if (amSupporter) {

            Label infoLabel = new Label("You are a supporter! Thank you so much for supporting the project like this " +
                    "- really, becoming a supporter is going the extra mile and personally supporting me while I chase " +
                    "this dream... it really means the world to me. Thank you!!! <3", skin);
            infoLabel.setWrap(true);
            centreTable.add(infoLabel).expandX().fillX().left().padBottom(10);
            centreTable.row();

            Label supporterStatusLabel = new Label("ACTIVE", skin);
            supporterStatusLabel.setColor(Color.GREEN);
            centreTable.add(supporterStatusLabel).padBottom(5);
            centreTable.row();

            // supporterUntil is passed to Date as epoch milliseconds and formatted as
            // day/month/year with 24-hour time in the default time zone. A new formatter is
            // created on each call.
            Label expiresLabel = new Label("Expires "+new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(supporterUntil)), skin);
            expiresLabel.setColor(Color.LIGHT_GRAY);
            centreTable.add(expiresLabel).padBottom(15);
            centreTable.row();

        } else {

            Label infoLabel = new Label("You are not currently a supporter. Check out the Realm Store on android to see what being a supporter is all about :)", skin);
            infoLabel.setWrap(true);
            centreTable.add(infoLabel).expandX().fillX().left().padBottom(10);
            centreTable.row();

            Label supporterStatusLabel = new Label("INACTIVE", skin);
            supporterStatusLabel.setColor(Color.RED);
            centreTable.add(supporterStatusLabel).padBottom(15);
            centreTable.row();

        }

        //purchase history
        Label purchaseLabel = new Label("Purchase History", skin);
        purchaseLabel.setColor(Color.SKY);
        centreTable.add(purchaseLabel).padBottom(10).left();
        centreTable.row();

        Label infoLabel = new Label("Mirage keeps track of everything you have ever bought and you can check it all" +
                " here. Additionally, if you have paid for something but didn't receive it then fear not, you can " +
                "redeem all purchases made on your device against our records here.", skin);
        infoLabel.setWrap(true);
        centreTable.add(infoLabel).expandX().fillX().left().padBottom(10);
        centreTable.row();

        TextButton purchaseViewButton = new TextButton("Purchase History", skin);
        purchaseViewButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ingameScreen.setActiveTable(ingameScreen.getPurchaseHistoryTable());
            }
        });
        centreTable.add(purchaseViewButton).size(160, 50).padBottom(10);
        centreTable.row();

        //criminal record
        Label criminalLabel = new Label("Criminal Record", skin);
        criminalLabel.setColor(Color.SKY);
        centreTable.add(criminalLabel).padBottom(10).left();
        centreTable.row();

        Label crInfoLabel = new Label("Should you for whatever reason fall foul of our moderation team, any and all violations " +
                "are recorded permanently on your account's criminal record.", skin);
        crInfoLabel.setWrap(true);
        centreTable.add(crInfoLabel).expandX().fillX().left().padBottom(10);
        centreTable.row();

        TextButton criminalViewButton = new TextButton("View Record", skin);
        criminalViewButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Shows the loading table, primes the criminal record table with the player's
                // creature id, name and this table, then requests the record for that id directly
                // over the Connection. The player entity must carry creature data, because
                // creatureDataComponent is used without a null check.
                ingameScreen.setActiveTable(ingameScreen.getAndroidLoadingTable().load("Criminal Record", AndroidMyAccountTable.this));

                Entity playerEntity = mirageGame.getIngameEngine().getPlayerEntity();
                CreatureDataComponent creatureDataComponent = componentRetriever.CREATURE_DATA.get(playerEntity);
                ingameScreen.getAndroidCriminalRecordTable().preload(creatureDataComponent.creatureId, creatureDataComponent.name, AndroidMyAccountTable.this);

                Connection connection = mirageGame.getConnection();
                connection.perform(connection.newAction(GetCriminalRecordCallback.class).build(creatureDataComponent.creatureId));
            }
        });
        centreTable.add(criminalViewButton).size(160, 50).padBottom(10);

    }

    /**
     * Returning false leaves every key unhandled by this table.
     */
    @Override
    public boolean processKeyDown(int keycode) {
        return false;
    }

    @Override
    public void resize(int width, int height) {
    }

    /**
     * Each time this runs, the centre is reduced to a wait message and a MyAccountCallback action
     * is sent. The page stays that way until configureView rebuilds it.
     */
    @Override
    protected void afterAddingToStage(Stage stage) {
        centreTable.clear();
        centreTable.add(new Label("Please wait...", skin)).expand();

        mirageGame.perform(mirageGame.newAction(MyAccountCallback.class));
    }

    /**
     * Always returns to the Android menu table, whichever table opened this one.
     */
    @Override
    public void backPressed() {
        ingameScreen.setActiveTable(ingameScreen.getAndroidMenuTable());
    }

}
