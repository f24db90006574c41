/*
 * Declares a single no-argument handle callback that returns nothing.
 */
package game.listener;

public interface GameListener {

    public void handle();

}
