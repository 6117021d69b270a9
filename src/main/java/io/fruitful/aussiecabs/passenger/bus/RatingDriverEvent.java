/*
 * Carries a rating, feedback text and four flags in public mutable fields. The four-argument
 * constructor fills the first four, and the two setters set the submit and back flags, which
 * otherwise stay false.
 */
package io.fruitful.aussiecabs.passenger.bus;

public class RatingDriverEvent {
    public int ratingValue;
    public String feedback;
    public boolean isBlockDriver;
    public boolean isAddDriver;
    public boolean isSubmitClicked;
    public boolean isBackToMain;

    /**
     * Leaves ratingValue at 0, feedback null and every flag false.
     */
    public RatingDriverEvent() {
    }

    public RatingDriverEvent(int ratingValue, String feedback, boolean isBlockDriver, boolean isAddDriver) {
        this.ratingValue = ratingValue;
        this.feedback = feedback;
        this.isBlockDriver = isBlockDriver;
        this.isAddDriver = isAddDriver;
    }

    public void setIsSubmitClicked(boolean isSubmitClicked) {
        this.isSubmitClicked = isSubmitClicked;
    }

    public void setIsBackToMain(boolean isBackToMain) {
        this.isBackToMain = isBackToMain;
    }
}
