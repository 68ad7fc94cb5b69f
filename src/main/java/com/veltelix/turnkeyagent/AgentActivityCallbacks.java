/*
 * Declares what a host activity offers its fragments: swapping fragments, loading and error
 * states, menu refresh, load completion and analytics.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

public interface AgentActivityCallbacks {
    void replaceFragment(Fragment fragment);
    Agenda.AgendaApi getSideMenu();
    void showLoading();
    void hideLoading();
    void showError();
    void refreshMenu();
    void onLoadComplete();
    FirebaseAnalytics getAnalytics();
}
