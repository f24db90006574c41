/*
 * Decides where the client goes once the account has been fetched. With an active session, it
 * finds that session's hero among the account's characters and connects straight into the realm.
 * Without one, it shows the hero selection screen.
 */
package H099Y7KONBamqulp1wsMdOt2daaT;

import app.screen.deletehero.LoadingDialog;

import actions.dispatch.ServerConnection;

import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import app.screen.deletehero.HeroSelectionScreen;
import app.account2.GetAccountCallback;
import app.account2.GetAccountResponse;
import app.dto.CharacterData;

import com.badlogic.gdx.utils.I18NBundle;

public class RealmEnterHandler extends ApiMethodImpl<GetAccountCallback, GetAccountResponse>
{
    public RealmEnterHandler(ClientGame client)
    {
        super(client);
    }

    @Override
    public void doExecute(GetAccountCallback callback, GetAccountResponse response, ClientGame client,
                             ServerConnection connection)
    {
        if (response.isActiveSessionFound())
        {
            CharacterData activeHero = null;
            // A linear search by id: the first match wins and the loop stops there.
            for (CharacterData e : response.getAccountDTO().getCharacters())
            {
                if (e.getId() == response.getHeroId())
                {
                    activeHero = e;
                    break;
                }
            }
            I18NBundle bundle = client.getAssetManager().get("i18n/bundle");
            // If no character matches the hero id, nothing is shown and no connection is made, so
            // the current screen stays as it was.
            if (activeHero != null)
            {
                client.getCurrentScreen().showDialog(new LoadingDialog(bundle.get("entering_realm_dots"), client));
                client.connect(activeHero);
            }
        }
        else
        {
            client.getCurrentScreen().showDialog(new HeroSelectionScreen(response.getAccountDTO(), client));
        }
    }
}
