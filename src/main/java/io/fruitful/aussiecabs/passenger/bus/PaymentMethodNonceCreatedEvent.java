/*
 * Holds four values fixed in the constructor and read back through getters: a nonce string, a
 * PayPal flag, and card type and card value strings.
 */
package io.fruitful.aussiecabs.passenger.bus;

/**
 * plain data to transfer card info to activity
 */
public class PaymentMethodNonceCreatedEvent {
    private String nonce;
    private boolean isPayPalPayment;
    private String cardType;
    private String cardValue;

    /**
     * The argument order differs from the field order: the PayPal flag comes last, after the two
     * card strings.
     */
    public PaymentMethodNonceCreatedEvent(String nonce, String cardType, String cardValue, boolean isPayPalPayment) {
        this.nonce = nonce;
        this.isPayPalPayment = isPayPalPayment;
        this.cardType = cardType;
        this.cardValue = cardValue;
    }

    public String getCardValue() {
        return cardValue;
    }

    public String getCardType() {
        return cardType;
    }

    public boolean isPayPalPayment() {
        return isPayPalPayment;
    }

    public String getNonce() {
        return nonce;
    }
}
