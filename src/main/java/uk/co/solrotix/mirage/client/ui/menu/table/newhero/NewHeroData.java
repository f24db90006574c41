/*
 * Holds the hero name, vocation and gender gathered across the new-hero tables and serialises them
 * as a Sendable. write emits a modified-UTF name followed by one byte each for the vocation and
 * gender ids, and read consumes the same three fields in the same order, so the two methods must
 * change together. The defaults are an empty name, Vocation.NONE and Gender.MALE.
 */
package uk.co.solrotix.mirage.client.ui.menu.table.newhero;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.network.action.callback.createhero.CreateHeroCallback;
import uk.co.solrotix.mirage.shared.statics.Gender;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class NewHeroData implements Sendable {
	private String heroName = "";
	private Vocation vocation = Vocation.NONE;
	private Gender gender = Gender.MALE;

	public NewHeroData() {}
	
	/**
	 * Copies the name, vocation and gender out of a CreateHeroCallback, replacing the defaults.
	 */
	public NewHeroData(final CreateHeroCallback callback) {
		this();
		
		heroName = callback.getName();
		vocation = callback.getVocation();
		gender = callback.getGender();
	}
	
	public String getHeroName() {
		return heroName;
	}
	public void setHeroName(final String heroName) {
		this.heroName = heroName;
	}
	public Vocation getVocation() {
		return vocation;
	}
	public void setVocation(final Vocation vocation) {
		this.vocation = vocation;
	}
	public Gender getGender() {
		return gender;
	}
	public void setGender(final Gender gender) {
		this.gender = gender;
	}

	@Override
	public void write(final DataOutputStream stream) throws IOException {
		stream.writeUTF(heroName);
		// writeByte keeps only the low eight bits of each id; read maps the byte back through
		// forId.
		stream.writeByte(vocation.id);
		stream.writeByte(gender.id);
	}

	@Override
	public void read(final DataInputStream stream) throws IOException {
		heroName = stream.readUTF();
		vocation = Vocation.forId(stream.readByte());
		gender = Gender.forId(stream.readByte());
	}	
}
