/*
 * Wraps responseData as BackupFleetData, mapped for both Jackson through @JsonProperty and Google
 * client parsing through @Key, and read through its getter.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

public class BackupFleetResponse extends BaseResponse {

    @Key("responseData")
    @JsonProperty("responseData")
    BackupFleetData backupFleetData;

    public BackupFleetData getBackupFleetData() {
        return backupFleetData;
    }

}
