// Stand-in for CrashlyticsCore (com.google.firebase.crashlytics.internal.common.CrashlyticsCore): holds the controller.
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsCore {
    public final CrashlyticsController controller = new CrashlyticsController();
}
