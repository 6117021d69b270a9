// Stand-in for Fabric's Kit: the base of the kits (Crashlytics, TweetComposer) handed to
// Fabric.with.
package io.fabric.sdk.android;

/**
 * Empty here, unlike Fabric's Kit, which declares getIdentifier, getVersion and doInBackground.
 */
public abstract class Kit {
}
