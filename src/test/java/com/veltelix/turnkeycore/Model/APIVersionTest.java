/*
 * Checks that matchesRequireVersion, called on the required version, accepts an app version equal
 * to or newer than it and rejects an older one, comparing major, then minor, then patch.
 */
package com.veltelix.turnkeycore.Model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class APIVersionTest {
    @Test
    public void appVersionMatchesWhenNotOlderThanRequired() {
        APIVersion required = new APIVersion(1, 1, 0);
        assertTrue(required.matchesRequireVersion(new APIVersion(1, 1, 0)));
        assertTrue(required.matchesRequireVersion(new APIVersion(1, 2, 0)));
        assertTrue(required.matchesRequireVersion(new APIVersion(2, 0, 0)));
        assertFalse(required.matchesRequireVersion(new APIVersion(1, 0, 9)));
        assertFalse(required.matchesRequireVersion(new APIVersion(0, 9, 9)));
    }
}
