/*
 * Shows a conversation in a RecyclerView, picking one of two row layouts for each message from its
 * isMine flag. getItemViewType returns the type, and onCreateViewHolder inflates chat_item_send or
 * chat_item_receive for it. onBindViewHolder writes the HTML content and the date on every row. It
 * fills the writer's email and round picture only when the inflated layout has an img_sms view.
 */
package com.telratro.magoemonecole.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.model.Message;

import java.util.List;

/**
 * Conversation of NotificationViewActivity: the reader's own messages in chat_item_send rows, the
 * others in chat_item_receive rows with the writer's picture and email.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageVh> {
    /**
     * The view-type codes passed from getItemViewType to onCreateViewHolder, where each one
     * selects a layout.
     */
    private static final int VIEW_TYPE_SEND = 0;
    private static final int VIEW_TYPE_RECEIVE = 1;

    private Context context;
    private List<Message> messages;

    public MessageAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemViewType(int position) {
        // Messages the reader wrote get the send type, and all others get the receive type.
        return messages.get(position).isMine() ? VIEW_TYPE_SEND : VIEW_TYPE_RECEIVE;
    }

    @Override
    public MessageVh onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView only gives a holder to onBindViewHolder for a position with the same view
        // type, so each holder keeps its layout across reuse.
        int layout = viewType == VIEW_TYPE_SEND ? R.layout.chat_item_send : R.layout.chat_item_receive;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MessageVh(view);
    }

    @Override
    public void onBindViewHolder(MessageVh holder, int position) {
        Message message = messages.get(position);
        // API 24 and later take the mode flag, while older versions use the deprecated
        // one-argument parse.
        if (Build.VERSION.SDK_INT >= 24) {
            holder.textSms.setText(Html.fromHtml(message.getContenu(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.textSms.setText(Html.fromHtml(message.getContenu()));
        }
        // The date is shown exactly as the Message holds it, with no formatting.
        holder.dateSms.setText(message.getDateEdition());

        // Only received rows have the writer's picture and email.
        if (holder.imgSms != null) {
            holder.textTile.setText(message.getEmailEditeur());
            // Glide shows profile_icon_90 while loading, draws a half-size thumbnail first, crops
            // the image to a circle, fades it in, and caches it on disk.
            Glide.with(context)
                    .load(message.getImgUrlEditeur())
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgSms);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty conversation instead of failing.
        return messages == null ? 0 : messages.size();
    }

    /**
     * Any id that is missing from the inflated layout leaves its field null, and that null img_sms
     * marks a send row.
     */
    public class MessageVh extends RecyclerView.ViewHolder {
        TextView textSms, dateSms, textTile;
        ImageView imgSms;

        MessageVh(View view) {
            super(view);
            textSms = view.findViewById(R.id.text_sms);
            dateSms = view.findViewById(R.id.date_sms);
            textTile = view.findViewById(R.id.text_tile);
            // img_sms exists only in the layouts that show a picture, so this may be null for the
            // reader's own messages.
            imgSms = view.findViewById(R.id.img_sms);
        }
    }
}
