package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * A version number major.minor.patch. The backend answers getAPIVersion with the oldest app
 * version it still accepts.
 */
public class APIVersion implements Serializable {
    private int major;
    private int minor;
    private int patch;

    public APIVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /**
     * True when appVersion is at least this required version, comparing major, then minor, then
     * patch.
     */
    public boolean matchesRequireVersion(APIVersion appVersion) {
        if (appVersion.major != major) {
            return appVersion.major > major;
        }
        if (appVersion.minor != minor) {
            return appVersion.minor > minor;
        }
        return appVersion.patch >= patch;
    }
}
