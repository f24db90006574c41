/*
 * Pooled Ashley component that records a contact's height, whether it is grounded, and a
 * ContactType of NORMAL or GROUND_ENTITY.
 */
package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class ContactComponent implements Component, Pool.Poolable {

    public float height;
    public boolean grounded;

    public static enum ContactType {NORMAL, GROUND_ENTITY};
    
    public ContactType contactType = ContactType.NORMAL;

    /**
     * Returns this, so that obtaining and configuring a component can be chained.
     */
    public ContactComponent configure(float height, boolean grounded, ContactType type) {
        this.height = height;
        this.grounded = grounded;
        this.contactType = type;

        return this;
    }

    @Override
    public void reset() {
        contactType = ContactType.NORMAL;
    }

}
