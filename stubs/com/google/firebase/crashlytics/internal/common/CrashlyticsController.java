// Stand-in for CrashlyticsController (com.google.firebase.crashlytics.internal.common.CrashlyticsController): holds the worker and the recorded non-fatals.
package com.google.firebase.crashlytics.internal.common;

import java.util.ArrayList;
import java.util.List;

public class CrashlyticsController {
    public static final List<Throwable> recorded = new ArrayList<>();

    public final CrashlyticsWorker backgroundWorker = new CrashlyticsWorker();
}
