/*
 * Re-exports the approval SDK's V2 approval listener here, adding no methods.
 */
package com.lansaro.android.sdk;

public interface SimplUserApprovalListenerV2 extends com.lansaro.approvalsdk.SimplUserApprovalListenerV2 {
}
