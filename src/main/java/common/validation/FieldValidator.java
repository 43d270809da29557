package common.validation;

import android.widget.TextView;

import app.util.AppUtils;

/** Form field checks used by the sign-up screens. */
public final class FieldValidator {

    private FieldValidator() {
    }

    /** A field is valid when it holds more than whitespace. */
    public static boolean isValid(TextView field) {
        // Text made only of spaces fails this check.
        return !AppUtils.isEmptyOrBlank(field.getText().toString(), true);
    }
}
