package t0;

import androidx.fragment.app.FragmentManager;

public final class o0_2 {
    public final FragmentManager manager;

    public o0_2(FragmentManager manager) {
        this.manager = manager;
    }

    public u_2 A(String tag) {
        return (u_2) manager.findFragmentByTag(tag);
    }
}
