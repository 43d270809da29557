// Stand-in for SimplApproval (the Simpl approval SDK, renamed com.lansaro; not served): a pay-later approval service that approves
// nobody unless a test's own setUserApproved call approves a phone number.
package com.lansaro.approvalsdk;

import java.util.HashSet;
import java.util.Set;

public final class SimplApproval {
    private static final SimplApproval INSTANCE = new SimplApproval();
    private final Set<String> approvedPhones = new HashSet<>();

    private SimplApproval() {
    }

    public static SimplApproval getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserApproved(String phoneNumber, boolean approved) {
        if (approved) {
            approvedPhones.add(phoneNumber);
        } else {
            approvedPhones.remove(phoneNumber);
        }
    }

    public synchronized boolean isApproved(SimplUser user) {
        return approvedPhones.contains(user.getPhoneNumber());
    }
}
