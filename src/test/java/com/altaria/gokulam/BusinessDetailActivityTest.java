package com.altaria.gokulam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusinessDetailActivityTest {

    @Test
    public void showsTheBusinessAndItsAboutAndContactTabs() throws Exception {
        BusinessModel business = new BusinessModel();
        business.setBusinessName("Sri Krishna Dairy");
        business.setDescription("Fresh milk every morning.");
        business.setImage("file:///missing/banner.jpg");
        business.setStreet("12 North Street");
        business.setCity("Melur");
        business.setDistrict("Madurai");
        business.setMobileNumber("9876543210");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class)
                .putExtra("BusinessModel", business);
        BusinessDetailActivity activity = Robolectric.buildActivity(BusinessDetailActivity.class, intent).setup().get();

        TextView about = activity.findViewById(R.id.text_about), contact = activity.findViewById(R.id.text_contact);
        assertEquals("Sri Krishna Dairy", ((TextView) activity.findViewById(R.id.text_business_name)).getText().toString());
        assertEquals("Fresh milk every morning.", about.getText().toString());
        ImageView banner = activity.findViewById(R.id.image_banner);
        ServerTestBase.waitFor(() -> banner.getDrawable() != null);
        assertEquals(R.drawable.logo, shadowOf(banner.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.text_contact_detail).performClick();
        assertEquals("12 North Street, Melur, Madurai\n9876543210", contact.getText().toString());
        assertEquals(View.VISIBLE, contact.getVisibility());
        assertEquals(View.GONE, about.getVisibility());

        activity.findViewById(R.id.text_about_detail).performClick();
        assertEquals(View.VISIBLE, about.getVisibility());
        assertEquals(View.GONE, contact.getVisibility());
    }
}
