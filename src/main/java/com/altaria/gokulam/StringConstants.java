package com.altaria.gokulam;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class StringConstants {

    // The server that the app talks to; by default the local stand-in of stubs/server (see README).
    public static String mainUrl = "http://127.0.0.1:8080/";
    public static final String registerBloodDonation = "registerBloodDonation";
    public static final String bloodDonarListUrl = "bloodDonarList";
    public static final String todayNewsUrl = "todayNews";
    public static final String aanmigaThagavalUrl = "aanmigaThagaval";

    public static String ErrorMessage(VolleyError error) {
        if (error instanceof TimeoutError) {
            return "Connection TimeOut! Please check your internet connection.";
        }
        return "Something went wrong! Please try again.";
    }
}
