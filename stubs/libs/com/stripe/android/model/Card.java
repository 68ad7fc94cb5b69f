// Stand-in for Stripe Android (stripe-android): a payment card, checked by the card rules: the number by
// its brand's length and the Luhn check digit, the expiry by month and date, the CVC by its brand's length.
package com.stripe.android.model;

import java.util.Calendar;

public class Card {
    public static final String AMERICAN_EXPRESS = "American Express";
    public static final String DISCOVER = "Discover";
    public static final String JCB = "JCB";
    public static final String DINERS_CLUB = "Diners Club";
    public static final String VISA = "Visa";
    public static final String MASTERCARD = "MasterCard";
    public static final String UNKNOWN = "Unknown";

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;
    private String name;
    private String id;

    /** Spaces and dashes in the number are dropped; a two-digit year is read as 20xx. */
    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? null : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear != null && expYear < 100 ? expYear + 2000 : expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    /** A card of a token: the card given, under the id the token gave it. */
    Card(Card card, String id) {
        this(card.number, card.expMonth, card.expYear, card.cvc);
        this.name = card.name;
        this.id = id;
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && validateCVC();
    }

    /** All digits, as many as the brand's cards have (15 American Express, 14 Diners Club, else 16), Luhn-valid. */
    public boolean validateNumber() {
        if (number == null || !number.matches("\\d+")) {
            return false;
        }
        String brand = getBrand();
        int length = AMERICAN_EXPRESS.equals(brand) ? 15 : DINERS_CLUB.equals(brand) ? 14 : 16;
        if (number.length() != length) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** A month 1 to 12 of a year, not before the current month. */
    public boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        return expYear > year || (expYear == year && expMonth >= now.get(Calendar.MONTH) + 1);
    }

    /** Digits: 4 for American Express, 3 for the other brands, 3 or 4 when the brand is unknown. */
    public boolean validateCVC() {
        if (cvc == null || !cvc.matches("\\d+")) {
            return false;
        }
        String brand = getBrand();
        if (AMERICAN_EXPRESS.equals(brand)) {
            return cvc.length() == 4;
        }
        return cvc.length() == 3 || (UNKNOWN.equals(brand) && cvc.length() == 4);
    }

    /** The brand the number's leading digits belong to. */
    public String getBrand() {
        if (number == null || number.length() < 4 || !number.substring(0, 4).matches("\\d{4}")) {
            return UNKNOWN;
        }
        int two = Integer.parseInt(number.substring(0, 2));
        int three = Integer.parseInt(number.substring(0, 3));
        int four = Integer.parseInt(number.substring(0, 4));
        if (two == 34 || two == 37) {
            return AMERICAN_EXPRESS;
        }
        if (two == 60 || two == 64 || two == 65) {
            return DISCOVER;
        }
        if (two == 35) {
            return JCB;
        }
        if ((three >= 300 && three <= 305) || three == 309 || two == 36 || two == 38 || two == 39) {
            return DINERS_CLUB;
        }
        if (number.charAt(0) == '4') {
            return VISA;
        }
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return MASTERCARD;
        }
        return UNKNOWN;
    }

    public String getLast4() {
        return number == null || number.length() < 4 ? null : number.substring(number.length() - 4);
    }

    public String getNumber() {
        return number;
    }

    public String getCVC() {
        return cvc;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Set on the card of a token ("card_" and the token's own id); null on a card not yet tokenized. */
    public String getId() {
        return id;
    }
}
