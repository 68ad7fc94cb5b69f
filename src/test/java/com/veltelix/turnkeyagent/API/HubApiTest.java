/*
 * Creates a hub, posts 60 numbered messages to it in order, and reads them back by page number.
 * Page 0 must hold 50 messages starting with the newest, message 60. Page 1 must hold the
 * remaining 10, ending with the oldest, message 1. The hub summary from getMyHubs must carry the
 * hub's title and its newest message.
 */
package com.veltelix.turnkeyagent.API;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.veltelix.turnkeyagent.TestServer;
import com.veltelix.turnkeycore.Model.HubMessage;
import com.veltelix.turnkeycore.Model.HubsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A hub's messages, posted and read back newest first, 50 to a page. */
@RunWith(RobolectricTestRunner.class)
public class HubApiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void messagesArePagedNewestFirst() throws Exception {
        TestServer.signIn(context, "hubs@test.example", "pw");
        VeltelixServiceAuthorized api = ApiUtils.getAuthed(context);
        long hub = api.createListingHub("Weekend tours").execute().body();
        // Sixty is one full page of 50 plus 10, so the test checks both a full page and a partial
        // one.
        for (int i = 1; i <= 60; i++) {
            HubMessage message = new HubMessage();
            message.setBody("message " + i);
            assertEquals(200, api.newHubMessage(hub, message).execute().code());
        }

        ArrayList<HubMessage> first = api.getHubMessages(hub, 0).execute().body();
        assertEquals(50, first.size());
        assertEquals("message 60", first.get(0).getBody());
        ArrayList<HubMessage> second = api.getHubMessages(hub, 1).execute().body();
        assertEquals(10, second.size());
        // Index 9 is the last of page 1's ten messages, which is the oldest message posted.
        assertEquals("message 1", second.get(9).getBody());

        // get(0) assumes the new hub is the first, or only, hub this account has.
        HubsResponse summary = api.getMyHubs().execute().body().get(0);
        assertEquals("Weekend tours", summary.getTitle());
        assertEquals("message 60", summary.getLastMessage().getBody());
    }
}
