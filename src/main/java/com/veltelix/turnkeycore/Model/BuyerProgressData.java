/*
 * Stores seventeen completion flags, which phases() groups into six ordered phases of three,
 * three, three, two, three and three events. isPhaseUnlocked and returnNextEvent both walk that
 * grouping, so the flag order there and the label order in returnNextEvent must match. The flags
 * and the offer have only getters and are set when the object is deserialized.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * A buyer's progress through the purchase: which events of each phase are done, and the offer
 * being made.
 */
public class BuyerProgressData implements Serializable {
    /**
     * Starts null; no method in this class creates it.
     */
    private PropertyOffer propertyOffer;
    private boolean eventPersonalProfile;
    private boolean eventImportantPlaces;
    private boolean eventWhatMattersToYou;
    private boolean eventWhichLoan;
    private boolean eventFindALender;
    private boolean eventPrequalLetter;
    private boolean eventHomeSearch;
    private boolean eventHomeAlerts;
    private boolean eventPriceOutAHome;
    private boolean eventAgentSearch;
    private boolean eventMyTeam;
    private boolean eventMakeOffer;
    private boolean eventEscrow;
    private boolean eventInspection;
    private boolean eventBINSR;
    private boolean eventAppraisal;
    private boolean eventWalkthrough;

    public BuyerProgressData() {
    }

    public PropertyOffer getPropertyOffer() {
        return propertyOffer;
    }

    public boolean getEventPersonalProfile() {
        return eventPersonalProfile;
    }

    public boolean getEventImportantPlaces() {
        return eventImportantPlaces;
    }

    public boolean getEventWhatMattersToYou() {
        return eventWhatMattersToYou;
    }

    public boolean getEventWhichLoan() {
        return eventWhichLoan;
    }

    public boolean getEventFindALender() {
        return eventFindALender;
    }

    public boolean getEventPrequalLetter() {
        return eventPrequalLetter;
    }

    public boolean getEventHomeSearch() {
        return eventHomeSearch;
    }

    public boolean getEventHomeAlerts() {
        return eventHomeAlerts;
    }

    public boolean getEventPriceOutAHome() {
        return eventPriceOutAHome;
    }

    public boolean getEventAgentSearch() {
        return eventAgentSearch;
    }

    public boolean getEventMyTeam() {
        return eventMyTeam;
    }

    public boolean getEventMakeOffer() {
        return eventMakeOffer;
    }

    public boolean getEventEscrow() {
        return eventEscrow;
    }

    public boolean getEventInspection() {
        return eventInspection;
    }

    public boolean getEventBINSR() {
        return eventBINSR;
    }

    public boolean getEventAppraisal() {
        return eventAppraisal;
    }

    public boolean getEventWalkthrough() {
        return eventWalkthrough;
    }

    /**
     * The events of each phase, in order.
     */
    private boolean[][] phases() {
        // Builds a fresh array from the current flag values on every call, so an array already
        // returned does not see later changes to the fields.
        return new boolean[][]{
                {eventPersonalProfile, eventImportantPlaces, eventWhatMattersToYou},
                {eventWhichLoan, eventFindALender, eventPrequalLetter},
                {eventHomeSearch, eventHomeAlerts, eventPriceOutAHome},
                {eventAgentSearch, eventMyTeam},
                {eventMakeOffer, eventEscrow, eventInspection},
                {eventBINSR, eventAppraisal, eventWalkthrough}
        };
    }

    /**
     * True when every event of the phases up to and including the given one (counted from 1) is
     * done.
     */
    public boolean isPhaseUnlocked(int phase) {
        boolean[][] phases = phases();
        // A phase of 0 or below checks nothing and returns true, and a phase above 6 stops at the
        // last phase, so 7 behaves like 6. For example, phase 2 returns true once all six flags of
        // the first two phases are set, even if eventHomeSearch is false.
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
        // Holds one label per flag, in the same order phases() lists the flags, so a new flag
        // needs a label at the matching position.
        String[] labels = {
                "Personal Profile", "Important Places", "What Matters To You", "Which Loan",
                "Find A Lender", "Prequal Letter", "Home Search", "Home Alerts",
                "Price Out A Home", "Agent Search", "My Team", "Make Offer", "Escrow",
                "Inspection", "BINSR", "Appraisal", "Walkthrough"
        };
        // i counts flags across all phases and serves as the label index. For example, with the
        // first phase done and eventWhichLoan false, i is 3 when the loop stops and "Which Loan"
        // is returned.
        int i = 0;
        for (boolean[] phase : phases()) {
            for (boolean done : phase) {
                if (!done) {
                    return labels[i];
                }
                // Advances only past a done flag, because the first false flag returns before
                // reaching this line.
                i++;
            }
        }
        // Reached only when all seventeen flags are true.
        return "Done";
    }
}
