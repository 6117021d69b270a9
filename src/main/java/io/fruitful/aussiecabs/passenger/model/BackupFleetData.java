/*
 * Read-only record of backup fleet details, filled through @Key names that equal the JSON keys;
 * unknown JSON properties are ignored, and with no setters the values come only from parsing.
 * Numeric fields are boxed Integers and stay null when absent.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BackupFleetData {
    @Key("backupDriverNumber")
    private Integer backupDriverNumber;

    @Key("referenceStatus")
    private Integer referenceStatus;

    @Key("backupStatus")
    private Integer backupStatus;

    @Key("vehicleNumber")
    private String vehicleNumber;

    /**
     * Kept as one unparsed String.
     */
    @Key("vehicleLatLong")
    private String vehicleLatLong;

    @Key("backupMobileNumber")
    private String backupMobileNumber;


    public Integer getBackupDriverNumber() {
        return backupDriverNumber;
    }

    public Integer getReferenceStatus() {
        return referenceStatus;
    }

    public Integer getBackupStatus() {
        return backupStatus;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getVehicleLatLong() {
        return vehicleLatLong;
    }

    public String getBackupMobileNumber() {
        return backupMobileNumber;
    }
}
