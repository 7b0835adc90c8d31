/*
 * Binds a list of NotificationModel into notification_list_row rows, showing each model's title
 * and time. The list field is public and can be replaced. Because getItemCount reports zero for a
 * null list, onBindViewHolder is only reached once a list is present.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsaza.science.R;
import com.telsaza.telsaza.models.db.NotificationModel;

import java.util.List;

/**
 * The stored notifications, one row each with its title and time. A null list shows no rows.
 */
public final class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    /**
     * Not final, so it may be swapped. After a swap the adapter must be told, for example with
     * notifyDataSetChanged, before the rows change.
     */
    public List<NotificationModel> notifications;

    public NotificationAdapter(List<NotificationModel> notifications) {
        this.notifications = notifications;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. Passing the parent
        // still applies the row's layout params.
        return new NotificationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // Runs only while getItemCount is above zero, so the list is non-null and position lies in
        // 0..size-1.
        NotificationModel model = notifications.get(position);
        holder.title.setText(model.getTitle());
        holder.time.setText(model.getTime());
    }

    @Override
    public int getItemCount() {
        return notifications == null ? 0 : notifications.size();
    }

    public static final class NotificationViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView time;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvNotificationTitle);
            time = itemView.findViewById(R.id.tvNotificationTime);
        }
    }
}
