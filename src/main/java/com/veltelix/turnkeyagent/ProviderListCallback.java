package com.veltelix.turnkeyagent;

import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.ServiceProvider;

import java.util.ArrayList;

/**
 * This class is simply an interface used to receive loaded
 * services and providers.
 */
public interface ProviderListCallback {

    /**
     * This method is to cause an action to be executed
     * when services have been loaded.
     * @param result an ArrayList of services.
     * @see ArrayList
     * @see Agent
     */
    void onServicesLoaded(final ArrayList<Agent> result);

    /**
     * This method is to cause an action to be executed
     * when providers have been loaded.
     * @param result an ArrayList of providers.
     * @see ArrayList
     * @see ServiceProvider
     */
    void onProvidersLoaded(final ArrayList<Entity<ServiceProvider>> result);

}
