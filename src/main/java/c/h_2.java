package c;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.LifecycleOwner;

public final class h_2 {
    public final ActivityResultRegistry registry;

    public h_2(ActivityResultRegistry registry) {
        this.registry = registry;
    }

    public f_2 d(String key, LifecycleOwner owner, ActivityResultContract contract, ActivityResultCallback callback) {
        return new f_2(registry.register(key, owner, contract, callback));
    }
}
