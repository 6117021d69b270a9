// Stand-in for the app's own server: the passenger's saved cards and PayPal accounts (records of
// what the app sends; no money moves) and the Braintree client token.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;

import static standin.server.StandInServer.error;
import static standin.server.StandInServer.ok;

/**
 * A card record keeps the last four digits from cardValue (last4 + MMYY); a PayPal record keeps
 * the e-mail. The first record, or one sent with isDefault, is the default. Creating a record
 * gives the passenger a payment code.
 */
final class Payments {

    private final SecureRandom mRandom = new SecureRandom();
    private int mNextId = 1;

    Payments(StandInServer server) {
        server.route("POST", "api/payment", this::create);
        server.route("PUT", "api/payment", this::update);
        server.route("DELETE", "api/payment", this::delete);
        server.route("PUT", "api/payment/default", call -> {
            Accounts.Passenger passenger = call.passenger();
            String isDefault = call.query("isDefault");
            setDefault(passenger, find(passenger, call.queryInt("paymentId", 0)), "true".equalsIgnoreCase(isDefault));
            return ok(true);
        });
        server.route("PUT", "api/payment/code", call -> {
            Accounts.Passenger passenger = call.passenger();
            passenger.mPaymentCode = call.text("paymentCode");
            return ok(passenger.registerData());
        });
        server.route("GET", "api/payment/check", call -> ok(!call.passenger().mPayments.isEmpty()));
        server.route("GET", "api/payment/cards", call -> ok(call.passenger().mPayments));
        server.route("GET", "api/payment/client-token", call -> {
            call.passenger();
            // A random 32-byte value in Base64 stands in for the client token here; a real
            // Braintree client token is generated by Braintree's gateway through its server SDK
            // and carries the merchant's authorization data, which these bytes do not.
            byte[] token = new byte[32];
            mRandom.nextBytes(token);
            return ok(Base64.getEncoder().encodeToString(token));
        });
    }

    private JsonNode create(Call call) {
        Accounts.Passenger passenger = call.passenger();
        ObjectNode payment = StandInServer.object();
        payment.put("paymentId", mNextId++);
        fill(payment, call);
        passenger.mPayments.add(payment);
        setDefault(passenger, payment, call.flag("isDefault") || passenger.mPayments.size() == 1);
        if (passenger.mPaymentCode == null) {
            passenger.mPaymentCode = String.format("%06d", mRandom.nextInt(1000000));
        }
        return ok(passenger.registerData());
    }

    private JsonNode update(Call call) {
        Accounts.Passenger passenger = call.passenger();
        ObjectNode payment = find(passenger, call.number("paymentId", 0));
        fill(payment, call);
        setDefault(passenger, payment, call.flag("isDefault"));
        return ok(passenger.registerData());
    }

    /** Deleting the default makes the first remaining record the default. */
    private JsonNode delete(Call call) {
        Accounts.Passenger passenger = call.passenger();
        ObjectNode payment = find(passenger, call.queryInt("paymentId", 0));
        passenger.mPayments.remove(payment);
        if (payment.get("isDefault").asBoolean() && !passenger.mPayments.isEmpty()) {
            setDefault(passenger, passenger.mPayments.get(0), true);
        }
        return ok(true);
    }

    private static void fill(ObjectNode payment, Call call) {
        String type = call.text("cardType");
        String value = call.text("cardValue");
        if (type == null || value == null || value.isEmpty()) {
            throw error(StandInServer.BAD_REQUEST, "The card details are missing.");
        }
        payment.put("cardType", type);
        payment.put("last4Digit", type.equalsIgnoreCase("PayPal") || value.length() < 4 ? value : value.substring(0, 4));
        if (!payment.has("isDefault")) {
            payment.put("isDefault", false);
        }
    }

    private static ObjectNode find(Accounts.Passenger passenger, int paymentId) {
        for (ObjectNode payment : passenger.mPayments) {
            if (payment.get("paymentId").asInt() == paymentId) {
                return payment;
            }
        }
        throw error(StandInServer.NOT_AVAILABLE, "This payment method no longer exists.");
    }

    private static void setDefault(Accounts.Passenger passenger, ObjectNode payment, boolean isDefault) {
        if (isDefault) {
            List<ObjectNode> all = passenger.mPayments;
            for (ObjectNode other : all) {
                other.put("isDefault", false);
            }
        }
        payment.put("isDefault", isDefault);
    }
}
