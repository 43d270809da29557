package com.freshchat.consumer.sdk.util;

import android.util.Patterns;

public class StringValidator {

    /**
     * validate() -
     * <p>
     * validate the input text against the provided max length and patterns
     * <p>
     * To validate against length only, simply don't provide a pattern
     */
    public static boolean validate(String input, int maxLength, String... patterns) {
        // Null and empty input fail here, so validate() never returns true for them, even with a
        // zero max length.
        boolean validLength = StringUtils.isNotEmpty(input);

        // a max length of 0 means no length limit
        if (validLength && maxLength != 0 && input.length() > maxLength) {
            validLength = false;
        }

        // every non-empty pattern has to match; patterns that fail to compile are skipped
        if (validLength && patterns != null) {
            for (String pattern : patterns) {
                if (StringUtils.isNotEmpty(pattern)) {
                    try {
                        // String.matches() needs the whole input to match, so each pattern acts as
                        // if anchored at both ends.
                        if (!input.matches(pattern)) {
                            return false;
                        }
                    } catch (Exception e) {
                        // The result is discarded, so a pattern that fails to compile simply
                        // counts as a match.
                        e.toString();
                    }
                }
            }
        }
        return validLength;
    }

    /**
     * isValidEmail () -
     * check whether the email is valid or not
     */
    public static boolean isValidEmail(String email) {
        // The Android email pattern is checked only once the input is at most 384 characters long.
        return validate(email, 384, Patterns.EMAIL_ADDRESS.pattern());
    }

    /**
     * isValidDigits () -
     * check whether the text is just digits with an optional leading plus, and at most 6 characters long
     */
    public static boolean isValidDigits(String digits) {
        return validate(digits, 6, "\\+?[0-9]+");
    }

    /**
     * isValidPhone () -
     * check whether the text is a phone number of at most 16 characters
     */
    public static boolean isValidPhone(String phone) {
        return validate(phone, 16, Patterns.PHONE.pattern());
    }

    /**
     * isValidText () -
     * check whether the text is valid or not
     */
    public static boolean isValidText(String text) {
        return validate(text, 256);
    }

    /**
     * isValidName () -
     * check whether the name is valid or not
     */
    public static boolean isValidName(String name) {
        // \w covers letters, digits and underscore, so names with hyphens or apostrophes are
        // rejected.
        return validate(name, 32, "[\\w ]+");
    }
}
