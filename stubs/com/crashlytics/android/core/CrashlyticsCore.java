// Stand-in for Crashlytics (com.crashlytics.sdk.android), discontinued and not served: it only notes
// in the log that crash reporting is on; reports stay on the device.
package com.crashlytics.android.core;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {
    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    protected void onStart() {
        Log.i("Crashlytics", disabled ? "crash reporting off" : "crash reporting on (log only)");
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
