/*
 * A pending action carrying one string, mAction, that can be passed in a Parcel. writeToParcel and
 * the private Parcel constructor must write and read fields in the same order.
 */
package io.fruitful.aussiecabs.passenger.ui.action;

import android.os.Parcel;
import android.os.Parcelable;

import io.fruitful.aussiecabs.app.action.PendingAction;

public class FacebookAction extends PendingAction implements Parcelable {

  public String mAction;

  public FacebookAction(){}

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mAction);
  }

  private FacebookAction(Parcel in) {
    mAction = in.readString();
  }

  public static final Creator<FacebookAction> CREATOR = new Creator<FacebookAction>() {
    @Override public FacebookAction createFromParcel(Parcel source) {
      return new FacebookAction(source);
    }

    @Override public FacebookAction[] newArray(int size) {
      return new FacebookAction[size];
    }
  };
}
