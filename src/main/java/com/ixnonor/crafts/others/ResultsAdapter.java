/*
 * Shows category names as one text row each and opens the tapped category. Inside MainActivity it
 * opens the category in place; any other host starts SecondMainActivity on that category's video
 * list. setResults swaps the list.
 */
package com.ixnonor.crafts.others;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;

import java.util.ArrayList;

/**
 * The search results: category names. A result opens its category's videos.
 */
public class ResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> results;
    private final Activity activity;

    public ResultsAdapter(ArrayList<String> results, Activity activity) {
        this.results = results;
        this.activity = activity;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged, or a finer notify,
     * for the rows to update.
     */
    public void setResults(ArrayList<String> results) {
        this.results = results;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.result_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String name = results.get(position);
        ((TextView) holder.itemView.findViewById(R.id.resultText)).setText(name);
        holder.itemView.setOnClickListener(v -> {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).openCategory(name, name, false, true);
            } else {
                // videoList sets the videofragment flag, so the new SecondMainActivity opens
                // VideoSlidingFragment for this name.
                activity.startActivity(SecondMainActivity.videoList(activity, name));
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }
}
