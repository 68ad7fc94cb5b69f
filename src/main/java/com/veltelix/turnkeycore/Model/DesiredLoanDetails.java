package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * The loan a buyer wants, with the co-borrower's name if any.
 */
public class DesiredLoanDetails implements Serializable {
    private String coBorrowerName;

    public DesiredLoanDetails() {
    }

    public String getCoBorrowerName() {
        return coBorrowerName;
    }
}
