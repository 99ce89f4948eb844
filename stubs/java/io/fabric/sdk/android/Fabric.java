package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric crash-report service (not served): starts nothing.
 */
public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
