/*
 * Turns SMS Retriever broadcasts into calls on a listener: a successful retrieval passes a code
 * taken from the message, a timeout calls onTimeout, and network, general and not-connected errors
 * call onError with a fixed text. The listener must be set with setListener before the broadcast
 * arrives; with none set, each event is dropped.
 */
package com.selvino;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SmsRetrieverReceiver extends BroadcastReceiver {
    private SmsListener listener;

    public interface SmsListener {
        void onCodeReceived(String code);
        void onTimeout();
        void onError(String message);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setListener(SmsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other status code is ignored.
        if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
            // Missing extras leave status null, so the broadcast is skipped.
            Bundle extras = intent.getExtras();
            Status status = null;
            if (extras != null) {
                status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
            }

            if (status != null) {
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get SMS message contents
                        String message = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                        // Extract the authentication code
                        String code = null;
                        if (message != null) {
                            // The code is the message's first four characters, e.g. "4821 is your
                            // code" gives "4821"; a message shorter than four characters makes
                            // substring throw.
                            code = message.substring(0,4);
                        }
                        if (listener != null) {
                            // A null message reaches the listener as a null code, since code stays
                            // null.
                            listener.onCodeReceived(code);
                        }
                        break;
                    case CommonStatusCodes.NETWORK_ERROR:
                        if (listener != null) {
                            listener.onError("NETWORK ERROR");
                        }
                        break;
                    case CommonStatusCodes.ERROR:
                        if (listener != null) {
                            listener.onError("SOME THING WENT WRONG");
                        }
                        break;
                    case CommonStatusCodes.TIMEOUT:
                        if (listener != null) {
                            listener.onTimeout();
                        }
                        break;
                    case CommonStatusCodes.API_NOT_CONNECTED:
                        if (listener != null) {
                            listener.onError("API NOT CONNECTED");
                        }
                        break;
                }
            }
        }
    }
}
