package com.veltelix.turnkeycore.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * An event in the agent's agenda: title, description, place, start and end. The hour and minute
 * setters change the start and end Calendars in place.
 */
public class AgendaItem implements Parcelable, Serializable {
    private String title;
    private String description;
    private String location;
    private Calendar start;
    private Calendar end;

    public AgendaItem() {
    }

    public static final Creator<AgendaItem> CREATOR = new Creator<AgendaItem>() {
        @Override
        public AgendaItem createFromParcel(Parcel in) {
            return (AgendaItem) in.readSerializable();
        }

        @Override
        public AgendaItem[] newArray(int size) {
            return new AgendaItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The whole object travels in its Serializable form, so the parcel and Java serialization
     * carry the same fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Calendar getStart() {
        return start;
    }

    public void setStart(Calendar start) {
        this.start = start;
    }

    public Calendar getEnd() {
        return end;
    }

    public void setEnd(Calendar end) {
        this.end = end;
    }

    public int getStartHour() {
        return start.get(Calendar.HOUR_OF_DAY);
    }

    public void setStartHour(int hour) {
        start.set(Calendar.HOUR_OF_DAY, hour);
    }

    public int getStartMinute() {
        return start.get(Calendar.MINUTE);
    }

    public void setStartMinute(int minute) {
        start.set(Calendar.MINUTE, minute);
    }

    public int getEndHour() {
        return end.get(Calendar.HOUR_OF_DAY);
    }

    public void setEndHour(int hour) {
        end.set(Calendar.HOUR_OF_DAY, hour);
    }

    public int getEndMinute() {
        return end.get(Calendar.MINUTE);
    }

    public void setEndMinute(int minute) {
        end.set(Calendar.MINUTE, minute);
    }

    private static String format(String pattern, Calendar calendar) {
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    /**
     * The start date, for example "Mar 5, 2024".
     */
    public String getDateFormatted() {
        return format("MMM d, yyyy", start);
    }

    /**
     * The start date and time, for example "Mar 5, 2024 2:30 PM".
     */
    public String getDateFormattedTime() {
        return format("MMM d, yyyy h:mm a", start);
    }

    /**
     * The start time without AM/PM, for example "2:30".
     */
    public String getStartTimeFormatted() {
        return format("h:mm", start);
    }

    /**
     * "AM" or "PM" of the start time.
     */
    public String getStartAmPm() {
        return format("a", start);
    }

    public String getStartTimeFormattedAmPm() {
        return format("h:mm a", start);
    }

    public String getEndTimeFormattedAmPm() {
        return format("h:mm a", end);
    }

    /**
     * The time from start to end in hours and minutes, for example "1 hr 30 min" or "45 min".
     */
    public String getFormattedDuration() {
        long minutes = (end.getTimeInMillis() - start.getTimeInMillis()) / 60000L;
        long hours = minutes / 60;
        minutes = minutes % 60;
        if (hours == 0) {
            return minutes + " min";
        }
        if (minutes == 0) {
            return hours + " hr";
        }
        return hours + " hr " + minutes + " min";
    }
}
