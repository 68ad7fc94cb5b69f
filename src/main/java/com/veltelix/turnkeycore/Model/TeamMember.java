/*
 * Holds one team member's id, company, name, address, phone, last contact date, position title and
 * company logo URL. The seven-argument constructor is the only one, so every member needs all
 * seven values up front. Only the logo URL can be changed later.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of the agent's team list: an agent or a service provider.
 */
public class TeamMember implements Serializable {
    private Long memberID;
    private String companyName;
    private String memberName;
    private String memberAddress;
    private String memberPhone;
    private Date lastContact;
    private String positionTitle;
    /**
     * Starts as an empty string rather than null, so a member whose logo was never set still
     * returns a non-null value.
     */
    private String companyLogoUrl = "";

    public TeamMember(Long memberID, String companyName, String memberName, String memberAddress,
            String memberPhone, Date lastContact, String positionTitle) {
        this.memberID = memberID;
        this.companyName = companyName;
        this.memberName = memberName;
        this.memberAddress = memberAddress;
        this.memberPhone = memberPhone;
        this.lastContact = lastContact;
        this.positionTitle = positionTitle;
    }

    public Long getMemberID() {
        return memberID;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberAddress() {
        return memberAddress;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public Date getLastContact() {
        return lastContact;
    }

    public String getCompanyLogoUrl() {
        return companyLogoUrl;
    }

    public void setCompanyLogoUrl(String companyLogoUrl) {
        this.companyLogoUrl = companyLogoUrl;
    }
}
