/*
 * Clicks the positive button of each permission prompt listener and reads back, from Robolectric's
 * shadow activity, which permissions were requested and under which request code.
 */
package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class PermissionListenersTest {
    /**
     * The activity is built but not taken through its lifecycle; its shadow only has to record
     * permission requests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    private void assertRequests(DialogInterface.OnClickListener listener, String permission, int requestCode) {
        // No dialog is passed, so a listener must not need one to make its request.
        listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        // Only the most recent request is kept, so each check has to follow its own click.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {permission}, request.requestedPermissions);
        assertEquals(requestCode, request.requestCode);
    }

    @Test
    public void eachPromptRequestsItsPermissionUnderItsRequestCode() {
        assertRequests(new StoragePermissionListener(activity), Manifest.permission.WRITE_EXTERNAL_STORAGE, 95);
        assertRequests(new PhoneStatePermissionListener(activity), Manifest.permission.READ_PHONE_STATE, 96);
        assertRequests(new StorageRetryPermissionListener(activity), Manifest.permission.WRITE_EXTERNAL_STORAGE, 97);
        // Code 97 is shared with the storage retry above, and 99 is shared by storage denied and
        // location below, so only the permission array tells those prompts apart.
        assertRequests(new CallPhonePermissionListener(activity), Manifest.permission.CALL_PHONE, 97);
        assertRequests(new ContactsPermissionListener(activity), Manifest.permission.READ_CONTACTS, 98);
        assertRequests(new StorageDeniedPermissionListener(activity), Manifest.permission.WRITE_EXTERNAL_STORAGE, 99);
        // fine and coarse location are asked in one request under 99
        new LocationPermissionListener(activity).onClick(null, DialogInterface.BUTTON_POSITIVE);
        PermissionsRequest location = shadowOf(activity).getLastRequestedPermission();
        // Array equality is order-sensitive: fine location must come before coarse.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, location.requestedPermissions);
        assertEquals(99, location.requestCode);
    }
}
