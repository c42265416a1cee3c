/*
 * Shows one business passed in through the launching intent: its banner image, name, description
 * and contact text. Two tab-like labels switch between the description and the contact panels.
 * Each label's handler restyles both labels so the chosen one is highlighted, and it hides the
 * other panel.
 */
package com.altaria.gokulam;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class BusinessDetailActivity extends AppCompatActivity {

    ImageView iv_banner;
    TextView tv_about_detail, tv_contact_detail, tv_about, tv_contact, tv_business_name;
    /**
     * Replaced in onCreate by the object taken from the intent; the instance created here is not
     * used after that.
     */
    BusinessModel businessModel = new BusinessModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail);

        iv_banner = findViewById(R.id.image_banner);
        tv_about_detail = findViewById(R.id.text_about_detail);
        tv_contact_detail = findViewById(R.id.text_contact_detail);
        tv_about = findViewById(R.id.text_about);
        tv_contact = findViewById(R.id.text_contact);
        tv_business_name = findViewById(R.id.text_business_name);

        // The intent must carry a BusinessModel under the key BusinessModel, since the calls below
        // read it without a null check.
        businessModel = (BusinessModel) getIntent().getSerializableExtra("BusinessModel");
        tv_about.setText(businessModel.getDescription());
        // If the image cannot be loaded, the logo drawable is shown instead.
        Glide.with(getApplicationContext()).load(businessModel.getImage()).error(R.drawable.logo).into(iv_banner);
        tv_business_name.setText(businessModel.getBusinessName());
        // Builds street, city and district on one line with the mobile number on the next, e.g.
        // "Main Rd, Town, District" then the number below.
        tv_contact.setText(businessModel.getStreet() + ", " + businessModel.getCity() + ", "
                + businessModel.getDistrict() + "\n" + businessModel.getMobileNumber());

        tv_about_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_about_detail.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_with_shadow_color_blue));
                tv_about_detail.setTextColor(getResources().getColor(R.color.white));
                tv_contact_detail.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_with_shadow));
                tv_contact_detail.setTextColor(getResources().getColor(R.color.colorPrimary));
                // Padding is set again after the background swap so both labels keep the same
                // 20-pixel inset whatever padding the drawables carry.
                tv_about_detail.setPadding(20,20,20,20);
                tv_contact_detail.setPadding(20,20,20,20);
                tv_about.setVisibility(View.VISIBLE);
                tv_contact.setVisibility(View.GONE);
            }
        });

        tv_contact_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the about handler with the roles swapped: contact is highlighted and
                // shown, and about is hidden.
                tv_contact_detail.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_with_shadow_color_blue));
                tv_contact_detail.setTextColor(getResources().getColor(R.color.white));
                tv_about_detail.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_with_shadow));
                tv_about_detail.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_about_detail.setPadding(20,20,20,20);
                tv_contact_detail.setPadding(20,20,20,20);
                tv_contact.setVisibility(View.VISIBLE);
                tv_about.setVisibility(View.GONE);
            }
        });
    }

    public void backPress(View view) {
        onBackPressed();
    }
}
