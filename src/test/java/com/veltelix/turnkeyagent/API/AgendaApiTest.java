/*
 * Runs one agenda item through the authorized service against the test server: it signs in,
 * creates the item and renames it with a PUT. It then expects the agenda to list exactly that item
 * under its new title. After a delete, it expects an empty agenda and a 404 for the item's id.
 * Every call after the create uses the id the server assigned.
 */
package com.veltelix.turnkeyagent.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veltelix.turnkeyagent.TestServer;
import com.veltelix.turnkeycore.Model.AgendaItem;
import com.veltelix.turnkeycore.Model.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

/** An agenda item created, changed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class AgendaApiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void agendaItemIsCreatedChangedAndDeleted() throws Exception {
        // Signing in comes first so that getAuthed has an account to act for.
        TestServer.signIn(context, "agenda@test.example", "pw");
        VeltelixServiceAuthorized api = ApiUtils.getAuthed(context);
        AgendaItem item = new AgendaItem();
        item.setTitle("Showing");
        item.setStart(Calendar.getInstance());
        item.setEnd(Calendar.getInstance());
        // The id is taken from the server's reply rather than chosen, and every later call targets
        // it.
        long id = api.postAgentAgendaItem(item).execute().body().getId();

        item.setTitle("Showing, moved");
        assertEquals(200, api.putAgentAgendaItem(id, item).execute().code());
        ArrayList<Entity<AgendaItem>> agenda = api.getAgentAgenda().execute().body();
        // A size of exactly 1 means this account must hold no other agenda items.
        assertEquals(1, agenda.size());
        assertEquals("Showing, moved", agenda.get(0).getValue().getTitle());

        assertEquals(200, api.deleteAgentAgendaItem(id).execute().code());
        assertTrue(api.getAgentAgenda().execute().body().isEmpty());
        // The 404 shows the item itself is gone, not merely left out of the list.
        assertEquals(404, api.getAgentAgendaItem(id).execute().code());
    }
}
