/*
 * Abstract Parcelable base for entries in BaseFragment's pending-action list.
 */
package io.fruitful.aussiecabs.app.action;

import android.os.Parcelable;

public abstract class PendingAction implements Parcelable {
}
