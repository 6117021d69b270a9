/*
 * Process-wide static state: a feedback list, one booking id and two flags. setNewCancelBooking
 * sets the id and raises the show flag together, while the two clear methods reset them
 * separately.
 */
package io.fruitful.aussiecabs.passenger.common;

import io.fruitful.aussiecabs.passenger.model.FeedbackData;

import java.util.ArrayList;
import java.util.List;

public class AppDatas {
    public static List<FeedbackData> feedbackDataList = new ArrayList<>();

    /**
     * -1 means no booking id is held; clearCancelBookingId restores it.
     */
    public static int currentCancelBookingId = -1;
    public static boolean isShowFeedBack = false;
    public static boolean firstTimeOpenApp = true;

    public static void setNewCancelBooking(int id) {
        currentCancelBookingId = id;
        isShowFeedBack = true;
    }

    public static void clearShowFeedback() {
        isShowFeedBack = false;
    }

    public static void clearCancelBookingId() {
        currentCancelBookingId = -1;
    }
}
