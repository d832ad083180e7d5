/*
 * Binds each favourite BannerItem to a banner_item row with its title and, when it has an image
 * URL, an image loaded by Picasso. A tap starts SecondMainActivity's video list for the item's
 * category, or for its title when the category is null. The list passed in is shown in its given
 * order.
 */
package kb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.others.BannerItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The favourite categories, each with its image and title. A favourite opens its videos.
 */
public class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<BannerItem> favourites;

    public FavoritesAdapter(Context context, ArrayList<BannerItem> favourites) {
        this.context = context;
        this.favourites = favourites;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.banner_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BannerItem item = favourites.get(position);
        ((TextView) holder.itemView.findViewById(R.id.bannerTitle)).setText(item.getTitle());
        // Picasso is only called when there is a non-empty URL to load.
        if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
            Picasso.get().load(item.getImageUrl()).into((ImageView) holder.itemView.findViewById(R.id.bannerImage));
        }
        // Chosen once per bind, so the click opens the list for this row; a favourite with no
        // category opens the list named by its title.
        String category = item.getCategory() != null ? item.getCategory() : item.getTitle();
        holder.itemView.setOnClickListener(v -> context.startActivity(SecondMainActivity.videoList(context, category)));
    }

    @Override
    public int getItemCount() {
        return favourites.size();
    }
}
