// Stand-in for SimplUserApprovalListenerV2 (the Simpl approval SDK, renamed com.lansaro; not served).
package com.lansaro.approvalsdk;

public interface SimplUserApprovalListenerV2 {
    void onSuccess(boolean approved, String phoneNumber, boolean binaryResponse);

    void onError(Throwable throwable);
}
