// Stands in for the QuadFlask colour picker's positive-button wrapper (d7.b_2): hands the picker's colour to the OK listener.
package d7;

import android.content.DialogInterface;

public final class b_2 implements DialogInterface.OnClickListener {
    private final c_2 builder;
    private final a_2 listener;

    public b_2(c_2 builder, a_2 listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.a(dialog, builder.c.getSelectedColor(), builder.c.H);
    }
}
