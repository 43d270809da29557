/*
 * Final subclass passing name and phone number to the approval SDK's SimplUser.
 */
package com.lansaro.android.sdk;

public final class SimplUser extends com.lansaro.approvalsdk.SimplUser {

    public SimplUser(String name, String phoneNo) {
        super(name, phoneNo);
    }
}
