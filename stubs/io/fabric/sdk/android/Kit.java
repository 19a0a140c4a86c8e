// Stand-in for Fabric (io.fabric.sdk.android), discontinued and not served: a kit Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
    protected abstract void onStart();
}
