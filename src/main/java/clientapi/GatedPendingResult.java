/*
 * Abstract vIxzIpyC3XB whose subclasses judge from a status object whether they are satisfied and
 * build the matching Feature array.
 */
package clientapi;

import common.Feature;

import com.google.android.gms.common.api.internal.PCGGlbw27QNsZiUPrrqh0YmiLVx3X;
import com.google.android.gms.common.api.internal.vIxzIpyC3XB;

public abstract class GatedPendingResult extends vIxzIpyC3XB {

    public abstract boolean isSatisfiedBy(PCGGlbw27QNsZiUPrrqh0YmiLVx3X status);

    public abstract Feature[] buildOperations(PCGGlbw27QNsZiUPrrqh0YmiLVx3X status);

    /**
     * Passes flags unchanged to the parent constructor.
     */
    public GatedPendingResult(int flags) {
        super(flags);
    }
}
