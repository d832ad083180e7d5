/*
 * Shows a borderless celebration dialog for a reached milestone count. On creation it plays an
 * applause sound, streams confetti, loads the badge icon from the app assets and, when the count
 * is one of fifteen fixed milestones, fills the body text from a string resource chosen by that
 * milestone's position. Its single button starts ZenleNorActivity with a share-page extra and the
 * count, stops the sound if it is still playing, and dismisses the dialog. onStop releases the
 * player, and all other fields are fixed at construction.
 */
package zenlenor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.fragment.streak.ZenleNorActivity;

import java.util.Arrays;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public final class RewardAchieveDialog extends Dialog {
    /**
     * Used only to start the next screen; the dialog's own context builds the views and loads
     * resources.
     */
    private final Activity activity;
    private final String title,icon;
    /**
     * Created in onCreate and released in onStop; MediaPlayer.create can return null, so every use
     * checks for null first.
     */
    private MediaPlayer mediaPlayer;
    private final int count;

    public RewardAchieveDialog(Context context,Activity activity, String title, int count, String icon) {
        super(context);
        this.activity = activity;
        this.title = title;
        this.count = count;
        this.icon = icon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, because window features
        // cannot be requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reward_achieve_dialog_layout);

        if (getWindow() != null) {
            // A transparent window background removes the default dialog frame, so only the
            // layout's own drawing shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView titleTextView = findViewById(R.id.titleTextView);
        TextView contentTextView = findViewById(R.id.contentTextView);
        TextView goBackButton = findViewById(R.id.goBackButton);
        ImageView iconImageView = findViewById(R.id.iconImageView);
        KonfettiView konfettiView = findViewById(R.id.konfettiView);
        RelativeLayout itemRelativeLayout = findViewById(R.id.itemRelativeLayout);

        // MediaPlayer.create returns null if the sound cannot be prepared, and in that case the
        // dialog stays silent instead of failing.
        mediaPlayer = MediaPlayer.create(getContext(), R.raw.applause);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }

        // Confetti burst celebrating the reached milestone
        konfettiView.build()
                .addColors(Arrays.asList(16572810, 16740973, 16003181, 11832815))
                .setDirection(0.0, 359.0)
                .setSpeed(3f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(3000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f))
                .setPosition(50f, 750f, 50f, null)
                .streamFor(50, 5000L);

        titleTextView.setText(title);
        // The icon string is a file name inside the shareCard/assets asset folder, and
        // tile_default shows while Glide loads it.
        com.bumptech.glide.Glide.with(getContext()).load("file:///android_asset/shareCard/assets/"+ icon)
                .placeholder(androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.tile_default, null))
                .into(iconImageView);
        List<Integer> array = Arrays.asList(1, 2, 3, 5, 7, 10, 30, 45, 60, 90, 120, 180, 250, 300, 365);


        // Only an exact milestone count sets the body text; any other count keeps the layout's
        // default. The resource number is the one-based position, so a count of 30 sits at index 6
        // and gives success_Desc_7.
        if (array.contains(count)) {
            int index = array.indexOf(count) + 1;
            String resourceName = "success_Desc_" + index;


            int resourceId = getContext().getResources().getIdentifier(resourceName, "string", getContext().getPackageName());

            String value = getContext().getResources().getString(resourceId);
            contentTextView.setText(value);
        }
        // The button labelled go-back runs the share handler rather than a plain dismiss.
        goBackButton.setOnClickListener(this::onShareClick);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            // Release frees the player's native resources whether playback finished or was stopped
            // in onShareClick.
            mediaPlayer.release();
        }
    }

    private void onShareClick(View v) {
        // The started activity receives the page name under writerPageName and the milestone count
        // under writerPageCount.
        Intent i = new Intent(activity, ZenleNorActivity.class);
        i.putExtra("writerPageName", "openSharePage");
        i.putExtra("writerPageCount", count);
        activity.startActivity(i);
        // isPlaying guards stop, so a sound that already finished is left alone before dismiss.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        dismiss();
    }
}
