// Stand-in for Play services' SmsRetrieverClient (play-services-auth-api-phone, not served here):
// starting the retriever succeeds and does nothing more.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SmsRetrieverClient {
    SmsRetrieverClient() {
    }

    public Task<Void> startSmsRetriever() {
        return Tasks.forResult(null);
    }
}
