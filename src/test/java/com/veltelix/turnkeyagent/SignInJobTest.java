/*
 * Checks, under Robolectric, that the shared email sign-in helper ends with the agent dashboard
 * fragment on screen.
 */
package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {
    @Test
    public void emailSignInOpensTheDashboard() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        // The assertion passes only if waitForFragment hands back a dashboard fragment rather than
        // null.
        assertNotNull(AppRun.waitForFragment(agent, AgentDashboardFragment.class));
    }
}
