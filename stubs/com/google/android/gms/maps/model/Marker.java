// Stand-in for Google Maps' Marker: a point on a map with its title, icon, tag and visibility;
// remove() takes it off its map.
package com.google.android.gms.maps.model;

public final class Marker {
    /** What a marker tells its map. */
    public interface Owner {
        void onMarkerRemoved(Marker marker);
    }

    private final String mId;
    private final Owner mOwner;
    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private BitmapDescriptor mIcon;
    private boolean mVisible;
    private Object mTag;
    private boolean mRemoved;

    public Marker(String id, MarkerOptions options, Owner owner) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in the marker options");
        }
        mId = id;
        mOwner = owner;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon();
        // The anchor set in the options is not kept, and this stub has no setAnchor. A Maps
        // library marker keeps its anchor and can change it.
        mVisible = options.isVisible();
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /** Takes the marker off its map; removing it again does nothing. */
    public void remove() {
        if (!mRemoved) {
            mRemoved = true;
            mOwner.onMarkerRemoved(this);
        }
    }

    @Override
    public String toString() {
        return "Marker{" + mId + " " + mPosition + " title=" + mTitle + "}";
    }
}
