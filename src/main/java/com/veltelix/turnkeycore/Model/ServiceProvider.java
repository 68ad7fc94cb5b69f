/*
 * Holds a service provider's profile: contact fields, description, rocNumber, categories, serviced
 * cities, weekly hours, rating, review count and cover photo id and URL. The nested Hours class
 * keeps one optional TimeRange per weekday. Every field is read through getters only; the two
 * lists start empty and the rest start null or 0.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * A service provider (lender, inspector, title company, ...): contact details, categories, area,
 * hours, rating and logo.
 */
public class ServiceProvider implements Serializable {
    private String name;
    private String contactName;
    private String phone;
    private String email;
    private String address;
    private String websiteURL;
    private String description;
    private String rocNumber;
    /**
     * Initialized here so that a default-constructed provider returns an empty list, not null. The
     * getter hands out this same list, so adding to it changes the provider.
     */
    private ArrayList<ServiceProviderCategory> categories = new ArrayList<>();
    private ArrayList<String> servicedCities = new ArrayList<>();
    private Hours hours;
    /**
     * This field is boxed, so it can be null, and unboxing it to a double throws a
     * NullPointerException when it is null.
     */
    private Double rating;
    private int reviewCount;
    /**
     * The photo id and its URL are two separate fields, and nothing in this class ties one to the
     * other.
     */
    private UUID coverPhoto;
    private String coverPhotoURL;

    public ServiceProvider() {
    }

    public String getName() {
        return name;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getWebsiteURL() {
        return websiteURL;
    }

    public String getDescription() {
        return description;
    }

    public String getRocNumber() {
        return rocNumber;
    }

    public ArrayList<ServiceProviderCategory> getCategories() {
        return categories;
    }

    public ArrayList<String> getServicedCities() {
        return servicedCities;
    }

    public Hours getHours() {
        return hours;
    }

    public Double getRating() {
        return rating;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public UUID getCoverPhoto() {
        return coverPhoto;
    }

    public String getCoverPhotoURL() {
        return coverPhotoURL;
    }

    /**
     * Opening hours per day of the week; a null day is closed.
     */
    public static class Hours implements Serializable {
        /**
         * No setter or constructor sets these, so a fresh Hours has every day null.
         */
        private TimeRange monday;
        private TimeRange tuesday;
        private TimeRange wednesday;
        private TimeRange thursday;
        private TimeRange friday;
        private TimeRange saturday;
        private TimeRange sunday;

        public TimeRange getMonday() {
            return monday;
        }

        public TimeRange getTuesday() {
            return tuesday;
        }

        public TimeRange getWednesday() {
            return wednesday;
        }

        public TimeRange getThursday() {
            return thursday;
        }

        public TimeRange getFriday() {
            return friday;
        }

        public TimeRange getSaturday() {
            return saturday;
        }

        public TimeRange getSunday() {
            return sunday;
        }
    }
}
