// Stand-in for SimplUser (the Simpl approval SDK, renamed com.lansaro; not served).
package com.lansaro.approvalsdk;

public class SimplUser {
    private final String emailAddress;
    private final String phoneNumber;

    public SimplUser(String emailAddress, String phoneNumber) {
        this.emailAddress = emailAddress;
        this.phoneNumber = phoneNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
