/*
 * Shared integer codes for units and booking statuses, plus a driver type enum that maps stored
 * ints back to its values.
 */
package io.fruitful.aussiecabs.common;

public class Constants {
    public static final int UNIT_CODE_SILVER_TOP = 1;
    public static final int UNIT_CODE_GEELONG = 2;

    public static class BookingStatus {
        public static final int DISPATCHING = 1;
        public static final int ACCEPTED = 2;
        public static final int PICKED_UP = 3;
        public static final int COMPLETED = 4;
        public static final int CANCELED = 5;
        public static final int ABANDON = 6;
        public static final int NO_PICKUP = 7;
        public static final int CAR_ALTERNATIVE = 8;
    }

    public enum DriverType {
		Identify(1),
		Other(2);

		private int value;

		DriverType(int value) {
			this.value = value;
		}

		/**
		 * Unknown codes fall back to Other: fromInt(1) gives Identify, fromInt(5) gives Other.
		 */
		static DriverType fromInt(int value) {
			for (DriverType type : DriverType.values()) {
				if (type.value == value) {
					return type;
				}
			}
			return Other;
		}

		public int value() {
			return value;
		}
	}
}
