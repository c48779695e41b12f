/*
 * Delivers a bundle of extras as a DT_ACTION_SERVICE broadcast, and setPackage keeps delivery to
 * receivers in this app's own package.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ServiceBridge {

    public static void send(Context context, Bundle bundle) {
        context.sendBroadcast(new Intent("DT_ACTION_SERVICE").setPackage(context.getPackageName()).putExtras(bundle));
    }
}
