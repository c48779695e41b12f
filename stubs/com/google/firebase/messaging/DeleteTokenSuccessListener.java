// Stand-in for the FirebaseMessaging deleteToken success listener: ignores the result.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.OnSuccessListener;

public class DeleteTokenSuccessListener implements OnSuccessListener {
    @Override
    public void onSuccess(Object result) {
    }
}
