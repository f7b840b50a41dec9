/*
 * Builds one radio button for each insurance choice and maps the checked button back to its choice
 * by child index. The choices list and the child views are kept in the same order, which checked
 * relies on. isSelected, getSelectedChoiceId and isDeclineSelected all read through checked, which
 * returns null when nothing is checked.
 */
package com.obrenor.mobile.android.library.checkout.views.insurance;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obrenor.app.model.InsuranceChoice;

import java.util.ArrayList;
import java.util.List;

/** The answers to the insurance offer, one of which the buyer picks. */
public class InsuranceChoicesView extends RadioGroup {
    private final List<InsuranceChoice> choices = new ArrayList<InsuranceChoice>();

    public InsuranceChoicesView(Context context) {
        super(context);
    }

    public void setChoices(List<InsuranceChoice> list) {
        // Clears the old buttons and the old choices together, so index i still pairs button i
        // with choice i; a null list throws at addAll.
        removeAllViews();
        choices.clear();
        choices.addAll(list);
        for (InsuranceChoice choice : list) {
            RadioButton button = new RadioButton(getContext());
            // A generated id lets the group tell the buttons apart for single selection and for
            // getCheckedRadioButtonId.
            button.setId(View.generateViewId());
            button.setText(choice.getText());
            addView(button);
        }
    }

    private InsuranceChoice checked() {
        for (int i = 0; i < getChildCount(); i++) {
            // With nothing checked, getCheckedRadioButtonId gives -1, which no generated id
            // equals, so null comes back.
            if (getChildAt(i).getId() == getCheckedRadioButtonId()) {
                return choices.get(i);
            }
        }
        return null;
    }

    /** An answer is picked. */
    @Override
    public boolean isSelected() {
        return checked() != null;
    }

    public String getSelectedChoiceId() {
        // No answer gives the empty string rather than null.
        return checked() == null ? "" : checked().getId();
    }

    public boolean isDeclineSelected() {
        return checked() != null && checked().isDecline();
    }
}
