// Stand-in for SimplFingerprintListener (the Simpl fingerprint SDK, renamed com.lansaro; not served).
package com.lansaro.android.fingerprint;

public interface SimplFingerprintListener {
    void fingerprintData(String data);
}
