/*
 * Stand-in for the maker's one-time-offer library (com.aravind.onetimepurchase), which can't be
 * had: the offer page. It sells nothing, so the user stays unpaid; Back closes it.
 */
package com.aravind.onetimepurchase;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class PremiumOneTime extends Activity {
    public interface NotificationListener {
        void onSendNotification();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setPadding(48, 48, 48, 48);
        text.setText("The one-time offer can't be bought here.");
        setContentView(text);
    }
}
