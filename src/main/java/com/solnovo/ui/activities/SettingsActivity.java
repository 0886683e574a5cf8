/*
 * Settings screen that shows the preferred video quality for Wi-Fi and LTE, the flag of the stored
 * region, and rows for contact, terms, privacy, sign-out and report sending. onCreate binds each
 * row to its own click listener. showPopup opens a popup of four quality choices for one network
 * type. The choice comes back through updateConnection, which displays it, saves it in
 * AccountPreferences and closes the popup. The flag is drawn again from the stored region on every
 * resume.
 */
package com.solnovo.ui.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnovo.R;
import com.solnovo.utils.Logger;
import com.solnovo.utils.quality.NetworkType;

import junit.framework.Assert;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Only the latest popup is kept, and updateConnection dismisses it.
     */
    private PopupWindow popupWindow = null;
    /**
     * Anchors for the quality popup, assigned in setupWifi and setupLte.
     */
    LinearLayout wifiLayout, lteLayout;
    LayoutInflater inflater;
    String termsUrl = "http://product.example/terms-of-use", privacyUrl = "http://product.example/privacy-policy", contactEmail = "contact@product.example";

    /**
     * Each of the four items gets a listener bound to this activity and the network type, so a
     * choice is saved for the right connection.
     */
    final PopupWindow showPopup(NetworkType type) {
        try {
            inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.popup_window,
                    null);

            LinearLayout lowItem = layout.findViewById(R.id.ItemA);
            LinearLayout midItem = layout.findViewById(R.id.ItemB);
            LinearLayout hdItem = layout.findViewById(R.id.ItemC);
            LinearLayout fullHdItem = layout.findViewById(R.id.ItemD);

            lowItem.setOnClickListener(new QualityLowClickListener(this, type));
            midItem.setOnClickListener(new QualityMidClickListener(this, type));
            hdItem.setOnClickListener(new QualityHdClickListener(this, type));
            fullHdItem.setOnClickListener(new QualityFullHdClickListener(this, type));

            // Measured with unspecified specs, so the layout has its natural size before the popup
            // is built.
            layout.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);

            // The final true makes the popup focusable, so it takes input while it is open.
            popupWindow = new PopupWindow(layout,
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

            Drawable d;
            // The theme-aware getDrawable overload exists only from API 21; earlier versions use
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                d = getResources().getDrawable(android.R.drawable.editbox_dropdown_dark_frame ,this.getTheme());
            } else {
                d = getResources().getDrawable(android.R.drawable.editbox_dropdown_dark_frame );
            }

            popupWindow.setBackgroundDrawable(d);


            // WIFI anchors under the Wi-Fi row and any other type under the LTE row, offset 5
            // pixels right and down.
            LinearLayout l = type == NetworkType.WIFI ? wifiLayout : lteLayout;
            popupWindow.showAsDropDown(l,
                    5, 5);
        }catch (Exception e){
            // Any failure is printed and swallowed. The method then returns whatever popupWindow
            // already held, which is null if no popup was ever built.
            e.printStackTrace();
        }

        return popupWindow;
    }

    private void setupSignOutButton(){
        findViewById(R.id.signOutId).setOnClickListener(new SignOutClickListener(this));
    }

    /**
     * Expects showPopup to have built a popup, because the method ends by dismissing popupWindow;
     * with no popup, that call throws.
     */
    final void updateConnection(NetworkType type, com.solnovo.utils.quality.Quality quality){
        Logger.logInfo(quality.toString());
        if(type == NetworkType.WIFI) {
            ((TextView) findViewById(R.id.wifiTxtId)).setText(quality.toString());
            com.solnovo.utils.AccountPreferences.getInstance().saveWifiQuality(quality);
        } else if(type == NetworkType.LTE){
            ((TextView) findViewById(R.id.lteTxtId)).setText(quality.toString());
            com.solnovo.utils.AccountPreferences.getInstance().saveLteQuality(quality);
        } else {
            // Any type other than WIFI or LTE throws an assertion error here, before the popup is
            // dismissed.
            Assert.fail("Unrecognised connected type");
        }

        popupWindow.dismiss();
    }

    private void setupSendReport() {
        findViewById(R.id.sendReport) .setOnClickListener(new SendReportClickListener(this));
    }

    private void setupRegions() {
        findViewById(R.id.categoriesId).setOnClickListener(new RegionsClickListener(this));
        updateFlag();
    }
    private void setupContactUs() {
        findViewById(R.id.contactUsId).setOnClickListener(new ContactUsClickListener(this));
    }
    private void setupTerms() {
        findViewById(R.id.termsId).setOnClickListener(new TermsClickListener(this));
    }
    private void setupPrivacy() {
        findViewById(R.id.privacyId).setOnClickListener(new PrivacyClickListener(this));
    }

    private void setupCloseButton() {
        findViewById(R.id.closeBtnId).setOnClickListener(new CloseClickListener(this));
    }

    private void setupWifi(){
        wifiLayout = findViewById(R.id.wifiLbId);
        findViewById(R.id.wifiBtnId).setOnClickListener(new WifiQualityClickListener(this));
        com.solnovo.utils.quality.Quality q = com.solnovo.utils.AccountPreferences.getInstance().getWifiQuality();
        ((TextView) findViewById(R.id.wifiTxtId)).setText(q.toString());
    }
    private void setupLte(){
        lteLayout = findViewById(R.id.lteLbId);
        findViewById(R.id.lteBtnId).setOnClickListener(new LteQualityClickListener(this));

        com.solnovo.utils.quality.Quality q = com.solnovo.utils.AccountPreferences.getInstance().getLteQuality();
        ((TextView) findViewById(R.id.lteTxtId)).setText(q.toString());
    }

    private void updateFlag() {
        // An empty region falls back to us, and the name is lowercased and prefixed; for example
        // DE resolves as drawable/de in this package.
        String region = com.solnovo.utils.AccountPreferences.getInstance().getRegion();
        if(region.length() == 0)
            region = "us";
        region = "drawable/" +  region.toLowerCase();

        // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws
        // Resources.NotFoundException.
        int resource = getResources().getIdentifier(region, null, getPackageName());

        Drawable res;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            res = getResources().getDrawable(resource,this.getTheme());
        } else {
            res = getResources().getDrawable(resource);
        }
        ((ImageView) findViewById(R.id.flagId)).setImageDrawable(res);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // setupWifi and setupLte must run before any popup opens, because they assign the anchor
        // layouts.
        setupCloseButton();

        setupWifi();
        setupLte();
        setupContactUs();
        setupTerms();
        setupPrivacy();
        setupRegions();
        setupSignOutButton();
        setupSendReport();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing here lets a region saved while this screen was in the background appear when
        // it returns.
        updateFlag();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Asks the VM for a garbage collection, which it may ignore.
        System.gc();
    }
}
