/*
 * Shows one card per entry of groupings, each bound to groups through positions. A card holds the
 * group's name, short description and image, plus a strip of coloured text cards, one for each of
 * its apps. setData swaps all three lists at once and redraws. Tapping an app card starts
 * OtherAppsActivity with the app's name in the appName extra.
 */
package groups;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.fragment.grouping.OtherAppsActivity;

import helper.AppHelper;

import java.util.ArrayList;

/**
 * One row per group: its image, name, description and apps. An app opens OtherAppsActivity with
 * its name.
 */
public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * Empty until setData supplies the groups that positions index into.
     */
    private ArrayList<GroupItem> groups = new ArrayList<>();
    private ArrayList<String> groupings;
    private ArrayList<Integer> positions;

    public GroupAdapter(Activity activity, Activity host, AppHelper helper, ArrayList<String> groupings,
                        ArrayList<Integer> positions, int screenWidth, int screenHeight) {
        this.activity = activity;
        this.groupings = groupings;
        this.positions = positions;
    }

    public void setData(ArrayList<GroupItem> groups, ArrayList<String> groupings, ArrayList<Integer> positions) {
        this.groups = groups;
        this.groupings = groupings;
        this.positions = positions;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.group_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Indexing goes from row to positions to groups, so positions [2, 0] shows groups.get(2)
        // in row 0.
        GroupItem group = groups.get(positions.get(position));
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.groupName)).setText(group.name);
        ((TextView) view.findViewById(R.id.groupDescription)).setText(group.shortDescription);
        Glide.with(activity).load(group.imageUrl).into((ImageView) view.findViewById(R.id.groupImage));
        LinearLayout apps = view.findViewById(R.id.groupApps);
        // Rows are recycled, so the app cards of the group bound before are removed first, also
        // when this group has no apps.
        apps.removeAllViews();
        if (group.apps == null) {
            return;
        }
        for (AppItem app : group.apps) {
            TextView card = new TextView(activity);
            card.setText(app.name);
            card.setTextColor(Color.WHITE);
            card.setPadding(32, 24, 32, 24);
            // A string such as "#FF8800" parses; anything parseColor rejects, null included, falls
            // back to dark grey instead of failing the bind.
            try {
                card.setBackgroundColor(Color.parseColor(app.color));
            } catch (Exception e) {
                card.setBackgroundColor(Color.DKGRAY);
            }
            card.setOnClickListener(v -> activity.startActivity(new Intent(activity, OtherAppsActivity.class).putExtra("appName", app.name)));
            apps.addView(card);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from groupings, so positions must have at least as many entries for
        // every row to bind.
        return groupings.size();
    }
}
