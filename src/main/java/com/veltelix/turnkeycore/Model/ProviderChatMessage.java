/*
 * Holds one chat message: the conversation id it belongs to, its text, its send time and a
 * serviceProvider flag. Each field has a setter and a getter except convo, which can only be set
 * and not read back.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One message in a conversation with a service provider.
 */
public class ProviderChatMessage implements Serializable {
    private long convo;
    private String body;
    private Calendar sent;
    private boolean serviceProvider;

    public ProviderChatMessage() {
    }

    public void setConvo(long convo) {
        this.convo = convo;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Calendar getSent() {
        return sent;
    }

    public void setSent(Calendar sent) {
        this.sent = sent;
    }

    public boolean isServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(boolean serviceProvider) {
        this.serviceProvider = serviceProvider;
    }
}
