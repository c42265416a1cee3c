/*
 * Collects a blood donor's name, gender, blood group, mobile number and address on one screen and
 * posts them to a server endpoint. Gender, blood group and district are picked from modal popups
 * anchored to their fields, and each pick writes the chosen text into the field and into the
 * matching s_ string. The submit handler re-reads every field into the s_ strings and checks them
 * in a fixed order. It then either shows the first failing message in an alert or calls register.
 * register sends the s_ strings as form parameters through Volley, and a "success" result opens
 * BloodGroupUsersListActivity and closes this screen.
 */
package com.altaria.gokulam;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BloodDonationRegistrationActivity extends AppCompatActivity {

    /**
     * Gender, blood group and district fields are filled by tapping and choosing from a popup,
     * while the rest are typed.
     */
    EditText et_blood_group, et_city, et_district, et_door_no, et_gender, et_mobile_number, et_name, et_street;
    ListPopupWindow bloodGroupPopup, districtsPopup, genderPopup;
    TextView tv_submit;

    /**
     * Each popup's adapter wraps one of these lists, so a clicked position indexes straight into
     * the same list and the add order below is the display order.
     */
    List<String> bloodGroupsList = new ArrayList<>(), districtList = new ArrayList<>(), genderList = new ArrayList<>();
    /**
     * register's getParams reads these values, and the submit handler assigns all of them just
     * before calling register, so the request carries the form as it stood at submit time.
     */
    String s_blood_group, s_city, s_district, s_door_no, s_gender, s_mobile_number, s_name, s_street;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_donation_registration);

        et_name = findViewById(R.id.et_name);
        et_gender = findViewById(R.id.et_gender);
        et_blood_group = findViewById(R.id.et_blood_group);
        et_mobile_number = findViewById(R.id.et_mobile_number);
        et_door_no = findViewById(R.id.et_door_number);
        et_street = findViewById(R.id.et_street_name);
        et_city = findViewById(R.id.et_city);
        et_district = findViewById(R.id.et_district);
        tv_submit = findViewById(R.id.text_submit);

        // Each popup needs the activity context to open its window over this screen.
        genderPopup = new ListPopupWindow(BloodDonationRegistrationActivity.this);
        bloodGroupPopup = new ListPopupWindow(BloodDonationRegistrationActivity.this);
        districtsPopup = new ListPopupWindow(BloodDonationRegistrationActivity.this);

        genderList.add("Male");
        genderList.add("Female");

        // Rows use layout_pop_up_row, and the click position maps back to genderList because this
        // adapter wraps that same list.
        genderPopup.setAdapter(new ArrayAdapter<>(BloodDonationRegistrationActivity.this, R.layout.layout_pop_up_row, genderList));
        genderPopup.setAnchorView(et_gender);
        // A modal popup takes input focus and closes when the user touches outside it.
        genderPopup.setModal(true);
        et_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderPopup.show();
            }
        });
        genderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping the second row gives position 1, so "Female" goes into the
                // field and s_gender.
                et_gender.setText(genderList.get(position));
                s_gender = genderList.get(position);
                genderPopup.dismiss();
            }
        });

        // Eight groups, listed in this order in the popup.
        bloodGroupsList.add("A+");
        bloodGroupsList.add("A-");
        bloodGroupsList.add("B+");
        bloodGroupsList.add("B-");
        bloodGroupsList.add("O+");
        bloodGroupsList.add("O-");
        bloodGroupsList.add("AB+");
        bloodGroupsList.add("AB-");

        // Same wiring as the gender popup: the adapter wraps bloodGroupsList and anchors under
        // et_blood_group.
        bloodGroupPopup.setAdapter(new ArrayAdapter<>(BloodDonationRegistrationActivity.this, R.layout.layout_pop_up_row, bloodGroupsList));
        bloodGroupPopup.setAnchorView(et_blood_group);
        bloodGroupPopup.setModal(true);
        et_blood_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bloodGroupPopup.show();
            }
        });
        bloodGroupPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_blood_group.setText(bloodGroupsList.get(position));
                s_blood_group = bloodGroupsList.get(position);
                bloodGroupPopup.dismiss();
            }
        });

        // District names are sent to the server exactly as listed here, because the chosen text is
        // what ends up in s_district.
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

        // Same wiring as the other popups: the adapter wraps districtList and anchors under
        // et_district.
        districtsPopup.setAdapter(new ArrayAdapter<>(BloodDonationRegistrationActivity.this, R.layout.layout_pop_up_row, districtList));
        districtsPopup.setAnchorView(et_district);
        districtsPopup.setModal(true);
        et_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                districtsPopup.show();
            }
        });
        districtsPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_district.setText(districtList.get(position));
                s_district = districtList.get(position);
                districtsPopup.dismiss();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming means a field holding only spaces counts as empty in the checks below.
                s_name = et_name.getText().toString().trim();
                s_gender = et_gender.getText().toString().trim();
                s_blood_group = et_blood_group.getText().toString().trim();
                s_mobile_number = et_mobile_number.getText().toString().trim();
                s_door_no = et_door_no.getText().toString().trim();
                s_street = et_street.getText().toString().trim();
                s_city = et_city.getText().toString().trim();
                s_district = et_district.getText().toString().trim();

                // Checks run in field order, and only the first empty or invalid field is
                // reported. Example: name filled but gender blank shows "Please select gender",
                // and register is not called.
                if(!s_name.isEmpty()){
                    if(!s_gender.isEmpty()){
                        if(!s_blood_group.isEmpty()){
                            if(!s_mobile_number.isEmpty()) {
                                // Only the length is checked, and it must be exactly ten
                                // characters after trimming. Nine or eleven characters give the
                                // valid-mobile-number message.
                                if(s_mobile_number.length() == 10){
                                    if (!s_door_no.isEmpty()){
                                        if(!s_street.isEmpty()){
                                            if (!s_city.isEmpty()){
                                                if(!s_district.isEmpty()){
                                                    // Every s_ value is non-empty at this point, and
                                                    // register's parameters are read from them.
                                                    register();

                                                } else showAlertDialog("Please select district");
                                             } else showAlertDialog("Please enter city");
                                        } else showAlertDialog("Please enter street");
                                    } else showAlertDialog("Please enter door number");
                                } else showAlertDialog("Please enter valid mobile number");
                            } else showAlertDialog("Please enter mobile number");
                        } else showAlertDialog("Please select Blood Group");
                    } else showAlertDialog("Please select gender");
                } else showAlertDialog("Please enter name");

            }
        });

    }

    /**
     * Blocks the screen with a progress dialog that cannot be cancelled, then posts the form
     * through a new Volley queue. The response or error listener closes that dialog.
     */
    public void register() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Registering..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();

        // A new queue is built on each call, and both listeners stop it once their answer arrives.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        // Clearing the cache before adding the request keeps a stored copy from being used for
        // this queue.
        queue.getCache().clear();
        StringRequest sr = new StringRequest(Request.Method.POST, StringConstants.mainUrl + StringConstants.registerBloodDonation,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        Log.d("Response", response);
                        try {
                            // The body is trimmed before parsing. A body that is not JSON lands in
                            // the catch, and the dialog is still dismissed below.
                            JSONObject obj = new JSONObject(response.trim());
                            if (obj.has("result")) {
                                // Only an exact "success" value moves on. A missing "result" key
                                // or any other value leaves the user on the form with no message.
                                if (obj.getString("result").equals("success")) {

                                    Intent intent = new Intent(getApplicationContext(), BloodGroupUsersListActivity.class);
                                    startActivity(intent);
                                    // Finishing removes the form from the back stack, so pressing
                                    // back from the list does not return to it.
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after both the success path and the parse failure, so the dialog
                        // closes either way.
                        pDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        pDialog.dismiss();
                        // Retry only on timeout
                        if (StringConstants.ErrorMessage(error).equals("Connection TimeOut! Please check your internet connection.")) {
                            // Calls register again with the same s_ values, which opens a new
                            // progress dialog and queue. Other errors only close the dialog,
                            // without any message.
                            register();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // The keys are the server's field names, and the values are the s_ strings at the
                // moment Volley asks for the parameters.
                Map<String, String> params = new HashMap<>();
                params.put("name", s_name);
                params.put("gender", s_gender);
                params.put("bloodgroup", s_blood_group);
                params.put("mobileno", s_mobile_number);
                params.put("doorno", s_door_no);
                params.put("street", s_street);
                params.put("city", s_city);
                params.put("district", s_district);
                return params;
            }
        };
        // Adding the request to the queue starts it.
        queue.add(sr);
    }

    /**
     * Shows msgAlert in a plain alert whose single "ok" button closes it; the submit checks use it
     * to report the first invalid field.
     */
    public void showAlertDialog(String msgAlert){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                BloodDonationRegistrationActivity.this);
        alertDialogBuilder.setMessage(msgAlert);
        alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
