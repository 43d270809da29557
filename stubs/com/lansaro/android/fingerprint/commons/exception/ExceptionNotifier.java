// Stand-in for the fingerprint SDK's ExceptionNotifier (the Simpl fingerprint SDK, renamed com.lansaro; not served): keeps the reports, sends nothing.
package com.lansaro.android.fingerprint.commons.exception;

import android.content.Context;

import com.lansaro.android.fingerprint.commons.models.Attribute;

import java.util.ArrayList;
import java.util.List;

public class ExceptionNotifier {
    private static ExceptionNotifier sharedInstance;
    public final String phoneNumber;
    public final List<Throwable> errors = new ArrayList<>();
    public final List<Attribute> attributes = new ArrayList<>();

    private ExceptionNotifier(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public static synchronized void init(Context context, String phoneNumber) {
        sharedInstance = new ExceptionNotifier(phoneNumber);
    }

    public static synchronized ExceptionNotifier getSharedInstance() {
        return sharedInstance;
    }

    public synchronized void send(Throwable error, Attribute attribute) {
        errors.add(error);
        attributes.add(attribute);
    }
}
