// Stand-in for the Facebook SDK (facebook-login): logs in through the (stand-in) FacebookActivity and out.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Opens the login screen for a result; pass that result on to the CallbackManager. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The permissions argument is ignored in this stub: the SDK asks for the given read
        // permissions, while here the login screen is started without them.
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class),
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** The callback hears of each login result the CallbackManager is given. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), (resultCode, data) -> {
                    AccessToken token = AccessToken.getCurrentAccessToken();
                    if (resultCode == Activity.RESULT_CANCELED) {
                        callback.onCancel();
                    } else if (token == null) {
                        callback.onError(new FacebookException("Login ended without an access token"));
                    } else {
                        callback.onSuccess(new LoginResult(token));
                    }
                    return true;
                });
    }
}
