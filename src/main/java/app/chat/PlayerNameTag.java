/*
 * Shows a chat sender's name as a table row, optionally led by a yellow role badge, with the name
 * colored from the sender's character class. Clicking the row for any player other than the local
 * one opens a wait dialog and starts a trade-screen action for that player's seat, name and
 * profile. On desktop the name shows a hand cursor on hover.
 */
package app.chat;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;

import app.item.type.CharacterClass;
import app.item.type.ChatChannel;
import app.item.type.AdminPrivileges;

import app.combat2.CombatWaitDialog;
import app.input.base.GameScreen;
import app.chat.ui.TradeScreen;

import app.ClientGame;

import calterio.CursorHoverListener;

public class PlayerNameTag extends Table {

    private final String name;
    /**
     * Holds the seat number given to the constructor, not the ClientGame.
     */
    private final int game;
    private CharacterClass profile;
    private final AdminPrivileges role;
    private final I18NBundle bundle;
    private final Label nameLabel;

    public PlayerNameTag(Skin skin, final int seat, final String name, final CharacterClass profile,
                         AdminPrivileges role, final ClientGame game, ChatChannel channel) {
        this.name = name;
        this.game = seat;
        this.profile = profile;
        this.role = role;
        bundle = (I18NBundle) game.getAssetManager().get("i18n/bundle");

        // At most one badge is added: GM and DEV show in any channel, while H shows only in the
        // HELP channel.
        if(role == AdminPrivileges.GAME_MASTER) {
            Actor tag = new Label("GM", skin);
            tag.setColor(Color.YELLOW);
            add(tag).top().left().padRight(5);
        } else
        if(role == AdminPrivileges.DEVELOPER) {
            Actor tag = new Label("DEV", skin);
            tag.setColor(Color.YELLOW);
            add(tag).top().left().padRight(5);
        } else
        if(role == AdminPrivileges.COMMUNITY_HELPER && channel == ChatChannel.HELP) {
            Actor tag = new Label("H", skin);
            tag.setColor(Color.YELLOW);
            add(tag).top().left().padRight(5);
        }

        nameLabel = new Label(name, skin);
        // The color is looked up in the global Colors registry by the profile's display name.
        nameLabel.setColor(Colors.get(profile.displayName));
        // expandX lets the name take the remaining width, keeping any badge pinned at the left.
        this.add(nameLabel).top().left().expandX();

        // The listener sits on the whole table, so clicks on the badge count too.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // clicking one's own name does nothing
                Entity playerEntity = game.getGameSession().getPlayerEntity();
                // The local player's spawn count is compared with this tag's seat; a match means
                // this is the player's own tag.
                if(game.getMappers().SpawnMapper.get(playerEntity).count == seat) return;

                GameScreen gameScreen = game.getGameScreen();
                CombatWaitDialog waitDialog = gameScreen.getTable(CombatWaitDialog.class);
                waitDialog.show(bundle.get("creature_details"), gameScreen.getTable(ChatPanel2.class));
                // The dialog is made the active table before the trade action starts; both receive
                // the chat panel.
                gameScreen.setActiveTable(waitDialog);
                gameScreen.getTable(TradeScreen.class).startAction(seat, name, profile, gameScreen.getTable(ChatPanel2.class));
            }
        });

        if(game.getPlatformType() == Application.ApplicationType.Desktop) {
            // Only the name label, not the badge, gets the hand cursor.
            nameLabel.addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
        }
    }

    public CharacterClass getProfile() {
        return profile;
    }

    public AdminPrivileges getRole() {
        return role;
    }

    public String getPlayerName() {
        return name;
    }
}
