/*
 * Records a hero's punishment, who issued it, when it started and ended, and whether and by whom
 * it was revoked, and converts it to and from a fixed-order binary stream. write and read visit
 * the twelve fields in the same order, with the punishment and rule types sent as single-byte ids
 * and mapped back through their forId lookups. getPunishmentLabel turns the occurrence and expiry
 * times into a short text: an optional duration followed by the lowercased punishment name.
 */
package com.welnolia.mirage.client.dto.player;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.type.PunishmentType;
import com.welnolia.mirage.client.type.RuleViolationType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Violation holds information regarding a violation a player has committed.
 *
 */
public class ViolationDTO implements Sendable {

	
	private int violationId;
	private long occurance;
	private String punishedHeroName;
	private PunishmentType punishmentType;
	private RuleViolationType ruleViolationType;
	private String reason;
	private long expiry;
	private String moderatorName;
	private boolean revoked;
	private String revokerName;
	private String revokerComment;
	private long revokedTime;
	
	
	/**
	 * Every field starts at a defined value, with strings empty rather than null, so a fresh
	 * object can be written without any setter running first.
	 */
	public ViolationDTO() {
		violationId = -1;
		occurance = 0;
		punishedHeroName = "";
		punishmentType = PunishmentType.WARNING;
		ruleViolationType = RuleViolationType.VERBAL_ABUSE;
		reason = "";
		expiry = 0;
		moderatorName = "";
		revoked = false;
		revokerName = "";
		revokerComment = "";
		revokedTime = 0;
	}
	
	/**
	 * An expiry of -1 on any type other than WARNING yields "forever " before the name. An expiry
	 * of 0 adds no duration. Otherwise expiry minus occurance, in milliseconds, is shown in the
	 * largest whole unit that is at least one. For example, occurance 0 and expiry 7,200,000 gives
	 * 0 days and 2 hours, so "2 hour " is prefixed.
	 */
	public String getPunishmentLabel() {
		String duration = "";
		
		if (expiry == -1 && !punishmentType.equals(PunishmentType.WARNING)) {
			duration = "forever ";
		}
		else if (expiry != 0) {
			long length = (expiry-occurance);
			
			long numberOfDays = TimeUnit.MILLISECONDS.toDays(length);
			long numberOfHours = TimeUnit.MILLISECONDS.toHours(length);
			long numberOfMinutes = TimeUnit.MILLISECONDS.toMinutes(length);
			
			// Spans under one minute leave the duration empty and only the lowercased name is
			// returned. So do negative spans, such as a WARNING with expiry -1 and a positive
			// occurance.
			if (numberOfDays > 0) {
				duration = numberOfDays + " day ";
			}
			else if (numberOfHours > 0) {
				duration = numberOfHours + " hour ";
			}
			else if (numberOfMinutes > 0) {
				duration = numberOfMinutes + " minute ";
			}
		}
		
		return duration + punishmentType.name.toLowerCase();
	}
	
	
	/**
	 * This constructor does not run the no-argument one first, but read assigns all twelve fields,
	 * so none is left unset once it returns.
	 */
	public ViolationDTO(DataInputStream dataIn) throws IOException {
		read(dataIn);
	}


	public int getViolationId() {
		return violationId;
	}

	public void setViolationId(int violationId) {
		this.violationId = violationId;
	}

	public long getOccurance() {
		return occurance;
	}

	public void setOccurance(long occurance) {
		this.occurance = occurance;
	}

	public PunishmentType getPunishmentType() {
		return punishmentType;
	}

	public void setPunishmentType(PunishmentType punishmentType) {
		this.punishmentType = punishmentType;
	}

	public RuleViolationType getRuleViolationType() {
		return ruleViolationType;
	}

	public void setRuleViolationType(RuleViolationType ruleViolationType) {
		this.ruleViolationType = ruleViolationType;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public long getExpiry() {
		return expiry;
	}

	public void setExpiry(long expiry) {
		this.expiry = expiry;
	}

	public String getModeratorName() {
		return moderatorName;
	}

	public void setModeratorName(String moderatorName) {
		this.moderatorName = moderatorName;
	}

	public boolean isRevoked() {
		return revoked;
	}

	public void setRevoked(boolean revoked) {
		this.revoked = revoked;
	}

	public String getRevokerName() {
		return revokerName;
	}

	public void setRevokerName(String revokerName) {
		this.revokerName = revokerName;
	}

	public String getRevokerComment() {
		return revokerComment;
	}

	public void setRevokerComment(String revokerComment) {
		this.revokerComment = revokerComment;
	}

	public String getPunishedHeroName() {
		return punishedHeroName;
	}

	public void setPunishedHeroName(String punishedHeroName) {
		this.punishedHeroName = punishedHeroName;
	}

	public long getRevokedTime() {
		return revokedTime;
	}

	public void setRevokedTime(long revokedTime) {
		this.revokedTime = revokedTime;
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		// The type fields go out as their id bytes, so each id must fit in one byte to come back
		// through forId unchanged.
		dataOut.writeInt(violationId);
		dataOut.writeUTF(punishedHeroName);
		dataOut.writeLong(occurance);
		dataOut.writeByte(punishmentType.id);
		dataOut.writeByte(ruleViolationType.id);
		dataOut.writeUTF(reason);
		dataOut.writeLong(expiry);
		dataOut.writeUTF(moderatorName);
		dataOut.writeBoolean(revoked);
		dataOut.writeUTF(revokerName);
		dataOut.writeUTF(revokerComment);
		dataOut.writeLong(revokedTime);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		violationId = dataIn.readInt();
		punishedHeroName = dataIn.readUTF();
		occurance = dataIn.readLong();
		punishmentType = PunishmentType.forId(dataIn.readByte());
		ruleViolationType = RuleViolationType.forId(dataIn.readByte());
		reason = dataIn.readUTF();
		expiry = dataIn.readLong();
		moderatorName = dataIn.readUTF();
		revoked = dataIn.readBoolean();
		revokerName = dataIn.readUTF();
		revokerComment = dataIn.readUTF();
		revokedTime = dataIn.readLong();
	}

}
