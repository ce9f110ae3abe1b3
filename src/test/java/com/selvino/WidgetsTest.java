/*
 * Checks three small widgets in isolation. The SMS retriever receiver is fed broadcast intents by
 * hand and must report each status to its listener. The question adapter shows each question and
 * stores a typed answer when the field loses focus, also in a list that grows after layout. The
 * menu-hiding text field refuses long click, suggestions and the selection menu. Each view test
 * builds a bare Activity so views have a real context and window.
 */
package com.selvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * onReceive is called directly with the SMS Retriever action and extras, so no broadcast is
     * sent; the list records every listener call in order, and an empty list means none was made.
     */
    private List<String> deliver(int statusCode, String message) {
        List<String> heard = new ArrayList<>();
        SmsRetrieverReceiver receiver = new SmsRetrieverReceiver();
        receiver.setListener(new SmsRetrieverReceiver.SmsListener() {
            public void onCodeReceived(String code) { heard.add("code " + code); }
            public void onTimeout() { heard.add("timeout"); }
            public void onError(String error) { heard.add(error); }
        });
        Intent intent = new Intent("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_STATUS", new Status(statusCode))
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", message);
        receiver.onReceive(RuntimeEnvironment.getApplication(), intent);
        return heard;
    }

    @Test
    public void smsRetrieverHandsOnTheCodeAndEachOutcome() {
        // From the message "4821 is your code" only 4821 reaches the listener; the three error
        // codes each give their own text, and INTERNAL_ERROR reaches no callback at all.
        assertEquals(List.of("code 4821"), deliver(CommonStatusCodes.SUCCESS, "4821 is your code"));
        assertEquals(List.of("NETWORK ERROR"), deliver(CommonStatusCodes.NETWORK_ERROR, null));
        assertEquals(List.of("SOME THING WENT WRONG"), deliver(CommonStatusCodes.ERROR, null));
        assertEquals(List.of("API NOT CONNECTED"), deliver(CommonStatusCodes.API_NOT_CONNECTED, null));
        assertEquals(List.of("timeout"), deliver(CommonStatusCodes.TIMEOUT, null));
        assertEquals(List.of(), deliver(CommonStatusCodes.INTERNAL_ERROR, null));
    }

    @Test
    public void questionAdapterListsQuestionsAndKeepsAnAnswerOnBlur() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Question> questions = new ArrayList<>();
        questions.add(new Question("Your employer?", "EMP"));
        questions.add(new Question("Your city?", "CITY"));
        QuestionAdapter adapter = new QuestionAdapter(activity, questions);
        FrameLayout parent = new FrameLayout(activity);
        // Making the parent the activity's content puts the row in a window, so its field can take
        // and lose focus.
        activity.setContentView(parent);

        View row = adapter.getView(1, null, parent);
        parent.addView(row);
        assertEquals("Your city?", ((TextView) row.findViewById(R.id.txt_dia)).getText().toString());
        // The answer field is found by id 1, the id the adapter gives it.
        EditText answer = row.findViewById(1);
        answer.requestFocus();
        answer.setText("Pune");
        // Typing alone stores nothing; the answer reaches the question only when focus leaves, and
        // only for that row.
        assertNull(questions.get(1).getAnswer());
        answer.clearFocus();
        assertEquals("Pune", questions.get(1).getAnswer());
        assertNull(questions.get(0).getAnswer());
    }

    @Test
    public void questionListTakesAnEmptyListAndOneThatGrows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        activity.setContentView(list);
        // An adapter over an empty list is set first and then replaced, so an empty list must not
        // fail.
        list.setAdapter(new QuestionAdapter(activity, new ArrayList<>()));
        ArrayList<Question> questions = new ArrayList<>(List.of(new Question("Your employer?", "EMP"), new Question("Your city?", "CITY")));
        QuestionAdapter adapter = new QuestionAdapter(activity, questions);
        list.setAdapter(adapter);
        for (String text : new String[]{"Your pincode?", "Your email?", ""}) {
            // Each pass lays out the current rows before a question is added: 2, then 3, then 4,
            // and the empty string's pass adds nothing; the 4000-pixel height leaves room for
            // every row.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            if (!text.isEmpty()) {
                questions.add(new Question(text, "Q"));
                adapter.notifyDataSetChanged();
            }
        }
        assertEquals(4, list.getChildCount());
        assertEquals("Your email?", ((TextView) list.getChildAt(3).findViewById(R.id.txt_dia)).getText().toString());
    }

    @Test
    public void menuHidingEditTextRefusesItsMenus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuHidingEditText field = new MenuHidingEditText(activity, null);
        assertFalse(field.isLongClickable());
        assertFalse(field.isSuggestionsEnabled());
        // Returning false from onCreateActionMode stops the selection menu from being shown.
        assertFalse(field.getCustomSelectionActionModeCallback().onCreateActionMode(null, null));
    }
}
