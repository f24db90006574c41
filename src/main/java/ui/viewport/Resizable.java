/*
 * Contract for viewports recomputed from a new screen size in pixels.
 */
package ui.viewport;

public interface Resizable {

	void resize(int width, int height);

}
