/*
 * Shows the promo layout in a dialog with no title, 90% as wide as the given screen width. Its
 * button starts OnBoardingMainActivity from the stored activity with the "fromCardView" extra and
 * then closes the dialog. Its close view only closes it.
 */
package tb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

/**
 * The premium promotion shown to users who have not paid: its button opens the premium screen.
 */
public class PromoDialog extends Dialog {
    private final Activity activity;
    private final int screenWidth;

    public PromoDialog(Context context, Activity activity, int screenWidth) {
        super(context);
        this.activity = activity;
        this.screenWidth = screenWidth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because the platform rejects window features once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.promo_dialog);
        if (getWindow() != null) {
            // Example: a screenWidth of 1080 gives a window 972 pixels wide, and the height
            // follows the content.
            getWindow().setLayout((int) (screenWidth * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The activity passed in, not the dialog's own context, starts the screen, so the start
        // belongs to that activity's task.
        findViewById(R.id.promoButton).setOnClickListener(v -> {
            activity.startActivity(new Intent(activity, OnBoardingMainActivity.class).putExtra("fromCardView", "fromCardView"));
            dismiss();
        });
        findViewById(R.id.promoClose).setOnClickListener(v -> dismiss());
    }
}
