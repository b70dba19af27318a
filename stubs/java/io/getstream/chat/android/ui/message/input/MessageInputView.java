/*
 * Stand-in for io.getstream.chat.android.ui.message.input.MessageInputView of the Stream chat UI library, whose only served version no longer
 * has this class. A plain view that inflates from a layout, as ActivityChannel4Binding binds it.
 */
package io.getstream.chat.android.ui.message.input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty frame here, whereas the library's view builds its own text field and send button.
 */
public class MessageInputView extends FrameLayout {

    public MessageInputView(Context context) {
        super(context);
    }

    public MessageInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
