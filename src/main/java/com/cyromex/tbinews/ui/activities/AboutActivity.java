/*
 * Builds an about screen in code with the about-page library and sets it as the content view, with
 * no layout file. It shows a description, a title row and a version row, two rows that open web
 * pages when tapped, and a contact group with email, website, social and Play Store entries.
 */
package com.cyromex.tbinews.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Element titleElement = new Element();
        titleElement.setTitle("Sample News");

        Element privacyElement = new Element();
        privacyElement.setTitle("Privacy Policy");
        privacyElement.setValue("https://www.samplenews.example/privacy-policy/");
        privacyElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an ACTION_VIEW intent for the same address shown as the row's value, which
                // the system hands to a browser or another handler. startActivity throws
                // ActivityNotFoundException if nothing can handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.samplenews.example/privacy-policy/"));
                startActivity(intent);
            }
        });

        Element impactReport = new Element();
        impactReport.setTitle("Impact");
        impactReport.setValue("https://www.samplenews.example/impact/");
        impactReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the privacy row, for the impact page.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.samplenews.example/impact/"));
                startActivity(intent);
            }
        });

        // isRTL(false) keeps the layout left to right. create() returns the finished view, so
        // every item must be added before it is called.
        View aboutPage = new AboutPage(this)
                .isRTL(false)
                .setDescription("We are using the power of the internet and media to drive large-scale impact. \nOne story at a time")
                .addItem(titleElement)
                .addItem(new Element().setTitle("Version 4.1.0"))
                .addItem(privacyElement)
                .addItem(impactReport)
                .addGroup("Connect with us")
                .addEmail("contact@samplenews.example")
                .addWebsite("https://samplenews.example/")
                .addFacebook("SampleNews")
                .addTwitter("samplenews")
                .addPlayStore("com.example.samplenews")
                .create();

        setContentView(aboutPage);
    }

}
