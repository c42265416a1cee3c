package com.altaria.gokulam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BloodDonorsTest extends ServerTestBase {

    static final int A_POSITIVE = 0, B_POSITIVE = 2, CHENNAI = 11, MADURAI = 31;

    private BloodDonationRegistrationActivity fill(String name, int bloodGroup, String mobileNumber, String city, int district) {
        BloodDonationRegistrationActivity activity = Robolectric.buildActivity(BloodDonationRegistrationActivity.class).setup().get();
        activity.et_name.setText(name);
        activity.et_gender.performClick();
        activity.genderPopup.performItemClick(1);
        activity.et_blood_group.performClick();
        activity.bloodGroupPopup.performItemClick(bloodGroup);
        activity.et_mobile_number.setText(mobileNumber);
        activity.et_door_no.setText("12");
        activity.et_street.setText("North Street");
        activity.et_city.setText(city);
        activity.et_district.performClick();
        activity.districtsPopup.performItemClick(district);
        return activity;
    }

    private Intent submit(BloodDonationRegistrationActivity activity) throws Exception {
        activity.tv_submit.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void validFormRegistersTheDonorAndOpensTheDonorList() throws Exception {
        BloodDonationRegistrationActivity activity = fill("Ravi", A_POSITIVE, "9876543210", "Madurai", MADURAI);
        assertEquals("Female", activity.et_gender.getText().toString());
        assertEquals("A+", activity.et_blood_group.getText().toString());
        assertEquals("மதுரை", activity.et_district.getText().toString());

        assertEquals(BloodGroupUsersListActivity.class.getName(), submit(activity).getComponent().getClassName());
    }

    @Test
    public void formChecksStopAnInvalidRegistration() throws Exception {
        BloodDonationRegistrationActivity activity = fill("", A_POSITIVE, "9876543210", "Madurai", MADURAI);
        activity.tv_submit.performClick();
        assertEquals("Please enter name", alertText());

        activity.et_name.setText("Ravi");
        activity.et_mobile_number.setText("987654321");
        activity.tv_submit.performClick();
        assertEquals("Please enter valid mobile number", alertText());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anAnswerThatIsNotJsonClosesTheProgressDialog() throws Exception {
        HttpServer emptyPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        emptyPage.createContext("/", exchange -> exchange.sendResponseHeaders(200, -1));
        emptyPage.start();
        StringConstants.mainUrl = "http://127.0.0.1:" + emptyPage.getAddress().getPort() + "/";
        BloodDonationRegistrationActivity activity = fill("Ravi", A_POSITIVE, "9876543210", "Madurai", MADURAI);
        activity.tv_submit.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        try {
            waitFor(() -> !progress.isShowing());
            assertFalse(activity.isFinishing());
        } finally {
            emptyPage.stop(0);
        }
    }

    private String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void donorListShowsTheDonorsOfTheChosenGroupAndDistrictAndEndsTheRequestThreads() throws Exception {
        Set<Thread> before = volleyThreads();
        submit(fill("Ravi", A_POSITIVE, "9876543210", "Madurai", MADURAI));
        submit(fill("Kumar", B_POSITIVE, "9876543211", "Melur", MADURAI));
        submit(fill("Selvi", A_POSITIVE, "9876543212", "Chennai", CHENNAI));
        submit(fill("Anitha", A_POSITIVE, "9876543213", "Usilampatti", MADURAI));

        BloodGroupUsersListActivity activity = Robolectric.buildActivity(BloodGroupUsersListActivity.class).setup().get();
        activity.et_blood_group.performClick();
        activity.bloodGroupPopup.performItemClick(A_POSITIVE);
        activity.et_district.performClick();
        activity.districtsPopup.performItemClick(MADURAI);
        assertEquals(Arrays.asList("1 | Ravi | 9876543210 | Madurai", "2 | Anitha | 9876543213 | Usilampatti"),
                rows(activity.recyclerViewBloodDonors, R.id.text_slno, R.id.text_name, R.id.text_contact_number, R.id.text_city));
        waitFor(() -> before.containsAll(volleyThreads()));

        activity.tv_register.performClick();
        assertEquals(BloodDonationRegistrationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDistrictChosenBeforeABloodGroupStillGetsAnAnswer() throws Exception {
        BloodGroupUsersListActivity activity = Robolectric.buildActivity(BloodGroupUsersListActivity.class).setup().get();
        activity.et_district.performClick();
        activity.districtsPopup.performItemClick(MADURAI);
        assertEquals(Collections.emptyList(), rows(activity.recyclerViewBloodDonors, R.id.text_name));
    }

    @Test
    public void onlyATimeoutGivesTheRetryMessage() {
        String timeout = "Connection TimeOut! Please check your internet connection.";
        assertEquals(timeout, StringConstants.ErrorMessage(new TimeoutError()));
        assertNotEquals(timeout, StringConstants.ErrorMessage(new NoConnectionError()));
    }
}
