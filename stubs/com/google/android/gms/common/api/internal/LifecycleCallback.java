// Stand-in for Google Play services' com.google.android.gms.common.api.internal.LifecycleCallback
// (not served by Maven Central): a callback told the lifecycle steps of the activity it is bound
// to. Its methods carry the names the tree calls them by, in lifecycle order: created (with the
// saved state), started, resumed, stopped, destroyed. Each does nothing unless overridden.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

public class LifecycleCallback {

    public void bdSVbt4jXTHkLpOPgyOFBIThBPUyG(Bundle savedInstanceState) {
    }

    public void OuAwS9rQzJKoTcgjIY9on79J6WVer() {
    }

    public void k6cSoZ0yG9Q5x94LNpIfCG() {
    }

    public void Y6LUCTiDTjfMk8tVxuGggalt0q() {
    }

    public void qm1yiZ8GixgleYNXa1SNe8HzF9() {
    }
}
