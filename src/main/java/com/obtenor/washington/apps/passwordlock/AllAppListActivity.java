/*
 * Hosts ListAppFragment in the allapplist_fragment container. On about half of the launches it
 * also loads an interstitial ad, which shows itself as soon as loading finishes.
 */
package com.obtenor.washington.apps.passwordlock;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.appthruster.utils.ToastAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class AllAppListActivity extends AppCompatActivity {

    private Fragment newContent;
    private InterstitialAd interstitialAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allapplistactivity);
        // Show an interstitial roughly half of the time
        Random random = new Random();
        // nextInt(2) returns 0 or 1 with equal odds, so the ad path runs only on 1.
        int num = random.nextInt(2);
        if (num == 1) {
            AdLoard();
        }

        newContent = new ListAppFragment();
        if (newContent != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            fragmentManager.beginTransaction()
                    .replace(R.id.allapplist_fragment, newContent)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Builds and loads an interstitial using the unit id from resources. The listener below shows
     * the ad once loading succeeds, so the user sees it without any further call.
     */
    public void AdLoard(){
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // isLoaded is checked again so that show is only called on a ready ad.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }
}
