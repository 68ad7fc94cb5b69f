/*
 * Forwards each agenda action for agents (delete, update, create, list) to the authorized service
 * from ApiUtils.getAuthed, using the stored context. Each method returns the Retrofit Call without
 * running it, so the caller decides whether to enqueue or execute it.
 */
package com.veltelix.turnkeyagent.API;

import android.content.Context;

import com.veltelix.turnkeyagent.Agenda;
import com.veltelix.turnkeycore.Model.AgendaItem;
import com.veltelix.turnkeycore.Model.Entity;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;

public class AgentAgendaAPI implements Agenda.AgendaApi, Serializable{
    /**
     * Transient, so serializing this object leaves the context out, and a deserialized copy holds
     * null here.
     */
    private transient Context context;

    public AgentAgendaAPI(Context context) {
        this.context = context;
    }

    @Override
    public Call deleteAgendaItem(long id){
        return ApiUtils.getAuthed(context).deleteAgentAgendaItem(id);
    }

    @Override
    public Call updateAgendaItem(long id, AgendaItem item){
        return ApiUtils.getAuthed(context).putAgentAgendaItem(id, item);
    }

    @Override
    public Call newAgendaItem(AgendaItem item){
        return ApiUtils.getAuthed(context).postAgentAgendaItem(item);
    }

    @Override
    public Call<ArrayList<Entity<AgendaItem>>> getAgenda(){
        return ApiUtils.getAuthed(context).getAgentAgenda();
    }
}
