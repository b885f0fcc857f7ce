/*
 * Coordinates full-screen and banner ads for an activity across Facebook, AdMob and Unity Ads,
 * keeping one shared helper that is re-pointed at the current activity on every getInstance call.
 * Interstitials are loaded ahead of time: one for app start, one for app exit and one for each
 * named user action. They are shown later by trying Facebook first, then AdMob, then Unity Ads.
 * The static flags isInterstitialDisplayed and isInterstitialFired are set and cleared by each
 * network's callbacks, so that a new full-screen ad is not shown while one is up. onResume must
 * run before action ads or the exit ad can be shown, and onDestroy drops the shared instance so
 * the next getInstance builds a fresh one.
 */
package com.zalvofen;

import android.app.Activity;
import android.view.ViewGroup;

import com.Valtarel.stck.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.math.BigInteger;
import java.util.ArrayList;

public class AdHelper {

    /**
     * The single shared helper; it is cleared by onDestroy.
     */
    private static AdHelper mInstance;
    Activity mContext;
    /**
     * Static, so every MyInterstitial and listener sees one value; it is true while a full-screen
     * ad is on screen and is checked before another one is shown.
     */
    public static boolean isInterstitialDisplayed = false;
    /**
     * True from a successful action ad show until a close or finish callback resets it; while it
     * is set, showInterstitalForActionName shows nothing.
     */
    public static boolean isInterstitialFired = false;
    public static boolean nativeAdsLoaded = false;
    MyInterstitial startAd;
    /**
     * Counts failed loads of the exit ad; reloads stop once it reaches 4.
     */
    int appExit_facebook_tryCounter = 0;
    InterstitialAd appExit_facebook;
    UnityAdsListener unityAdsListener;
    ArrayList<MyInterstitial> actionsAd = new ArrayList<MyInterstitial>();
    /**
     * testDeviceHash is registered with Facebook only when testAds is true, while testRequestId is
     * added to every AdMob request.
     */
    String testDeviceHash = "0";
    String testRequestId = "0";
    boolean testAds = false;
    NativeAdsManager manager;
    AdsListener adsListener;
    ArrayList<NativeAd> nativeAds;

    public AdHelper(Activity c) {
        mContext = c;
    }
    /**
     * Turns a hex string into text by reading two hex digits at a time and XORing each byte with
     * two key characters read as hex. Because the key has two characters, l % 2 is always 0, so
     * every byte is XORed with 0x17. For example, the pair "41" gives 0x41 ^ 0x17 = 0x56, the
     * character 'V'. The input length must be even, or charAt(i + 1) throws
     * StringIndexOutOfBoundsException on the last digit.
     */
    private String Reload(String s) {
        String key = "17";
        String res = "";
        String k;
        String c;

        int l = 0;
        for (int i = 0; i < s.length(); i= i + 2) {
            k = String.valueOf(s.charAt(i)) + String.valueOf(s.charAt(i + 1));
            c = String.valueOf(key.charAt(l % key.length())) + String.valueOf(key.charAt((l + 1) % key.length()));
            char v = (char) (new BigInteger(k, 16).intValue() ^ new BigInteger(c, 16).intValue());

            res = res + v;
            l = l + 2;
        }
        return res;
    }

    /**
     * Checks only the Unity placement named rewardedVideo; showRewardedVideo does nothing while it
     * is not ready.
     */
    public static boolean isVideoReady() {
        return UnityAds.isReady("rewardedVideo");
    }

    public static void showRewardedVideo(Activity activity) {
        if (isVideoReady()) {
            UnityAds.show(activity, "rewardedVideo");
        }
    }

    /**
     * Synchronized so concurrent first calls create one instance; the context is replaced on every
     * call, so later callbacks act on the most recent activity.
     */
    public static synchronized AdHelper getInstance(Activity c) {
        if (mInstance == null) {
            mInstance = new AdHelper(c);
        }
        mInstance.mContext = c;
        return mInstance;
    }

    /**
     * Clears the displayed flag only when the activity is finishing; otherwise the flag is left as
     * the ad callbacks set it.
     */
    public void onStop() {
        if (mContext.isFinishing()) {
            isInterstitialDisplayed = false;
        }
    }

    public void onDestroy() {
        // After this, getInstance makes a new helper, and with mContext null the exit-ad display
        // callback's null check stops it from finishing anything.
        mInstance = null;
        mContext = null;
        if (appExit_facebook != null) {
            appExit_facebook.destroy();
        }
        actionsAd.clear();
    }

    /**
     * Builds the start ad only when the showAppStart string is YES in any case. The AdMob id comes
     * from Reload, "0" turns Unity off for this ad, and a fire count of 1 makes every counted call
     * eligible.
     */
    public void loadStartInterstitial() {
        if (mContext.getString(R.string.showAppStart).equalsIgnoreCase("YES")) {
            // start ad
            String appStart_facebook = mContext.getString(R.string.appStart_facebook);
            String appStart_adMob = Reload("74763a7667673a6762753a2e2f232e232e212626212126252227243820252223232221262321");
            String appStart_unityAd = "0";
            int appStart_fire = 1;

            // Constructing MyInterstitial starts the Facebook and AdMob loads straight away.
            startAd = new MyInterstitial("start", appStart_facebook, appStart_adMob, appStart_unityAd, appStart_fire);
        }
    }

    /**
     * Returns false when loadStartInterstitial built nothing or neither ad has finished loading.
     * Unlike action ads, it ignores fire counts and the displayed flag, tries Facebook before
     * AdMob, and reports an exception from the Facebook show as false without trying AdMob.
     */
    public boolean showStartInterstitial() {
        boolean ret = false;
        if (startAd != null) {
            if (startAd.facebookAd != null && startAd.facebookAd.isAdLoaded()) {
                try {
                    startAd.facebookAd.show();
                    ret = true;
                } catch (Exception e) {
                    ret = false;
                }
            } else if (startAd.adMobAd != null && startAd.adMobAd.isLoaded()) {
                startAd.adMobAd.show();
                ret = true;
            } else {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Loads the app exit interstitial, initializes Unity Ads and,
     * if requested, creates the ads shown on user actions.
     */
    public void onResume(boolean action) {
        /* Create exit ad for start */
        if (mContext.getString(R.string.showAppExit).equalsIgnoreCase("YES"))
            if (!mContext.getString(R.string.appExit_facebook).equalsIgnoreCase("0")) {
            /* Facebook Ad for exit */
                if (appExit_facebook == null) {
                    // Created only once per helper; later onResume calls reuse it.
                    appExit_facebook = new InterstitialAd(mContext, mContext.getString(R.string.appExit_facebook));
                    appExit_facebook.setAdListener(new InterstitialAdListener() {

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        /* Remember when the interstitial was displayed so we can avoid
                         * conflicting with other in-activity ads that may be shown without
                         * user interaction.
                         */
                            if (mContext != null && !mContext.isFinishing()) {
                                // The activity is finished as soon as the exit ad appears, so when
                                // the ad is closed the activity is already gone.
                                isInterstitialDisplayed = true;
                                mContext.finish();
                            }
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            isInterstitialDisplayed = false;
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Failures 1 to 3 trigger a reload and the fourth does not, so there
                            // are at most four load attempts in all.
                            appExit_facebook_tryCounter++;
                            if (appExit_facebook_tryCounter < 4) {
                                if (appExit_facebook != null) {
                                    appExit_facebook.loadAd();
                                }
                            }

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }
                    });
                    if (testAds) {
                        AdSettings.addTestDevice(testDeviceHash);
                    }
                    appExit_facebook.loadAd();
                }
            }

        /* Set UnityAds */
        if (!UnityAds.isInitialized()) {
            // Runs only when the SDK is not yet initialized, using the unityAd string as the game
            // id and testAds as test mode.
            unityAdsListener = new UnityAdsListener();
            UnityAds.initialize(mContext, mContext.getString(R.string.unityAd), unityAdsListener, testAds);
            UnityAds.setListener(unityAdsListener);
            UnityAds.setDebugMode(testAds);
        }
        /*
         * Arrays of last button actions
         * Create Prerequisites for Ads.
         * actionsAd create an arraylist of ads when user make some actions.
         */
        if (actionsAd.size() == 0 && action) {
            // Action ads are built once, on an onResume call with action true while the list is
            // still empty; index i across the five arrays describes one action.
            String actionNames[] = mContext.getResources().getStringArray(R.array.actionNames);
            String actionFacebook[] = mContext.getResources().getStringArray(R.array.actionFacebook);
            String actionAdMob[] = mContext.getResources().getStringArray(R.array.actionAdMob);
            String actionUnityAd[] = mContext.getResources().getStringArray(R.array.actionUnityAd);
            String actionFire[] = mContext.getResources().getStringArray(R.array.actionFire);
            // please check that the arrays have and equal number of entries
            if (actionNames.length == actionFacebook.length && actionNames.length == actionAdMob.length && actionNames.length == actionUnityAd.length && actionNames.length == actionFire.length) {
                // Reached only when all five arrays have the same length; otherwise no action ads
                // are made, the list stays empty and the next onResume tries again. Each
                // actionFire entry must be an integer string, or Integer.valueOf throws
                // NumberFormatException.
                for (int i = 0; i < actionNames.length; i++) {
                    actionsAd.add(new MyInterstitial(actionNames[i], actionFacebook[i], actionAdMob[i], actionUnityAd[i], Integer.valueOf(actionFire[i])));
                }
            }
        }
    }

    /**
     * The activity is finished unless an ad is shown: when exit ads are off, when a full-screen ad
     * is already displayed, when the Facebook show throws, or when no ad is ready. A shown
     * Facebook exit ad finishes the activity from its display callback, but the Unity path only
     * shows the ad.
     */
    public void showAppExitInterstitial() {
        if (mContext.getString(R.string.showAppExit).equalsIgnoreCase("YES")) {
            if (!isInterstitialDisplayed) {
                if (appExit_facebook != null && appExit_facebook.isAdLoaded()) {
                    try {
                        appExit_facebook.show();
                    } catch (Exception e) {
                        if (mContext != null && !mContext.isFinishing()) {
                            mContext.finish();
                        }
                    }
                } else if (UnityAds.isReady()) {
                    // Uses whichever Unity placement is ready, not a named one.
                    UnityAds.show(mContext);
                } else {
                    if (mContext != null && !mContext.isFinishing()) {
                        mContext.finish();
                    }
                }
            } else {
                if (mContext != null && !mContext.isFinishing()) {
                    mContext.finish();
                }
            }
        } else {
            if (mContext != null && !mContext.isFinishing()) {
                mContext.finish();
            }
        }
    }

    /**
     * Only the first name that matches case-insensitively is used. While isInterstitialFired is
     * set, nothing is shown and that action's counter does not advance.
     */
    public boolean showInterstitalForActionName(String actionName) {
        boolean ret = false;
        for (int i = 0; i < actionsAd.size(); i++) {
            if (actionsAd.get(i).name.equalsIgnoreCase(actionName)) {

                if (!isInterstitialFired) {
                    ret = actionsAd.get(i).showInterstitial();
                    // Stays true until a close or finish callback clears it.
                    isInterstitialFired = ret;
                }
                break;
            }
        }
        return ret;
    }

    /*
     * Create ads for specific action.
     */
    public class MyInterstitial {
        String name;
        InterstitialAd facebookAd;
        com.google.android.gms.ads.InterstitialAd adMobAd;
        /**
         * An ad may appear on every actionFire-th counted call; 0 disables the action entirely.
         */
        int actionFire;
        /**
         * Counts calls to showInterstitial, including ones where nothing could be shown.
         */
        int currentActionFire = 0;
        int facebookAdTryCounter = 0;
        int adMobAdTryCounter = 0;
        /**
         * Read from the adMobAction string. AdMob is used only on calls whose count is also a
         * multiple of this value, so it must be nonzero once that branch is reached.
         */
        int adMobFire = 0;
        boolean unityAdEnabled = false;

        /**
         * Starts loading a Facebook and an AdMob interstitial for this entry. A Unity id other
         * than "0" also initializes Unity Ads with that id and replaces the helper's
         * unityAdsListener.
         */
        public MyInterstitial(String n, String facebookId, String adMobId, String unityAd, int f) {
            name = n;
            actionFire = f;

            if (testAds)
                AdSettings.addTestDevice(testDeviceHash);

            if (!unityAd.equals("0")) {
                unityAdsListener = new UnityAdsListener();

                UnityAds.initialize(mContext, unityAd, unityAdsListener, testAds);
                UnityAds.setListener(unityAdsListener);
                unityAdEnabled = true;
                UnityAds.setDebugMode(testAds);
            }

            // create facebook ad
            facebookAd = new InterstitialAd(mContext, facebookId);
            facebookAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    isInterstitialDisplayed = true;
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Closing resets both flags and the retry count, then loads a fresh ad so the
                    // next trigger has one ready.
                    isInterstitialDisplayed = false;
                    isInterstitialFired = false;
                    facebookAdTryCounter = 0;
                    if (facebookAd != null)
                        facebookAd.loadAd();
                }


                @Override
                public void onError(Ad ad, AdError adError) {
                    // Reloads on failures 1 to 3, then stops until a dismissal resets the count.
                    facebookAdTryCounter++;
                    if (facebookAdTryCounter < 4) {
                        if (facebookAd != null)
                            facebookAd.loadAd();
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
            facebookAd.loadAd();

            // Integer.parseInt throws if the adMobAction string is not numeric, which aborts
            // building this ad.
            adMobFire = Integer.parseInt(mContext.getString(R.string.adMobAction));
            // create AdMob ad
            adMobAd = new com.google.android.gms.ads.InterstitialAd(mContext);
            adMobAd.setAdUnitId(adMobId);

            adMobAd.setAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adMobAdTryCounter = 0;
                    // Every AdMob request registers testRequestId as a test device, whatever
                    // testAds is.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(testRequestId).build();
                    if (adMobAd != null)
                        adMobAd.loadAd(adRequest);
                    isInterstitialDisplayed = false;
                    isInterstitialFired = false;
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    adMobAdTryCounter++;
                    if (adMobAdTryCounter < 4) {
                        if (adMobAd != null) {
                            AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice(testRequestId).build();
                            adMobAd.loadAd(adRequest);
                        }
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    isInterstitialDisplayed = true;
                }
            });

            AdRequest adRequest = new AdRequest.Builder().addTestDevice(testRequestId).build();
            adMobAd.loadAd(adRequest);
        }

        /**
         * Return true if ad willing to show.
         *
         * @return true if an ad was shown
         */
        public boolean showInterstitial() {
            // Example with actionFire 3 and adMobFire 2: calls 1 and 2 show nothing. Call 3 tries
            // Facebook, skips AdMob because 3 % 2 != 0, then tries Unity. Call 6 may use AdMob,
            // since 6 % 2 == 0. Nothing is shown while another ad is displayed, but the counter
            // still advances.
            boolean ret = false;
            if (actionFire != 0) {
                currentActionFire++;
                if ((currentActionFire % actionFire) == 0) {
                    if (!isInterstitialDisplayed) {
                        if (facebookAd != null && facebookAd.isAdLoaded()) {
                            try {
                                facebookAd.show();
                                ret = true;
                            } catch (Exception e) {
                                // A failed show returns false without falling through to AdMob or
                                // Unity.
                                ret = false;
                            }
                        } else if (adMobAd != null && adMobAd.isLoaded() && ((currentActionFire % adMobFire) == 0)) {
                            adMobAd.show();
                            ret = true;
                        } else if (UnityAds.isReady() && unityAdEnabled) {
                            // Unity is tried only if this entry had its own Unity id; its finish
                            // callback clears both flags.
                            UnityAds.show(mContext);
                            ret = true;
                        } else {
                            ret = false;
                        }
                    }
                }
            }

            return ret;
        }

    }

    /**
     * Puts a Facebook banner into v at once and keeps an AdMob smart banner as a fallback; the
     * view that is the sole child decides which swap a callback may make. Does nothing when v is
     * null or the showBanner string is not YES.
     */
    public void addBanner(final ViewGroup v) {

        if (testAds)
            AdSettings.addTestDevice(testDeviceHash);

        if (v != null) {
            if (mContext.getString(R.string.showBanner).equalsIgnoreCase("YES")) {
                // Empties the container so the sole-child checks below see only the banner added
                // here.
                v.removeAllViews();

                    /* AdMob */
                final AdView adViewAdMob = new AdView(mContext);
                String adMob = Reload("74763a7667673a6762753a2e2f232e232e21262621212625222724382426242f232127212525");
                adViewAdMob.setAdUnitId(adMob);
                adViewAdMob.setAdSize(AdSize.SMART_BANNER);


                /* Facebook */
                final com.facebook.ads.AdView adViewFacebook = new com.facebook.ads.AdView(mContext,
                        mContext.getString(R.string.banner_facebook), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

                /* Listen for ad failures or successes */
                adViewFacebook.setAdListener(new com.facebook.ads.AdListener() {

                    /* Number of failed facebook banner loads */
                    int facebookBannerTryCounter = 0;

                /* Called when ad successfully loaded */
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // If AdMob has taken over, a later Facebook load swaps Facebook back in
                        // and destroys the AdMob view.
                        facebookBannerTryCounter = 0;
                        if (v != null && v.getChildCount() == 1 && v.getChildAt(0) instanceof AdView && adViewFacebook != null) {

                            v.removeAllViews();
                            v.addView(adViewFacebook);
                            if (adViewAdMob != null)
                                adViewAdMob.destroy();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        if (error != null) {
                            int errorCode = error.getErrorCode();
                            // Errors with code 1000 are ignored completely: they cause no fallback
                            // and are not counted.
                            if (errorCode != 1000) {
                                // Falls back to AdMob only while the Facebook banner is still the
                                // sole child. The AdMob view replaces it only if that is still
                                // true when AdMob finishes loading.
                                if (v != null && v.getChildCount() == 1 && v.getChildAt(0) instanceof com.facebook.ads.AdView && adViewAdMob != null) {
                                    adViewAdMob.setAdListener(new com.google.android.gms.ads.AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();
                                            if (v != null && v.getChildCount() == 1 && v.getChildAt(0) instanceof com.facebook.ads.AdView && adViewAdMob != null) {
                                                v.removeAllViews();
                                                v.addView(adViewAdMob);
                                            }
                                        }

                                        @Override
                                        public void onAdFailedToLoad(int i) {
                                            super.onAdFailedToLoad(i);
                                        }
                                    });
                                    AdRequest adRequest = new AdRequest.Builder()
                                            .addTestDevice(testRequestId).build();

                                    adViewAdMob.loadAd(adRequest);
                                }


                                // After the fourth counted error, the Facebook banner stops
                                // refreshing and is destroyed, leaving AdMob in place if it has
                                // loaded.
                                facebookBannerTryCounter++;
                                if (facebookBannerTryCounter > 3) {
                                    if (adViewFacebook != null) {
                                        adViewFacebook.disableAutoRefresh();
                                        adViewFacebook.destroy();
                                    }
                                }
                            }
                        }
                    }
                });

                /* Add the ad view to your activity layout */
                if (v != null)
                    v.addView(adViewFacebook);

                /* Request an ad */
                adViewFacebook.loadAd();

            }
        }
    }

    /**
     * Replaces the list and clears the loaded flag, then asks Facebook for up to number native
     * ads. l must be non-null, because it is called without a check once ads arrive.
     */
    public void initializeNativeAds(int number, AdsListener l) {
        adsListener = l;
        if (testAds)
            AdSettings.addTestDevice(testDeviceHash);
        nativeAds = new ArrayList<>();
        nativeAdsLoaded = false;
        manager = new NativeAdsManager(mContext, mContext.getString(R.string.nativeAds_facebook), number);

        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // Appends each unique ad the manager holds. nativeListen(true) is called only if
                // at least one ad arrived, and errors are ignored, so l is never told of a
                // failure.
                for (int a = 0; a < manager.getUniqueNativeAdCount(); a++) {
                    nativeAds.add(manager.nextNativeAd());
                }
                nativeAdsLoaded = (nativeAds != null && nativeAds.size() > 0);
                if (nativeAdsLoaded) {
                    adsListener.nativeListen(true);
                }
            }

            @Override
            public void onAdError(AdError adError) {

            }
        });

        manager.loadAds();

    }

    /**
     * Marks a Unity ad as displayed when it starts and clears both flags when it finishes,
     * whatever the finish state, just as the other networks' close callbacks do.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {
            isInterstitialDisplayed = true;
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            isInterstitialDisplayed = false;
            isInterstitialFired = false;
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }

    /**
     * Null until initializeNativeAds runs, then empty until onAdsLoaded adds ads.
     */
    public ArrayList<NativeAd> getNativeAds() {
        return nativeAds;
    }

    public interface AdsListener {
        void nativeListen(boolean loaded);
    }

}
