/*
 * Shows a single-column list of the names in MainActivity.categoryNames and narrows it live as the
 * user types into a search box, revealing a "no results" view when nothing matches. onCreateView
 * builds the view once and keeps it in rootView. Each text change calls filterResults, which
 * replaces filteredResults with a fresh list, then hands that list to the adapter and refreshes
 * it.
 */
package com.ixnonor.crafts.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import helper.AppHelper;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.others.ResultsAdapter;

import java.util.ArrayList;

public class SearchFragment extends Fragment {
    View rootView;
    EditText searchBox;
    RecyclerView resultsRecycler;
    ResultsAdapter resultsAdapter;
    TextView noResultsView;
    AppHelper appHelper;
    public ArrayList<String> filteredResults = new ArrayList<>();

    // Rebuilds filteredResults with the activity's entries containing the text, case-insensitively.
    private void filterResults(String text) {

        try {
            text = text.toLowerCase();
            // A new list is made on each call rather than clearing the old one, so any holder of
            // the previous list keeps its old contents; callers must pass the new list on.
            filteredResults = new ArrayList<>();
            for (String s : MainActivity.categoryNames) {
                // For example, text "yo" keeps "Yoga" because "yoga" contains "yo".
                if (s.toLowerCase().contains(text))
                    filteredResults.add(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so later calls reuse the same view, adapter and listener
        // instead of building them again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_fragment, container, false);
            try {
                // If the activity is missing or is not a MainActivity, the exception is caught and
                // a fresh AppHelper is made instead.
                appHelper = ((MainActivity) getActivity()).appHelper;
                if (appHelper == null)
                    appHelper = new AppHelper(getActivity(), null, null);
            } catch (Exception e) {
                appHelper = new AppHelper(getActivity(), null, null);
            }
            resultsRecycler = rootView.findViewById(R.id.recyclerView);
            searchBox = rootView.findViewById(R.id.search_box);
            noResultsView = rootView.findViewById(R.id.noresults);

            // A span count of 1 lays the grid out as one column.
            GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 1);
            resultsRecycler.setLayoutManager(gridManager);

            try {
                // Every string contains the empty string, so this fills the list with all names
                // before anything is typed.
                filterResults("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            resultsAdapter = new ResultsAdapter(filteredResults, getActivity());
            resultsRecycler.setAdapter(resultsAdapter);

            String htxt = "Search here";
            searchBox.setHint(htxt);
            searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        filterResults(s.toString().toLowerCase());
                        // Needed because filterResults swapped in a new list that the adapter does
                        // not yet hold.
                        resultsAdapter.setResults(filteredResults);
                        resultsAdapter.notifyDataSetChanged();
                        try {
                            // Shows the notice only when the filtered list is empty.
                            if (filteredResults.size() < 1)
                                noResultsView.setVisibility(View.VISIBLE);
                            else
                                noResultsView.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


        }

        return rootView;
    }

}
