package commands;

import java.io.IOException;

import lombok.Getter;

/**
 * The wire layout is three components in fixed order. readFrom and writeTo must match it, or later
 * fields shift.
 */
@Getter
public class AddSignCommand extends Protocol.Action {

    private final Components2.TilePosition signPosition;
    private final Components2.UniqueIdComponent signText;
    private final Components2.TextDataComponent signLifetime;

    public AddSignCommand() {
        super(Protocol.MessageKind.COMMAND_ADD_SIGN);
        this.signPosition = new Components2.TilePosition();
        this.signText = new Components2.UniqueIdComponent();
        this.signLifetime = new Components2.TextDataComponent();
    }

    @Override
    public void readFrom(Protocol.ActionInputStream protocol)
            throws IOException {
        this.signPosition.readFrom(protocol);
        this.signText.readFrom(protocol);
        this.signLifetime.readFrom(protocol);
    }

    /**
     * The final component objects are reset in place and reused by the next readFrom.
     */
    @Override
    public void perform() {
        this.signPosition.reset();
        this.signText.reset();
        this.signLifetime.reset();
    }

    @Override
    public void writeTo(Protocol.ActionOutputStream protocol)
            throws IOException {
        this.signPosition.writeTo(protocol);
        signText.writeTo(protocol);
        signLifetime.writeTo(protocol);
    }
}
