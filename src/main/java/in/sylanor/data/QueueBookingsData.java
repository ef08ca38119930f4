/*
 * Holds one queue booking as seven strings, all set together by the constructor. Each field has a
 * getter, and every field except the booking id has a setter, so a caller can change the schedule,
 * attraction and party size after construction but not the id. toString prints all seven values
 * for logging, and Serializable lets instances go through Java serialization.
 */
package in.sylanor.data;

import java.io.Serializable;

public class QueueBookingsData implements Serializable {
    /**
     * Only the constructor assigns this field, since no setter exists for it.
     */
    private String  bookingId;
    private String  bookingDate;
    private String  bookingTime;
    private String  attractionName;
    /**
     * Kept as text like the other fields; nothing checks that it holds a number.
     */
    private String  pax;
    private String  sStartTime;
    private String  sEndTime;

    /**
     * Arguments are stored in the order given, with no null or format checks, so swapped start and
     * end times are kept as passed.
     */
    public QueueBookingsData(String bookingId, String bookingDate, String bookingTime, String attractionName, String pax, String sStartTime, String sEndTime) {
        this.bookingId = bookingId;
        this.bookingDate = bookingDate;
        this.bookingTime = bookingTime;
        this.attractionName = attractionName;
        this.pax = pax;
        this.sStartTime = sStartTime;
        this.sEndTime = sEndTime;
    }

    public String getBookingId() {
        return bookingId;
    }
    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }

    public String getAttractionName() {
        return attractionName;
    }

    public void setAttractionName(String attractionName) {
        this.attractionName = attractionName;
    }

    public String getPax() {
        return pax;
    }

    public void setPax(String pax) {
        this.pax = pax;
    }

    /**
     * The getter and setter names keep the field's leading "s" right after "get" or "set".
     */
    public String getsStartTime() {
        return sStartTime;
    }

    public void setsStartTime(String sStartTime) {
        this.sStartTime = sStartTime;
    }

    public String getsEndTime() {
        return sEndTime;
    }

    public void setsEndTime(String sEndTime) {
        this.sEndTime = sEndTime;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes; a null field prints as 'null', for example
        // pax='null'.
        return "QueueBookingsData{" +
                "bookingId='" + bookingId + '\'' +
                ", bookingDate='" + bookingDate + '\'' +
                ", bookingTime='" + bookingTime + '\'' +
                ", attractionName='" + attractionName + '\'' +
                ", pax='" + pax + '\'' +
                ", sStartTime='" + sStartTime + '\'' +
                ", sEndTime='" + sEndTime + '\'' +
                '}';
    }
}
