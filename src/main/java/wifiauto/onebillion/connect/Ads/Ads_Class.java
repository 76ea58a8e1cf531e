/*
 * Loads and shows Google Mobile Ads interstitial, banner, rectangle and native ads for an
 * activity, each with a fallback chain of up to three ad unit IDs taken from AdData. The
 * constructor starts either the single-unit interstitial load or the tiered floor chain. The Show
 * methods display whatever the matching load callback stored and then, except in the No_Load
 * variants, request a fresh ad. Load flags and click counters are static and shared by every
 * instance, while the loaded ad objects belong to each instance. Every loading method first
 * consults Constant.isAdShow, and every interstitial show path also requires an active or
 * connecting network.
 */
package wifiauto.onebillion.connect.Ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import wifiauto.onebillion.connect.Util.Constant;

public class Ads_Class {

    /**
     * Static, so shared by all instances: 0 means the normal interstitial has not failed (also the
     * start value, before any load returns), and 1 means the last load failed; Show_Inter shows
     * only when it is 0.
     */
    public static int Inter_Failed_Normal = 0;

    // 3/2/1: high/medium/regular floor ad loaded; 33/22/11: that floor failed
    public static int Inter_Failed_Floor = 0;

    /**
     * Static step counter for Navigation_Count_Floor; it starts at 0 and returns to 0 each time
     * the floor interstitial is shown.
     */
    public static int Counting_Floor = 0;

    /**
     * Static step counter for Navigation_Count; it starts at 1 and returns to 1 after each show,
     * and is compared against the stored click interval.
     */
    public static int Counting_Normal = 1;

    /**
     * Filled by the load callbacks and read by the Show methods; a reference stays null until its
     * load succeeds and is set back to null when a later load of that unit fails.
     */
    public InterstitialAd InterstialAd_Normal,InterstialAd_High_Floor, InterstialAd_Medium_Floor, InterstialAd_Regular_Floor;
    /**
     * Views created by the banner and rectangle chains; each fallback step creates a new view
     * rather than reusing the one that failed.
     */
    public AdView adView1,adView2,adView3,RectAdView1,RectAdView2,RectAdView3;
    Activity context;
    AdData adData;
    DetailSaved detailSaved;
    ConnectivityManager connecion_check;

    public Ads_Class(Activity con, int loadaddtype) {

        context = con;

        // Initialization is started without waiting for this listener, so the load below is
        // requested immediately after it.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adData = new AdData(context);
        detailSaved = new DetailSaved(context);
        connecion_check = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Type 2 starts the tiered floor chain; 1 and every other value start the single-unit
        // interstitial load.
        if (loadaddtype == 1) {
            Load_Inter(context);
        }
         else if (loadaddtype == 2) {
            Load_Inter_Floor(context);
        }
        else  {
            Load_Inter(context);
        }


    }

    //ads_inter
    public void Load_Inter(Activity main) {

        // When Constant.isAdShow returns false nothing is requested, and the stored ad and flag
        // keep their previous values.
        if (!Constant.isAdShow(main)) {
            return;
        }

        try {
            AdRequest interAdRequest = new AdRequest.Builder().build();

            // Loading is asynchronous: the callback runs later and overwrites InterstialAd_Normal,
            // so a Show call made before it arrives sees the previous ad or null.
            InterstitialAd.load(main, adData.getInterstitialAdId1(), interAdRequest, new InterstitialAdLoadCallback() {

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    Inter_Failed_Normal = 0;
                    InterstialAd_Normal = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Clearing the reference and setting the flag to 1 makes Show_Inter skip
                    // showing until a later load succeeds.
                    InterstialAd_Normal = null;
                    Inter_Failed_Normal = 1;
                }
            });
        } catch (Exception exception) {

        }
    }

    /**
     * Shows the preloaded normal interstitial if the last load succeeded and the ad exists, then
     * requests a replacement while the network is up, so each call both uses and refills the slot.
     */
    public void Show_Inter(Activity activity) {

        if (!Constant.isAdShow(activity)) {
            return;
        }

        if (isNetworkConnected(activity)) {
            if (Inter_Failed_Normal == 0) {
                if (InterstialAd_Normal != null) {
                    InterstialAd_Normal.show(activity);
                }
            }

            // The reload runs whether or not an ad was shown, so a failed slot gets a new attempt
            // on each connected call.
            Load_Inter(activity);
        }

    }


    /**
     * Uses the same show check as Show_Inter, but without the isAdShow check and without
     * reloading, so the stored ad remains in the field afterwards.
     */
    public void Show_Inter_No_Load(Activity activity) {

        if (isNetworkConnected(activity)) {
            if (Inter_Failed_Normal == 0) {
                if (InterstialAd_Normal != null) {
                    InterstialAd_Normal.show(activity);
                }
            }


        }

    }


    /**
     * Shows an interstitial each time the counter reaches the interval stored under
     * Constant.AdsClick. With a stored 3, calls move the counter from 1 to 2 and from 2 to 3; the
     * next call finds 3, shows the ad and resets the counter to 1, so every third connected call
     * shows. With the default 0, the counter starts at 1 and only rises, so it never matches.
     */
    public void Navigation_Count(Activity activity) {

        int click = detailSaved.getIntSharedPreferences(Constant.AdsClick);

        boolean result = isNetworkConnected(activity);


        // Offline calls neither show an ad nor advance the counter.
        if (result) {

            if (click == Counting_Normal) {
                Show_Inter(activity);
                Counting_Normal = 1;
            } else {
                Counting_Normal = Counting_Normal + 1;
            }
        }
    }


    ////ads inter loading floor


    public void Load_Inter_Floor(Activity o) {
        // First step of the floor chain: it tries the first interstitial unit and, on failure,
        // falls through to the medium and then the regular unit. Whichever unit succeeds sets
        // Inter_Failed_Floor to 3, 2 or 1.
        if(!Constant.isAdShow(o)){
            return;
        }
        try {
            AdRequest interAdRequest = new AdRequest.Builder().build();
            InterstitialAd.load(o, adData.getInterstitialAdId1(), interAdRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    Inter_Failed_Floor = 3;
                    InterstialAd_High_Floor = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    InterstialAd_High_Floor = null;
                    Inter_Failed_Floor = 33;
                    // A failure cascades to the next unit; the chain ends at
                    // Floor_Load_Inter_Regular, which has no further fallback.
                    Floor_Load_Inter_Medium(o);



                }
            });

        } catch (Exception ignored) {
            // A throw from the load call itself is treated like a failed load and continues the
            // chain.
            Floor_Load_Inter_Medium(o);
        }
    }

    /**
     * Second step, called only after the high-floor unit fails or throws; it uses the second
     * interstitial unit ID.
     */
    public void Floor_Load_Inter_Medium(Activity o) {
        if(!Constant.isAdShow(o)){
            return;
        }
        try {
            AdRequest interAdRequest = new AdRequest.Builder().build();
            InterstitialAd.load(o, adData.getInterstitialAdId2(), interAdRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    Inter_Failed_Floor = 2;
                    InterstialAd_Medium_Floor = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    InterstialAd_Medium_Floor = null;
                    Inter_Failed_Floor = 22;
                    Floor_Load_Inter_Regular(o);
                }
            });

        } catch (Exception ignored) {

            Floor_Load_Inter_Regular(o);
        }
    }

    /**
     * Last step. After a full chain of failures all three floor references are null and the flag
     * is 11, so nothing is shown until a later chain succeeds.
     */
    public void Floor_Load_Inter_Regular( Activity o) {
        if(!Constant.isAdShow(o)){
            return;
        }
        try {
            AdRequest interAdRequest = new AdRequest.Builder().build();
            InterstitialAd.load(o, adData.getInterstitialAdId3(), interAdRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    Inter_Failed_Floor = 1;
                    InterstialAd_Regular_Floor = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    InterstialAd_Regular_Floor = null;
                    Inter_Failed_Floor = 11;
                }
            });
        } catch (Exception ignored) {

        }
    }


//////////////////////////intertitial ad show floor

    public void Show_Inter_Floor(Activity activity) {

        // Shows the floor ad that matches the current flag, then restarts the chain; a flag of 0,
        // 33, 22 or 11 shows nothing.
        if (!Constant.isAdShow(activity)) {
            return;
        }

        if (isNetworkConnected(activity)) {

            // The flag holds a single value, so at most one of these three branches shows an ad
            // per call.
            if (Inter_Failed_Floor == 3) {
                if (InterstialAd_High_Floor != null) {
                    InterstialAd_High_Floor.show(activity);

                }
            }
            if (Inter_Failed_Floor == 2) {
                if (InterstialAd_Medium_Floor != null) {
                    InterstialAd_Medium_Floor.show(activity);

                }
            }
            if (Inter_Failed_Floor == 1) {
                if (InterstialAd_Regular_Floor != null) {
                    InterstialAd_Regular_Floor.show(activity);

                }
            }

            // The reload always restarts at the first floor unit, even when the ad just shown came
            // from a lower tier.
            Load_Inter_Floor(activity);
        }

    }



    /**
     * Uses the same tier selection as Show_Inter_Floor, but does not start a new floor chain
     * afterwards.
     */
    public void Show_Inter_Floor_No_Load(Activity activity) {
        if (!Constant.isAdShow(activity)) {
            return;
        }
        if (isNetworkConnected(activity)) {

            if (Inter_Failed_Floor == 3) {
                if (InterstialAd_High_Floor != null) {
                    InterstialAd_High_Floor.show(activity);

                }
            }
            if (Inter_Failed_Floor == 2) {
                if (InterstialAd_Medium_Floor != null) {
                    InterstialAd_Medium_Floor.show(activity);

                }
            }
            if (Inter_Failed_Floor == 1) {
                if (InterstialAd_Regular_Floor != null) {
                    InterstialAd_Regular_Floor.show(activity);

                }
            }


        }

    }


    /**
     * Unlike Navigation_Count, the interval comes from the caller and the counter starts at 0.
     * With click 2, the counter goes from 0 to 1 and from 1 to 2; the next call finds 2, shows the
     * ad and resets it to 0, so every third connected call shows. With click 0, every connected
     * call shows.
     */
    public void Navigation_Count_Floor(Activity activity, int click) {
        boolean result = isNetworkConnected(activity);
        if (result) {
            if (click == Counting_Floor) {
                Show_Inter_Floor(activity);
                Counting_Floor = 0;
            } else {
                Counting_Floor = Counting_Floor + 1;
            }
        }
    }

    /**
     * Counts a network that is still connecting as connected; when there is no active network the
     * result is false.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    //////////////////////banner ads


    public void loadBanner(Activity ctx, FrameLayout frameLayout) {
        // Starts the banner chain: an adaptive banner from the first unit, then LARGE_BANNER units
        // two and three on failure. Each attempt adds its own AdView to frameLayout, so after
        // failures the layout holds up to three views, with the earlier failed ones still
        // attached.
        if (!Constant.isAdShow(ctx)) {
            return;
        }
        adView1 = new AdView(ctx);
        adView1.setAdUnitId(adData.getBannerAdId1());
        frameLayout.addView(adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.e("TAG", "loadBanner: "+adView1.getAdUnitId() );


        // The size and unit ID are both set before loadAd, as the SDK requires for an AdView.
        adView1.setAdSize(getAdSize(ctx));
        adView1.loadAd(adRequest);
        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG===", "loadBanner1 onAdToLoad: =====");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", "loadBanner onAdFailedToLoad: " + loadAdError.getMessage());
                // The fallback receives the same layout and appends its view beside this one.
                loadBanner2(ctx,frameLayout);
            }
        };
        adView1.setAdListener(adListener);
    }


    /**
     * Second banner step, reached only from the first banner's failure callback.
     */
    private void loadBanner2(Activity ctx, FrameLayout frameLayout) {
        if (!Constant.isAdShow(ctx)) {
            return;
        }
        adView2 = new AdView(ctx);
        adView2.setAdUnitId(adData.getBannerAdId2());

        frameLayout.addView(adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView2.setAdSize(AdSize.LARGE_BANNER);
        Log.e("TAG", "loadBanner: "+adView2.getAdUnitId() );


        adView2.loadAd(adRequest);
        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG===", "loadBanner2 onAdToLoad: =====");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", "loadBanner onAdFailedToLoad: " + loadAdError.getMessage());

                loadBanner3(ctx,frameLayout);
            }
        };
        adView2.setAdListener(adListener);
    }


    /**
     * Final banner step; its failure is only logged.
     */
    private void loadBanner3(Activity ctx, FrameLayout frameLayout) {
        if (!Constant.isAdShow(ctx)) {
            return;
        }
        adView3 = new AdView(ctx);
        adView3.setAdUnitId(adData.getBannerAdId3());
        Log.e("TAG", "loadBanner3: "+adView3.getAdUnitId() );

        frameLayout.addView(adView3);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView3.setAdSize(AdSize.LARGE_BANNER);


        adView3.loadAd(adRequest);
        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG===", "loadBanner3 onAdToLoad: =====");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", "loadBanner3 onAdFailedToLoad: " + loadAdError.getMessage());
            }
        };
        adView3.setAdListener(adListener);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.75 gives 392.7, which is truncated to 392 dp.
     */
    private AdSize getAdSize(Activity con) {
        // Determine the screen width in dp to use for the ad width.
        Display display = con.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates toward zero, so the width never rounds up past the screen width.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(con, adWidth);

    }


    ////////rectangle banner ads

    public void loadRectBanner(Activity ctx, FrameLayout frameLayout) {
        // Runs the same three-step fallback as the banner chain, but every step uses the fixed
        // MEDIUM_RECTANGLE size and the rectangle unit IDs. Each attempt's view is again stacked
        // in the layout.
        if (!Constant.isAdShow(ctx)) {
            return;
        }
        RectAdView1 = new AdView(ctx);
        RectAdView1.setAdUnitId(adData.getRectBannerAdId1());
        frameLayout.addView(RectAdView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.e("TAG", "loadRectBanner1: "+RectAdView1.getAdUnitId() );


        RectAdView1.setAdSize(AdSize.MEDIUM_RECTANGLE);
        RectAdView1.loadAd(adRequest);
        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG===", "loadRectBanner1 onAdToLoad: =====");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", "loadRectBanner1 onAdFailedToLoad: " + loadAdError.getMessage());
                loadRectBanner2(ctx,frameLayout);
            }
        };
        RectAdView1.setAdListener(adListener);
    }


    /**
     * Second rectangle step, reached only from the first rectangle's failure callback.
     */
    private void loadRectBanner2(Activity ctx, FrameLayout frameLayout) {
        if (!Constant.isAdShow(ctx)) {
            return;
        }
        RectAdView2 = new AdView(ctx);
        RectAdView2.setAdUnitId(adData.getRectBannerAdId2());
        frameLayout.addView(RectAdView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.e("TAG", "loadRectBanner2: "+RectAdView2.getAdUnitId() );


        RectAdView2.setAdSize(AdSize.MEDIUM_RECTANGLE);
        RectAdView2.loadAd(adRequest);
        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG===", "loadRectBanner2 onAdToLoad: =====");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", "loadRectBanner2 onAdFailedToLoad: " + loadAdError.getMessage());

                loadRectBanner3(ctx,frameLayout);
            }
        };
        RectAdView2.setAdListener(adListener);
    }


    /**
     * Final rectangle step; it has no further fallback.
     */
    private void loadRectBanner3(Activity ctx , FrameLayout frameLayout) {
        if (!Constant.isAdShow(ctx)) {
            return;
        }
        RectAdView3 = new AdView(ctx);
        RectAdView3.setAdUnitId(adData.getRectBannerAdId3());
        Log.e("TAG", "loadRectBanner3: "+RectAdView3.getAdUnitId() );

        frameLayout.addView(RectAdView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        RectAdView3.setAdSize(AdSize.MEDIUM_RECTANGLE);
        RectAdView3.loadAd(adRequest);
        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG===", "loadRectBanner3 onAdToLoad: =====");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", "loadRectBanner3 onAdFailedToLoad: " + loadAdError.getMessage());
            }
        };
        RectAdView3.setAdListener(adListener);
    }


    //////////////////////native ad

    public void NativeAdd(Activity ctx, TemplateView my_template) {
        // Requests a native ad from the first native unit, falling back to the second and then the
        // third. The template is made visible only when an ad arrives, and hidden after the third
        // unit fails.
        if (!Constant.isAdShow(ctx)) {
            return;
        }
        // Initialize is called again on each native attempt, separately from the constructor's
        // call.
        MobileAds.initialize(ctx);

        AdLoader adLoader = new AdLoader.Builder(ctx, adData.getNativeAdId1())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.e("TAG", "NativeAdd onNativeAdLoaded: ======");
                        // Visibility is set before binding, so the template appears together with
                        // the ad on success.
                        my_template.setVisibility(View.VISIBLE);
                        my_template.setNativeAd(nativeAd);
                    }
                }).withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.e("TAG", "NativeAdd onAdFailedToLoad: ======");
                        // Passes the same template, so the fallback fills or hides the same view.
                        NativeAdd2(ctx, my_template);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Second native step, reached only from the first native unit's failure callback.
     */
    private void NativeAdd2(Activity ctx, TemplateView my_template) {

        if (!Constant.isAdShow(ctx)) {
            return;
        }

        MobileAds.initialize(ctx);
        AdLoader adLoader = new AdLoader.Builder(ctx,  adData.getNativeAdId2())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.e("TAG", "NativeAdd2 onNativeAdLoaded: ======");
                        my_template.setVisibility(View.VISIBLE);
                        my_template.setNativeAd(nativeAd);
                    }
                }).withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.e("TAG", "NativeAdd2 onAdFailedToLoad: ======");
                        NativeAdd3(ctx, my_template);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void NativeAdd3(Activity ctx, TemplateView my_template) {
        if (!Constant.isAdShow(ctx)) {
            return;
        }
        MobileAds.initialize(ctx);
        AdLoader adLoader = new AdLoader.Builder(ctx,  adData.getNativeAdId3())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.e("TAG", "NativeAdd3 onNativeAdLoaded: ======");
                        my_template.setVisibility(View.VISIBLE);
                        my_template.setNativeAd(nativeAd);
                    }
                }).withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.e("TAG", "NativeAdd3 onAdFailedToLoad: ======");
                        // Only the last fallback hides the template; earlier failures leave its
                        // visibility unchanged while the next unit is tried.
                        my_template.setVisibility(View.GONE);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


}
