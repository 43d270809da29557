/*
 * Exposes the approval SDK's shared SimplApproval instance from this package.
 */
package com.lansaro.android.sdk;

public class SimplApproval {
    public static com.lansaro.approvalsdk.SimplApproval getInstance() {
        return com.lansaro.approvalsdk.SimplApproval.getInstance();
    }
}
