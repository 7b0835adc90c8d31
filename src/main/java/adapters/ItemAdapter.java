/*
 * Shows a list of strings, one row_item row each, and marks at most one row as selected. The
 * selection is held only as a position. Each bind compares the row's position with it to set the
 * row's selected state. Every new row gets a BottomNavClickListener that is given its holder, this
 * adapter and the kind 1.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsaza.science.R;

import java.util.List;

import app.callback.BottomNavClickListener;

/**
 * A list of texts of which one can be picked; a row tap selects the row at its position.
 */
public final class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    public final List<String> items;
    /**
     * NO_POSITION is -1. Row positions start at 0, so no row matches and nothing shows as selected
     * at first.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public ItemAdapter(List<String> items) {
        this.items = items;
    }

    public void onItemClicked(int position) {
        selectedPosition = position;
        // Every row is rebound, so the old row loses its mark and the new one gains it. For
        // example, moving from 2 to 5 redraws both rows.
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        // The listener is set once per created holder, not on each bind, so a recycled row keeps
        // the same listener object.
        view.setOnClickListener(new BottomNavClickListener(holder, this, 1));
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.text.setText(items.get(position));
        // The row's selected state lets a state-list background in the layout show the choice.
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ItemViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.item);
        }
    }
}
