/*
 * Watches incoming SMS broadcasts and joins the bodies of all message parts. When the text
 * contains the app's name, it takes the first double-quoted substring and posts it on SmsCodeBus.
 * That post happens only while ApplicationClass.getUsuario() returns null, and the broadcast is
 * then aborted so later receivers of an ordered broadcast do not get it.
 */
package com.belrofen.taxi.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import events.SmsCodeBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class SMSReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.get("pdus") != null) {
            Object[] pdus = (Object[]) bundle.get("pdus");
            if (pdus == null) return;
            StringBuilder body = new StringBuilder();
            // A long message can arrive as several PDUs, so each body is appended in order to
            // rebuild the full text before any matching.
            for (Object onepdu : pdus) {
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) onepdu);
                sms.getDisplayOriginatingAddress();
                body.append(sms.getDisplayMessageBody());
            }
            String msgBody = body.toString();
                if (msgBody.contains(context.getString(R.string.app_name))) {
                    // Jsoup drops any markup, so `Code: <b>"4821"</b>` becomes `Code: "4821"` and
                    // the pattern yields 4821. A pair of empty quotes matches an empty string,
                    // which is posted like any other match.
                    String text = Jsoup.parse(msgBody).text();
                    // Text enclosed in double quotes
                    Pattern pattern = Pattern.compile("(?<=\")([^\"]*)(?=\")");
                    Matcher matcher = pattern.matcher(text);
                    if (matcher.find()) {
                        String str = matcher.group();
                        if (ApplicationClass.getInstance().getUsuario() == null) {
                            SmsCodeBus.getInstance().post(str);
                            abortBroadcast();
                        }
                    }
                }
        }
    }
}
