/*
 * Builds the settings screen: onCreateView inflates the layout, reads the premium and notification
 * flags from the app's private SharedPreferences, shows or hides cards based on the package name
 * and stored flags, applies a Roboto asset font to the labels, and attaches a click handler to
 * each card. The preferences, the premium flag and the two status TextViews are fields because the
 * click listeners created here read and update them later. The theme and notification handlers
 * write back to the same preference file that the labels were first drawn from. Most steps sit in
 * their own try/catch, so one failure prints a stack trace without stopping the rest of the setup.
 */
package com.ixnonor.crafts.fragment.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.guided.meditation.focus.R;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.SignupActivity;
import com.ixnonor.crafts.fragment.favorite.FavoriteActivity;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;

public class SettingsFragment extends Fragment {

    View rootView;
    /**
     * Opened once in onCreateView, using the package name as the file name; every listener below
     * reads and writes through this one object.
     */
    SharedPreferences preferences;
    TextView notificationStatusText;
    ImageView removeAdsArrow;
    TextView darkThemeStatusText;
    /**
     * True when any of the four purchase keys is set. It is computed once per view creation, so a
     * purchase made while this view exists does not change it.
     */
    boolean isPremium=false;

    /**
     * Copy of the "notification" preference taken at view creation, defaulting to true when the
     * key is absent; the click handler reads the preference itself instead.
     */
    boolean notificationsEnabled=true;
    /**
     * Creates a new Typeface from the asset on each call, and onCreateView calls it once per label
     * instead of sharing one instance.
     */
    public Typeface loadRobotoTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings2, container, false);
        preferences=requireActivity().getSharedPreferences(getActivity().getPackageName(),Context.MODE_PRIVATE);
        // Any one true key makes the user premium; for example, only monthlySubscribed stored as
        // true still gives true. A missing key counts as false.
        isPremium=preferences.getBoolean("purchased",false)|| preferences.getBoolean("monthlySubscribed",false)||preferences.getBoolean("sixMonthSubscribed",false)||preferences.getBoolean("ConsumablePremiumFullApp",false);
        notificationsEnabled=preferences.getBoolean("notification", true);






        CardView tellfriendCard= rootView.findViewById(R.id.tellFriendRelative);
        CardView privacyCard= rootView.findViewById(R.id.privacyPolicy);
        CardView termsOfUseCard= rootView.findViewById(R.id.TermsOfUse);
        CardView rateAppCard= rootView.findViewById(R.id.RateApp);
        CardView moreAppsCard= rootView.findViewById(R.id.moreappsRelative);
        CardView removeAdsCard= rootView.findViewById(R.id.RemoveAds);
        CardView notificationCard= rootView.findViewById(R.id.autoMay);
        CardView changePrefsCard= rootView.findViewById(R.id.changePrefs);
        CardView favsCard= rootView.findViewById(R.id.favs);
        CardView changeLangCard= rootView.findViewById(R.id.changelanguage);
        CardView newCatCard= rootView.findViewById(R.id.newCategory);
        CardView darkThemeCard=rootView.findViewById(R.id.darkTheme);
        CardView needHelpCard= rootView.findViewById(R.id.NeedHelpRelative);
        removeAdsArrow=rootView.findViewById(R.id.RemoveAdsarrow);
        ScrollView scrollView=rootView.findViewById(R.id.scrollView);


        try{
            // Only this exact package name hides the more-apps card; every other package keeps the
            // card as the layout defines it.
            if(getActivity().getPackageName().equals("draw.animals.stepbystep.tutorial")){
                moreAppsCard.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // The help card is always hidden, and its click handler does nothing.
            needHelpCard.setVisibility(View.GONE);

            needHelpCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // Substring match: any package name containing "kids" hides the request-category card, and
        // every other name shows it.
        if(getActivity().getPackageName().contains("kids")){
            newCatCard.setVisibility(View.GONE);
        }
        else{
            newCatCard.setVisibility(View.VISIBLE);
        }


        try {
            // The label reads "Version " followed by the package's versionName; if the package
            // lookup fails, the label keeps its layout text and only a log entry is written.
            PackageInfo pInfo = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            String version = "Version " + pInfo.versionName;
            TextView versionText = rootView.findViewById(R.id.version);
            versionText.setText(version);
            versionText.setTypeface(loadRobotoTypeface(requireContext()));
            Log.d("versionnum", "no: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("versionnum","error: "+e.getMessage());
            e.printStackTrace();
        }
        try{

            ((TextView) rootView.findViewById(R.id.privacyPolicyText1)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.changelanguageText)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.TermsOfUseText1)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.text1)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.newCategoryText)).setTypeface(loadRobotoTypeface(requireContext()));
            // Kept as a field because the theme click handler rewrites this label after each
            // change.
            darkThemeStatusText=rootView.findViewById(R.id.darkThemearrow);
            darkThemeStatusText.setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.text4)).setTypeface(loadRobotoTypeface(requireContext()));
            TextView removeAdsText=  rootView.findViewById(R.id.RemoveAdsText);
            removeAdsText.setTypeface(loadRobotoTypeface(requireContext()));
            // Premium users see the premium_user string in place of the layout's remove-ads text.
            if(isPremium){
                removeAdsText.setText(getString(R.string.premium_user));
            }

            // Kept as a field so the notification click handler can switch its on/off text.
            notificationStatusText= rootView.findViewById(R.id.autoMayarrow);
            notificationStatusText.setTypeface(loadRobotoTypeface(requireContext()));

            if(notificationsEnabled){
                notificationStatusText.setText(getString(R.string.notify_on));
            }
            else{
                notificationStatusText.setText(getString(R.string.notify_off));
            }

            // From Android 13, this overrides the on/off text set just above.
            try {
                // Check if the notification permission is granted
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    // If not granted, show notifications as off
                    notificationStatusText.setText(requireContext().getResources().getString(R.string.off));
                    // The stored flag is also forced to false, so the card's next click takes the
                    // off-to-on branch. Without permission, the label shows off on every creation
                    // even if the user turned notifications on.
                    preferences.edit().putBoolean("notification", false).apply();
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            ((TextView) rootView.findViewById(R.id.autoMayText)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.favsText)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.changePrefsText)).setTypeface(loadRobotoTypeface(requireContext()));




        }catch (Exception e){
            e.printStackTrace();
        }


        // A disabled view does not dispatch clicks, so for premium users the remove-ads listener
        // attached further down never runs.
        if(isPremium){
            removeAdsArrow.setVisibility(View.GONE);
            removeAdsCard.setEnabled(false);
        }

        try{
            // Maps the stored themeOfApp value to a label: -1 or a missing key gives Auto, 2 gives
            // Dark, 1 gives Light. Any other value matches no branch and leaves the layout text.
            if(preferences.getInt("themeOfApp", -1)==-1){
                darkThemeStatusText.setText("Auto");
            }
            else if(preferences.getInt("themeOfApp", -1)==2){
                darkThemeStatusText.setText("Dark");
            }
            else if(preferences.getInt("themeOfApp", -1)==1){
                darkThemeStatusText.setText("Light");
            }
        }catch (Exception e){
            e.printStackTrace();
        }




        try{
            darkThemeCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Re-reads the four purchase keys on each click instead of using isPremium. A
                    // non-premium user gets a dialog and the theme stays unchanged.
                    if(!preferences.getBoolean("purchased",false)&&!preferences.getBoolean("monthlySubscribed",false)&& !preferences.getBoolean("sixMonthSubscribed",false) && !preferences.getBoolean("ConsumablePremiumFullApp",false)){
                        try{
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle(getString(R.string.discovered_premium));
                            // The dialog's only button opens OnBoardingMainActivity with the
                            // fromCardView extra, the same extra the remove-ads card sends.
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.get_it_now), (dialog, which) -> {

                                dialog.dismiss();
                                try {
                                    Intent intent=new Intent(requireContext(), OnBoardingMainActivity.class);
                                    intent.putExtra("fromCardView","fromCardView");
                                    requireContext().startActivity(intent);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            });

                            alertDialog.show();

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        // Night modes: 2 = dark, 1 = light, -1 = follow system
                        try{
                            // Each click moves one step around the cycle Auto, Dark, Light, Auto,
                            // changing the stored value, the night mode and the label together. A
                            // stored value outside -1, 2 and 1 matches no branch, so clicks then
                            // change nothing.
                            if(preferences.getInt("themeOfApp", -1)==-1){
                                preferences.edit().putInt("themeOfApp",2).apply();
                                // setDefaultNightMode applies to the whole app and can recreate
                                // running AppCompat activities, including the one hosting this
                                // fragment.
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                darkThemeStatusText.setText("Dark");
                            }
                            else if(preferences.getInt("themeOfApp", -1)==2){
                                preferences.edit().putInt("themeOfApp",1).apply();
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                darkThemeStatusText.setText("Light");
                            }
                            else if(preferences.getInt("themeOfApp", -1)==1){
                                preferences.edit().putInt("themeOfApp",-1).apply();
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                                darkThemeStatusText.setText("Auto");
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }




                }
            });
        }catch (Exception e){
            Log.d("settingstheme","error: "+e.getMessage());
            e.printStackTrace();
        }


        removeAdsCard.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v){
                // Each launch first resets premiumFromSettings to false in the shared preference
                // file.
                preferences.edit().putBoolean("premiumFromSettings",false).apply();
                try {
                    Intent intent=new Intent(requireContext(), OnBoardingMainActivity.class);
                    intent.putExtra("fromCardView","fromCardView");
                    requireContext().startActivity(intent);
                    Log.d("clickedcard", "ads");

                    try {
                        Bundle params1 = new Bundle();
                        // The event carries the stored languageset, defaulting to "en". It is
                        // logged only after startActivity returns without throwing, and a failure
                        // while logging does not undo the launch.
                        params1.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("settingsPremiumButton", params1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        newCatCard.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v){
                try {
                    // Same pattern as the remove-ads card: launch first, then log
                    // settingsRequestCategory with the language parameter. If the launch throws,
                    // the outer catch skips the log.
                    Intent intent=new Intent(getActivity(), SignupActivity.class);
                    startActivity(intent);
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("settingsRequestCategory",params);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        notificationCard.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Reads the stored flag rather than the notificationsEnabled field, so repeated
                // clicks alternate; a missing key counts as on. When reached, the else-if
                // condition is always true, because the flag is a boolean that was not false.
                if (preferences.getBoolean("notification", true) == false) {
                    notificationStatusText.setText(getString(R.string.notify_on));
                    preferences.edit().putBoolean("notification", true).apply();
                    // On Android 13 and above, turning notifications on without the
                    // POST_NOTIFICATIONS permission also stores NotifyPermissionAsked as false.
                    // The label shows on for now, but the next onCreateView sets both the label
                    // and the flag back to off while the permission is still missing.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU&&ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){

                        try{
                            preferences.edit().putBoolean("NotifyPermissionAsked",false).apply();
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }
                    Log.d("notificatonis","f "+ preferences.getBoolean("notification", true));

                } else if (preferences.getBoolean("notification", true) == true) {
                    notificationStatusText.setText(getString(R.string.notify_off));
                    preferences.edit().putBoolean("notification", false).apply();
                    Log.d("notificatonis","t "+ preferences.getBoolean("notification", true));
                }

                Log.d("clickedcard", "notification");
            }
        });

        changePrefsCard.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v){
                try {
                    Intent intent=new Intent(requireContext(), OnBoardingMainActivity.class);
                    // The changePrefs extra, instead of fromCardView, is what separates this
                    // launch of OnBoardingMainActivity from the premium ones.
                    intent.putExtra("changePrefs","changePrefs");
                    requireContext().startActivity(intent);

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        try{
           // This unconditional VISIBLE is overridden right after: the card stays only when
           // multiplelanguages is true and is hidden when the key is missing.
           changeLangCard.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d("premiumidVals","5 multiplelanguages: "+ preferences.getBoolean("multiplelanguages",false));
        if(preferences.getBoolean("multiplelanguages",false)){
            changeLangCard.setVisibility(View.VISIBLE);
        }
        else{
            changeLangCard.setVisibility(View.GONE);
        }
        changeLangCard.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                try {
                    // Opens LanguageActivity and then logs settingslanguageChoser. If the launch
                    // throws, the outer catch skips the event.
                    Intent intent=new Intent(requireContext(), LanguageActivity.class);
                    startActivity(intent);
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("settingslanguageChoser", params);

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });


        privacyCard.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                try {
                    // The privacy and terms cards both open PrivacyAndTerms; the only difference
                    // is the extra key, privacy or termsofuse.
                    Intent intent=new Intent(requireContext(), PrivacyAndTerms.class);
                    intent.putExtra("privacy","privacy");
                    startActivity(intent);
                    Log.d("clickedcard", "pirvacy policy");
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        termsOfUseCard.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                try {
                    Intent intent=new Intent(requireContext(), PrivacyAndTerms.class);
                    intent.putExtra("termsofuse","termsofuse");
                    startActivity(intent);
                    Log.d("clickedcard", "terms of use");
                }catch (Exception e){
                    e.printStackTrace();

                }
            }
        });



        favsCard.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v){

                try{
                    // Starts through getActivity(); if the fragment is detached, the call throws
                    // inside the try and the error is only printed.
                    Intent intent = new Intent(getActivity(), FavoriteActivity.class);
                    getActivity().startActivity(intent);





                }catch (Exception e){
                    try {
                        e.printStackTrace();
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }


            }
        });

        tellfriendCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Log.d("clickedcard", "tell friends");
                    // Shares a plain-text Play Store link built from this package name, shown
                    // through a system chooser with a fixed title.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                    startActivity(Intent.createChooser(sendIntent, "Enjoy this awesome app"));
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });

        rateAppCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {

                    Log.d("clickedcard", "rate app");
                    // The toast shows before either store launch is attempted.
                    Toast.makeText(requireContext(), "Please add review in Google Play.", Toast.LENGTH_SHORT).show();
                    // Tries the market: scheme first; if no installed app handles it,
                    // ActivityNotFoundException falls back to the https store page for the same
                    // package id.
                    Uri uri = Uri.parse("market://details?id="
                            + getActivity().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // These flags open the store page in its own task without keeping it in the
                    // history.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));

                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });
        moreAppsCard.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    // Opens a fixed developer listing page; the log line below runs whether or not
                    // the launch succeeded.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                Log.d("clickedcard", "more apps");
            }
        });

        try{
            // Each card gets the same ripple drawable as its foreground. An exception on any card
            // here skips the remaining cards in this block; only the notification card's call has
            // its own catch, and that catch covers only a missing resource.
            privacyCard.setForeground( androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));

            termsOfUseCard.setForeground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));

            tellfriendCard.setForeground( androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));



            newCatCard.setForeground( androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));

            moreAppsCard.setForeground( androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));

            rateAppCard.setForeground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));



            removeAdsCard.setForeground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));


            favsCard.setForeground( androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            darkThemeCard.setForeground( androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            try{
                notificationCard.setForeground( androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            }catch (Resources.NotFoundException e){
                e.printStackTrace();
            }


        }catch (Exception e){
            e.printStackTrace();
        }



        // The same view is also held in rootView, which every lookup above went through.
        return rootView;
    }

}
