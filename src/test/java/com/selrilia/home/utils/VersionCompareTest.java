/*
 * Checks AndroidUtil.shouldUpdate(server, installed) on sample pairs: parts compare as numbers,
 * not as text, so "3.1.10" beats "3.1.9", and a single "4" beats "3.9.9".
 */
package com.selrilia.home.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rule by which the update check offers a server version. */
@RunWith(RobolectricTestRunner.class)
public class VersionCompareTest {

    @Test
    public void onlyANewerServerVersionIsOffered() {
        assertTrue(AndroidUtil.shouldUpdate("3.1.2", "3.1.1"));
        assertTrue(AndroidUtil.shouldUpdate("3.1.10", "3.1.9"));
        assertTrue(AndroidUtil.shouldUpdate("4", "3.9.9"));
        assertFalse(AndroidUtil.shouldUpdate("3.1.1", "3.1.1"));
        // "3.1" against "3.1.0" counts as equal, not newer, so no update is offered.
        assertFalse(AndroidUtil.shouldUpdate("3.1", "3.1.0"));
        assertFalse(AndroidUtil.shouldUpdate("3.0.9", "3.1.1"));
        // A null server version gives false.
        assertFalse(AndroidUtil.shouldUpdate(null, "3.1.1"));
    }
}
