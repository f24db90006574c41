/*
 * Screen fade kinds, each with a numeric value and a duration of 0.25f in both directions.
 */
package game.render;

public enum FadeType {
    FADE_TO_BLACK(0, 0.25f),
    FADE_FROM_BLACK(1, 0.25f);

    public int value;
    public float duration;

    private FadeType(int v, float time) {
        this.value = v;
        this.duration = time;
    }
}
