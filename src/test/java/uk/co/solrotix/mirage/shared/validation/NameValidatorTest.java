/*
 * Pins NameValidator's rules with fixed sample names: validateName must accept plain letter names
 * with single inner spaces and reject the rest, and normalise must tidy spacing and case or return
 * null for blank input.
 */
package uk.co.solrotix.mirage.shared.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Hero name rules checked by the create-hero and rename-hero screens. */
public class NameValidatorTest {

    @Test
    public void acceptsLettersAndSingleInnerSpaces() {
        assertTrue(NameValidator.validateName("Bob Smith"));
        assertTrue(NameValidator.validateName("Modern"));
    }

    @Test
    public void rejectsLengthCharactersSpacesAndBannedNames() {
        assertFalse(NameValidator.validateName(null));
        assertFalse(NameValidator.validateName("Bo"));
        assertFalse(NameValidator.validateName("Abcdefghijklm"));
        assertFalse(NameValidator.validateName("Bob1"));
        assertFalse(NameValidator.validateName("Bob  Smith"));
        assertFalse(NameValidator.validateName(" Bob"));
        // 'Modern' passes above, so starting with Mod does not fail a name on its own, while Mod
        // as a separate word does.
        assertFalse(NameValidator.validateName("Mod Bob"));
        assertFalse(NameValidator.validateName("Theadminx"));
    }

    @Test
    public void normaliseTrimsCollapsesAndCapitalises() {
        // Only the first letter is raised, so 'bob smith' becomes 'Bob smith', not 'Bob Smith'.
        assertEquals("Bob smith", NameValidator.normalise("  bob   smith "));
        assertNull(NameValidator.normalise("   "));
    }
}
