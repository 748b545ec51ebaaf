/*
 * Checks CardNumberValidator.isValidLuhn on two numbers that pass the Luhn check and the same
 * numbers with the last digit changed.
 */
package app.taxi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CardNumberValidatorTest {

    @Test
    public void luhnAcceptsValidAndRejectsMistypedNumbers() {
        assertTrue(CardNumberValidator.isValidLuhn("4111111111111111"));
        assertTrue(CardNumberValidator.isValidLuhn("5500005555555559"));
        // Changing only the check digit must fail.
        assertFalse(CardNumberValidator.isValidLuhn("4111111111111112"));
        assertFalse(CardNumberValidator.isValidLuhn("5500005555555554"));
    }
}
