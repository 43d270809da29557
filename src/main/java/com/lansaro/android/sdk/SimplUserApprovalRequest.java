/*
 * Approval request for a user and transaction request token, both passed unchanged to the approval
 * SDK's class.
 */
package com.lansaro.android.sdk;

public class SimplUserApprovalRequest extends com.lansaro.approvalsdk.SimplUserApprovalRequest {
    public SimplUserApprovalRequest(SimplUser user,String transactionRequestToken) {
        super(user, transactionRequestToken);
    }
}
