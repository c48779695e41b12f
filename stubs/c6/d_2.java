// Stand-in for CrashlyticsCore (com.google.firebase.crashlytics.internal.common.CrashlyticsCore): holds the controller.
package c6;

public class d_2 {
    public final g6.r_2 g = new g6.r_2();
}
