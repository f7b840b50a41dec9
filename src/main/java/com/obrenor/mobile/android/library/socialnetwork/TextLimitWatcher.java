/*
 * Reports the message's length to the posting screen after each edit, so the screen can count it
 * against the limit; the length is read from the whole text, not from the change.
 */
package com.obrenor.mobile.android.library.socialnetwork;

import android.text.Editable;
import android.text.TextWatcher;

/** Counts the message's characters against the limit as the user types. */
final class TextLimitWatcher implements TextWatcher {
    private final PostToWallMessageActivity activity;

    TextLimitWatcher(PostToWallMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once the change has landed, so s.length() is the final length: typing one letter
        // into a 139-character message reports 140.
        activity.updateCharacterCount(s.length());
    }
}
