package app.util;

import android.view.View;

public final class CallbackListener implements View.OnClickListener {
    public final CallbackTarget target;
    public final int sourceId;

    public CallbackListener(CallbackTarget target, int sourceId) {
        this.target = target;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        target._internalCallbackOnClick(sourceId);
    }
}
