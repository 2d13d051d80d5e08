/*
 * Robolectric tests of KLCommonDialog as a user meets it. Each dialog is shown through the game
 * activity's fragment manager, the main looper is idled so the fragment builds its Dialog, and
 * views are found by resource name. The tests check the texts and the default button words, that
 * each button calls the listener and closes, that type 1 in the arguments swallows the back key,
 * and that spannable content turns two ranges into links that open web pages. The shared clicks
 * buffer records listener calls in the order they happen within one test.
 */
package com.norvano.ui.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KLCommonDialogTest {
    private AppActivity activity;
    /**
     * JUnit makes a new instance for each test, so the buffer starts empty. Each listener call
     * appends "submit" or "cancel".
     */
    private final StringBuilder clicks = new StringBuilder();
    private final KLCommonDialog.DialogClickListener listener = new KLCommonDialog.DialogClickListener() {
        public void onSubmit() {
            clicks.append("submit");
        }

        public void onCancel() {
            clicks.append("cancel");
        }
    };

    @Before
    public void start() {
        // setupActivity drives the activity through create, start and resume, so
        // AppActivity.instance is set and the fragment manager is ready.
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    private Dialog show(KLCommonDialog dialog) {
        dialog.show(activity.getFragmentManager(), "d");
        // show only schedules the fragment transaction. Idling the main looper runs it, so the
        // dialog exists before getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    private static android.view.View view(Dialog dialog, String id) {
        // Ids are looked up by name at run time, as ResourceUtil does, so the test needs no R
        // class.
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    @Test
    public void showsTextsOrTheLayoutWordsAndEachButtonTellsTheListenerAndCloses() {
        Dialog dialog = show(KLCommonDialog.Builder().setTitle("Title").setContent("Body")
                .setSubmitText("Yes").setCancelText("No").setDialogClick(listener));
        assertEquals("Title", text(dialog, "kl_title_tv"));
        assertEquals("Body", text(dialog, "kl_tip_tv"));
        assertEquals("Yes", text(dialog, "kl_submit_tv"));
        assertEquals("No", text(dialog, "kl_cancel_tv"));
        view(dialog, "kl_cancel_tv").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel closes the dialog itself. What the listener received is checked later through
        // clicks.
        assertFalse(dialog.isShowing());

        dialog = show(KLCommonDialog.Builder().setDialogClick(listener));
        // With no texts set, the buttons show the layout's own words.
        assertEquals("取消", text(dialog, "kl_cancel_tv"));
        assertEquals("确定", text(dialog, "kl_submit_tv"));
        view(dialog, "kl_submit_tv").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The first dialog's cancel comes before the second dialog's submit, in click order.
        assertEquals("cancelsubmit", clicks.toString());

        // setIAffirmDialogClick also routes the submit button to the listener. Only the callback
        // is asserted here, not the closing, so no looper idle is needed.
        dialog = show(KLCommonDialog.Builder().setIAffirmDialogClick(listener));
        view(dialog, "kl_submit_tv").performClick();
        assertEquals("cancelsubmitsubmit", clicks.toString());
    }

    @Test
    public void typeOneSwallowsTheBackKey() {
        Dialog plain = show(KLCommonDialog.Builder());
        KLCommonDialog typeOne = KLCommonDialog.Builder();
        // Builder() returns a dialog whose arguments bundle already exists, so the type can be put
        // in before show builds the dialog.
        typeOne.getArguments().putInt("type", 1);
        Dialog swallowing = show(typeOne);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Without a type the key listener returns false, leaving the back key to the dialog's
        // default handling. With type 1 it returns true, consuming the key, and the dialog stays
        // shown.
        assertFalse(keyListener(plain).onKey(plain, KeyEvent.KEYCODE_BACK, back));
        assertTrue(keyListener(swallowing).onKey(swallowing, KeyEvent.KEYCODE_BACK, back));
        assertTrue(swallowing.isShowing());
    }

    private static DialogInterface.OnKeyListener keyListener(Dialog dialog) {
        // Dialog offers no getter for its key listener, so it is read from the private field by
        // reflection.
        return ReflectionHelpers.getField(dialog, "mOnKeyListener");
    }

    @Test
    public void spannableContentLinksTheAgreementAndThePolicy() {
        Dialog dialog = show(KLCommonDialog.Builder().setContent("plain").setSpannableContent("0123456789abcdefghijk"));
        TextView tip = (TextView) view(dialog, "kl_tip_tv");
        Spanned body = (Spanned) tip.getText();
        // setSpannableContent replaces the plain content. For this 21-character text the agreement
        // span starts at index 7 and the policy span ends at 20, and each query range finds its
        // span.
        ClickableSpan[] agreement = body.getSpans(7, 13, ClickableSpan.class);
        ClickableSpan[] policy = body.getSpans(14, 20, ClickableSpan.class);
        assertEquals(7, body.getSpanStart(agreement[0]));
        assertEquals(20, body.getSpanEnd(policy[0]));
        // Clicking a span starts an activity. Only the end of its data, agreement.html or
        // policy.html, is asserted, not the host.
        agreement[0].onClick(tip);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/agreement.html"));
        policy[0].onClick(tip);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/policy.html"));
    }
}
