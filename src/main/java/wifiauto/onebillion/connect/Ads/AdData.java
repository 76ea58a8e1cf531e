/*
 * Resolves ad unit IDs and an ad-click count. It prefers values stored through DetailSaved and
 * falls back to string resources bundled with the app. Each getter reads one Constant key. When
 * that lookup yields null, it substitutes a resource ID; otherwise it logs at error level and
 * returns the stored value. Several keys share one fallback resource, so unset slots of the same
 * ad type all resolve to the same ID. The constructor must run before any getter, because it
 * builds the DetailSaved helper every getter reads through.
 */
package wifiauto.onebillion.connect.Ads;

import android.content.Context;
import android.util.Log;

import wifiauto.onebillion.connect.R;
import wifiauto.onebillion.connect.Util.Constant;

public class AdData {

    /**
     * Kept so the getters can read string resources for the fallback IDs.
     */
    Context context;
    /**
     * Storage helper built from the same context; every getter reads its stored value through it.
     */
    DetailSaved detailSaved;

    public AdData(Context context) {
        this.context = context;
        detailSaved = new DetailSaved(context);
    }


   /**
    * Reads the first native slot; a null result means nothing usable came back for
    * Constant.AdsNativeId1, so native_ad_unit_id is returned instead. An empty string is not null,
    * so it would be returned as is.
    */
   public String getNativeAdId1(){

        String nativeId1 = detailSaved.getStringSharedPreferences(Constant.AdsNativeId1);
        if(nativeId1==null)
        {

            nativeId1=context.getResources().getString(R.string.native_ad_unit_id);
        }
        else
        {
            Log.e("----","---Not Null NativeId");
        }

        return nativeId1;
    }

    /**
     * Same rule as slot 1 but keyed by Constant.AdsNativeId2; unset slots 1, 2 and 3 all fall back
     * to the one native_ad_unit_id resource.
     */
    public String getNativeAdId2(){
        String nativeId2 = detailSaved.getStringSharedPreferences(Constant.AdsNativeId2);
        if(nativeId2==null)
        {

            nativeId2=context.getResources().getString(R.string.native_ad_unit_id);
        }
        else
        {
            Log.e("----","---Not Null NativeId");
        }

        return nativeId2;
    }

    public String getNativeAdId3(){
        String nativeId3 = detailSaved.getStringSharedPreferences(Constant.AdsNativeId3);
        if(nativeId3==null)
        {

            nativeId3=context.getResources().getString(R.string.native_ad_unit_id);
        }
        else
        {
            Log.e("----","---Not Null NativeId");
        }

        return nativeId3;
    }

    /**
     * Interstitial slot 1 returns the value stored under Constant.AdsInterstitialAd1, else
     * interstitial_ad_unit_id.
     */
    public String getInterstitialAdId1(){

        String interstitialAdId1 = detailSaved.getStringSharedPreferences(Constant.AdsInterstitialAd1);
        if(interstitialAdId1==null)
        {

            interstitialAdId1=context.getResources().getString(R.string.interstitial_ad_unit_id);
        }
        else
        {
            Log.e("----","---Not Null Interstitial");
        }

        return interstitialAdId1;
    }

    /**
     * Slots 2 and 3 repeat this with their own keys and the same fallback resource.
     */
    public String getInterstitialAdId2(){

        String interstitialAdId2 = detailSaved.getStringSharedPreferences(Constant.AdsInterstitialAd2);
        if(interstitialAdId2==null)
        {

            interstitialAdId2=context.getResources().getString(R.string.interstitial_ad_unit_id);
        }
        else
        {
            Log.e("----","---Not Null Interstitial");
        }

        return interstitialAdId2;
    }
    public String getInterstitialAdId3(){

        String interstitialAdId3 = detailSaved.getStringSharedPreferences(Constant.AdsInterstitialAd3);
        if(interstitialAdId3==null)
        {

            interstitialAdId3=context.getResources().getString(R.string.interstitial_ad_unit_id);
        }
        else
        {
            Log.e("----","---Not Null Interstitial");
        }

        return interstitialAdId3;
    }

    /**
     * Rect banner slots fall back to adaptive_banner_ad_unit_id, the same resource the plain
     * banner getters use, so with nothing stored getRectBannerAdId1 and getBannerAdId1 return the
     * same ID.
     */
    public String getRectBannerAdId1(){

        String adaptiveBannerAdId1 = detailSaved.getStringSharedPreferences(Constant.AdsRctBannerID1);
        if(adaptiveBannerAdId1==null)
        {

            adaptiveBannerAdId1=context.getResources().getString(R.string.adaptive_banner_ad_unit_id);
        }
        else
        {
            Log.e("----","---Not Null Banner");
        }

        return adaptiveBannerAdId1;
    }

    public String getRectBannerAdId2(){

        String adaptiveBannerAdId2 = detailSaved.getStringSharedPreferences(Constant.AdsRctBannerID2);
        if(adaptiveBannerAdId2==null)
        {

            adaptiveBannerAdId2=context.getResources().getString(R.string.adaptive_banner_ad_unit_id);
        }
        else
        {
            Log.e("----","---Not Null Banner");
        }

        return adaptiveBannerAdId2;
    }

    public String getRectBannerAdId3(){

        String adaptiveBannerAdId3 = detailSaved.getStringSharedPreferences(Constant.AdsRctBannerID3);
        if(adaptiveBannerAdId3==null)
        {

            adaptiveBannerAdId3=context.getResources().getString(R.string.adaptive_banner_ad_unit_id);
        }
        else
        {
            Log.e("----","---Not Null Banner");
        }

        return adaptiveBannerAdId3;
    }


    /**
     * Plain banner slot 1 is read from Constant.AdsBannerID1, a key separate from the rect banner
     * keys, so the two can differ once values are stored.
     */
    public String getBannerAdId1(){

        String adaptiveBannerAdId1 = detailSaved.getStringSharedPreferences(Constant.AdsBannerID1);
        if(adaptiveBannerAdId1==null)
        {

            adaptiveBannerAdId1=context.getResources().getString(R.string.adaptive_banner_ad_unit_id);
        }
        else
        {
            Log.e("----","---Not Null Banner");
        }

        return adaptiveBannerAdId1;
    }

    public String getBannerAdId2(){

        String adaptiveBannerAdId2 = detailSaved.getStringSharedPreferences(Constant.AdsBannerID2);
        if(adaptiveBannerAdId2==null)
        {

            adaptiveBannerAdId2=context.getResources().getString(R.string.adaptive_banner_ad_unit_id);
        }
        else
        {
            Log.e("----","---Not Null Banner");
        }

        return adaptiveBannerAdId2;
    }

    public String getBannerAdId3(){

        String adaptiveBannerAdId3 = detailSaved.getStringSharedPreferences(Constant.AdsBannerID3);
        if(adaptiveBannerAdId3==null)
        {

            adaptiveBannerAdId3=context.getResources().getString(R.string.adaptive_banner_ad_unit_id);
        }
        else
        {
            Log.e("----","---Not Null Banner");
        }

        return adaptiveBannerAdId3;
    }

    /**
     * The app-open ID has a single slot and its own fallback resource, open_app_ad_unit_id.
     */
    public String getAppOpenAdId(){

        String appOpenAdId = detailSaved.getStringSharedPreferences(Constant.AdsAppOpenId);
        if(appOpenAdId==null)
        {

            appOpenAdId=context.getResources().getString(R.string.open_app_ad_unit_id);
        }
        else
        {
            Log.e("----","---Not Null AppOpen");
        }

        return appOpenAdId;
    }

    /**
     * Splash interstitial keys are separate from the regular interstitial keys, but both fall back
     * to interstitial_ad_unit_id.
     */
    public String getSplashInterstitialAdId1(){

        String splashInterstitialAdId1 = detailSaved.getStringSharedPreferences(Constant.SplashAdsInterstitialAd1);
        if(splashInterstitialAdId1==null)
        {

            splashInterstitialAdId1=context.getResources().getString(R.string.interstitial_ad_unit_id);
        }
        else
        {
            Log.e("----","---Not Null Splash Interstitial");
        }

        return splashInterstitialAdId1;
    }

    public String getSplashInterstitialAdId2(){

        String splashInterstitialAdId2 = detailSaved.getStringSharedPreferences(Constant.SplashAdsInterstitialAd2);
        if(splashInterstitialAdId2==null)
        {

            splashInterstitialAdId2=context.getResources().getString(R.string.interstitial_ad_unit_id);
        }
        else
        {
            Log.e("----","---Not Null Splash Interstitial");
        }

        return splashInterstitialAdId2;
    }

    public String getSplashInterstitialAdId3(){

        String splashInterstitialAdId3 = detailSaved.getStringSharedPreferences(Constant.SplashAdsInterstitialAd3);
        if(splashInterstitialAdId3==null)
        {

            splashInterstitialAdId3=context.getResources().getString(R.string.interstitial_ad_unit_id);
        }
        else
        {
            Log.e("----","---Not Null Splash Interstitial");
        }

        return splashInterstitialAdId3;
    }

    // ***** Ads Click Count =============================================================
    public int getAdsClick() {
        // A stored 0 is treated as unset and mapped to 1, so the result is never 0: stored 0
        // returns 1, stored 3 returns 3, and a negative value passes through unchanged.
        int adsClick = detailSaved.getIntSharedPreferences(Constant.AdsClick);
        if (adsClick == 0) {
            adsClick = 1;
        } else {
            Log.e("----", "---Not Null Splash Interstitial");
        }
        return adsClick;
    }
    // ***** Ads Click Count =============================================================

}
