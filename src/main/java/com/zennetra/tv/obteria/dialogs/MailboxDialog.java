/*
 * Lists the messages of the CA system from CAManager as rows in a table and keeps that table in
 * step with the system. onCreateView loads every current message and the unread count into the
 * title. onStart registers the fragment as a message listener, or dismisses the dialog if there is
 * no CA system, and onDismiss removes the listener again. Listener events go through a Handler on
 * the main looper, which adds or removes rows, matched by reception time through rowViews.
 * Clicking a row fills a shared detail pane, marks the message read and wires up its delete
 * button.
 */
package com.zennetra.tv.obteria.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.obteria.amw.ca.CAManager;
import com.obteria.amw.ca.ObteriaMessage;
import com.obteria.amw.ca.ObteriaMessageEvent;
import com.obteria.amw.ca.ObteriaMessageFilter;
import com.obteria.amw.ca.ObteriaMessageListener;
import com.obteria.amw.ca.ObteriaMessagePriority;
import com.obteria.amw.ca.ObteriaMessageReceivedEvent;
import com.obteria.amw.ca.ObteriaMessageStatus;
import com.zennetra.tv.R;
import com.zennetra.tv.dialog.BaseDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.WeakHashMap;

public class MailboxDialog extends BaseDialogFragment implements
        ObteriaMessageListener {
    public interface MailboxCallback {
        public void onMessagesChanged();
        public void onDismissed();
    }

    public static final String CLASS_NAME = "com.zennetra.tv.obteria.a.d";
    
    /**
     * Static, so it is shared by all instances. It goes up on each onCreate, and in this class it
     * is only logged.
     */
    public static int instanceCount = 0;
    private MailboxCallback callback;
    private final boolean active = true;

    /**
     * The fragment framework recreates fragments through the public no-argument constructor. A
     * callback given to the other constructor is not restored that way, so it stays null after
     * recreation.
     */
    public MailboxDialog() {
        super();
    }

    public MailboxDialog(MailboxCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public String getTitle() {
        return "Mailbox dialog";
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
        Log.d("MailboxDialogFragment", "number of instances is  : "
                + instanceCount);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mail_message_view, container,false);

        // The inflater, container and root view are kept for later use. addMessageRow inflates
        // rows with them, and the click handlers look up the detail pane through rootView.
        this.inflater = inflater;
        this.container = container;
        rootView = view;

        
        messagesTable = (TableLayout) view.findViewById(R.id.messages_table);
        
        this.titleView = (TextView) view.findViewById(R.id.message_view_title);
        // With no CA system, the bare layout is returned with no title and no rows, and onStart
        // then dismisses the dialog.
        if (CAManager.getInstance().getCASystem("OBTERIA_CA") == null) {
            return view;
        }
        updateTitle();
        
        ObteriaMessage[] currentMessages;
        // A null filter gives the total count. That count is used as the range end when fetching,
        // and each message is appended in the order returned.
        int messageCount = CAManager.getInstance()
                .getCASystem("OBTERIA_CA").getMessageCount(null);
        currentMessages = CAManager.getInstance()
                .getCASystem("OBTERIA_CA").getMessages(0, messageCount,
                        null);
        Log.d("MailboxDialogFragment",
                "The number of messages "
                        + String.valueOf(messageCount));

        for (ObteriaMessage message : currentMessages) {
            addMessageRow(message,false);
        }

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismissed();
        }

        if (CAManager.getInstance().getCASystem("OBTERIA_CA") != null) {
            CAManager.getInstance().getCASystem("OBTERIA_CA").removeMessageListener(this);
        }
        Log.d("MailboxDialogFragment", "Message listener removed");
        Log.d("MailboxDialogFragment", "Number of instances : "
                + instanceCount);
    }

    @Override
    public void onMessageEvent(ObteriaMessageEvent messageEvent) {
        Log.d("MailboxDialogFragment", "onMessageEvent");
        ObteriaMessage message = messageEvent.getMessage();

        // Hand the event over to the main thread
        Message alertMessage = Message.obtain();
        alertMessage.setTarget(messageHandler);

        // A received event becomes an ADD. Every other kind of event is treated as a REMOVE.
        if (messageEvent instanceof ObteriaMessageReceivedEvent) {
            alertMessage.what = NOTIFY_ALERT_ADD;
        } else {
            alertMessage.what = NOTIFY_ALERT_REMOVE;
        }
        alertMessage.obj = message;
        alertMessage.sendToTarget();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Returning here skips listener registration. onDismiss also checks for the CA system
        // before removing the listener.
        if (CAManager.getInstance().getCASystem("OBTERIA_CA") == null) {
            Log.d("MailboxDialogFragment", "CA System is null");
            dismiss();
            return;
        }

        // The listener is added on each onStart and removed in onDismiss.
        CAManager.getInstance().getCASystem("OBTERIA_CA").addMessageListener(null, this);

        // The width comes from key "1" and the height from key "0". Both are passed straight to
        // setLayout.
        final int width = getArguments().getInt("1");
        final int height = getArguments().getInt("0");

        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(width, height);
        }

    }

    private static final int NOTIFY_ALERT_REMOVE = 0;
    private static final int NOTIFY_ALERT_ADD = 1;

    private Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            ObteriaMessage message = (ObteriaMessage) msg.obj;
            // The reception time is the key into rowViews, so a REMOVE finds the row that was
            // stored under an equal Date when it was added.
            Date messageDate = message.getReceptionTime();

            switch (msg.what) {
            case NOTIFY_ALERT_ADD:
                addMessageRow(message,true);
                updateTitle();
                break;
            case NOTIFY_ALERT_REMOVE: {
                // The row is taken out of the table first, and then its entry is dropped from the
                // map.
                messagesTable.removeView(rowViews.get(messageDate));
                messagesTable.invalidate();
                rowViews.remove(messageDate);

                updateTitle();
                if (callback != null) {
                    // Only the REMOVE path tells the callback here. An ADD only refreshes the
                    // title.
                    callback.onMessagesChanged();
                }

                break;
            }
            }
        }
    };
    private LayoutInflater inflater;
    private ViewGroup container;
    private View rootView;
    private TableLayout messagesTable;
    /**
     * Maps each reception time to its row view. Because the map is weak, an entry can vanish once
     * nothing else holds its Date key.
     */
    private WeakHashMap<Date, View> rowViews = new WeakHashMap<Date, View>();

    /**
     * Picks the format by comparing year and day of year in local time. A message from today shows
     * as "3:05 PM", while one from any other day shows as "Tue 04-06". A message received at 23:50
     * yesterday therefore shows the weekday form, even if it arrived only minutes ago.
     */
    private static String formatTime(Date time) {
        Calendar today = Calendar.getInstance();
        String format = "h:mm a";
        // Days are compared in the device's local time zone.
        Calendar then = Calendar.getInstance();
        then.setTime(time);
        if (today.get(Calendar.YEAR) != then.get(Calendar.YEAR)
                || today.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            format = "EEE dd-MM";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(time);
    }

    /**
     * Builds one row for a message, styles it by read status, wires up its click and focus
     * handlers, and inserts it into the table. The local rootView is the row; the click handler
     * reaches the dialog's root view through MailboxDialog.this.
     */
    private void addMessageRow(final ObteriaMessage message, boolean atTop) {

        View rootView = inflater.inflate(R.layout.mail_message_row, container,
                false);
        final TextView type = (TextView) rootView
                .findViewById(R.id.message_type_row);
        final TextView content = (TextView) rootView
                .findViewById(R.id.message_content_row);
        final TextView time = (TextView) rootView
                .findViewById(R.id.message_time_row);

        String message_content = message.getContents();
        Date message_reception_time = message.getReceptionTime();
        String message_type = message.getType().getName();
        Log.d("MailboxDialogFragment",
                "Message status  " + message.getStatus().getName());
        // Only messages with status NEW get bold text and the unread colour. All others keep the
        // row layout's default style.
        if (message.getStatus().equals(ObteriaMessageStatus.NEW) == true) {
            Log.d("MailboxDialogFragment", "unread message");
            type.setTypeface(null, Typeface.BOLD);
            content.setTypeface(null, Typeface.BOLD);
            time.setTypeface(null, Typeface.BOLD);
            type.setTextColor(getResources().getColor(
                    R.color.mailbox_unread_message));
            content.setTextColor(getResources().getColor(
                    R.color.mailbox_unread_message));
            time.setTextColor(getResources().getColor(
                    R.color.mailbox_unread_message));
        }

        type.setText(message_type);
        content.setText(message_content);
        time.setText(formatTime(message_reception_time));

        // Every row fills the same detail pane in the dialog, so a click replaces whatever the
        // pane showed before.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View detailView = MailboxDialog.this.rootView
                        .findViewById(R.id.detail_view);
                detailView.setVisibility(View.VISIBLE);

                TextView typeDetail = (TextView) MailboxDialog.this.rootView
                        .findViewById(R.id.message_type_detail);
                TextView timeDetail = (TextView) MailboxDialog.this.rootView
                        .findViewById(R.id.message_time_detail);
                TextView priorityDetail = (TextView) MailboxDialog.this.rootView
                        .findViewById(R.id.message_priority_detail);
                TextView contentDetail = (TextView) MailboxDialog.this.rootView
                        .findViewById(R.id.message_content_detail);
                TextView casystemid = (TextView) MailboxDialog.this.rootView
                        .findViewById(R.id.message_casystemid_detail);
                ImageButton delete = (ImageButton) MailboxDialog.this.rootView
                        .findViewById(R.id.delete_btn);

                final String message_content = message.getContents();

                final Date message_reception_time = message
                        .getReceptionTime();
                final String message_type = message.getType().getName();

                final int message_caSystemID = message.getCASystemID();
                final ObteriaMessagePriority message_priority = message
                        .getPriority();
                final String priority_name = message_priority.getName();
                final String priority_value = String.valueOf(message_priority
                        .getValue());
                // The priority is shown as its name followed by its numeric value in parentheses.
                final String prio_string = priority_name + "("
                        + priority_value + ")";

                typeDetail.setText(message_type);
                timeDetail.setText("Received : "
                        + formatTime(message_reception_time));
                priorityDetail.setText("Message priority : "
                        + String.valueOf(prio_string));
                contentDetail.setText(message_content);
                casystemid
                        .setText("CA System ID : "
                                + String.valueOf(message_caSystemID));

                // The delete listener is set again on every row click, so the button always acts
                // on the message last opened. On success it only hides the pane; rows are taken
                // out of the table only by REMOVE messages in messageHandler.
                delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        boolean result = CAManager.getInstance()
                                .getCASystem("OBTERIA_CA").delete(message);
                        if (result)
                            detailView.setVisibility(View.INVISIBLE);
                    }

                });

                delete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            v.setBackgroundColor(getResources().getColor(
                                    R.color.mailbox_item_focused));
                        } else
                            v.setBackgroundColor(getResources().getColor(
                                    R.color.mailbox_bar));
                    }

                });

                // The message is marked READ on every click, even if it was already read. Only a
                // true result updates the callback, the title and the row style.
                boolean result_bool = CAManager
                        .getInstance()
                        .getCASystem("OBTERIA_CA")
                        .setStatus(message, ObteriaMessageStatus.READ);

                if (result_bool == true) {
                    if (callback != null) {
                        callback.onMessagesChanged();
                    }
                    updateTitle();

                    type.setTypeface(null, Typeface.NORMAL);
                    content.setTypeface(null, Typeface.NORMAL);
                    time.setTypeface(null, Typeface.NORMAL);
                    type.setTextColor(getResources().getColor(
                            R.color.mailbox_read_message));
                    content.setTextColor(getResources().getColor(
                            R.color.mailbox_read_message));
                    time.setTextColor(getResources().getColor(
                            R.color.mailbox_read_message));
                }
                Log.d("MailboxDialogFragment", "Result for set status "
                        + String.valueOf(result_bool));

            }
        });

        // The focus colour shows which row is selected, and losing focus puts back the mailbox
        // background colour.
        rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundColor(getResources().getColor(
                            R.color.mailbox_item_focused));
                } else {
                    v.setBackgroundColor(getResources().getColor(
                            R.color.mailbox_background));
                }
            }

        });

        // Live additions go to index 0, so the newest appear first. The initial load appends rows
        // in fetch order.
        if (atTop) {
            messagesTable.addView(rootView, 0);
            messagesTable.invalidate();
        } else {
            messagesTable.addView(rootView);
        }

        // If two messages share a reception time, the later put replaces the earlier entry, so
        // only the second row can then be found for removal.
        rowViews.put(message_reception_time, rootView);
    }

    private TextView titleView;
    
    /**
     * Expects the CA system to exist. With 3 unread messages, the title reads "Messages (3
     * UNREAD)".
     */
    private void updateTitle() {
        int unreadCount = CAManager
                .getInstance()
                .getCASystem("OBTERIA_CA")
                .getMessageCount(ObteriaMessageFilter.UNREAD_MESSAGES);
        Log.d("MailboxDialogFragment",
                "Updating title ... " + unreadCount + " UNREAD Messages among " + CAManager.getInstance().getCASystem("OBTERIA_CA").getMessageCount(null));

        String titleMessage = "Messages (" + String.valueOf(unreadCount)
                + " UNREAD)";
        titleView.setText(titleMessage);
    }
}
