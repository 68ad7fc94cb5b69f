package com.veltelix.turnkeyagent;

/**
 * Pairs a name with an amount
 */
final class NamedAmount {

    private String name = "";
    double amount = 0;

    /**
     * Both field initializers are always overwritten by this constructor.
     */
    NamedAmount(String name, double amount) {
        this.name = name;
        this.amount = amount;
    }
}
