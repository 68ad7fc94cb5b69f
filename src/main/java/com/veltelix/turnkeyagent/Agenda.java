/*
 * Agenda screen: the api comes from newInstance, or from the host activity when that is missing,
 * and onCreateView creates the adapter and empty-state view before the first refresh. Each fetch
 * runs through agendaCallback, which replaces the adapter's items. The dialogs return their
 * results to this fragment's onActivityResult, which sends the create, save or delete.
 * changeCallback then starts another fetch when the change succeeds.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeycore.Model.AgendaItem;
import com.veltelix.turnkeycore.Model.Entity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The agenda screen: lists the agenda items of the AgendaApi it is given. A row opens
 * EventDetailsDialog (request 10: save or delete), "ADD NEW" opens CreateEventDialog (request 11:
 * create). After every change the whole agenda is fetched again.
 */
public class Agenda extends BaseFragment implements AgendaAdapter2.ItemClickListener {

    /**
     * The agenda endpoints the screen calls.
     */
    public interface AgendaApi {
        /**
         * Each change call is untyped and is enqueued with changeCallback, which reads no body and
         * only checks for success.
         */
        Call deleteAgendaItem(long id);

        Call updateAgendaItem(long id, AgendaItem item);

        Call newAgendaItem(AgendaItem item);

        Call<ArrayList<Entity<AgendaItem>>> getAgenda();
    }

    /**
     * Null until newInstance sets it or onCreateView takes the host's side menu, so every call
     * must come after onCreateView.
     */
    private AgendaApi api;
    private AgendaAdapter2 adapter;
    /**
     * Shown only while the last successful fetch returned no items.
     */
    private View emptyStateLayout;

    public static Agenda newInstance(AgendaApi api) {
        Agenda agenda = new Agenda();
        agenda.api = api;
        return agenda;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda, container, false);
        // A screen the system recreated was not made by newInstance; it takes the host's api.
        if (api == null) {
            api = ((AgentActivityCallbacks) getActivity()).getSideMenu();
        }

        emptyStateLayout = view.findViewById(R.id.emptyStateLayout);
        RecyclerView recyclerViewAgenda = (RecyclerView) view.findViewById(R.id.recyclerViewAgenda);
        recyclerViewAgenda.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty; only agendaCallback fills it, so the list stays blank until the first
        // fetch answers.
        adapter = new AgendaAdapter2(new ArrayList<Entity<AgendaItem>>(), this);
        recyclerViewAgenda.setAdapter(adapter);

        view.findViewById(R.id.textViewAgendaAddNew).setOnClickListener(v -> showCreateEvent());

        // Runs last because agendaCallback writes to both adapter and emptyStateLayout.
        refresh();
        return view;
    }

    /**
     * Fetches the agenda again and shows it.
     */
    public void refresh() {
        api.getAgenda().enqueue(agendaCallback);
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the items from the latest fetch, so the dialog gets the same Entity, id
        // included, that the row shows.
        EventDetailsDialog eventDetails = EventDetailsDialog.newInstance(adapter.getItem(position));
        eventDetails.setTargetFragment(this, 10);
        eventDetails.show(getFragmentManager(), "general");
    }

    final void showCreateEvent() {
        CreateEventDialog createEventDialog = CreateEventDialog.newInstance("", "", "");
        createEventDialog.setTargetFragment(this, 11);
        createEventDialog.show(getFragmentManager(), "general");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled dialog sends nothing and keeps the list as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10:
                // EventDetailsDialog sets the "true" extra for Delete and clears it for Save.
                Entity<AgendaItem> changedItem = data.getParcelableExtra("AgendaItem");
                if (data.getBooleanExtra("true", false)) {
                    api.deleteAgendaItem(changedItem.getId()).enqueue(changeCallback);
                } else {
                    // The edited value goes back under the id the entity had when the dialog
                    // opened.
                    api.updateAgendaItem(changedItem.getId(), changedItem.getValue()).enqueue(changeCallback);
                }
                break;
            case 11:
                // The create dialog returns a plain AgendaItem, not an Entity, so no id is sent.
                AgendaItem newItem = data.getParcelableExtra("AgendaItem");
                api.newAgendaItem(newItem).enqueue(changeCallback);
                break;
        }
    }

    private final Callback<ArrayList<Entity<AgendaItem>>> agendaCallback = new Callback<ArrayList<Entity<AgendaItem>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<AgendaItem>>> call, Response<ArrayList<Entity<AgendaItem>>> response) {
            // A failed status or empty body leaves both the list and the empty state as they were.
            if (response.isSuccessful() && response.body() != null) {
                adapter.setItems(response.body());
                // For example, 3 items hide the empty layout and 0 items show it.
                emptyStateLayout.setVisibility(response.body().size() > 0 ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void onFailure(Call<ArrayList<Entity<AgendaItem>>> call, Throwable t) {
            Log.e("Agenda", t.toString());
            // A failed fetch is only logged; the user sees no message and the old list stays.
            Crashlytics.logException(t);
        }
    };

    /**
     * Answer to a create, save or delete: a success reloads the agenda.
     */
    private final Callback<Object> changeCallback = new Callback<Object>() {
        @Override
        public void onResponse(Call<Object> call, Response<Object> response) {
            if (response.isSuccessful()) {
                // The whole agenda is fetched again rather than patching the adapter, so the list
                // matches what the server now holds.
                refresh();
            } else {
                Toast.makeText(getSafeContext(), "Failed to Update Agenda", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<Object> call, Throwable t) {
            Log.e("Agenda", t.toString());
            Toast.makeText(getSafeContext(), "Failed to Update Agenda", Toast.LENGTH_SHORT).show();
        }
    };
}
