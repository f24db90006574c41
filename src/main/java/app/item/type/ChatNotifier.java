/*
 * Pairs each notifier kind with a group number and a cooldown value; NONE and POTION share group
 * 0.
 */
package app.item.type;

public enum ChatNotifier {

    NONE(0, 0.0F),
    POTION(0, 5.0F),
    FOOD(1, 0.0F),
    GLOBAL_RUNE_OFFENSIVE(2, 5.0F),
    GLOBAL_RUNE_FRIENDLY(3, 5.0F);

    /**
     * Neither field is final, so a write changes the shared constant for every user of it.
     */
    public int group;
    public float cooldown;

    ChatNotifier(int group, float cooldown) {
        this.group = group;
        this.cooldown = cooldown;
    }
}
