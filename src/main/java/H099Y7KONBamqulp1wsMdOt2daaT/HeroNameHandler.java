/*
 * Handles the result of renaming an existing hero. Success refreshes the account through
 * GetAccountCallback. Every other code shows a localized message whose OK dialog reopens the
 * rename screen for the same hero id.
 */
package H099Y7KONBamqulp1wsMdOt2daaT;

import actions.dispatch.ServerConnection;

import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import app.screen.deletehero.OkDialog;
import app.account2.GetAccountCallback;
import app.ui.HeroNameScreen;
import heroes.RenameHeroCallback;
import heroes.RenameHeroResponse;

import com.badlogic.gdx.utils.I18NBundle;

public class HeroNameHandler extends ApiMethodImpl<RenameHeroCallback, RenameHeroResponse>
{
    public HeroNameHandler(ClientGame client)
    {
        super(client);
    }

    @Override
    public void doExecute(RenameHeroCallback callback, RenameHeroResponse response, ClientGame client,
                             ServerConnection connection)
    {
        I18NBundle bundle = client.getAssetManager().get("i18n/bundle");
        switch (response.getRenameHeroResponseCode())
        {
            case SUCCESSFUL:
                connection.sendAction(connection.getService(GetAccountCallback.class));
                return;
            case NAME_ALREADY_IN_USE:
                // This HeroNameScreen comes from app.ui and takes a hero id, unlike the
                // creation-flow screen, which takes a HeroProfile.
                client.getCurrentScreen().showDialog(new OkDialog(bundle.get("another_hero_has_this_name"),
                        new HeroNameScreen(callback.getHeroId(), client)));
                return;
            case TOO_LONG:
                client.getCurrentScreen().showDialog(new OkDialog(bundle.get("hero_name_is_too_long"),
                        new HeroNameScreen(callback.getHeroId(), client)));
                return;
            case TOO_SHORT:
                client.getCurrentScreen().showDialog(new OkDialog(bundle.get("hero_name_is_too_short"),
                        new HeroNameScreen(callback.getHeroId(), client)));
                return;
            // Any code without its own case, including an unexpected one, is reported as a
            // disallowed name, so this message also covers failures that have nothing to do with
            // the wording.
            default:
                client.getCurrentScreen().showDialog(new OkDialog(bundle.get("this_name_is_not_allowed"),
                        new HeroNameScreen(callback.getHeroId(), client)));
                return;
        }
    }
}
