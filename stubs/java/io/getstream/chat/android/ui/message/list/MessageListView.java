/*
 * Stand-in for io.getstream.chat.android.ui.message.list.MessageListView of the Stream chat UI library, whose only served version no longer
 * has this class. A plain view that inflates from a layout, as ActivityChannel4Binding binds it.
 */
package io.getstream.chat.android.ui.message.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows no messages here, whereas the library's view lists a channel's messages.
 */
public class MessageListView extends FrameLayout {

    public MessageListView(Context context) {
        super(context);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
