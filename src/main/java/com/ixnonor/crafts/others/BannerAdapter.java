/*
 * Binds a list of BannerItem tiles into a RecyclerView with a single view type. Each bind sets the
 * title, in the font passed as black when there is one, and paints a diagonal gradient from the
 * item's two colors. It then loads the item's image with Picasso and installs a click handler that
 * passes the tile to MainActivity, either as a deep link or as a category.
 */
package com.ixnonor.crafts.others;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.activity.MainActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The home grid: one tile per category, with its image and title on its gradient. A tile opens
 * its deep link when it has one, else the category's videos.
 */
public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<BannerItem> items;
    /**
     * The black typeface from the constructor; null leaves the layout's own font.
     */
    private final Typeface titleFont;
    private final Activity activity;

    public BannerAdapter(ArrayList<BannerItem> items, int itemWidth, int screenWidth, int gridHeight, int gridWidth,
                         ArrayList<Integer> adPositions, Typeface regular, Typeface black, boolean isTablet, int memoryClass,
                         Resources resources, String packageName, Activity activity, Object unused, View progressView,
                         boolean sliding, RecyclerView recyclerView) {
        this.items = items;
        this.titleFont = black;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous ViewHolder is enough because every bind looks its views up by id.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.banner_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BannerItem item = items.get(position);
        TextView title = holder.itemView.findViewById(R.id.bannerTitle);
        title.setText(item.getTitle());
        if (titleFont != null) {
            title.setTypeface(titleFont);
        }
        try {
            // TL_BR runs from top-left to bottom-right. Color.parseColor throws on a missing or
            // malformed color string, and the catch keeps one bad tile from ending the bind.
            holder.itemView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    new int[]{Color.parseColor(item.getStartColor()), Color.parseColor(item.getEndColor())}));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView image = holder.itemView.findViewById(R.id.bannerImage);
        // Picasso loads asynchronously into the ImageView; null or empty URLs make no request.
        if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
            Picasso.get().load(item.getImageUrl()).into(image);
        }
        holder.itemView.setOnClickListener(v -> {
            // The cast requires the adapter's activity to be a MainActivity; any other host throws
            // ClassCastException on the first tap.
            MainActivity main = (MainActivity) activity;
            // A non-empty deep link takes precedence over the category, even when both are set.
            if (item.getDeepLink() != null && !item.getDeepLink().isEmpty()) {
                main.handleDeepLink(item.getDeepLink(), item.getTitle(), activity);
            } else {
                main.openCategory(item.getCategory(), item.getTitle(), false, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
