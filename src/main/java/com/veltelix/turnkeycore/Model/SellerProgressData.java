/*
 * Keeps thirteen done flags for a seller's steps and answers two questions from them: whether a
 * phase is reached and which step comes next. Both answers go through phases(), which groups the
 * flags into six ordered phases. The grouping there and the labels in returnNextEvent must
 * therefore stay in the same order.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * A seller's progress through the sale: which events of each phase are done, for the property at
 * address.
 */
public class SellerProgressData implements Serializable {
    private String address;
    private boolean eventPreparingYourHome;
    private boolean eventMyTeam;
    private boolean eventInitialPaperwork;
    private boolean eventAgentSearch;
    private boolean eventPriceCalculator;
    private boolean eventNewListing;
    private boolean eventOpenHouse;
    private boolean eventAboutOffers;
    private boolean eventExecutedOffer;
    private boolean eventInspection;
    private boolean eventBINSR;
    private boolean eventGetPaid;
    private boolean eventLookingAhead;

    public SellerProgressData() {
    }

    public String getAddress() {
        return address;
    }

    public boolean getEventPreparingYourHome() {
        return eventPreparingYourHome;
    }

    public boolean getEventMyTeam() {
        return eventMyTeam;
    }

    public boolean getEventInitialPaperwork() {
        return eventInitialPaperwork;
    }

    public boolean getEventAgentSearch() {
        return eventAgentSearch;
    }

    public boolean getEventPriceCalculator() {
        return eventPriceCalculator;
    }

    public boolean getEventNewListing() {
        return eventNewListing;
    }

    public boolean getEventOpenHouse() {
        return eventOpenHouse;
    }

    public boolean getEventAboutOffers() {
        return eventAboutOffers;
    }

    public boolean getEventExecutedOffer() {
        return eventExecutedOffer;
    }

    public boolean getEventInspection() {
        return eventInspection;
    }

    public boolean getEventBINSR() {
        return eventBINSR;
    }

    public boolean getEventGetPaid() {
        return eventGetPaid;
    }

    public boolean getEventLookingAhead() {
        return eventLookingAhead;
    }

    /**
     * The events of each phase, in order.
     */
    private boolean[][] phases() {
        // Built fresh on each call from the current flags, so it is a snapshot. The six rows hold
        // 3, 1, 3, 2, 2 and 2 events, 13 in all.
        return new boolean[][]{
                {eventPreparingYourHome, eventMyTeam, eventInitialPaperwork},
                {eventAgentSearch},
                {eventPriceCalculator, eventNewListing, eventOpenHouse},
                {eventAboutOffers, eventExecutedOffer},
                {eventInspection, eventBINSR},
                {eventGetPaid, eventLookingAhead}
        };
    }

    /**
     * True when every event of the phases up to and including the given one (counted from 1) is
     * done.
     */
    public boolean isPhaseUnlocked(int phase) {
        boolean[][] phases = phases();
        // A phase of 0 or less skips the loop and yields true, and a phase above 6 is capped at
        // the six rows that exist. For phase 2, the first three flags and eventAgentSearch are
        // checked.
        for (int i = 0; i < phase && i < phases.length; i++) {
            for (boolean done : phases[i]) {
                if (!done) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The name of the first event not done yet, or "Done" when all are done.
     */
    public String returnNextEvent() {
        // There is one label per flag, in the flattened order of phases(), so index i from the
        // loop below picks the matching name. The two lists must change together.
        String[] labels = {
                "Preparing Your Home", "My Team", "Initial Paperwork", "Agent Search",
                "Price Calculator", "New Listing", "Open House", "About Offers", "Executed Offer",
                "Inspection", "BINSR", "Get Paid", "Looking Ahead"
        };
        int i = 0;
        for (boolean[] phase : phases()) {
            for (boolean done : phase) {
                // i counts only the events already passed as done. With the first three done and
                // eventAgentSearch false, i is 3 when this check fails, so "Agent Search" is
                // returned.
                if (!done) {
                    return labels[i];
                }
                i++;
            }
        }
        return "Done";
    }
}
