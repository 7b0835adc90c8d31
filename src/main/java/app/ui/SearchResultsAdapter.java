/*
 * Shows search results in an AdapterView, one search_result_item row per entry displaying only its
 * title. items is a public, reassignable list read on every call, so a caller that changes it must
 * call notifyDataSetChanged for the list to redraw.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsaza.science.R;
import com.telsaza.telsaza.others.SearchResultItem;

import java.util.ArrayList;

/** One row with the title per search result of the shown page. */
public final class SearchResultsAdapter extends BaseAdapter {
    public final Context context;
    public ArrayList<SearchResultItem> items = new ArrayList<>();

    public SearchResultsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id is not tied to one result once items changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only its title text is overwritten.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.search_result_item, parent, false);
        ((TextView) view.findViewById(R.id.txtSearchResultTitle)).setText(items.get(position).getTitle());
        return view;
    }
}
