/*
 * Records a moderation action against a hero: which rule was broken, what punishment was given and
 * by which moderator, when it happened and when it expires, and whether and by whom it was
 * revoked. The no-argument constructor gives every field a neutral default, while the stream
 * constructor fills all of them through read. getPunishmentLabel turns the punishment and its
 * duration into short text. write and read share one fixed field order that differs from the
 * declaration order, so any edit must change both together.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.Punishment;
import uk.co.solrotix.mirage.shared.statics.Rule;

public class ViolationDTO
      implements Sendable {

   private int violationId;
   /**
    * getPunishmentLabel treats this and expiry as milliseconds; an expiry of 0 shows no duration,
    * and -1 means permanent for any punishment other than a warning.
    */
   private long occurance;
   private String punishedHeroName;
   private Punishment punishmentType;
   private Rule rule;
   private String reason;
   private long expiry;
   private String moderatorName;
   private boolean revoked;
   private String revokerName;
   private String revokerComment;
   private long revokedTime;


   public void setExpiry(long expiry) {
      this.expiry = expiry;
   }

   public void setModeratorName(String moderatorName) {
      this.moderatorName = moderatorName;
   }

   public void setOccurance(long occurance) {
      this.occurance = occurance;
   }

   public void setPunishedHeroName(String punishedHeroName) {
      this.punishedHeroName = punishedHeroName;
   }

   public void setPunishmentType(Punishment punishmentType) {
      this.punishmentType = punishmentType;
   }

   public void setReason(String reason) {
      this.reason = reason;
   }

   public void setRevoked(boolean revoked) {
      this.revoked = revoked;
   }

   public void setRevokedTime(long revokedTime) {
      this.revokedTime = revokedTime;
   }

   public void setRevokerComment(String revokerComment) {
      this.revokerComment = revokerComment;
   }

   public void setRevokerName(String revokerName) {
      this.revokerName = revokerName;
   }

   public void setRule(Rule rule) {
      this.rule = rule;
   }

   public void setViolationId(int violationId) {
      this.violationId = violationId;
   }

   public int getViolationId() {
      return violationId;
   }

   public long getOccurance() {
      return occurance;
   }

   public String getPunishedHeroName() {
      return punishedHeroName;
   }

   public Punishment getPunishmentType() {
      return punishmentType;
   }

   public Rule getRule() {
      return rule;
   }

   public String getReason() {
      return reason;
   }

   public long getExpiry() {
      return expiry;
   }

   public String getModeratorName() {
      return moderatorName;
   }

   public boolean isRevoked() {
      return revoked;
   }

   public String getRevokerName() {
      return revokerName;
   }

   public String getRevokerComment() {
      return revokerComment;
   }

   public long getRevokedTime() {
      return revokedTime;
   }


   /**
    * Strings default to empty rather than null, which matters because writeUTF throws
    * NullPointerException on a null string.
    */
   public ViolationDTO() {
      this.violationId = -1;
      this.occurance = 0;
      this.punishedHeroName = "";
      this.punishmentType = Punishment.WARNING;
      this.rule = Rule.VERBAL_ABUSE;
      this.reason = "";
      this.expiry = 0;
      this.moderatorName = "";
      this.revoked = false;
      this.revokerName = "";
      this.revokerComment = "";
      this.revokedTime = 0L;
   }

   /**
    * Builds a label of the form time-then-punishment from the gap between expiry and occurance,
    * using only the largest whole unit. For example, a gap of 90,000,000 ms gives 1 day, so "1 day
    * " is put in front; a gap of 5,400,000 ms gives 0 days and 1 hour, so "1 hour " is used. The
    * unit word stays singular, so three days reads "3 day ", and a gap under one minute, or a
    * negative one, adds no time text.
    */
   public String getPunishmentLabel() {
      String timeText = "";
      // A warning with expiry -1 skips this branch and falls to the next one, where the negative
      // gap adds no time text as long as occurance is not negative.
      if (expiry == -1L && !punishmentType.equals(Punishment.WARNING)) {
         timeText = "forever";
      } else if (expiry != 0L) {
         long duration = expiry - occurance;
         long days = TimeUnit.MILLISECONDS.toDays(duration);
         long hours = TimeUnit.MILLISECONDS.toHours(duration);
         long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
         if (days > 0) {
            timeText = days + " day ";
         } else if (hours > 0) {
            timeText = hours + " hour ";
         } else if (minutes > 0) {
            timeText = minutes + " minute ";
         }
      }
      // Uses the punishment's own name field in lower case, not the enum constant's name().
      String punishmentLabel = timeText + punishmentType.name.toLowerCase();
      return punishmentLabel;
   }

   /**
    * Does not chain to the no-argument constructor; read assigns all twelve fields, so none is
    * left at its Java default.
    */
   public ViolationDTO(DataInputStream in) throws IOException {
      read(in);
   }

   public void write(DataOutputStream out) throws IOException {
      out.writeInt(violationId);
      // The hero name is written before occurance, unlike the declaration order, and read follows
      // this same order.
      out.writeUTF(punishedHeroName);
      out.writeLong(occurance);
      // Punishment goes by ordinal and is read back through Punishment.forOrdinal, while Rule goes
      // by its id field and comes back through Rule.forId; keep both pairings in step when editing
      // either enum.
      out.writeByte(punishmentType.ordinal());
      out.writeByte(rule.id);
      out.writeUTF(reason);
      out.writeLong(expiry);
      out.writeUTF(moderatorName);
      out.writeBoolean(revoked);
      out.writeUTF(revokerName);
      out.writeUTF(revokerComment);
      out.writeLong(revokedTime);
   }

   public void read(DataInputStream in) throws IOException {
      violationId = in.readInt();
      punishedHeroName = in.readUTF();
      occurance = in.readLong();
      punishmentType = Punishment.forOrdinal[in.readByte()];
      rule = Rule.forId(in.readByte());
      reason = in.readUTF();
      expiry = in.readLong();
      moderatorName = in.readUTF();
      revoked = in.readBoolean();
      revokerName = in.readUTF();
      revokerComment = in.readUTF();
      revokedTime = in.readLong();
   }
}
