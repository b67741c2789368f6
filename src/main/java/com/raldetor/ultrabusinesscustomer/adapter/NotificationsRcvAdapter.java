/*
 * Binds a list of NotiList entries into rows that show a title, an expandable message, and the
 * entry's timestamp split into a time and a date. Each row has a toggle for the message and a
 * delete icon. Delete goes through a Yes/No dialog, then DeleteConfirm shows a progress dialog and
 * calls NotiListAPI.deleteNoti. Only on success is the entry removed from the list and the whole
 * list redrawn; on failure the list is left as it was and a toast is shown. The list is held by
 * reference, so the caller's list loses the entry too.
 */
package com.raldetor.ultrabusinesscustomer.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.NotiList;
import com.raldetor.ultrabusinesscustomer.network.apis.NotiListAPI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationsRcvAdapter  extends RecyclerView.Adapter {
    /**
     * sdfDate gives day, abbreviated month name and four-digit year joined by hyphens, and sdfTime
     * gives a 12-hour clock time with an AM/PM marker. Both use the device's default locale and
     * time zone.
     */
    private SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MMM-yyyy");
    private SimpleDateFormat sdfTime = new SimpleDateFormat("h:mm a");
    private List<NotiList> arrNotifications;
    private Context mContext;
    /**
     * The progress dialog of the latest delete request; each request's callbacks dismiss the
     * dialog of their own request.
     */
    ProgressDialog deleteProgressDialog;
    /**
     * Leaves the list and context null, while getItemCount and binding both read the list.
     */
    public NotificationsRcvAdapter(){

    }
    public NotificationsRcvAdapter(List<NotiList> arrNotifications, Context mContext) {
        this.arrNotifications = arrNotifications;
        this.mContext = mContext;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.each_notification_rcv_item, viewGroup, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Final so the click listeners below capture the entry bound at this moment.
        final NotiList notification;

        final NotificationViewHolder svHolder = (NotificationViewHolder) holder;
        notification = arrNotifications.get(position);
        svHolder.textViewTitle.setText(notification.getName());
        svHolder.expTextViewMessage.setText(notification.getDescription());
        // The timestamp is taken as milliseconds since the epoch, and the same instant is
        // formatted twice, once per view.
        svHolder.textViewTime.setText(sdfTime.format(new Date(notification.getTimestamp())));
        svHolder.textViewDate.setText(sdfDate.format(new Date(notification.getTimestamp())));
        // Listeners are set again on every bind, so a recycled holder always acts on its current
        // row.
        svHolder.textViewReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                svHolder.expTextViewMessage.toggle();
                // The label is picked from the expanded state read after the toggle has run.
                svHolder.textViewReadMore.setText(svHolder.expTextViewMessage.isExpanded() ? R.string.read_more : R.string.read_less);
            }
        });
        svHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The builder uses the adapter's stored context rather than the clicked view's
                // context, so that context must be able to host a dialog.
                new AlertDialog.Builder(mContext,R.style.MyDialogTheme)
                        .setIcon(R.drawable.ic_delete_noti)
                        .setTitle("Delete Notification")
                        .setMessage("Are you sure you want to delete this notification...?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Passes the id and the position that were captured when this row
                                // was bound.
                                DeleteConfirm(notification.getId(),position);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
            }
        });

    }
    private void DeleteConfirm(final String id, final int position) {
        deleteProgressDialog = new ProgressDialog(mContext);
        final ProgressDialog progress = deleteProgressDialog;
        deleteProgressDialog.setMessage("Deleting...please wait");
        deleteProgressDialog.show();
        // Both callbacks dismiss the progress dialog first, so it closes whether the request
        // succeeds or fails.
        NotiListAPI.deleteNoti(mContext, id, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object responseObject) {
                progress.dismiss();
                // Removal is by id, since an earlier delete may have shifted the list since this
                // row was bound. notifyDataSetChanged then rebinds every row, so each row's
                // listeners capture its new position.
                for (int i = 0; i < arrNotifications.size(); i++) {
                    if (arrNotifications.get(i).getId().equals(id)) {
                        arrNotifications.remove(i);
                        break;
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onRequestFailure(int code,Object additionalInfo) {
                progress.dismiss();
                Toast.makeText(mContext,"Something went wrong...please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public int getItemCount() {
        // One row per list entry.
        return arrNotifications.size();
    }

    /**
     * Looks up each child view once when the row is inflated, so binding does no findViewById
     * calls.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewTitle;
        private TextView textViewTime;
        private TextView textViewDate;
        private TextView textViewReadMore;
        private ImageView iv_delete;
        private ExpandableTextView expTextViewMessage;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            expTextViewMessage = itemView.findViewById(R.id.expTextViewMessage);
            textViewTime = itemView.findViewById(R.id.textViewTime);
            textViewDate = itemView.findViewById(R.id.textViewDate);
            textViewReadMore = itemView.findViewById(R.id.textViewReadMore);
        }
    }
}
