/*
 * Static camera and Android screen-size settings; the fields are not final, so code can reassign
 * them at runtime.
 */
package com.welnolia.mirage.client;

public final class ClientConstants {

	private ClientConstants() {};

	/**
	 * The number of tiles used by the camera.
	 */
	public static float CAMERA_TILES = 9f;

	public static int ANDROID_RES_WIDTH = 540;
	public static int ANDROID_RES_HEIGHT = 960;

}
