/*
 * Draws a stack of textures over the same area, shifting each one's source region sideways a
 * little further on every draw to give a parallax scroll. The constructor sets mirrored-repeat
 * wrapping, so source coordinates past a texture's edge tile instead of clamping, and sizes the
 * area to the screen. setSize overrides that size, and setScrollSpeed sets how far the offset
 * moves per draw call.
 */
package client.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class ScrollingTexture extends Actor {
	private Array<Texture> textures;
	private float scrollOffset;
	private float scrollSpeed;
	private int srcX, srcY;
	private int originX;
	private int originY;
	private int rotation;
	private float x, y;
	private float width;
	private float height;
	private float scaleX;
	private float scaleY;
	private boolean flipX;
	private boolean flipY;

	public ScrollingTexture(Array<Texture> textures) {
		this.textures = textures;
		for (int i = 0; i < this.textures.size; i++) {
			Texture tex = textures.get(i);
			tex.setWrap(Texture.TextureWrap.MirroredRepeat, Texture.TextureWrap.MirroredRepeat);
		}

		this.scrollOffset = 0;
		this.scrollSpeed = 0;

		this.srcY = 0;
		this.rotation = 0;
		this.originY = 0;
		this.originX = 0;
		this.x = this.y = 0;
		this.width = Gdx.graphics.getWidth();
		this.height = Gdx.graphics.getHeight();
		this.scaleX = this.scaleY = 1;
		this.flipX = false;
		this.flipY = false;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b,
				this.getColor().a * parentAlpha);

		// The offset advances once per draw call, so the scroll rate follows the frame rate rather
		// than elapsed time.
		this.scrollOffset += this.scrollSpeed;

		for (int i = 0; i < this.textures.size; i++) {
			// Layer i reads from (2i + 1) times the offset. At offset 10, layer 0 starts at x 10,
			// layer 1 at 30 and layer 2 at 50, so later layers move faster.
			this.srcX = (int) (this.scrollOffset + (i * 2 * this.scrollOffset));

			batch.draw(this.textures.get(i), this.getX(), this.getY(), this.originX,
					this.originY, this.width, this.height, this.scaleX,
					this.scaleY, this.rotation, this.srcX, this.srcY,
					this.textures.get(i).getWidth(),
					this.textures.get(i).getHeight(), this.flipX, this.flipY);
		}
	}

	public void setScrollSpeed(float scrollSpeed) {
		this.scrollSpeed = scrollSpeed;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		this.width = width;
		this.height = height;

	}
}
