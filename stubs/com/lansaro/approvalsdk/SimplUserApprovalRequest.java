// Stand-in for SimplUserApprovalRequest (the Simpl approval SDK, renamed com.lansaro; not served): answers on the main thread
// with what SimplApproval holds for the user (not approved by default).
package com.lansaro.approvalsdk;

import android.os.Handler;
import android.os.Looper;

public class SimplUserApprovalRequest {
    private final SimplUser user;
    private final String transactionRequestToken;

    public SimplUserApprovalRequest(SimplUser user, String transactionRequestToken) {
        this.user = user;
        this.transactionRequestToken = transactionRequestToken;
    }

    public String getTransactionRequestToken() {
        return transactionRequestToken;
    }

    public void execute(final SimplUserApprovalListenerV2 listener) {
        final boolean approved = SimplApproval.getInstance().isApproved(user);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(approved, user.getPhoneNumber(), false);
            }
        });
    }
}
