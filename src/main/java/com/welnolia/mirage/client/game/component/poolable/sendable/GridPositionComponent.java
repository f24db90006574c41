package com.welnolia.mirage.client.game.component.poolable.sendable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Grid coordinates, sent as one signed byte each.
 */
public class GridPositionComponent implements Component, Sendable, Poolable {

	public int x, y;
	
	/**
	 * Loads up the position based on another grid position component
	 */
	public void load(GridPositionComponent gridPositionComp) {
		load(gridPositionComp.x, gridPositionComp.y);
	}
	
	/**
	 * Loads up the position
	 */
	public void load(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Reads in the component
	 */
	public void load(DataInputStream dataIn) throws IOException {
		read(dataIn);
	}
	
	// SENDABLE

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		// Only -128..127 round-trips. For example, x = 200 is read back as -56.
		dataOut.writeByte(x);
		dataOut.writeByte(y);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		this.x = dataIn.readByte();
		this.y = dataIn.readByte();
	}
	
	@Override
	public void reset() {
		// Nothing
	}

	/**
	 * @return Returns the X-axis distance between this grid position
	 * and another
	 */
	public int distanceX(GridPositionComponent gridPositionComp) {
		return Math.abs(this.x - gridPositionComp.x);
	}

	/**
	 * @return Returns the Y-axis distance between this grid position
	 * and another
	 */
	public int distanceY(GridPositionComponent gridPositionComp) {
		return Math.abs(this.y - gridPositionComp.y);
	}

	/**
	 * @return Returns true if the other grid position is within X tiles on
	 * both the X and Y axis, false otherwise
	 */
	public boolean isStandingWithinXTilesOf(GridPositionComponent gridPositionComp, int x) {
		// This tests a square around the position, not a circle. With x = 2, offsets of (2, 2)
		// count, but (3, 0) does not.
		return (this.distanceX(gridPositionComp) <= x &&
				this.distanceY(gridPositionComp) <= x);
	}
}
