// Stand-in for the app's own server: passenger accounts, activation codes (the SMS) and tokens.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import static standin.server.StandInServer.error;
import static standin.server.StandInServer.ok;

/**
 * Register makes an activation code, "texted" by printing it; verify trades it for the access
 * token that later calls carry. Changing the mobile number texts a code to the new number.
 */
final class Accounts {

    static final class Passenger {
        final int mId;
        String mMobileNumber;
        String mEmail;
        String mDisplayName;
        String mEmergencyNumber;
        String mReference;
        String mDeviceToken;
        String mDeviceId;
        String mPaymentCode;
        final long mCreatedDate = System.currentTimeMillis();
        long mUpdatedDate = mCreatedDate;
        String mActivationCode;
        String mNewMobile;
        String mNewMobileCode;
        ObjectNode mHome;
        ObjectNode mWork;
        final List<ObjectNode> mPickupRecent = new ArrayList<>();
        final List<ObjectNode> mPickupFavorite = new ArrayList<>();
        final List<ObjectNode> mDropoffRecent = new ArrayList<>();
        /** Preferred drivers, in the app's Driver shape. */
        final List<ObjectNode> mDrivers = new ArrayList<>();
        /** Fleet driver ids this passenger blocked; dispatch skips them. */
        final Set<Integer> mBlocked = new HashSet<>();
        /** Card and PayPal records, in the app's PaymentCardData shape. */
        final List<ObjectNode> mPayments = new ArrayList<>();

        Passenger(int id) {
            mId = id;
        }

        boolean hasDefaultPayment() {
            for (ObjectNode payment : mPayments) {
                if (payment.path("isDefault").asBoolean()) {
                    return true;
                }
            }
            return false;
        }

        /** The RegisterData shape (register and payment answers). */
        ObjectNode registerData() {
            ObjectNode data = StandInServer.object();
            data.put("id", mId);
            data.put("email", mEmail);
            data.put("displayName", mDisplayName);
            data.put("mobileNumber", mMobileNumber);
            data.put("createdDate", mCreatedDate);
            data.put("updatedDate", mUpdatedDate);
            data.put("paymentCode", mPaymentCode);
            data.put("isPayment", !mPayments.isEmpty());
            data.put("isDefault", hasDefaultPayment());
            return data;
        }

        /**
         * The Passenger profile shape. The flags go under both their key names and the bean names
         * (payment, default) that Jackson maps to the model's getPayment/getDefault.
         */
        ObjectNode profile() {
            ObjectNode data = registerData();
            data.put("emergencyNumber", mEmergencyNumber);
            data.set("homeLocation", mHome);
            data.set("workLocation", mWork);
            data.put("payment", !mPayments.isEmpty());
            data.put("default", hasDefaultPayment());
            return data;
        }
    }

    private final SecureRandom mRandom = new SecureRandom();
    private final Map<Integer, Passenger> mPassengers = new LinkedHashMap<>();
    private final Map<String, Passenger> mTokens = new HashMap<>();
    private final Set<String> mDeletedTokens = new HashSet<>();
    private final Map<String, String> mSmsInbox = new HashMap<>();
    private int mNextId = 1;
    private Consumer<Passenger> mOnDelete = passenger -> { };

    Accounts(StandInServer server) {
        server.route("POST", "api/passenger/register", this::register);
        server.route("POST", "api/passenger/verify", this::verify);
        server.route("POST", "api/passenger/resend-code", this::resend);
        server.route("GET", "api/passenger/{}", this::profile);
        server.route("PUT", "api/passenger", this::update);
        server.route("DELETE", "api/passenger", this::delete);
        server.route("POST", "api/passenger/mobile", this::sendMobileCode);
        server.route("PUT", "api/passenger/mobile", this::confirmMobile);
    }

    /** Runs when an account is deleted (its open bookings are cancelled). */
    void onDelete(Consumer<Passenger> listener) {
        mOnDelete = listener;
    }

    String lastCodeSentTo(String mobileNumber) {
        return mSmsInbox.get(mobileNumber);
    }

    Passenger byToken(String token) {
        Passenger passenger = token == null ? null : mTokens.get(token);
        if (passenger != null) {
            return passenger;
        }
        if (token != null && mDeletedTokens.contains(token)) {
            throw error(StandInServer.ACCOUNT_DELETED, "This account has been deleted.");
        }
        throw error(StandInServer.TOKEN_INVALID, "Your session has expired. Please sign in again.");
    }

    Passenger byMobile(String mobileNumber) {
        for (Passenger passenger : mPassengers.values()) {
            if (passenger.mMobileNumber.equals(mobileNumber)) {
                return passenger;
            }
        }
        return null;
    }

    private String sendCode(String mobileNumber) {
        String code = String.format("%04d", mRandom.nextInt(10000));
        mSmsInbox.put(mobileNumber, code);
        System.out.println("[stand-in SMS] to " + mobileNumber + ": your activation code is " + code);
        return code;
    }

    /** A new number registers a passenger; a known one (a new device) gets a fresh code. */
    private JsonNode register(Call call) {
        String mobile = call.text("mobileNumber");
        if (mobile == null || mobile.trim().isEmpty()) {
            throw error(StandInServer.BAD_REQUEST, "Please enter your mobile number.");
        }
        Passenger passenger = byMobile(mobile);
        if (passenger == null) {
            passenger = new Passenger(mNextId++);
            passenger.mMobileNumber = mobile;
            mPassengers.put(passenger.mId, passenger);
        }
        takeNameAndEmail(call, passenger);
        passenger.mDeviceToken = call.text("deviceToken");
        passenger.mDeviceId = call.text("deviceId");
        passenger.mUpdatedDate = System.currentTimeMillis();
        passenger.mActivationCode = sendCode(mobile);
        return ok(passenger.registerData());
    }

    /** The name and email given, where given. */
    private static void takeNameAndEmail(Call call, Passenger passenger) {
        if (call.text("email") != null) {
            passenger.mEmail = call.text("email");
        }
        if (call.text("displayName") != null) {
            passenger.mDisplayName = call.text("displayName");
        }
    }

    private JsonNode verify(Call call) {
        Passenger passenger = byMobile(String.valueOf(call.text("mobileNumber")));
        if (passenger == null || passenger.mActivationCode == null
                || !passenger.mActivationCode.equals(call.text("verificationCode"))) {
            throw error(StandInServer.INVALID_PIN, "The activation code is not correct.");
        }
        passenger.mActivationCode = null;
        String token = UUID.randomUUID().toString();
        mTokens.put(token, passenger);
        ObjectNode login = StandInServer.object();
        login.put("userId", passenger.mId);
        login.put("token", token);
        return ok(login);
    }

    private JsonNode resend(Call call) {
        Passenger passenger = byMobile(String.valueOf(call.text("mobileNumber")));
        if (passenger == null) {
            throw error(StandInServer.NOT_AVAILABLE, "This mobile number is not registered.");
        }
        passenger.mActivationCode = sendCode(passenger.mMobileNumber);
        return ok(true);
    }

    private JsonNode profile(Call call) {
        Passenger passenger = call.passenger();
        if (call.arg(0) != passenger.mId) {
            throw error(StandInServer.NOT_AVAILABLE, "No such passenger.");
        }
        return ok(passenger.profile());
    }

    /** The mobile number is not changed here: that goes through passenger/mobile. */
    private JsonNode update(Call call) {
        Passenger passenger = call.passenger();
        takeNameAndEmail(call, passenger);
        passenger.mEmergencyNumber = call.text("emergencyNumber");
        passenger.mReference = call.text("reference");
        passenger.mUpdatedDate = System.currentTimeMillis();
        return ok(passenger.profile());
    }

    /** Later calls with this passenger's tokens answer 99999 (account deleted). */
    private JsonNode delete(Call call) {
        Passenger passenger = call.passenger();
        mPassengers.remove(passenger.mId);
        mOnDelete.accept(passenger);
        mTokens.entrySet().removeIf(entry -> {
            if (entry.getValue() == passenger) {
                mDeletedTokens.add(entry.getKey());
                return true;
            }
            return false;
        });
        return ok(true);
    }

    private JsonNode sendMobileCode(Call call) {
        Passenger passenger = call.passenger();
        String newMobile = call.text("newMobile");
        if (newMobile == null || newMobile.trim().isEmpty()) {
            throw error(StandInServer.BAD_REQUEST, "Please enter the new mobile number.");
        }
        Passenger owner = byMobile(newMobile);
        if (owner != null && owner != passenger) {
            throw error(StandInServer.BAD_REQUEST, "This mobile number is already registered.");
        }
        passenger.mNewMobile = newMobile;
        passenger.mNewMobileCode = sendCode(newMobile);
        return ok(true);
    }

    private JsonNode confirmMobile(Call call) {
        Passenger passenger = call.passenger();
        if (passenger.mNewMobile == null || !passenger.mNewMobile.equals(call.text("newMobile"))
                || !passenger.mNewMobileCode.equals(call.text("code"))) {
            throw error(StandInServer.INVALID_PIN, "The activation code is not correct.");
        }
        passenger.mMobileNumber = passenger.mNewMobile;
        passenger.mNewMobile = null;
        passenger.mNewMobileCode = null;
        passenger.mUpdatedDate = System.currentTimeMillis();
        return ok(true);
    }
}
