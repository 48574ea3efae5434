/*
 * Checks the feedback tab. Submitting with no text must show the empty-content toast and upload
 * nothing. A filled form must be uploaded with the resident's phone and the contact phone,
 * answered with a thank-you toast, and its text field cleared.
 */
package com.brirolor.iot.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brirolor.http.BackendTest;
import com.brirolor.iot.R;
import com.brirolor.iot.activity.MainActivity;
import com.velravan.views.CalculateNumberEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class SuggestFragmentTest extends BackendTest {

    @Test
    public void feedbackNeedsTextAndIsSentWithThePhone() throws Exception {
        loginResident();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.app_tab_complaints_suggestion_button).performClick();
        later(0);
        CalculateNumberEditText text = a.findViewById(R.id.fragment_suggest_editText);
        a.findViewById(R.id.fragment_suggest_commit_button).performClick();
        later(0);
        assertEquals("发表的内容不能为空！", ShadowToast.getTextOfLatestToast());
        // Nothing may reach the backend when the text is empty.
        assertTrue(Backend.uploads("feedback").isEmpty());

        ((EditText) text.getChildAt(0)).setText("The lift is noisy");
        ((EditText) a.findViewById(R.id.fragment_suggest_phone_editText)).setText("13800000009");
        a.findViewById(R.id.fragment_suggest_commit_button).performClick();
        idleUntil(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        // The stub's record puts the logged-in resident's number first, then the text and the
        // typed contact number. So 13800000009 is sent alongside 13800000001, not in its place.
        assertEquals("[13800000001: The lift is noisy / 13800000009]", Backend.uploads("feedback").toString());
        // The text input is emptied after a successful send.
        assertEquals("", text.getInputText());
    }
}
