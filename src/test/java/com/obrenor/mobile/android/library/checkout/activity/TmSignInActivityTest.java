/*
 * Runs the sign-in and sign-up screens against a CheckoutServer started before each test and
 * stopped after it. Each test types into fields by id, clicks submit and then lets pending work
 * settle. It then checks result code 301, the user held by SessionManager, the toast for a missing
 * field or the dialog for a refused password. The first test reaches sign-in through the
 * find-tickets screen, which needs an Event on the CheckoutManager2 singleton before it is built.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.obrenor.android.shared.config.SessionManager;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.na.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: signing in and signing up through the checkout service. */
@RunWith(RobolectricTestRunner.class)
public class TmSignInActivityTest {
    private CheckoutServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The id must belong to an EditText; any other view makes the cast throw ClassCastException.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void memberSignsInFromTheFindTicketsScreenAndTheFormClosesWith301() {
        // The find-tickets screen reads its event from the CheckoutManager2 singleton, so the
        // event is set there before the screen is built.
        com.obrenor.app.model.Event event = new com.obrenor.app.model.Event();
        event.setTapId("EV100");
        CheckoutManager2.getInstance().setEvent(event);
        TmFindTicketsActivity find = Robolectric.buildActivity(TmFindTicketsActivity.class).setup().get();
        StandIn.idle();
        // While nobody is signed in, the right header button leads to the sign-in form.
        find.findViewById(R.id.text_button_right).performClick();
        TmSignInActivity signIn = StandIn.next(find, TmSignInActivity.class);
        type(signIn, R.id.email_field, "fan@example.com");
        type(signIn, R.id.password_field, "secret1");
        signIn.findViewById(R.id.member_button_submit).performClick();
        StandIn.idle();

        assertTrue(signIn.isFinishing());
        // The form closes with 301, and the signed-in user's email is then held by SessionManager.
        assertEquals(301, shadowOf(signIn).getResultCode());
        assertEquals("fan@example.com", SessionManager.getInstance(signIn).getUser().getEmail());
        // no tickets were chosen yet: the screen only offers to sign out
        StandIn.back(signIn, find);
        // Once signed in, the same header button is labelled as sign out.
        assertEquals(find.getString(R.string.tm_sign_out_button_label),
                ((TextView) find.findViewById(R.id.text_button_right)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefusedAndEmptyFieldsAreNotSent() {
        TmSignInActivity signIn = Robolectric.buildActivity(TmSignInActivity.class).setup().get();
        // No idle is needed here: an empty field is caught at once with a toast, before anything
        // goes to the server.
        signIn.findViewById(R.id.member_button_submit).performClick();
        assertEquals(signIn.getString(R.string.tm_no_email), ShadowToast.getTextOfLatestToast());

        type(signIn, R.id.email_field, "fan@example.com");
        signIn.findViewById(R.id.member_button_submit).performClick();
        // With the email filled in, the next check is the password, so the checks run in field
        // order.
        assertEquals(signIn.getString(R.string.tm_no_password), ShadowToast.getTextOfLatestToast());

        type(signIn, R.id.password_field, "wrong");
        signIn.findViewById(R.id.member_button_submit).performClick();
        // A filled form does go to the server, so the refusal only shows after idling.
        StandIn.idle();
        assertFalse(signIn.isFinishing());
        // A refused password leaves no user in the session and keeps the form open with a dialog.
        assertNull(SessionManager.getInstance(signIn).getUser());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newMemberSignsUp() {
        TmSignUpActivity signUp = Robolectric.buildActivity(TmSignUpActivity.class).setup().get();
        StandIn.idle();
        // The country spinner starts on United States without any choice by the user.
        assertEquals("United States", ((android.widget.TextView) ((android.widget.Spinner) signUp
                .findViewById(R.id.memberform_spinner_country)).getSelectedView()).getText().toString());
        signUp.findViewById(R.id.member_button_submit).performClick();
        // Of the empty fields, the first name is reported first.
        assertEquals(signUp.getString(R.string.tm_no_fname), ShadowToast.getTextOfLatestToast());

        type(signUp, R.id.first_name_field, "Sam");
        type(signUp, R.id.email_field, "sam@example.com");
        type(signUp, R.id.password_field, "secret2");
        type(signUp, R.id.postcode_field, "10001");
        signUp.findViewById(R.id.member_button_submit).performClick();
        StandIn.idle();

        // Sign-up closes with the same 301 as sign-in and leaves the new member signed in.
        assertEquals(301, shadowOf(signUp).getResultCode());
        assertEquals("sam@example.com", SessionManager.getInstance(RuntimeEnvironment.getApplication()).getUser().getEmail());
    }
}
