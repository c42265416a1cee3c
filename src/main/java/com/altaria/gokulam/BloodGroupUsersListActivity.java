/*
 * Shows blood donors filtered by blood group and district, fetched from a server with a POST
 * request. Two popup lists, anchored to text fields, let the user pick a blood group and a
 * district. Picking a district stores the choice and immediately calls getBloodDonars, whose
 * request reads both selection fields when it builds its parameters. The JSON reply is turned into
 * BloodDonorsModel objects and shown in the RecyclerView through the nested BloodDonorsAdapter. An
 * interstitial ad is requested on creation and shown as soon as it loads, and a text link opens
 * the donor registration screen.
 */
package com.altaria.gokulam;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BloodGroupUsersListActivity extends AppCompatActivity {

    /**
     * Replaced with a new list on each successful response rather than cleared, so the adapter
     * built on the previous list is left untouched until the new adapter is set.
     */
    List<BloodDonorsModel> bloodDonorsModelList = new ArrayList<BloodDonorsModel>();
    BloodDonorsModel bloodDonorsModel;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerViewBloodDonors;
    EditText et_blood_group, et_district;
    List<String> bloodGroupsList = new ArrayList<String>();
    ListPopupWindow bloodGroupPopup;
    ListPopupWindow districtsPopup;
    /**
     * Sent as the request parameters and set only from the popup item handlers; s_blood_group
     * starts empty and s_district starts null.
     */
    String s_blood_group = "", s_district;
    List<String> districtList = new ArrayList<String>();
    InterstitialAd mInterstitialAd;
    TextView tv_register;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_group_users_list);

        recyclerViewBloodDonors = findViewById(R.id.recyclerview_donors);
        et_blood_group = findViewById(R.id.et_blood_group);
        et_district = findViewById(R.id.et_district);
        tv_register = findViewById(R.id.text_new_registration);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewBloodDonors.setLayoutManager(layoutManager);


        //Admob
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        // Only this first request registers the two test devices; the reloads inside the listener
        // build plain requests without them.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("1DA8252202AFD03E3E1E6714A3F17DF1")
                .addTestDevice("2577E7FB03B1ADF91E37F885196804F7")
                .build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("TAG", "Ad loaded");
                // Every ad is shown as soon as it finishes loading, so it appears over this screen
                // without any user action.
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.d("TAG", "Failed to load " + errorCode);
                // A failed load requests a new ad at once, and each further failure does the same.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.d("TAG", "The interstitial opened.");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when when the user has left the app.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.d("TAG", "The interstitial left the application.");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                Log.d("TAG", "The interstitial Closed.");
            }
        });


        // The popup shows these eight groups in this order, and the click handler maps a popup
        // position straight back to this list by index.
        bloodGroupsList.add("A+");
        bloodGroupsList.add("A-");
        bloodGroupsList.add("B+");
        bloodGroupsList.add("B-");
        bloodGroupsList.add("O+");
        bloodGroupsList.add("O-");
        bloodGroupsList.add("AB+");
        bloodGroupsList.add("AB-");
        bloodGroupPopup = new ListPopupWindow(this);
        districtsPopup = new ListPopupWindow(this);

        bloodGroupPopup.setAdapter(new ArrayAdapter<>(this,
                R.layout.layout_pop_up_row, bloodGroupsList));

        // Anchor the ListPopupWindow to the EditText.
        bloodGroupPopup.setAnchorView(et_blood_group);

        // Modal, so the popup takes input focus while it is open.
        bloodGroupPopup.setModal(true);
        et_blood_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bloodGroupPopup.show();
            }
        });

        // Set the listener for when each option is clicked.
        bloodGroupPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Choosing a blood group only records it; no search runs until a district is
                // chosen.
                et_blood_group.setText(bloodGroupsList.get(position));
                s_blood_group = bloodGroupsList.get(position);
                bloodGroupPopup.dismiss();
            }
        });


        // Thirty-seven entries in the order shown; the district click handler indexes this list by
        // popup position, so the list and its adapter must stay in step.
        districtList.add("அரியலூர்");
        districtList.add("ஈரோடு");
        districtList.add("உதகமண்டலம்");
        districtList.add("கடலூர்");
        districtList.add("கரூர்");
        districtList.add("கள்ளக்குறிச்சி");
        districtList.add("காஞ்சிபுரம்");
        districtList.add("கிருஷ்ணகிரி");
        districtList.add("கோயம்புத்தூர்");
        districtList.add("சிவகங்கை");
        districtList.add("செங்கல்பட்டு");
        districtList.add("சென்னை");
        districtList.add("சேலம்");
        districtList.add("தஞ்சாவூர்");
        districtList.add("தர்மபுரி");
        districtList.add("திண்டுக்கல்");
        districtList.add("திருச்சி");
        districtList.add("திருநெல்வேலி");
        districtList.add("திருப்பத்தூர்");
        districtList.add("திருப்பூர்");
        districtList.add("திருவண்ணாமலை");
        districtList.add("திருவள்ளூர்");
        districtList.add("திருவாரூர்");
        districtList.add("தூத்துக்குடி");
        districtList.add("தென்காசி");
        districtList.add("தேனி");
        districtList.add("\u0ba8\u0bbe\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0b9f\u0bbf\u0ba9\u0bae\u0bcd");
        districtList.add("நாகர்கோயில்");
        districtList.add("நாமக்கல்");
        districtList.add("புதுக்கோட்டை");
        districtList.add("பெரம்பலூர்");
        districtList.add("மதுரை");
        districtList.add("ராணிப்பேட்டை");
        districtList.add("ராமநாதபுரம்");
        districtList.add("விருதுநகர்");
        districtList.add("விழுப்புரம்");
        districtList.add("வேலூர்");
        districtsPopup.setAdapter(new ArrayAdapter<>(this,
                R.layout.layout_pop_up_row, districtList));

        // Anchor the ListPopupWindow to the EditText.
        districtsPopup.setAnchorView(et_district);

        districtsPopup.setModal(true);
        et_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                districtsPopup.show();
            }
        });

        // Set the listener for when each option is clicked.
        districtsPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                et_district.setText(districtList.get(position));
                // The field is set before getBloodDonars runs so that getParams sends the new
                // choice. If no blood group was picked yet, bloodgroup goes out as an empty
                // string.
                s_district = districtList.get(position);
                districtsPopup.dismiss();
                getBloodDonars();
            }
        });

        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getApplicationContext(), BloodDonationRegistrationActivity.class);
                startActivity(myIntent);
            }
        });
    }

    /**
     * Takes a View so it can be bound as a click handler; it behaves like the system back action.
     */
    public void backPress(View view) {
        onBackPressed();
    }

    /**
     * Posts the current blood group and district to the donor list endpoint and fills the
     * RecyclerView with the result. A non-cancelable progress dialog covers the screen until one
     * of the two listeners dismisses it. Each call builds its own RequestQueue and stops it in
     * whichever listener runs, so calls share no queue.
     */
    public void getBloodDonars() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        // Clearing the cache sends each search to the server instead of reusing a stored reply.
        requestQueue.getCache().clear();
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, StringConstants.mainUrl + StringConstants.bloodDonarListUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        Log.d("Response", response);
                        try {

                            // Expects an object with a Blood_List array whose items carry name,
                            // city and mobileno strings. Any missing key throws JSONException,
                            // which is caught below and leaves the previous results on screen.
                            JSONObject mainObject = new JSONObject(response.trim());
                            JSONArray bloodDonarsArray = mainObject.getJSONArray("Blood_List");
                            bloodDonorsModelList = new ArrayList<BloodDonorsModel>();
                            for (int i = 0; i < bloodDonarsArray.length(); i++) {
                                bloodDonorsModel = new BloodDonorsModel();
                                JSONObject bloodDonorObject = bloodDonarsArray.getJSONObject(i);
                                bloodDonorsModel.setName(bloodDonorObject.getString("name"));
                                bloodDonorsModel.setCity(bloodDonorObject.getString("city"));
                                bloodDonorsModel.setContactNumber(bloodDonorObject.getString("mobileno"));
                                bloodDonorsModelList.add(bloodDonorsModel);
                            }


                            // A new adapter over the new list replaces the old one, so no change
                            // notification is needed. An empty Blood_List gives an empty adapter,
                            // which clears the old rows.
                            mAdapter = new BloodDonorsAdapter(getApplicationContext(), bloodDonorsModelList);
                            recyclerViewBloodDonors.setAdapter(mAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try so the dialog closes whether parsing succeeded or
                        // failed.
                        pDialog.dismiss();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        pDialog.dismiss();
                        // Retry only on timeouts.
                        String errorMessage = StringConstants.ErrorMessage(error);
                        // A timeout is detected by comparing the exact message text returned by
                        // StringConstants.ErrorMessage. It retries by calling this method again,
                        // which opens a new dialog and a new queue. Any other error just closes
                        // the dialog and leaves the list as it was.
                        if (errorMessage.equals("Connection TimeOut! Please check your internet connection.")) {
                            getBloodDonars();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it encodes the POST body, so the values sent are those in
                // the fields at send time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("bloodgroup", s_blood_group);
                params.put("district", s_district);
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Binds each BloodDonorsModel to a row showing a serial number, name, contact number and city.
     * It keeps the list reference it is given, and that list drives both getItemCount and binding.
     */
    public static class BloodDonorsAdapter extends RecyclerView.Adapter<BloodDonorsAdapter.ViewHolder> {

        Context context;
        List<BloodDonorsModel> bloodDonorsModelList;

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_sl_no, tv_name, tv_contact_number, tv_city;
            public LinearLayout linearLayout;

            public ViewHolder(View v) {
                super(v);
                tv_sl_no = v.findViewById(R.id.text_slno);
                tv_name = v.findViewById(R.id.text_name);
                tv_contact_number = v.findViewById(R.id.text_contact_number);
                tv_city = v.findViewById(R.id.text_city);
            }
        }

        public BloodDonorsAdapter(Context context, List<BloodDonorsModel> bloodDonorsModelList) {
            this.context = context;
            this.bloodDonorsModelList = bloodDonorsModelList;
        }


        @Override
        public BloodDonorsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_blood_donors_list_row, parent, false);

            return new BloodDonorsAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(BloodDonorsAdapter.ViewHolder holder, int position) {
            final BloodDonorsModel bloodDonor = bloodDonorsModelList.get(position);
            // Serial numbers start at one: the item at position 0 shows 1 and position 4 shows 5.
            holder.tv_sl_no.setText(String.valueOf(position + 1));
            holder.tv_name.setText(bloodDonor.getName());
            holder.tv_contact_number.setText(bloodDonor.getContactNumber());
            holder.tv_city.setText(bloodDonor.getCity());
        }

        @Override
        public int getItemCount() {
            return bloodDonorsModelList.size();
        }

        private void showRadioButtonDialog(final String addNumber) {
        }
    }

}
