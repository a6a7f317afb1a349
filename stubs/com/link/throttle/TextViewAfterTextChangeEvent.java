// Stand-in for the throttle library's text-change event (com.link.throttle.TextViewAfterTextChangeEvent).
package com.link.throttle;

import android.text.Editable;
import android.widget.TextView;

public class TextViewAfterTextChangeEvent {
    private final TextView view;
    private final Editable editable;

    public TextViewAfterTextChangeEvent(TextView view, Editable editable) {
        this.view = view;
        this.editable = editable;
    }

    public TextView view() {
        return view;
    }

    public Editable editable() {
        return editable;
    }
}
