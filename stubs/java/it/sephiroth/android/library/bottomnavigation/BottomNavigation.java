/*
 * Stand-in for sephiroth's BottomNavigation (it.sephiroth.android.library.bottomnavigation): the
 * served 2.0.x is built on the old support library, which this AndroidX app can't load. A row of
 * the menu's items (app:bbn_entries), each telling the listener it was picked, or picked again.
 */
package it.sephiroth.android.library.bottomnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.guided.meditation.focus.R;

public class BottomNavigation extends LinearLayout {
    public interface OnMenuItemSelectionListener {
        void onMenuItemSelect(int itemId, int position, boolean fromUser);

        void onMenuItemReselect(int itemId, int position, boolean fromUser);
    }

    private OnMenuItemSelectionListener listener;
    private int selected = -1;

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigation);
        int entries = values.getResourceId(R.styleable.BottomNavigation_bbn_entries, 0);
        values.recycle();
        Menu menu = new PopupMenu(context, this).getMenu();
        new MenuInflater(context).inflate(entries, menu);
        for (int i = 0; i < menu.size(); i++) {
            int position = i;
            int itemId = menu.getItem(i).getItemId();
            // Each item is only a centred text label of the menu title, while the library also
            // draws each entry's icon and marks the selected one.
            TextView item = new TextView(context);
            item.setText(menu.getItem(i).getTitle());
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 24, 0, 24);
            item.setOnClickListener(v -> {
                if (listener == null) {
                    return;
                }
                if (position == selected) {
                    listener.onMenuItemReselect(itemId, position, true);
                } else {
                    selected = position;
                    listener.onMenuItemSelect(itemId, position, true);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectionListener listener) {
        this.listener = listener;
    }
}
