// Stand-in for Fabric's io.fabric.sdk.android.Kit (io.fabric.sdk.android:fabric, not served).
package io.fabric.sdk.android;

/**
 * Empty, unlike Fabric's Kit, which declares abstract methods.
 */
public abstract class Kit<Result> {
}
