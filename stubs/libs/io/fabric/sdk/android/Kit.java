// Stand-in for the crash-reporting SDK's Kit (the SDK is not served here): a part that Fabric sets
// up.
package io.fabric.sdk.android;

public abstract class Kit {
}
