// Stand-in for the Facebook SDK (facebook-core): the public profile of a Facebook user, and the current one.
package com.facebook;

public final class Profile {
    private static Profile current;

    final String id;
    final String firstName;
    final String lastName;

    Profile(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    /** Makes the profile current (null on log-out) and tells the tracking ProfileTrackers. */
    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        ProfileTracker.changed(old, profile);
    }

    @Override
    public String toString() {
        return "{Profile id:" + id + " name:" + firstName + " " + lastName + "}";
    }
}
