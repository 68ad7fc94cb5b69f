/*
 * Holds the app's API version constant, built from the numbers 1, 1 and 0.
 */
package com.veltelix.turnkeyagent;

import com.veltelix.turnkeycore.Model.APIVersion;

public final class AppInfo {
    public static final APIVersion appVersion = new APIVersion(1, 1, 0);
}
