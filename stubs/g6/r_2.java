// Stand-in for CrashlyticsController (com.google.firebase.crashlytics.internal.common.CrashlyticsController): holds the worker and the recorded non-fatals.
package g6;

import java.util.ArrayList;
import java.util.List;

public class r_2 {
    public static final List<Throwable> recorded = new ArrayList<>();

    public final e7.x_2 e = new e7.x_2();
}
