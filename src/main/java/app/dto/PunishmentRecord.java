/*
 * Decodes one punishment record from an ActionInputStream and renders its length as text. read
 * fills every field in a fixed wire order. getDurationDescription then combines the issue and
 * expiry timestamps with the type's lowercased label, giving a prefix such as "forever " or a
 * count with one unit, followed by the label.
 */
package app.dto;


import app.network.ActionInputStream;
import app.item.type.PunishmentType;
import app.item.type.RuleViolation;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lombok.Getter;

/**
 * Istorie pg
 */

public class PunishmentRecord implements BinaryRecord {

    @Getter
    private int recordId;
    @Getter
    private long issuedAt;
    @Getter
    private String playerName;
    @Getter
    private PunishmentType punishmentType;
    @Getter
    private RuleViolation reason;
    @Getter
    private String issuedBy;
    private long expiresAt;
    @Getter
    private String ipAddress;
    @Getter
    private boolean active;
    @Getter
    private String notes;
    @Getter
    private String appealReason;
    @Getter
    private long updatedAt;

    /**
     * Describes an empty record: id -1, zero timestamps, empty strings, warning type and not
     * active.
     */
    public PunishmentRecord() {
        super();
        recordId = -1;
        issuedAt = 0;
        playerName = "";
        punishmentType = PunishmentType.WARNING;
        reason = RuleViolation.VERBAL_ABUSE;
        issuedBy = "";
        expiresAt = 0;
        ipAddress = "";
        active = false;
        notes = "";
        appealReason = "";
        updatedAt = 0;
    }

    /**
     * The no-arg defaults are not applied here, so every field's value comes from the stream.
     */
    public PunishmentRecord(ActionInputStream reader) throws IOException {
        read(reader);
    }

    @Override
    public void read(ActionInputStream reader) throws IOException {
        recordId = reader.readInt();
        playerName = reader.readUTF();
        issuedAt = reader.readLong();
        // The byte indexes the array directly, so a negative or too-large value throws
        // ArrayIndexOutOfBoundsException.
        punishmentType = PunishmentType.ALL[reader.readByte()];
        reason = RuleViolation.fromCode(reader.readByte());
        issuedBy = reader.readUTF();
        expiresAt = reader.readLong();
        ipAddress = reader.readUTF();
        active = reader.readBoolean();
        notes = reader.readUTF();
        appealReason = reader.readUTF();
        updatedAt = reader.readLong();
    }

    /**
     * A zero expiry yields only the label. Otherwise only the largest nonzero whole unit of
     * expiresAt minus issuedAt is shown, each truncated. For example, 5,400,000 ms gives 0 days
     * and 1 hour, so "1 hour " plus the label, and 129,600,000 ms (36 hours) gives "1 day ".
     */
    public String getDurationDescription() {
        StringBuilder sb = new StringBuilder();
        // A warning with expiry -1 falls to the next branch, where the negative duration matches
        // no unit. Durations under one minute behave the same way, leaving only the label.
        if (expiresAt == -1 && !punishmentType.equals(PunishmentType.WARNING)) {
            sb.append("forever ");
        } else if (expiresAt != 0) {
            long durationMs = expiresAt - issuedAt;
            long days = TimeUnit.MILLISECONDS.toDays(durationMs);
            long hours = TimeUnit.MILLISECONDS.toHours(durationMs);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs);

            if (days > 0) {
                sb.append(days)
                    .append(" day ");
            } else if (hours > 0) {
                sb.append(hours)
                    .append(" hour ");
            } else if (minutes > 0) {
                sb.append(minutes)
                    .append(" minute ");
            }
        }
        sb.append(punishmentType.label.toLowerCase());
        return sb.toString();
    }
}
