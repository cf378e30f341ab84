package com.vallenor.library.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Clears the error of a TextInputLayout as soon as the text of its field changes.
 */
public class ClearErrorTextWatcher implements TextWatcher {

    private final TextInputLayout layout;

    public ClearErrorTextWatcher(TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit, a deletion included, clears the error; nothing here checks the field again.
        layout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
