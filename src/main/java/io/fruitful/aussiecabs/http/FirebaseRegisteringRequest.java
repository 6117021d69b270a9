/*
 * Request body for AppApi.registerFirebaseMessaging, pairing a user id and device token with a
 * user type, platform type and unit code. The no-argument constructor presets those last three.
 * The two-argument constructor runs it first and then sets the id and token.
 */
package io.fruitful.aussiecabs.http;

import io.fruitful.aussiecabs.passenger.common.PlatformType;
import io.fruitful.aussiecabs.passenger.common.UserType;

public class FirebaseRegisteringRequest {
    private int userId;
    private String deviceToken;
    private int userType;
    private int platformType;
    private int unitCode;

    public FirebaseRegisteringRequest() {
        // Defaults mark the sender as a passenger on Android, with unitCode starting at 1. The
        // setters below can override all three.
        userType = UserType.PASSENGER.getCode();
        platformType = PlatformType.ANDROID.getCode();
        unitCode = 1;
    }

    public FirebaseRegisteringRequest(int userId, String deviceToken) {
        // Chains to the default constructor so the user type, platform type and unit code defaults
        // still apply.
        this();

        this.userId = userId;
        this.deviceToken = deviceToken;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public int getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(int unitCode) {
        this.unitCode = unitCode;
    }
}
