// Stand-in for the daimajia swipe library's Attributes: the swipe adapters' open-item modes.
package com.daimajia.swipe.util;

public class Attributes {
    /**
     * Single: opening a row closes the others. Multiple: any number of rows may stay open.
     */
    public enum Mode {
        Single, Multiple
    }
}
