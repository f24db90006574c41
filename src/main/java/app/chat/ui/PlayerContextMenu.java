/*
 * Builds and fills a reusable scene2d table of actions for one player: whisper, trade, a single
 * party action, friend and ignore. The constructor creates every button once, and `populate`
 * clears the table and re-adds only the buttons that fit the current flags and party-manager
 * answers. It lays them out either in one `ButtonRow` or as separate padded cells. `setIgnored`
 * and `setFriendState` relabel and recolour the two toggle buttons; `populate` calls both first,
 * so their state is fresh each time the menu is filled. The Lombok getters expose each button to
 * other code.
 */
package app.chat.ui;

import app.ClientGame;

import app.ferry.widget.PaddedTextButton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import layout.ButtonRow;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

public class PlayerContextMenu extends Table {

    /**
     * Kept so the friend and ignore labels can be changed after construction.
     */
    private final I18NBundle bundle;

    @Getter
    private final PaddedTextButton tradeButton;
    @Getter
    private final PaddedTextButton whisperButton;
    @Getter
    private final PaddedTextButton friendButton;
    @Getter
    private final PaddedTextButton ignoreButton;
    @Getter
    private final PaddedTextButton inviteButton;
    @Getter
    private final PaddedTextButton revokeInviteButton;
    @Getter
    private final PaddedTextButton joinPartyButton;
    @Getter
    private final PaddedTextButton kickButton;

    public PlayerContextMenu(Skin skin, I18NBundle bundle) {
        super(skin);
        this.bundle = bundle;

        tradeButton = new PaddedTextButton(bundle.get("trade"), skin);
        whisperButton = new PaddedTextButton(bundle.get("whisper"), skin);
        // Friend and ignore start with empty labels; `setFriendState` and `setIgnored` set their
        // text, and `populate` calls both before adding them.
        friendButton = new PaddedTextButton("", skin);
        ignoreButton = new PaddedTextButton("", skin);
        inviteButton = new PaddedTextButton(bundle.get("invite_to_party"), skin);
        revokeInviteButton = new PaddedTextButton(bundle.get("revoke_invite"), skin);
        joinPartyButton = new PaddedTextButton(bundle.get("join_party"), skin);
        kickButton = new PaddedTextButton(bundle.get("kick_from_party"), skin);
    }

    public void populate(ClientGame game, int heroId, boolean showTrade, boolean isFriend, boolean showWhisper, boolean wrapRow) {
        // Removes the previous cells so repeated calls do not stack buttons; the same button
        // objects are re-added each time.
        clear();
        setFriendState(isFriend);
        setIgnored(game.getSettings().isIgnoredPlayer(heroId));
        // In wrap mode the buttons go into a single ButtonRow instead of separate table cells
        if (wrapRow) {
            List<Button> buttons = new ArrayList<>();

            // Trade is nested under whisper, so `showTrade` alone adds nothing.
            if (showWhisper) {
                buttons.add(whisperButton);
                if (showTrade) {
                    buttons.add(tradeButton);
                }
            }

            // At most one party button is shown. Invite wins only when whisper is shown; otherwise
            // the first matching check among kick, join and revoke is used. For example, with
            // `showWhisper` false, not leader and an invitation pending, only join appears.
            if (showWhisper && game.getPartyManager().canInvite(heroId)) {
                buttons.add(inviteButton);
            } else {
                if (game.getPartyManager().isPartyLeader(heroId)) {
                    buttons.add(kickButton);
                } else if (game.getPartyManager().hasInvitationFrom(heroId)) {
                    buttons.add(joinPartyButton);
                } else if (game.getPartyManager().canRescindInvite(heroId)) {
                    buttons.add(revokeInviteButton);
                }
            }

            buttons.add(friendButton);
            buttons.add(ignoreButton);

            ButtonRow row = new ButtonRow();
            // The list is typed as `Button`, but every element added above is a
            // `PaddedTextButton`, so this array conversion holds.
            row.setButtons(buttons.toArray(new PaddedTextButton[0]));

            add(row);
        } else {
            if (showWhisper) {
                // Every cell except the final ignore button gets a 10-unit right gap.
                add(whisperButton).padRight(10);
                if (showTrade) {
                    add(tradeButton).padRight(10);
                }
            }

            if (showWhisper && game.getPartyManager().canInvite(heroId)) {
                add(inviteButton).padRight(10);
            } else {
                if (game.getPartyManager().isPartyLeader(heroId)) {
                    add(kickButton).padRight(10);
                } else if (game.getPartyManager().hasInvitationFrom(heroId)) {
                    add(joinPartyButton).padRight(10);
                } else if (game.getPartyManager().canRescindInvite(heroId)) {
                    add(revokeInviteButton).padRight(10);
                }
            }

            add(friendButton).padRight(10);
            add(ignoreButton);
        }
    }

    public void setIgnored(boolean ignored) {

        if (ignored) {
            ignoreButton.setText(bundle.get("ignored"));
            ignoreButton.setColor(Color.RED);
        } else {
            ignoreButton.setText(bundle.get("ignore"));
            ignoreButton.setColor(Color.WHITE);
        }
    }

    public void setFriendState(boolean isFriend) {
        if (isFriend) {
            friendButton.setColor(Color.GREEN);
            friendButton.setText(bundle.get("friend_smiley"));
        } else {
            friendButton.setColor(Color.WHITE);
            friendButton.setText(bundle.get("add_friend"));
        }
        // Re-enabled on every state change, whichever branch ran.
        friendButton.setDisabled(false);
    }
}
