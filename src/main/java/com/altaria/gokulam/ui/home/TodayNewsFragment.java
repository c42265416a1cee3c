/*
 * Shows today's news as a scrolling list and puts ads around it. When the view is created, the
 * toolbar share icon is set to open a share sheet with fixed text. An interstitial ad is then
 * loaded and shown as soon as it arrives, and a banner ad is loaded. Finally getTodayNews posts to
 * the news endpoint, parses the JSON reply into TodayNewsModel items and binds them through
 * NewsAdapter. A timeout retries while the fragment is still attached.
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

public class TodayNewsFragment extends Fragment {
    View view;
    RecyclerView recyclerView;
    TodayNewsModel todayNewsModel;
    /**
     * Replaced with a new list on each parsed response rather than appended to, so a reload never
     * duplicates items.
     */
    List<TodayNewsModel> todayNewsModelList = new ArrayList<>();
    private AdView mAdView;
    /**
     * Shown from its own onAdLoaded callback, so every successful load, including reloads, puts
     * the ad on screen.
     */
    InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_today_news, container, false);
        recyclerView = view.findViewById(R.id.recyclerview_news);
        // The share icon lives in the host activity's toolbar, not in this fragment's layout, so
        // the activity must provide R.id.toolbar containing R.id.image_share. Each new view
        // replaces the icon's previous click listener.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        ImageView img_share = toolbar.findViewById(R.id.image_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with text/plain lets any app that accepts plain text receive the
                // subject and body extras.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Gokulam");
                // The body is one fixed message built by concatenating literals, with "\n"
                // separating the lines the receiving app shows.
                intent.putExtra(Intent.EXTRA_TEXT, "*\u0ba4\u0bae\u0bbf\u0bb4\u0b95 \u0b85\u0bb0\u0b9a\u0bbf\u0ba9\u0bcd \u0baa\u0bbe\u0bb2\u0bcd\u0bb5\u0bb3\u0ba4\u0bcd\u0ba4\u0bc1\u0bb1\u0bc8\u0baf\u0bbf\u0ba9\u0bcd \u0ba4\u0bbf\u0b9f\u0bcd\u0b9f\u0b99\u0bcd\u0b95\u0bb3\u0bcd * ,  \n" +
                        " \u0baf\u0bbe\u0ba4\u0bb5 \u0b89\u0bb1\u0bb5\u0bc1\u0b95\u0bb3\u0bc1\u0b95\u0bcd\u0b95\u0bc1 \u0bb5\u0ba3\u0b95\u0bcd\u0b95\u0bae\u0bcd! \u0ba8\u0bae\u0ba4\u0bc1 \u0bae\u0b95\u0bcd\u0b95\u0bb3\u0bcd \u0b9a\u0bae\u0bc1\u0ba4\u0bbe\u0baf\u0ba4\u0bcd\u0ba4\u0bbf\u0bb2\u0bcd \u0bae\u0bc7\u0ba9\u0bcd\u0bae\u0bc8\u0baf\u0b9f\u0bc8\u0baf \u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd \u0b8e\u0ba9\u0bcd\u0bb1 \u0b8e\u0ba3\u0bcd\u0ba3\u0ba4\u0bcd\u0ba4\u0bbf\u0bb1\u0bcd\u0b95\u0bbe\u0b95 \u0b89\u0bb0\u0bc1\u0bb5\u0bbe\u0b95\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0b87\u0ba4\u0bc1. \u0b87\u0b99\u0bcd\u0b95\u0bc1 \u0ba8\u0bc0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bc1\u0b95\u0bcd\u0b95\u0bbf\u0baf\u0bae\u0bbe\u0ba9 \u0ba8\u0bae\u0ba4\u0bc1 \u0b9a\u0bae\u0bc1\u0ba4\u0bbe\u0baf\u0bae\u0bcd \u0b9a\u0bae\u0bcd\u0bae\u0ba8\u0bcd\u0ba4\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f \u0ba4\u0bc1\u0bb1\u0bc8\u0b95\u0bb3\u0bcd \u0b9a\u0bbe\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4 \u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bbf\u0b95\u0bb3\u0bc8 \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bc7\u0bb2\u0bc8\u0bb5\u0bbe\u0baf\u0bcd\u0baa\u0bcd\u0baa\u0bc1, \u0b85\u0bb0\u0b9a\u0bc1 \u0ba8\u0bb2\u0ba4\u0bcd\u0ba4\u0bbf\u0b9f\u0bcd\u0b9f \u0b89\u0ba4\u0bb5\u0bbf \u0ba4\u0b95\u0bb5\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b87\u0ba8\u0bcd\u0ba4 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0bc6\u0bb1\u0bb2\u0bbe\u0bae\u0bcd. \n" +
                        "  \u0bae\u0bc1\u0b95\u0baa\u0bcd\u0baa\u0bc1\u0ba4\u0bcd\u0ba4\u0b95 \u0baa\u0b95\u0bcd\u0b95\u0bae\u0bcd : https://social.example/communitypage , \n" +
                        "  \u0b9f\u0bc6\u0bb2\u0bbf\u0b95\u0bcd\u0bb0\u0bbe\u0bae\u0bcd : http://chat.example/communitychat , \n" +
                        "  \u0baf\u0bc2-\u0b9f\u0bbf\u0baf\u0bc2\u0baa\u0bcd :  https://video.example/channel/communitychannel/feed \n" +
                        "  \u0b86\u0ba3\u0bcd\u0b9f\u0bcd\u0bb0\u0bbe\u0baf\u0bcd\u0b9f\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0baa\u0ba4\u0bbf\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf , \n" +
                        " \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd : https://play.google.com/store/apps/details?id=com.vignes.gokulam");
                // Wrapping in a chooser makes the system ask which app to use each time, instead
                // of reusing a remembered default.
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });

        // Create the InterstitialAd and set the adUnitId (defined in values/strings.xml).
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        // Devices listed with addTestDevice receive test ads for this request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("1DA8252202AFD03E3E1E6714A3F17DF1")
                .addTestDevice("2577E7FB03B1ADF91E37F885196804F7")
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("TAG", "Ad loaded");
                // Shows the ad immediately on load, so the interstitial can appear right after
                // this screen opens.
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("TAG", "Failed to load " + errorCode);
                // Each failure starts another load, this time without test devices, and there is
                // no limit on how many times this repeats.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }

            @Override
            public void onAdOpened() {
                Log.d("TAG", "The interstitial opened.");
            }

            @Override
            public void onAdLeftApplication() {
                // Starts a fresh load when the user leaves the app through the ad; because
                // onAdLoaded shows it, the next ad appears once it loads.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.d("TAG", "The interstitial left the application.");
            }

            @Override
            public void onAdClosed() {
                Log.d("TAG", "The interstitial Closed.");
            }
        });

        // The banner is part of this fragment's own layout, unlike the share icon.
        mAdView = view.findViewById(R.id.adView);
        AdRequest bannerAdRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("DFBD6DDC5D75462632965109915D0E4A")
                .addTestDevice("2577E7FB03B1ADF91E37F885196804F7")
                .addTestDevice("1DA8252202AFD03E3E1E6714A3F17DF1")
                .build();
        // Each override only calls super, so this listener adds no behaviour of its own.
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
        // The request runs asynchronously, so the view is returned with an empty list that is
        // filled in later.
        getTodayNews();
        return view;
    }

    public void getTodayNews() {
        // A new queue is created on every call, including timeout retries, and each callback stops
        // it after its single request.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        // Clears stored responses so the list is fetched fresh from the server rather than served
        // from cache.
        requestQueue.getCache().clear();
        String url = StringConstants.mainUrl + StringConstants.todayNewsUrl;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                Log.d("Response", response);
                try {
                    // Trimming removes whitespace around the body before parsing.
                    JSONObject object = new JSONObject(response.trim());
                    // If the reply has no "result" key, nothing is bound and the list on screen
                    // stays as it was.
                    if(object.has("result")) {
                        // The expected shape is result.gokulaminrayasaithigal as an array of
                        // objects with "image", "content" and "title". A missing key throws
                        // JSONException, which skips binding.
                        JSONArray array = object.getJSONObject("result").getJSONArray("gokulaminrayasaithigal");
                        // If parsing fails partway, this fresh list keeps the items read so far,
                        // but they are not shown because binding is skipped.
                        todayNewsModelList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            todayNewsModel = new TodayNewsModel();
                            JSONObject newsObject = array.getJSONObject(i);
                            todayNewsModel.setImageUrl(newsObject.getString("image"));
                            todayNewsModel.setNewsDesription(newsObject.getString("content"));
                            todayNewsModel.setNewsHeading(newsObject.getString("title"));
                            todayNewsModelList.add(todayNewsModel);
                        }
                        // A new layout manager and adapter are set on every successful parse; an
                        // empty array binds an empty list.
                        LinearLayoutManager manager = new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(manager);
                        NewsAdapter adapter = new NewsAdapter(getContext(), todayNewsModelList);
                        recyclerView.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    // Parse errors are only logged, and no message is shown to the user.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                // Retry only when the request timed out and the screen is still shown
                if(StringConstants.ErrorMessage(error).equals("Connection TimeOut! Please check your internet connection.") && isAdded()){
                    getTodayNews();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // An empty map means the POST carries no form fields.
                return new HashMap<>();
            }
        };
        // Volley delivers both callbacks on the main thread, so they can touch recyclerView
        // directly.
        requestQueue.add(stringRequest);
    }
}
