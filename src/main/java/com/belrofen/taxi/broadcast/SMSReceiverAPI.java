/*
 * Handles the SMS Retriever broadcast from Google Play services. On a SUCCESS status it takes the
 * delivered message, finds the first standalone four-digit number, posts it on SmsCodeBus and
 * aborts the broadcast. A missing status, any other status code, or a message without such a
 * number leads only to the log lines.
 */
package com.belrofen.taxi.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import events.SmsCodeBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class SMSReceiverAPI extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = null;
            if (extras != null) {
                status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            }
            Log.v("XXX onReceive", "status: " + status);

            // status can only be non-null when extras was non-null, so the extras.get call inside
            // the SUCCESS case always has a bundle to read.
            if (status != null) {
                Log.v("XXX onReceive", "status code: " + status.getStatusCode());

                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get SMS message contents
                        String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                        if (message != null) {
                            String text = Jsoup.parse(message).text();
                            // The \b on each side limits a match to exactly four digits: `Your
                            // code is 4821.` gives 4821, while `123456` gives no match at all.
                            Pattern pattern = Pattern.compile("\\b[0-9]{4}\\b");
                            Matcher matcher = pattern.matcher(text);

                            if (matcher.find()) {
                                // phoneNumber holds the matched four-digit code. trim leaves it
                                // unchanged because the match is digits only.
                                String phoneNumber = matcher.group().trim();
                                Toast.makeText(context, "phoneNumber = " + phoneNumber + " - message = " + matcher.group(), Toast.LENGTH_LONG).show();
                                SmsCodeBus.getInstance().post(phoneNumber);
                                abortBroadcast();
                            }
                        }
                        break;
                }
            }

            Log.v("XXX onReceive", "FinalonReceive");
        }
    }
}
