/*
 * Wraps a creature appearance component as the reply to an appearance request, handing write, read
 * and reset straight to that component.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getappearance;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString(onlyExplicitlyIncluded = true)
public class GetAppearanceResponse extends Response
{
    /**
     * Final and created once, so build, read and reset fill or clear this same instance in place,
     * and a caller holding the getter's result sees those later changes.
     */
    @Getter
    @ToString.Include
    private final CreatureAppearanceComponent creatureAppearanceComponent = new CreatureAppearanceComponent();

    public GetAppearanceResponse build(CreatureAppearanceComponent creatureAppearanceComponent)
    {
        // The argument is passed to load on the held component rather than stored, so the field
        // keeps its own instance.
        this.creatureAppearanceComponent.load(creatureAppearanceComponent);
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {
        this.creatureAppearanceComponent.write(stream);
    }

    @Override
    public void read(DataInputStream stream) throws IOException
    {
        this.creatureAppearanceComponent.read(stream);
    }

    @Override
    public void reset()
    {
        this.creatureAppearanceComponent.reset();
    }
}
