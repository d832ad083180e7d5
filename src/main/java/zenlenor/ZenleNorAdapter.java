/*
 * Binds a list of StreakDataModel items to tiles showing each title and an image that Glide loads
 * from a folder in the app's assets. Tapping a tile opens a StreakSampleDialog built from that
 * item's title, number, description and real image. The constructor keeps the given list itself,
 * so its size and order drive the tiles directly.
 */
package zenlenor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One tile per milestone: its badge (or the lock) and its title. A tile opens the milestone's
 * sample dialog.
 */
public final class ZenleNorAdapter extends RecyclerView.Adapter<ZenleNorAdapter.Tile> {
    private final List<StreakDataModel> items;
    private final Context context;
    private final FragmentActivity activity;

    public ZenleNorAdapter(List<StreakDataModel> items, Context context, FragmentActivity activity) {
        this.items = items;
        this.context = context;
        this.activity = activity;
    }

    static final class Tile extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        Tile(View view) {
            super(view);
            image = view.findViewById(R.id.streakImage);
            title = view.findViewById(R.id.streakTitle);
        }
    }

    @NonNull
    @Override
    public Tile onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies the layout params, and the RecyclerView
        // attaches the view itself.
        return new Tile(LayoutInflater.from(context).inflate(R.layout.zenlenor_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Tile tile, int position) {
        StreakDataModel item = items.get(position);
        tile.title.setText(item.getTitle());
        Glide.with(context).load("file:///android_asset/shareCard/assets/" + item.getImage()).into(tile.image);
        // The listener is set again on each bind, so a recycled tile opens the dialog for the item
        // it now shows. The dialog gets the FragmentActivity, not the adapter's context.
        tile.itemView.setOnClickListener(v -> new StreakSampleDialog(activity, item.getTitle(), item.getNumber(),
                item.getDescription(), item.getRealImage()).show());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
