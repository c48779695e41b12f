package t0;

import androidx.fragment.app.FragmentTransaction;

public final class a_2 {
    public final FragmentTransaction transaction;

    public a_2(o0_2 fragmentManager) {
        this.transaction = fragmentManager.manager.beginTransaction();
    }

    public void j(u_2 fragment) {
        transaction.remove(fragment);
    }

    // op 1 is an add
    public void f(int containerId, u_2 fragment, String tag, int op) {
        transaction.add(containerId, fragment, tag);
    }

    public void d(boolean allowStateLoss) {
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
