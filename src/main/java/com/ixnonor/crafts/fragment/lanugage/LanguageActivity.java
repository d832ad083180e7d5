/*
 * Reads the JSON in the appLanguages preference and lists the names from its languages array,
 * whose entries carry name and code. Names and codes are filled side by side, so a row's position
 * indexes its code. A tap stores that code under languageset and relaunches MainActivity in a
 * fresh task.
 */
package com.ixnonor.crafts.fragment.lanugage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the languages MainActivity stored under appLanguages; picking one stores it as
 * languageset and restarts the app in it.
 */
public class LanguageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        List<String> names = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        try {
            // A missing preference falls back to "{}", which has no languages key. getJSONArray
            // then throws, the exception is caught, and the list shows no rows.
            JSONArray languages = new JSONObject(prefs.getString("appLanguages", "{}")).getJSONArray("languages");
            for (int i = 0; i < languages.length(); i++) {
                names.add(languages.getJSONObject(i).getString("name"));
                codes.add(languages.getJSONObject(i).getString("code"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListView list = findViewById(R.id.languageList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // commit writes synchronously, so the new code is on disk before the task is cleared
            // and MainActivity starts again.
            prefs.edit().putString("languageset", codes.get(position)).commit();
            // NEW_TASK with CLEAR_TASK drops every screen of the old task, so nothing already
            // shown survives the change.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        });
    }
}
