package f;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.atomic.AtomicInteger;

import c.h_2;
import t0.o0_2;

public abstract class o_2 extends AppCompatActivity {
    public final AtomicInteger z = new AtomicInteger();
    public final h_2 A = new h_2(getActivityResultRegistry());

    public final o0_2 j() {
        return new o0_2(getSupportFragmentManager());
    }
}
