/*
 * Holds sprite placement and colour settings decoded from an ActionInputStream. Until read runs,
 * the numbers stay -1, the colours "#ffffff" and the opacity 1.0.
 */
package app.dto;


import app.network.ActionInputStream;

import java.io.IOException;

import lombok.Getter;

public class ThemeStyle implements BinaryRecord {

	private int spriteId = -1;
	@Getter
	private int offsetX = -1;
	@Getter
	private int layer = -1;
	@Getter
	private int width = -1;
	@Getter
	private int height = -1;

	@Getter
	public String primaryColor = "#ffffff";
	public String secondaryColor = "#ffffff";
	@Getter
	public String borderColor = "#ffffff";
	public String textColor = "#ffffff";
	public float opacity = 1.0f;

	@Override
	public void read(ActionInputStream reader) throws IOException {
		spriteId = reader.readInt();
		// Short and byte values are sign-extended into int, so the stored values can be negative.
		offsetX = reader.readShort();
		layer = reader.readByte();
		width = reader.readShort();
		height = reader.readShort();
		primaryColor = reader.readUTF();
		secondaryColor = reader.readUTF();
		borderColor = reader.readUTF();
		textColor = reader.readUTF();
		opacity = reader.readFloat();
	}
}
