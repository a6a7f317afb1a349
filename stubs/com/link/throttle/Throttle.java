// Stand-in for the throttle library (com.link.throttle.Throttle): reports a text change once the text has
// stayed the same for the given time (debounce), on the main thread.
package com.link.throttle;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class Throttle {
    private Throttle() {
    }

    public static void onAfterTextChangedAction(final TextView view, final long millis,
                                                final ThrottleObserver<TextViewAfterTextChangeEvent> observer) {
        final Handler handler = new Handler(Looper.getMainLooper());
        view.addTextChangedListener(new TextWatcher() {
            private Runnable pending;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (pending != null) {
                    handler.removeCallbacks(pending);
                }
                pending = () -> {
                    try {
                        observer.onSuccess(new TextViewAfterTextChangeEvent(view, s));
                    } catch (RuntimeException e) {
                        observer.onError(e);
                    }
                };
                handler.postDelayed(pending, millis);
            }
        });
    }
}
