package com.brivevio.mazbox.validation;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;

/**
 * Checks on form fields. A failed check shows the message as the layout's error and returns
 * false; a passed check clears the error and returns true. Texts are compared trimmed.
 */
public class InputValidation {

    private Context context;

    public InputValidation(Context context) {
        this.context = context;
    }

    public boolean isInputEditTextFilled(TextInputEditText textInputEditText, TextInputLayout textInputLayout, String message) {
        String value = textInputEditText.getText().toString().trim();
        if (value.isEmpty()) {
            textInputLayout.setError(message);
            return false;
        }
        textInputLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Passes for digits with an optional decimal part, e.g. "200" or "99.50".
     */
    public boolean isInputEditTextFilledNumber(TextInputEditText textInputEditText, TextInputLayout textInputLayout, String message) {
        String value = textInputEditText.getText().toString().trim();
        if (value.isEmpty() || !value.matches("[0-9]+(\\.[0-9]+)?")) {
            textInputLayout.setError(message);
            return false;
        }
        textInputLayout.setErrorEnabled(false);
        return true;
    }

    public boolean isInputEditTextMatches(TextInputEditText textInputEditText1, TextInputEditText textInputEditText2, TextInputLayout textInputLayout, String message) {
        String value1 = textInputEditText1.getText().toString().trim();
        String value2 = textInputEditText2.getText().toString().trim();
        if (!value1.equals(value2)) {
            textInputLayout.setError(message);
            return false;
        }
        textInputLayout.setErrorEnabled(false);
        return true;
    }
}
