/*
 * Feeds an ExpandableListView from TopicGroupItem groups. Each group row is a plain text view with
 * the group name. Each child is a CheckBox from topic_child_item bound to one TopicItem. Ids are
 * bare positions and hasStableIds is false, so ids mean nothing across list changes. Child views
 * are recycled, so the check listener is removed before the box is filled and then set again for
 * the current item. The activity serves only as the inflation context.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telsaza.science.R;
import com.telsaza.telsaza.activities.TopicCheckedListener;
import com.telsaza.telsaza.activities.TopicSubscriptionActivity;
import com.telsaza.telsaza.models.TopicGroupItem;
import com.telsaza.telsaza.models.TopicItem;

import java.util.List;

/**
 * The topic groups with a check box per topic; checking or unchecking a topic stores its new
 * state in the topic and tells the listener.
 */
public final class TopicGroupAdapter extends BaseExpandableListAdapter {

    public final TopicSubscriptionActivity activity;
    public final List<TopicGroupItem> groups;
    public final TopicCheckedListener listener;

    public TopicGroupAdapter(TopicSubscriptionActivity activity, List<TopicGroupItem> groups, TopicCheckedListener listener) {
        this.activity = activity;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups, for example child 0 of every group. This is allowed because
        // hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. The cast relies on the root of
        // simple_expandable_list_item_1 being a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        view.setText(groups.get(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CheckBox box = (CheckBox) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.topic_child_item, parent, false));
        final TopicItem item = (TopicItem) getChild(groupPosition, childPosition);
        // Must come before setChecked. Otherwise a recycled box would fire the previous row's
        // listener. For example, a box reused from a subscribed topic for an unsubscribed one
        // would unsubscribe the old topic.
        box.setOnCheckedChangeListener(null);
        box.setText(item.getName());
        box.setChecked(item.isSubscribed());
        // Set after setChecked, so filling the view does not write back. Only later changes update
        // the item and call listener.invoke.
        box.setOnCheckedChangeListener((button, checked) -> {
            item.setSubscribed(checked);
            listener.invoke();
        });
        return box;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
