/*
 * List adapter that shows each position as a blank square 200 by 200 pixels, filled with a color.
 * The superclass builds a one-line text row for the position, and getView paints it with the color
 * at the same index of colors and clears its text.
 */
package app.editor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ColorSwatchAdapter extends ArrayAdapter<Integer> {
    /**
     * Positions come from colorOptions but colors are read from here, so this list must hold an
     * Integer for every position. A shorter list throws IndexOutOfBoundsException.
     */
    public final ArrayList colors;

    public ColorSwatchAdapter(Context context, List<Integer> colorOptions, ArrayList<Integer> colors) {
        super(context, android.R.layout.simple_list_item_1, colorOptions);
        this.colors = colors;
    }

    @Override
    public final View getView(int position, View colorSwatch, ViewGroup parent) {
        TextView colorView = (TextView) super.getView(position, colorSwatch, parent);
        colorView.setBackgroundColor((Integer) colors.get(position));
        colorView.setText("");
        // The MATCH_PARENT params are set, then read back and resized, so each cell ends up 200 by
        // 200 raw pixels at any screen density.
        colorView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) colorView.getLayoutParams();
        lp.width = 200;
        lp.height = 200;
        colorView.setLayoutParams(lp);
        colorView.requestLayout();
        return colorView;
    }
}
