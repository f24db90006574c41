// Stand-in for the game server's mana spent in combat (part of the welnolia game server stand-in; the server is not rebuilt here).
package standin.welnolia;

import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.type.Attack;
import com.welnolia.mirage.client.type.AttackType;

/**
 * A hero's magic blow (a mage's, or with a staff) costs mana, and his client is told what he has
 * left; without enough of it he strikes no magic blow. Other blows cost none.
 */
final class Mana {

	/** Mana a magic blow costs (a placeholder rule). */
	static final int PER_MAGIC_BLOW = 5;

	private Mana() {
	}

	/**
	 * @return whether the hero may deal this blow (its mana, if any, spent)
	 */
	static boolean spend(WelnoliaSession session, HeroDTO hero, Attack attack) {
		if (attack.getAttackType() != AttackType.MAGIC) return true;
		if (hero.getMana() < PER_MAGIC_BLOW) return false;
		int mana = hero.getMana() - PER_MAGIC_BLOW;
		hero.setMana(mana);
		session.push(NetworkEvent.EVENT_PLAYER_MANA_CHANGED, o -> o.writeInt(mana));
		return true;
	}
}
