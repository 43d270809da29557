/*
 * Builds a fingerprint string for a phone number and data token and hands it to a
 * SimplFingerprintListener. The constructor sets up exception reporting first and creates the
 * payload tracker only when both values are non-empty; otherwise the tracker stays null until
 * initPayloadTracker is called. generateFingerprint passes the tracker's data through c_2.a, while
 * generateTransactionFingerprint reports the data unchanged. Failures reach the listener as text
 * and go to ExceptionNotifier tagged with the phone number.
 */
package com.lansaro.android.fingerprint.internal;

import android.content.Context;
import android.text.TextUtils;

import com.lansaro.android.fingerprint.SimplFingerprintListener;
import com.lansaro.android.fingerprint.commons.exception.ExceptionNotifier;
import com.lansaro.android.fingerprint.commons.models.Attribute;

import d.j.a.a.b.b_2;
import d.j.a.a.b.c_2;

import java.security.GeneralSecurityException;
import java.util.HashMap;

public class SimplFingerprintInternal {

    public static final String TAG = "SimplFingerprintInternal";
    public Context context;
    public String phoneNo;
    public b_2 payloadTracker;
    public SimplFingerprintInternal(Context context, String phoneNo, String dataToken) {
        this.context = context;
        ExceptionNotifier.init(context, phoneNo);
        // On an empty phone number or token the constructor returns here, leaving payloadTracker
        // and phoneNo null.
        if (TextUtils.isEmpty(phoneNo) || TextUtils.isEmpty(dataToken)) {
            return;
        }
        _initPayloadTracker(context, phoneNo, dataToken);
    }

    private void _initPayloadTracker(final Context context, final String phoneNo, final String dataToken) {
        payloadTracker = new b_2(context, phoneNo, dataToken);
        this.phoneNo = phoneNo;
    }

    /**
     * Needs a tracker, otherwise this throws NullPointerException; each call replaces the flags
     * set before.
     */
    public void addFlags(String... flags) {
        payloadTracker.f = d_2.a(flags);
    }

    public void generateFingerprint(SimplFingerprintListener listener) {
        generateFingerprint(listener, null);
    }

    public void generateFingerprint(SimplFingerprintListener listener, HashMap<String, String> meta ) {
        try {
            String data = payloadTracker.a(meta);
            try {
                String payloadData = c_2.a(data);
                listener.fingerprintData(payloadData);
            }catch ( GeneralSecurityException encryption) {
                listener.fingerprintData("Encryption Exception");
                ExceptionNotifier.getSharedInstance().send(encryption,new Attribute("addCarrierName user",phoneNo) );
            }
        } catch (Throwable e) {
            listener.fingerprintData(e.getMessage());
            ExceptionNotifier.getSharedInstance().send(e,new Attribute("generateFingerprint user",phoneNo) );
        }
    }

    /* method for transaction request*/
    public void generateTransactionFingerprint(SimplFingerprintListener listener) {
        try {
            String data = payloadTracker.a((HashMap<String, String>) null);
            listener.fingerprintData(data);
        } catch (Throwable e) {
            listener.fingerprintData("error in getting fingerprintData");
            ExceptionNotifier.getSharedInstance().send(e,new Attribute("generateFingerprint user",phoneNo) );
        }
    }

    /**
     * Replaces the tracker and phone number but keeps the constructor's context.
     */
    public void initPayloadTracker(final String phone, final String dataToken) {
        _initPayloadTracker(context, phone, dataToken);
    }
}
