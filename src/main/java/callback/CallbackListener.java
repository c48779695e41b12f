package callback;

import android.view.View;

import java.util.function.IntConsumer;

// A generated click callback: a click calls its target with the source id.
public class CallbackListener implements View.OnClickListener {
    private final IntConsumer target;
    public final int sourceId;

    protected CallbackListener(IntConsumer target, int sourceId) {
        this.target = target;
        this.sourceId = sourceId;
    }

    public CallbackListener(CallbackTarget target, int sourceId) {
        this((IntConsumer) target::onClick, sourceId);
    }

    @Override
    public void onClick(View view) {
        target.accept(sourceId);
    }
}
