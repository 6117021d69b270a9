/*
 * Footer states for a paginated list, each with an int code; fromInt returns NONE for any unknown
 * code.
 */
package io.fruitful.aussiecabs.view.paginatedlistview;

public enum FooterMode {
    NONE(0), LOADING(1), ERROR(2);

    private int value;

    FooterMode(int value) {
        this.value = value;
    }

    static FooterMode fromInt(int value) {
        for (FooterMode item : FooterMode.values()) {
            if (item.value == value)
                return item;
        }
        return NONE;
    }
}
