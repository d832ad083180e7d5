/*
 * Shows a plain dialog with a title, a description and an asset icon for one milestone, closed by
 * its single button. The count given at construction is written into the description before it is
 * displayed.
 */
package zenlenor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.guided.meditation.focus.R;

public final class StreakSampleDialog extends Dialog {
    private final String title;
    private final String icon;
    private final String description;
    private final int count;

    public StreakSampleDialog(Context context, String title, int count, String description, String icon) {
        super(context);
        this.title = title;
        this.count = count;
        this.description = description;
        this.icon = icon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.streak_sample_dialog_layout);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView titleTextView = findViewById(R.id.titleTextView);
        TextView contentTextView = findViewById(R.id.contentTextView);
        TextView goBackButton = findViewById(R.id.goBackButton);
        ImageView iconImageView = findViewById(R.id.iconImageView);


        titleTextView.setText(title);
        // The sample text uses "10" as a stand-in for the milestone count
        contentTextView.setText(description.contains("10") ? description.replace("10", String.valueOf(count)) : description);
        // Uses the same asset folder and placeholder as the celebration dialog, so icon names are
        // shared between the two.
        com.bumptech.glide.Glide.with(getContext()).load("file:///android_asset/shareCard/assets/"+ icon)
                .placeholder(androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.tile_default, null))
                .into(iconImageView);



        // The button only dismisses the dialog; it starts nothing else.
        goBackButton.setOnClickListener(this::onCloseClick);
    }



    private void onCloseClick(View v) {
        dismiss();
    }
}
