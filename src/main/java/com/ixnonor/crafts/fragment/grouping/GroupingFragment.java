/*
 * Shows a list of app groups in a RecyclerView, filled from a JSON response that is cached in
 * SharedPreferences under "groupingDatas". onViewCreated sets up the helper, the preferences and
 * the adapter. It then renders any cached JSON at once through parseGroupings and calls
 * fetchGroupings to request the JSON over HTTP. Each successful response is written back to the
 * cache, but it is rendered right away only when no cached copy existed, so a stored copy stays on
 * screen until the view is next created. parseGroupings needs adapter, groupings and positions to
 * exist, which onViewCreated ensures before either parse path runs.
 */
package com.ixnonor.crafts.fragment.grouping;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import helper.AppHelper;

import cz.msebera.android.httpclient.Header;

import com.ixnonor.crafts.activity.MainActivity;

import java.util.ArrayList;

import groups.AppItem;
import groups.GroupAdapter;
import groups.GroupItem;

import org.json.JSONArray;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;

public class GroupingFragment extends Fragment {
    RecyclerView groupingRecycler;

    GroupAdapter adapter;
    /**
     * Parallel lists that are passed to the adapter at construction and again in setData;
     * parseGroupings appends one label and one index per parsed group.
     */
    ArrayList<String> groupings;
    ArrayList<Integer> positions;
    AppHelper apiHelper;
    /**
     * Assigned in onViewCreated; the fetchGroupings callback reads it, so the request must not
     * start before that.
     */
    SharedPreferences prefs=null;

    /**
     * Turns the JSON text into GroupItems, expecting an object whose "home" holds a "groups"
     * array, where each group may carry an "apps" array; a missing string key becomes an empty
     * string. An empty string or a missing "home" or "groups" key leaves the adapter untouched,
     * and any exception is swallowed by the catch below.
     */
    public void parseGroupings(String json) {
        try {
            if(!json.equals("")) {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("home")) {
                    JSONObject home = jsonObject.getJSONObject("home");
                    if (home.has("groups")) {
                        JSONArray groups = home.getJSONArray("groups");
                        ArrayList<GroupItem> groupItems = new ArrayList<>();
                        for (int i = 0; i < groups.length(); i++) {
                            // Declared per group: a group without "apps" gets null, not the previous group's list
                            ArrayList<AppItem> appList = null;
                            // For three groups this appends the label three times and the
                            // positions 0, 1, 2, keeping both lists in step with groupItems.
                            groupings.add("groupings");
                            positions.add(i);
                            String id = (groups.getJSONObject(i).has("id")) ? groups.getJSONObject(i).getString("id") : "";
                            String name = (groups.getJSONObject(i).has("name")) ? groups.getJSONObject(i).getString("name") : "";
                            String shortDescription = (groups.getJSONObject(i).has("shortDescription")) ? groups.getJSONObject(i).getString("shortDescription") : "";
                            String imageUrl = (groups.getJSONObject(i).has("imageUrl")) ? groups.getJSONObject(i).getString("imageUrl") : "";
                            if (groups.getJSONObject(i).has("apps")) {
                                appList = new ArrayList<>();
                                JSONArray apps = groups.getJSONObject(i).getJSONArray("apps");
                                for (int j = 0; j < apps.length(); j++) {
                                    String appId = (apps.getJSONObject(j).has("id")) ? apps.getJSONObject(j).getString("id") : "";
                                    String appName = (apps.getJSONObject(j).has("name")) ? apps.getJSONObject(j).getString("name") : "";
                                    String appLink = (apps.getJSONObject(j).has("packageName")) ? apps.getJSONObject(j).getString("packageName") : "";
                                    String frontImageUrl = (apps.getJSONObject(j).has("frontImageUrl")) ? apps.getJSONObject(j).getString("frontImageUrl") : "";
                                    String backImageUrl = (apps.getJSONObject(j).has("backImageUrl")) ? apps.getJSONObject(j).getString("backImageUrl") : "";
                                    String color = (apps.getJSONObject(j).has("color")) ? apps.getJSONObject(j).getString("color") : "";
                                    AppItem item = new AppItem(appId, appName, appLink, frontImageUrl, backImageUrl, color);
                                    // add(j, item) appends here, because j always equals the
                                    // list's current size on that pass.
                                    appList.add(j, item);
                                }
                            }
                            GroupItem gitem = new GroupItem(id, name, shortDescription, imageUrl, appList);
                            groupItems.add(i, gitem);
                        }
                        // The adapter is updated only after every group has parsed, so an error
                        // midway leaves the displayed data as it was.
                        adapter.setData(groupItems,groupings,positions);
                    }
                }
            }
        } catch (Exception e){

        }
    }
    /**
     * Requests the grouping JSON asynchronously from the fixed endpoint, with whatever query text
     * apiHelper.getUrlParams returns for the activity appended.
     */
    public void fetchGroupings(){
       try{
           String url = "https://api.example/apps-grouping-console/get-apps-api.php" + apiHelper.getUrlParams(getActivity());
           apiHelper.getHttpClient().get( url, new AsyncHttpResponseHandler() {

               @Override
               public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                   try {
                       String groups = new String(response);

                       // Renders only when nothing was cached; if onViewCreated already showed a
                       // cached copy, the new text is just stored and appears the next time the
                       // view is created.
                       if(prefs.getString("groupingDatas","").equals("")) {
                           parseGroupings(groups);
                       }
                       prefs.edit().putString("groupingDatas",groups).apply();


                   } catch (Exception ex) {
                       ex.printStackTrace();
                   }
               }

               // A failed request changes nothing, so a cached copy, if any, stays shown.
               @Override
               public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

               }
           });}
       catch (Exception h){
           h.printStackTrace();}
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(app.guided.meditation.focus.R.layout.fragment_grouping, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // Reuses the host's helper when the host is MainActivity and its helper is set; a null
            // helper or a failed cast falls back to a new AppHelper.
            apiHelper = ((MainActivity) getActivity()).appHelper;
            if(apiHelper==null)
                apiHelper = new AppHelper(getActivity(),null,null);
        }catch (Exception e){
            apiHelper = new AppHelper(getActivity(),null,null);
        }
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        DisplayMetrics displayMetrics = new DisplayMetrics();

        // The screen width and height in pixels are passed on to the adapter.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Created before the adapter so that the adapter and parseGroupings work on the same list
        // instances.
        groupings = new ArrayList<>();
        positions = new ArrayList<>();

        try {
            groupingRecycler = view.findViewById(app.guided.meditation.focus.R.id.groupingRecyclerView);
            groupingRecycler.setItemViewCacheSize(20);
            groupingRecycler.setDrawingCacheEnabled(true);

            groupingRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            groupingRecycler.setLayoutManager(linearLayoutManager);




            adapter = new GroupAdapter(getActivity(), getActivity(),apiHelper,groupings,positions,width,height);

            groupingRecycler.setAdapter(adapter);
        } catch (Exception e) {
           e.printStackTrace();
        }
        try {

            // Shows the cached copy before the network request, so the list fills without waiting
            // for it.
            if(!prefs.getString("groupingDatas","").equals("")) {

                parseGroupings(prefs.getString("groupingDatas",""));

            }
            fetchGroupings();



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
