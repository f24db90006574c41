/*
 * Applies a hotkey binding to the client once the server confirms it, and does nothing when the
 * response reports failure. The request names which of six slots was bound, and the response
 * carries the key code. That code is looked up as an item blueprint through the scene renderer.
 * The blueprint is set, with the shared skin, on both the key router's target slot and the
 * matching sidebar home-button slot, so input and display stay in step.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.SidebarPanel;
import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import app.ClientGame;
import hotkeys.HotkeyCallback;
import hotkeys.HotkeyResponse;

/** Applies a server-confirmed hotkey binding to the key router and the sidebar */
public class HotkeyHandler extends ApiMethodImpl<HotkeyCallback, HotkeyResponse> {

	/**
	 * The context goes to the base class. This handler has no fields of its own and reads
	 * everything per call from the context passed to doExecute.
	 */
	public HotkeyHandler(ClientGame context) {
		super(context);
	}

	/**
	 * Receipt of server-verified hotkey request, configure client-side appearance/payload to match
	 * binding specified by the user
	 */
	@Override
	public void doExecute(HotkeyCallback request, HotkeyResponse responseData, ClientGame context, ServerConnection serverConnection) {
		
		// A rejected binding leaves both the router and the sidebar showing their previous
		// blueprints.
		if(responseData.isSuccessful()) {
			
			final GameScreen gameScreen = context.getGameScreen();
			
			/* Reconfigure UI/action for hotkey , depending on binding */
			switch(request.getHotkey()) {
				
				// Every case repeats the same two calls and differs only in which getter picks the
				// slot. A new hotkey needs both getters added here, or the router and sidebar will
				// disagree.
				case HOTKEY_A:
					
					/* Reassign the assigned keycode action */
					gameScreen.getTable(KeyEventRouter.class).getKeyTarget().getHotkeyA().setBlueprint(context.getAssetManager().getSceneRenderer().findItemBlueprint(responseData.getKeyCode()), context.getAssetManager().getSkin());
					// The sidebar slot gets a blueprint from the same lookup with the same key
					// code, so it mirrors the router's slot.
					gameScreen.getTable(SidebarPanel.class).getHomeButton().getSlotA().setBlueprint(context.getAssetManager().getSceneRenderer().findItemBlueprint(responseData.getKeyCode()), context.getAssetManager().getSkin());
					break;
				
				case HOTKEY_B:
					
					gameScreen.getTable(KeyEventRouter.class).getKeyTarget().getHotkeyB().setBlueprint(context.getAssetManager().getSceneRenderer().findItemBlueprint(responseData.getKeyCode()), context.getAssetManager().getSkin());
					gameScreen.getTable(SidebarPanel.class).getHomeButton().getSlotB().setBlueprint(context.getAssetManager().getSceneRenderer().findItemBlueprint(responseData.getKeyCode()), context.getAssetManager().getSkin());
					break;
				
				case HOTKEY_C:
					
					gameScreen.getTable(KeyEventRouter.class).getKeyTarget().getHotkeyC().setBlueprint(context.getAssetManager().getSceneRenderer().findItemBlueprint(responseData.getKeyCode()), context.getAssetManager().getSkin());
					gameScreen.getTable(SidebarPanel.class).getHomeButton().getSlotC().setBlueprint(context.getAssetManager().getSceneRenderer().findItemBlueprint(responseData.getKeyCode()), context.getAssetManager().getSkin());
					break;
					
				case HOTKEY_D:
					
					gameScreen.getTable(KeyEventRouter.class).getKeyTarget().getHotkeyD().setBlueprint(context.getAssetManager().getSceneRenderer().findItemBlueprint(responseData.getKeyCode()), context.getAssetManager().getSkin());
					gameScreen.getTable(SidebarPanel.class).getHomeButton().getSlotD().setBlueprint(context.getAssetManager().getSceneRenderer().findItemBlueprint(responseData.getKeyCode()), context.getAssetManager().getSkin());
					break;
				
				case HOTKEY_E:
					
					gameScreen.getTable(KeyEventRouter.class).getKeyTarget().getHotkeyE().setBlueprint(context.getAssetManager().getSceneRenderer().findItemBlueprint(responseData.getKeyCode()), context.getAssetManager().getSkin());
					gameScreen.getTable(SidebarPanel.class).getHomeButton().getSlotE().setBlueprint(context.getAssetManager().getSceneRenderer().findItemBlueprint(responseData.getKeyCode()), context.getAssetManager().getSkin());
					break;
					
				case HOTKEY_F:
					
					gameScreen.getTable(KeyEventRouter.class).getKeyTarget().getHotkeyF().setBlueprint(context.getAssetManager().getSceneRenderer().findItemBlueprint(responseData.getKeyCode()), context.getAssetManager().getSkin());
					gameScreen.getTable(SidebarPanel.class).getHomeButton().getSlotF().setBlueprint(context.getAssetManager().getSceneRenderer().findItemBlueprint(responseData.getKeyCode()), context.getAssetManager().getSkin());
					break;
			}
		}
	}
}
