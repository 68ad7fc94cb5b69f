package com.veltelix.turnkeycore.Model;

/**
 * A listing event reported to the listing syndication tracker.
 */
public enum ListhubEvent {
    AGENT_EMAIL_SENT
}
