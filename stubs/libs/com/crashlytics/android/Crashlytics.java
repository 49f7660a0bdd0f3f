// Stand-in for the crash-reporting SDK's Crashlytics kit (the SDK is not served here): it does
// nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
