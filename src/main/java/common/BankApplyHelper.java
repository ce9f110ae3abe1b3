/*
 * Records the steps of a bank card application as log lines tagged BankApplyHelper. One helper is
 * built per activity, and each public method writes one event name together with that activity's
 * class name. The calls change no state, so calling them in any order or more than once only adds
 * log lines.
 */
package common;

import android.app.Activity;
import android.util.Log;

/**
 * The journey events of a card application (the code calls them tracker calls). The analytics
 * service behind them is not rebuilt here: each event is recorded in the app's log.
 */
public class BankApplyHelper {
    public static final String TAG = "BankApplyHelper";

    /**
     * Used only for its class name in each log line; the helper keeps the activity for as long as
     * the helper itself lives.
     */
    private final Activity activity;

    public BankApplyHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * For example, applyAxis called from AxisBankFirstPage logs "AxisBankFirstPage applyAxis" at
     * info level.
     */
    private void record(String event) {
        Log.i(TAG, activity.getClass().getSimpleName() + " " + event);
    }

    public void handleAxisBank() {
        record("handleAxisBank");
    }

    public void handleScbBank() {
        record("handleScbBank");
    }

    public void handleSbiBank() {
        record("handleSbiBank");
    }

    public void handleWebRedirect() {
        record("handleWebRedirect");
    }

    public void applyAxis() {
        record("applyAxis");
    }

    public void applyScb() {
        record("applyScb");
    }

    public void applySbi() {
        record("applySbi");
    }

    public void onLeadReady() {
        record("onLeadReady");
    }

    public void onContinueClicked() {
        record("onContinueClicked");
    }

    public void onApplicationSubmitted() {
        record("onApplicationSubmitted");
    }

    public void onLeadSaved() {
        record("onLeadSaved");
    }

    public void onCreditCardSaved() {
        record("onCreditCardSaved");
    }

    public void onLeadCreated() {
        record("onLeadCreated");
    }
}
