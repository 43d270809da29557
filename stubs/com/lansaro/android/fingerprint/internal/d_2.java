// Stand-in for the fingerprint SDK's helper that SimplFingerprintInternal names d_2 (the Simpl fingerprint SDK, renamed com.lansaro; not served):
// collects the given flags into a list.
package com.lansaro.android.fingerprint.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class d_2 {
    private d_2() {
    }

    static List<String> a(String... flags) {
        return new ArrayList<>(Arrays.asList(flags));
    }
}
