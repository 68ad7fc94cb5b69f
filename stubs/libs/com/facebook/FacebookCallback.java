// Stand-in for the Facebook SDK (facebook-core): told how a Facebook operation (a login) ended.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
