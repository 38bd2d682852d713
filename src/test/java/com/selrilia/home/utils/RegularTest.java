/*
 * Checks Regular's user name and password rules with one accepted value each and rejected ones
 * that are too short, all digits or contain a space.
 */
package com.selrilia.home.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegularTest {

    private final Regular regular = new Regular();

    @Test
    public void userNameNeedsSixToThirtyTwoCharsAndNotOnlyDigits() {
        assertTrue(regular.isUserName("abc_12"));
        assertFalse(regular.isUserName("123456"));
        // Four characters is below the six-character minimum.
        assertFalse(regular.isUserName("ab_1"));
        assertFalse(regular.isUserName("abc 12"));
    }

    @Test
    public void passwordTakesSixToThirtyTwoPlainChars() {
        assertTrue(regular.isPasswrod("123456"));
        assertFalse(regular.isPasswrod("12345"));
        assertFalse(regular.isPasswrod("pass word"));
    }
}
