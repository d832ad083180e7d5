/*
 * Lays out one list of two row kinds: sentences first, then videos. A position below the sentence
 * count is a sentence row, and any later position maps to items at the position minus that count.
 * setSentences swaps the leading rows and redraws. Tapping a video starts SecondMainActivity with
 * the playerfragment flag and the video id as code, and that activity turns it into a view intent.
 */
package com.ixnonor.crafts.others;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.activity.SecondMainActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import models.SentenceItem;

/**
 * A category's videos, each with its thumbnail, title, channel and view count, after the
 * sentences that go with the category. A video opens in the player.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<BannerItem> items;
    private final Typeface titleFont;
    private final Activity activity;
    /**
     * Starts empty, so the list shows only videos until setSentences is called. It must not be
     * null, since its size is read on every count, type lookup and bind.
     */
    private ArrayList<SentenceItem> sentences = new ArrayList<>();

    public VideoAdapter(ArrayList<BannerItem> items, ArrayList<Integer> adPositions, Typeface regular, Typeface bold,
                        boolean isTablet, int memoryClass, Resources resources, String packageName, Activity activity,
                        Object unused, View progressView, boolean isSliding, RecyclerView recyclerView, int screenWidth,
                        int itemHeight, String searchName, boolean isTagSearch) {
        this.items = items;
        this.titleFont = bold;
        this.activity = activity;
    }

    public void setSentences(ArrayList<SentenceItem> sentences) {
        this.sentences = sentences;
        // A full refresh is needed because every video position shifts by the change in sentence
        // count.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is a sentence row and 1 a video row; onCreateViewHolder picks the layout
        // from it.
        return position < sentences.size() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.sentence_item : R.layout.video_item;
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position < sentences.size()) {
            ((TextView) view.findViewById(R.id.sentenceHeading)).setText(sentences.get(position).getHeading());
            ((TextView) view.findViewById(R.id.sentenceText)).setText(sentences.get(position).getSentences());
            return;
        }
        // Example: with 2 sentences and 5 videos the count is 7, and position 3 binds
        // items.get(1).
        BannerItem item = items.get(position - sentences.size());
        TextView title = view.findViewById(R.id.videoTitle);
        title.setText(item.getTitle());
        if (titleFont != null) {
            title.setTypeface(titleFont);
        }
        ((TextView) view.findViewById(R.id.videoChannel)).setText(item.getChannelName());
        ((TextView) view.findViewById(R.id.videoViews)).setText(item.getViewCount());
        // Only the high thumbnail is loaded; a null or empty one makes no Picasso request.
        if (item.getHighThumbnail() != null && !item.getHighThumbnail().isEmpty()) {
            Picasso.get().load(item.getHighThumbnail()).into((ImageView) view.findViewById(R.id.videoImage));
        }
        // The id travels as code, and SecondMainActivity's player branch appends it to its video
        // address before closing at once.
        view.setOnClickListener(v -> activity.startActivity(new Intent(activity, SecondMainActivity.class)
                .putExtra("playerfragment", true)
                .putExtra("code", item.getId())
                .putExtra("title", item.getTitle())
                .putExtra("channel", item.getChannelName())));
    }

    @Override
    public int getItemCount() {
        return sentences.size() + items.size();
    }
}
