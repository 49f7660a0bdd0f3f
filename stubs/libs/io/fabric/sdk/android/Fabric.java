// Stand-in for the crash-reporting SDK's Fabric (the SDK is not served here): it sets up nothing
// and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
