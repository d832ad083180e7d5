/*
 * Shows the completion screen for a pack. It appends the pack's day to a JSON history in
 * SharedPreferences and reads totals saved there. It redraws the week's day ticks from that same
 * history, then plays confetti, applause and a random end clip. The Share button saves a
 * screenshot of the screen and shares it through a FileProvider. The history is written before it
 * is read back within onCreate, so the ticks include the day just finished. onStop and onDestroy
 * stop and free the audio players that onCreate starts.
 */
package com.ixnonor.crafts.exercise_activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ixnonor.crafts.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.guided.meditation.focus.R;

public class ExerciseFinishActivity extends AppCompatActivity {
    RelativeLayout finishLayout;
    CardView doneCardView, shareCardView;
    SharedPreferences prefs;
    KonfettiView konfettiView;
    TextToSpeech textToSpeech;
    /**
     * These are parallel arrays: the speech engine uses the locale at the same index as the
     * device's language code. Languages not in the list fall back to Locale.UK in onInit.
     */
    String[] languageCodes = new String[]{"fr", "de", "es", "it", "pt", "id", "tr", "th", "ru", "ja"};
    Locale[] locales = new Locale[]{Locale.FRENCH, Locale.GERMAN, Locale.US, Locale.ITALIAN, Locale.US, Locale.US, Locale.US, Locale.US, Locale.UK, Locale.JAPANESE};
    /**
     * This holds the end clip. onDestroy nulls it after release, so the delayed start in onCreate
     * does nothing after the screen is gone.
     */
    MediaPlayer mediaPlayer = null;
    MediaPlayer applausePlayer = null;
    /**
     * onCreate overwrites this with the "pack_name" extra, which is null when the intent lacks it.
     * The later uses guard against that.
     */
    String packName = "";

    /**
     * The bitmap takes the view's current size, so the view must already be laid out; a zero width
     * or height makes createBitmap throw. The background, or plain white when there is none, is
     * painted first so that no area stays transparent, since the shared file is a JPEG with no
     * alpha.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling sits in its own try so that a failure only logs and the screen still
        // loads.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.exercise_status));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_exercise_finish);

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        packName = getIntent().getStringExtra("pack_name");

        TextView packNameView = findViewById(R.id.textViewPack);

        if (packName != null){
            packNameView.setText(packName);
        }
        try {
            // finishedData is a JSON array of {finishCatName, finishDay} objects. An empty string
            // means nothing has been recorded yet, so a new array is started.
            String stringFinishData = prefs.getString("finishedData", "");


            JSONObject clickedObject = new JSONObject();
            JSONArray dateFinishArray;
            if (!stringFinishData.equals("")) {
                dateFinishArray = new JSONArray(stringFinishData);
            } else {
                dateFinishArray = new JSONArray();
            }


            // The loop looks only at the first entry whose name contains packName as a substring,
            // then stops. That entry is removed when its day is below dateClicked, then a new
            // entry is appended. For example, stored {"A",3} with dateClicked 4 becomes {"A",4}.
            // With dateClicked 3, the old entry stays and a second {"A",3} is added.
            for (int j = 0; j < dateFinishArray.length(); j++) {

                if (dateFinishArray.getJSONObject(j).has("finishCatName") && dateFinishArray.getJSONObject(j).getString("finishCatName").contains(packName)) {
                    // When dateClicked is missing, the comparison uses 555, so the old entry is
                    // removed. The new entry then records day 0 from the default on the put below.
                    if (dateFinishArray.getJSONObject(j).getInt("finishDay") < prefs.getInt("dateClicked", 555)) {
                        dateFinishArray.remove(j);

                    }
                    break;
                }
            }

            clickedObject.put("finishCatName", packName);
            clickedObject.put("finishDay", (prefs.getInt("dateClicked", 0)));

            // Putting at index length() appends the entry to the end of the array.
            dateFinishArray.put(dateFinishArray.length(), clickedObject);

            // apply() writes to disk in the background, but the in-memory preferences change at
            // once. The tick section below therefore reads this new entry.
            prefs.edit().putString("finishedData", dateFinishArray.toString()).apply();

        } catch (Exception e) {

            Log.d("finishedData", "error: "+e.getMessage());
            e.printStackTrace();

        }

        Log.d("dataMetVa", "total met value: " + prefs.getFloat("metValueSum", 0) + " , total workout time: " + prefs.getLong("totalWorkoutTime", 0));

        TextView caloriesBurned = findViewById(R.id.caloriesBurned);
        TextView totalMin = findViewById(R.id.minTotal);
        TextView txtTotalWorkoutTime = findViewById(R.id.totalWorkoutTime);
        finishLayout = findViewById(R.id.finishLayout);
        doneCardView = findViewById(R.id.doneCardView);
        shareCardView = findViewById(R.id.shareCardView);
        LinearLayout totalCalorieLayout, totalTimeLayout;
        totalCalorieLayout = findViewById(R.id.totalCalorieLayout);
        totalTimeLayout = findViewById(R.id.totalTimeLayout);
        // For any device language other than English, both summary rows are hidden. Their text is
        // still filled in below.
        if (!Locale.getDefault().getLanguage().equals("en")) {

            totalCalorieLayout.setVisibility(View.GONE);
            totalTimeLayout.setVisibility(View.GONE);
        }

        doneCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
                // MainActivity, including this one. That instance then gets the intent in
                // onNewIntent rather than being recreated.
                Intent intent = new Intent(ExerciseFinishActivity.this, MainActivity.class);
                intent.putExtra("fromNotification", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

            }
        });

        shareCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    // When permission is missing, the request is made and nothing is shared on
                    // that click. Below API 23 the permission comes with install, and from API 29
                    // the app's own cache needs none, so sharing runs directly.
                    if (ContextCompat.checkSelfPermission(ExerciseFinishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ExerciseFinishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                    } else {
                        shareImage();
                    }
                } else {
                    shareImage();
                }

            }
        });

        try {
            // The stored total is treated as seconds. Under 60 it is shown as is with a "Sec"
            // label. Otherwise it is shown in whole minutes, so 125 shows "2" with "Min" and drops
            // the 5 seconds.
            if (prefs.getLong("totalWorkoutTime", 0) < 60) {
                txtTotalWorkoutTime.setText(prefs.getLong("totalWorkoutTime", 0) + "");
                totalMin.setText("Sec " + getResources().getString(R.string.total));

            } else {
                long totalTime = prefs.getLong("totalWorkoutTime", 0);
                long minutes = totalTime / 60;
                long seconds = totalTime % 60;


                txtTotalWorkoutTime.setText(minutes + "");
                totalMin.setText("Min " + getResources().getString(R.string.total));

            }
            // Math.round on a float gives the nearest int, so 12.5 shows as 13.
            caloriesBurned.setText(Math.round(prefs.getFloat("metValueSum", 0)) + "");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        konfettiView = findViewById(R.id.viewKonfetti);

        // The engine starts up asynchronously, and onInit runs once it is ready. The language is
        // set whatever the status is. The progress listener is attached only when startup
        // succeeds.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {

                if (Arrays.asList(languageCodes).contains(Locale.getDefault().getLanguage())) {

                    textToSpeech.setLanguage(locales[Arrays.asList(languageCodes).indexOf(Locale.getDefault().getLanguage())]);
                } else {
                    textToSpeech.setLanguage(Locale.UK);
                }

                Log.d("", "status id : " + i + " success id : " + TextToSpeech.SUCCESS);


                if (i == TextToSpeech.SUCCESS) {
                    // Setting speech Listener
                    textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                        @Override
                        public void onDone(String utteranceId) {
                        }

                        @Override
                        public void onError(String utteranceId) {
                        }

                        @Override
                        public void onStart(String utteranceId) {
                        }

                    });

                }
            }

        });

        try {
            TextView dayOne, dayTwo, dayThree, dayFour, dayFive, daySix, daySeven;
            ImageView tickDayOne, tickDayTwo, tickDayThree, tickDayFour, tickDayFive, tickDaySix, tickDaySeven;


            dayOne = findViewById(R.id.dayOneText);
            dayTwo = findViewById(R.id.dayTwoText);
            dayThree = findViewById(R.id.dayThreeText);
            dayFour = findViewById(R.id.dayFourText);
            dayFive = findViewById(R.id.dayFiveText);
            daySix = findViewById(R.id.daySixText);
            daySeven = findViewById(R.id.daySevenText);

            tickDayOne = findViewById(R.id.dayOneTick);
            tickDayTwo = findViewById(R.id.dayTwoTick);
            tickDayThree = findViewById(R.id.dayThreeTick);
            tickDayFour = findViewById(R.id.dayFourTick);
            tickDayFive = findViewById(R.id.dayFiveTick);
            tickDaySix = findViewById(R.id.daySixTick);
            tickDaySeven = findViewById(R.id.daySevenTick);
            // The history is read back, including the entry saved above. It is parsed again from
            // prefs rather than reusing the array from the earlier block.
            if (!prefs.getString("finishedData", "").equals("")) {
                JSONArray dateFinishArray = new JSONArray(prefs.getString("finishedData", ""));


                // maxDay starts at 1. When no entry matches the pack, or all matching days are 0,
                // day one is still ticked and the label reads week 1.
                int maxDay = 1;
                for (int i = 0; i < dateFinishArray.length(); i++) {


                    // Unlike the substring check used when saving, this needs an exact name match.
                    // An entry without finishCatName throws a JSONException here, which skips all
                    // tick updates.
                    if ((dateFinishArray.getJSONObject(i).getString("finishCatName").equals(packName))) {
                        // finishDay + 1 > maxDay means finishDay >= maxDay. maxDay therefore ends
                        // as the largest matching day, or 1 if none is larger.
                        if ((dateFinishArray.getJSONObject(i).getInt("finishDay") + 1) > maxDay) {
                            maxDay = dateFinishArray.getJSONObject(i).getInt("finishDay");

                        }
                    }
                }
                // Each case hides the number and shows the tick for days one through n, where n is
                // maxDay % 7. A remainder of 0 ticks all seven. For example, maxDay 9 gives 9 % 7
                // = 2, so days one and two are ticked.
                switch (maxDay % 7) {
                    case 1: {
                        dayOne.setVisibility(View.GONE);

                        tickDayOne.setVisibility(View.VISIBLE);
                    }
                    break;

                    case 2: {
                        dayOne.setVisibility(View.GONE);

                        tickDayOne.setVisibility(View.VISIBLE);

                        dayTwo.setVisibility(View.GONE);

                        tickDayTwo.setVisibility(View.VISIBLE);
                    }
                    break;
                    case 3: {
                        dayOne.setVisibility(View.GONE);

                        tickDayOne.setVisibility(View.VISIBLE);

                        dayTwo.setVisibility(View.GONE);

                        tickDayTwo.setVisibility(View.VISIBLE);

                        dayThree.setVisibility(View.GONE);
                        tickDayThree.setVisibility(View.VISIBLE);
                    }
                    break;


                    case 4: {
                        dayOne.setVisibility(View.GONE);
                        tickDayOne.setVisibility(View.VISIBLE);

                        dayTwo.setVisibility(View.GONE);

                        tickDayTwo.setVisibility(View.VISIBLE);
                        dayThree.setVisibility(View.GONE);
                        tickDayThree.setVisibility(View.VISIBLE);
                        dayFour.setVisibility(View.GONE);
                        tickDayFour.setVisibility(View.VISIBLE);
                    }
                    break;
                    case 5: {
                        dayOne.setVisibility(View.GONE);
                        tickDayOne.setVisibility(View.VISIBLE);

                        dayTwo.setVisibility(View.GONE);

                        tickDayTwo.setVisibility(View.VISIBLE);
                        dayThree.setVisibility(View.GONE);
                        tickDayThree.setVisibility(View.VISIBLE);
                        dayFour.setVisibility(View.GONE);
                        tickDayFour.setVisibility(View.VISIBLE);
                        dayFive.setVisibility(View.GONE);
                        tickDayFive.setVisibility(View.VISIBLE);


                    }
                    break;
                    case 6: {
                        dayOne.setVisibility(View.GONE);
                        tickDayOne.setVisibility(View.VISIBLE);

                        dayTwo.setVisibility(View.GONE);

                        tickDayTwo.setVisibility(View.VISIBLE);
                        dayThree.setVisibility(View.GONE);
                        tickDayThree.setVisibility(View.VISIBLE);
                        dayFour.setVisibility(View.GONE);
                        tickDayFour.setVisibility(View.VISIBLE);
                        dayFive.setVisibility(View.GONE);
                        tickDayFive.setVisibility(View.VISIBLE);
                        daySix.setVisibility(View.GONE);
                        tickDaySix.setVisibility(View.VISIBLE);

                    }
                    break;


                    case 0: {
                        dayOne.setVisibility(View.GONE);
                        tickDayOne.setVisibility(View.VISIBLE);

                        dayTwo.setVisibility(View.GONE);

                        tickDayTwo.setVisibility(View.VISIBLE);
                        dayThree.setVisibility(View.GONE);
                        tickDayThree.setVisibility(View.VISIBLE);
                        dayFour.setVisibility(View.GONE);
                        tickDayFour.setVisibility(View.VISIBLE);
                        dayFive.setVisibility(View.GONE);
                        tickDayFive.setVisibility(View.VISIBLE);
                        daySix.setVisibility(View.GONE);
                        tickDaySix.setVisibility(View.VISIBLE);
                        daySeven.setVisibility(View.GONE);
                        tickDaySeven.setVisibility(View.VISIBLE);

                    }
                }

                // This replaces the plain pack name set earlier. Integer division gives the week,
                // so maxDay 9 gives 9 / 7 + 1 = 2 and the label reads "pack week 2".
                if (packName != null) {
                    int week = (maxDay / 7) + 1;
                    packNameView.setText(packName + " week " + week);
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Posted so the view has been laid out and the confetti spans its whole width.
        konfettiView.post(() -> konfettiView.build().addColors(getResources().getColor(R.color.pop_up_color_one), getResources().getColor(R.color.pop_up_color_two), getResources().getColor(R.color.pop_up_color_three)).setDirection(200., 359.).setSpeed(3f, 5f).setFadeOutEnabled(true).setTimeToLive(3000L).addShapes(Shape.RECT, Shape.CIRCLE).addSizes(new Size(12, 5f)).setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f).streamFor(300, 3000L));


        // Applause starts immediately on its own player, released in onDestroy. mediaPlayer holds
        // the end clip, which onStop stops and onDestroy releases.
        applausePlayer = MediaPlayer.create(this, R.raw.applause);
        applausePlayer.start();


        // nextInt(3) returns 0, 1 or 2. A value of 0 falls to the default, so each of the three
        // clips is picked about a third of the time.
        int random = new Random().nextInt(3);
        switch (random) {

            case 1:
                mediaPlayer = MediaPlayer.create(this, R.raw.day_end2);
                break;

            case 2:
                mediaPlayer = MediaPlayer.create(this, R.raw.day_end3);
                break;

            default:
                mediaPlayer = MediaPlayer.create(this, R.raw.day_end1);
                break;
        }
        // A no-argument Handler posts to this thread's looper, the main thread, so the end clip
        // starts 6300 ms after the screen opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null)
                    mediaPlayer.start();

            }
        }, 6300);


    }

    @Override
    protected void onDestroy() {
        // All steps share one try, so an exception in any step skips the ones after it and is only
        // logged. Releasing the end clip first and nulling it stops the pending delayed start from
        // touching a released player.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            applausePlayer.release();
            textToSpeech.shutdown();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        // Only the end clip is stopped here. Applause keeps its player, and both players are
        // released only in onDestroy.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Runs on the main thread when Share is tapped. It hides the buttons, captures finishLayout,
     * writes the JPEG, opens the share chooser, then shows the buttons again.
     */
    public void shareImage() {
        try {

            // Invisible children are skipped when the layout draws, so the buttons stay out of the
            // screenshot. They are hidden and captured in the same call, before any redraw.
            doneCardView.setVisibility(View.INVISIBLE);
            shareCardView.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Bitmap bitmap = captureView(finishLayout);
            // The image goes under my_images in the app's external cache. The file name is fixed,
            // so each share overwrites the previous image. The result of mkdirs is ignored; if the
            // folder is missing, opening the stream throws and the outer catch logs it.
            File root = new File(getExternalCacheDir(), "my_images/");
            root.mkdirs();
            File sdImageMainDirectory = new File(root, "Image_123.jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(sdImageMainDirectory);
            try {
                if (bitmap != null)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                sdImageMainDirectory.setReadable(true, false);
                Log.d("shareimage", "bitmap set");
            } catch (Exception e) {
                Log.d("shareimage", "bitmap error " + e.getMessage());
                e.printStackTrace();
            }

            try {
                // The message is take_a_look_at, a space, the app name, a space, link_start, then
                // the package name appended directly.
                String shareText = getResources().getString(R.string.take_a_look_at) + " " + getResources().getString(R.string.app_name),
                        linkStart = " " + getResources().getString(R.string.link_start);
                shareText += linkStart;
                shareText += getPackageName();
                // The authority must match a FileProvider declared in the manifest whose paths
                // cover this folder; otherwise getUriForFile throws IllegalArgumentException,
                // which the outer catch logs.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".my.package.name.provider", sdImageMainDirectory);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, shareText);

                // The receiving app gets read access to the content URI only through this flag,
                // because it cannot open the cache file by path.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");

                // Add the URI to the Intent.
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                Intent chooser = Intent.createChooser(intent, "Share via");
                startActivity(chooser);

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after both earlier blocks whatever their outcome, so the buttons come back
        // even when saving or sharing fails.
        try {


            doneCardView.setVisibility(View.VISIBLE);
            shareCardView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
