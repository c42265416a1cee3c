/*
 * Shows a scrolling list of items fetched from the server, plus ads and a share action.
 * onCreateView inflates the layout and hooks the host activity's toolbar share icon to a
 * plain-text share chooser. It then loads an interstitial ad that is shown as soon as it arrives,
 * loads a banner ad, and calls getNews. getNews POSTs to the StringConstants URL, turns the
 * "result.gokulamaainmigam" array into TodayNewsModel objects, and binds them to recyclerView
 * through a new NewsAdapter. A timeout retries while the fragment is still attached.
 */
package com.altaria.gokulam.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.altaria.gokulam.NewsAdapter;
import com.altaria.gokulam.R;
import com.altaria.gokulam.StringConstants;
import com.altaria.gokulam.TodayNewsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AanmigaThagavalFragment extends Fragment {
    RecyclerView recyclerView;
    View view;
    /**
     * Replaced with a fresh list in onCreateView and again on each parsed response, and the
     * adapter is handed that instance.
     */
    List<TodayNewsModel> todayNewsModelList = new ArrayList<>();
    /**
     * Reassigned for every array element during parsing, so afterwards it refers only to the last
     * item built.
     */
    TodayNewsModel todayNewsModel;
    private AdView mAdView;
    InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_aanmiga_thagaval, container, false);
        recyclerView = view.findViewById(R.id.recyclerview_news);

        // The toolbar belongs to the host activity, not this fragment's layout. getActivity() must
        // be non-null here, and the activity layout must contain toolbar and image_share. Each new
        // view replaces the share icon's click listener.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        ImageView share = toolbar.findViewById(R.id.image_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SEND with type text/plain lets any app that accepts plain text receive
                // the subject and body set below.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // A fixed literal; whatever is written here is exactly what recipients get.
                String shareBody = "*\u0ba4\u0bae\u0bbf\u0bb4\u0b95 \u0b85\u0bb0\u0b9a\u0bbf\u0ba9\u0bcd \u0baa\u0bbe\u0bb2\u0bcd\u0bb5\u0bb3\u0ba4\u0bcd\u0ba4\u0bc1\u0bb1\u0bc8\u0baf\u0bbf\u0ba9\u0bcd \u0ba4\u0bbf\u0b9f\u0bcd\u0b9f\u0b99\u0bcd\u0b95\u0bb3\u0bcd * ,  \n \u0baf\u0bbe\u0ba4\u0bb5 \u0b89\u0bb1\u0bb5\u0bc1\u0b95\u0bb3\u0bc1\u0b95\u0bcd\u0b95\u0bc1 \u0bb5\u0ba3\u0b95\u0bcd\u0b95\u0bae\u0bcd! \u0ba8\u0bae\u0ba4\u0bc1 \u0bae\u0b95\u0bcd\u0b95\u0bb3\u0bcd \u0b9a\u0bae\u0bc1\u0ba4\u0bbe\u0baf\u0ba4\u0bcd\u0ba4\u0bbf\u0bb2\u0bcd \u0bae\u0bc7\u0ba9\u0bcd\u0bae\u0bc8\u0baf\u0b9f\u0bc8\u0baf \u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd \u0b8e\u0ba9\u0bcd\u0bb1 \u0b8e\u0ba3\u0bcd\u0ba3\u0ba4\u0bcd\u0ba4\u0bbf\u0bb1\u0bcd\u0b95\u0bbe\u0b95 \u0b89\u0bb0\u0bc1\u0bb5\u0bbe\u0b95\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0b87\u0ba4\u0bc1. \u0b87\u0b99\u0bcd\u0b95\u0bc1 \u0ba8\u0bc0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bc1\u0b95\u0bcd\u0b95\u0bbf\u0baf\u0bae\u0bbe\u0ba9 \u0ba8\u0bae\u0ba4\u0bc1 \u0b9a\u0bae\u0bc1\u0ba4\u0bbe\u0baf\u0bae\u0bcd \u0b9a\u0bae\u0bcd\u0bae\u0ba8\u0bcd\u0ba4\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f \u0ba4\u0bc1\u0bb1\u0bc8\u0b95\u0bb3\u0bcd \u0b9a\u0bbe\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4 \u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bbf\u0b95\u0bb3\u0bc8 \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bc7\u0bb2\u0bc8\u0bb5\u0bbe\u0baf\u0bcd\u0baa\u0bcd\u0baa\u0bc1, \u0b85\u0bb0\u0b9a\u0bc1 \u0ba8\u0bb2\u0ba4\u0bcd\u0ba4\u0bbf\u0b9f\u0bcd\u0b9f \u0b89\u0ba4\u0bb5\u0bbf \u0ba4\u0b95\u0bb5\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b87\u0ba8\u0bcd\u0ba4 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0bc6\u0bb1\u0bb2\u0bbe\u0bae\u0bcd. \n  \u0bae\u0bc1\u0b95\u0baa\u0bcd\u0baa\u0bc1\u0ba4\u0bcd\u0ba4\u0b95 \u0baa\u0b95\u0bcd\u0b95\u0bae\u0bcd : https://www.facebook.com/examplecommunity , \n  \u0b9f\u0bc6\u0bb2\u0bbf\u0b95\u0bcd\u0bb0\u0bbe\u0bae\u0bcd : http://t.me/examplechannel , \n  \u0baf\u0bc2-\u0b9f\u0bbf\u0baf\u0bc2\u0baa\u0bcd :  https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID/feed \n  \u0b86\u0ba3\u0bcd\u0b9f\u0bcd\u0bb0\u0bbe\u0baf\u0bcd\u0b9f\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0baa\u0ba4\u0bbf\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf , \n \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd : https://play.google.com/store/apps/details?id=com.vignes.gokulam";
                String shareSub = "Gokulam";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Wrapping in createChooser asks the user to pick a target app each time, with
                // "Share via" as its title.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        // A new interstitial is created every time the view is created, bound to the fragment's
        // current context.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));


        // Devices registered with addTestDevice get test ads instead of live ones for this
        // request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("1DA8252202AFD03E3E1E6714A3F17DF1")
                .addTestDevice("2577E7FB03B1ADF91E37F885196804F7")
                .build();

        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("TAG", "Ad loaded");
                // The ad is displayed the moment it finishes loading, with no user action, so it
                // appears over this screen right after it opens.
                mInterstitialAd.show();
            }

            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.d("TAG", "Failed to load " + errorCode);
                // Every failure starts another load with a plain request that has no test devices.
                // The code keeps no retry count and no delay between attempts.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.d("TAG", "The interstitial opened.");
            }

            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.d("TAG", "The interstitial left the application.");
            }

            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                Log.d("TAG", "The interstitial Closed.");
            }
        });
        // The banner view comes from this fragment's own inflated layout, so
        // R.layout.layout_aanmiga_thagaval must contain adView.
        mAdView = this.view.findViewById(R.id.adView);
        AdRequest bannerAdRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("DFBD6DDC5D75462632965109915D0E4A")
                .addTestDevice("2577E7FB03B1ADF91E37F885196804F7")
                .addTestDevice("1DA8252202AFD03E3E1E6714A3F17DF1")
                .build();
        // Each override only calls super, so this listener adds no behaviour beyond the default.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }


            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        mAdView.loadAd(bannerAdRequest);
        // The list is cleared before the fetch, so a recreated view starts empty until the
        // response arrives.
        todayNewsModelList = new ArrayList<>();
        // Called only after recyclerView is assigned, because the success callback uses it
        // directly.
        getNews();

        return view;
    }

    /**
     * Each call builds its own RequestQueue, clears its cache, and sends a POST with no form
     * fields. The success path fills and binds the list, and the error path may call getNews
     * again.
     */
    public void getNews() {
        RequestQueue queue = Volley.newRequestQueue(getContext());
        queue.getCache().clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StringConstants.mainUrl + StringConstants.aanmigaThagavalUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The queue serves only this one request, so it is stopped once a reply arrives,
                // which ends its dispatcher threads.
                queue.stop();
                Log.d("Response", response);
                try {
                    // trim removes surrounding whitespace before parsing. Invalid JSON jumps to
                    // the catch block and leaves the current list and adapter unchanged.
                    JSONObject jsonObject = new JSONObject(response.trim());
                    // If "result" is missing, nothing is bound and no error is logged.
                    if (jsonObject.has("result")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        JSONArray jsonArray = result.getJSONArray("gokulamaainmigam");
                        todayNewsModelList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            todayNewsModel = new TodayNewsModel();
                            JSONObject newsObject = jsonArray.getJSONObject(i);
                            // getString throws when a key is missing, which discards the whole
                            // batch. For example, with three items where the second lacks "title",
                            // the exception fires at i = 1, the adapter is never set, and
                            // recyclerView keeps whatever it showed before.
                            todayNewsModel.setImageUrl(newsObject.getString("image"));
                            todayNewsModel.setNewsDesription(newsObject.getString("content"));
                            todayNewsModel.setNewsHeading(newsObject.getString("title"));
                            todayNewsModelList.add(todayNewsModel);
                        }
                        // A new layout manager and adapter are installed on each successful
                        // response rather than updating an existing adapter.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(linearLayoutManager);
                        NewsAdapter newsAdapter = new NewsAdapter(getContext(), todayNewsModelList);
                        recyclerView.setAdapter(newsAdapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                // Only a timeout, identified by the exact string from
                // StringConstants.ErrorMessage, triggers a retry, and only while the fragment is
                // still added. All other errors are dropped silently. Each retry is a new getNews
                // call with a fresh queue.
                if (StringConstants.ErrorMessage(error).equals("Connection TimeOut! Please check your internet connection.") && isAdded())
                    getNews();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // An empty map means the POST carries no form parameters.
                return new HashMap<>();
            }
        };
        queue.add(stringRequest);
    }
}
