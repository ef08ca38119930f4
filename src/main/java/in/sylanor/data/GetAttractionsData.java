/*
 * Describes one ride or attraction, with every value held as a String, and offers four
 * constructors for differently sized inputs plus getters, most setters and a toString. Fields that
 * a constructor does not take stay null. waitTime is set only by the eight-argument constructor,
 * since it has no setter, while rideQueueCount can come from a constructor or from its setter.
 */
package in.sylanor.data;

import java.io.Serializable;

public class GetAttractionsData implements Serializable {
    private String rideQueueCount;
    private String rideId;
    private String rideAttractionName;
    private String rideZone;
    private String ridePark;
    private String rideDuration;
    private String rideCapacity;
    private String waitTime;
    /**
     * Leaves all eight fields null for callers that fill them through setters; waitTime cannot be
     * filled that way.
     */
    public GetAttractionsData() {}

    /**
     * Fills the six descriptive fields; rideQueueCount and waitTime stay null.
     */
    public GetAttractionsData(String rideId, String rideAttractionName, String rideZone,
                              String ridePark, String rideDuration, String rideCapacity) {
        this.rideId = rideId;
        this.rideAttractionName = rideAttractionName;
        this.rideZone = rideZone;
        this.ridePark = ridePark;
        this.rideDuration = rideDuration;
        this.rideCapacity = rideCapacity;
    }


    /**
     * Takes the same first six arguments as the shorter form, then rideQueueCount and waitTime in
     * that order. Both are Strings, so swapping the last two compiles and silently swaps queue
     * count and wait time.
     */
    public GetAttractionsData(String rideId, String rideAttractionName, String rideZone,
                              String ridePark, String rideDuration, String rideCapacity, String rideQueueCount, String waitTime) {
        this.rideId = rideId;
        this.rideAttractionName = rideAttractionName;
        this.rideZone = rideZone;
        this.ridePark = ridePark;
        this.rideDuration = rideDuration;
        this.rideCapacity = rideCapacity;
        this.rideQueueCount = rideQueueCount;
        this.waitTime = waitTime;
    }

    /**
     * Sets only rideQueueCount; every other field, including rideId, stays null.
     */
    public GetAttractionsData(String rideQueueCount) {
        this.rideQueueCount = rideQueueCount;
    }

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public String getRideAttractionName() {
        return rideAttractionName;
    }

    public void setRideAttractionName(String rideAttractionName) {
        this.rideAttractionName = rideAttractionName;
    }

    public String getRideZone() {
        return rideZone;
    }

    public void setRideZone(String rideZone) {
        this.rideZone = rideZone;
    }

    public String getRidePark() {
        return ridePark;
    }

    public void setRidePark(String ridePark) {
        this.ridePark = ridePark;
    }

    public String getRideDuration() {
        return rideDuration;
    }

    public void setRideDuration(String rideDuration) {
        this.rideDuration = rideDuration;
    }

    public String getRideCapacity() {
        return rideCapacity;
    }

    public void setRideCapacity(String rideCapacity) {
        this.rideCapacity = rideCapacity;
    }

    public String getRideQueueCount() {
        return rideQueueCount;
    }

    public void setRideQueueCount(String rideQueueCount) {
        this.rideQueueCount = rideQueueCount;
    }

    public String getWaitTime() {
        return waitTime;
    }

    @Override
    public String toString() {
        // Lists rideId first and rideQueueCount near the end, unlike the field declaration order;
        // null fields print as 'null' inside the quotes.
        return "GetAttractionsData{" +
                "rideId='" + rideId + '\'' +
                ", rideAttractionName='" + rideAttractionName + '\'' +
                ", rideZone='" + rideZone + '\'' +
                ", ridePark='" + ridePark + '\'' +
                ", rideDuration='" + rideDuration + '\'' +
                ", rideCapacity='" + rideCapacity + '\'' +
                ", rideQueueCount='" + rideQueueCount + '\'' +
                ", waitTime='" + waitTime + '\'' +
                '}';
    }
}
