/*
 * Connects the AppLovin incentivized-interstitial SDK to the mediation adapter's fetch, show and
 * resume calls for a numbered spot. init fills a static map from spot number to SDK key and stores
 * the user id. fetch checks the manifest, then checks free storage and writes reward details to a
 * private file off the main thread, and only then preloads an ad on the UI thread. show follows
 * one view through the SDK listeners using the success and isReward flags. After a fully watched,
 * verified view, a worker thread sends a signed callback URL with retries, and falls back to the
 * saved file when in-memory details are missing.
 */
package com.jalreza.videoreward.mediationadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.jalreza.common.AndroidManifest;
import com.jalreza.common.Http;
import com.jalreza.common.Log;
import com.jalreza.common.Sha1;
import com.jalreza.videoreward.AdstirVideoRewardConfig;
import com.jalreza.videoreward.AdstirVideoRewardDistResponse;
import com.jalreza.videoreward.AdstirVideoRewardParam;
import com.jalreza.videoreward.AdstirVideoRewardResult;
import com.jalreza.videoreward.AdstirVideoRewardSpot;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Members used but not declared here, such as activity, the on* callbacks, getDistResponse,
 * getAdId and appendTrackUrl, come from AdapterBase.
 */
public class AppLovin extends AdapterBase {

    /**
     * init compares config class names with this value exactly, so only configs named "AppLovin"
     * add keys.
     */
    private static final String NAME = "AppLovin";

    /**
     * Static and shared by every instance, keyed by spot number; init writes it under its own
     * monitor, and a later spot with the same number replaces the earlier key.
     */
    @SuppressLint("UseSparseArrays")
    public static HashMap<Integer, String> sdkKeys = new HashMap<Integer, String>();
    /**
     * Static user id set by init and replaced by loadRewardInfos; it goes to the SDK as user
     * identifier, into the validation hash and into the callback URL.
     */
    private static String mediaUserId;

    /**
     * All instances write the same file name, so saveRewardInfos serializes its writes on this
     * static lock.
     */
    private static final Object ADSTIR_REWARD_INFO_FILELOCK = new Object();

    /**
     * Set from this instance's parameters when an ad is received, and later used as the record key
     * when reading the reward file.
     */
    private String sdkKey;
    /**
     * Both flags are reset at each show; adHidden reads success to choose between onReward and
     * onRewardCanceled.
     */
    boolean success = false;
    boolean isReward = false;

    private int spot_no;

    private AdstirVideoRewardResult result;

    /**
     * Placeholders in order: spid and nid as integers, then user, ifa, rwd_id, currency, amount
     * and validation as strings; the format call must pass them in this order.
     */
    private static final String REWARDED_VIDEO_CALLBACK_URL = "http://vr.rewards.example/video/reward/callback/applovin_sdk?spid=%d&nid=%d&user=%s&ifa=%s&rwd_id=%s&rwd_currency=%s&rwd_amount=%s&validation=%s";

    @Override
    public void fetch(final int spot_no){
        // Stored in the field because the load listeners and saveRewardInfos read the spot from
        // it, not from the parameter.
        this.spot_no = spot_no;
        Log.d("AppLovin fetch " + spot_no);

        final Context context = activity.getApplicationContext();
        // Fails at once, with no file write and no SDK call, if either AppLovin activity is
        // missing from the manifest.
        if (!AndroidManifest.hasActivities(context,
                "com.applovin.adview.AppLovinInterstitialActivity",
                "com.applovin.adview.AppLovinConfirmationActivity")) {
            Log.e("There has no definition of the AppLovin's activities in " +
                    "AndroidManifest.xml. Please check the manual.");
            onFailed(spot_no);
            return;
        }

        // The storage check and file write run in the background; onPostExecute runs on the UI
        // thread and either reports failure or starts the preload.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                // With 1 MiB or less free, the file is never written and the fetch fails.
                if (!hasFreeSpace()) {
                    return false;
                }
                return saveRewardInfos();
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);

                if (!aBoolean) {
                    Log.d("saveRewardInfos:failed");
                    // Reads the field, which matches the parameter unless fetch was called again
                    // before this task finished.
                    onFailed(AppLovin.this.spot_no);
                } else {
                    Log.d("saveRewardInfos:succeed");
                    load(activity);
                }
            }
        }.execute();
    }

    /**
     * Created in load; show does nothing while it is null or not ready.
     */
    protected AppLovinIncentivizedInterstitial rewardedAd;

    private boolean hasFreeSpace() {
        long freeBytes = activity.getFilesDir().getFreeSpace();
        // Strictly greater than 1,048,576 bytes, so exactly 1 MiB free counts as not enough.
        return freeBytes > 1024L * 1024L;
    }

    /**
     * For each config named NAME, maps every spot number to its "sdkKey" parameter; any exception,
     * such as from a null config list, is logged and swallowed, keeping entries already added.
     */
    public static void init(Activity activity,
            ArrayList<AdstirVideoRewardConfig> configs, String user) {
        try {
            synchronized (sdkKeys) {
                mediaUserId = user;

                for (Iterator<AdstirVideoRewardConfig> i = configs.iterator(); i.hasNext();) {
                    AdstirVideoRewardConfig config = i.next();
                    if (config.getClassName().equals(NAME)) {
                        ArrayList<AdstirVideoRewardSpot> spots = config.getSpots();
                        for (Iterator<AdstirVideoRewardSpot> i2 = spots.iterator(); i2.hasNext();) {
                            AdstirVideoRewardSpot spot = i2.next();
                            int spot_no = spot.getSpot();
                            AdstirVideoRewardParam param = spot.getParam();
                            sdkKeys.put(spot_no, param.getParameter("sdkKey"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(e);
        }
    }

    /**
     * Runs on the UI thread; with no key for the spot it reports failure without creating an ad,
     * otherwise it gets an SDK instance for that key and preloads.
     */
    private void load(final Activity activity) {
        Log.d("AppLovin::load::Start");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("AppLovin::load::Run");

                String sdkKey = sdkKeys.get(spot_no);
                AppLovinSdkSettings settings = new AppLovinSdkSettings();


                if(sdkKey == null) {
                    onFailed(spot_no);
                }else {
                    AppLovinSdk sdk = AppLovinSdk.getInstance(sdkKey, settings, activity.getApplicationContext());
                    rewardedAd = AppLovinIncentivizedInterstitial.create(sdk);

                    Log.d("mediaUserId::" + mediaUserId);

                    if (mediaUserId != null) {
                        rewardedAd.setUserIdentifier(mediaUserId);
                    }

                    rewardedAd.preload(new AppLovinAdLoadListener() {
                        @Override
                        public void failedToReceiveAd(int errorCode) {
                            Log.d("AppLovin::load::failed::errorCode->" + errorCode);
                            onFailed(spot_no);
                        }

                        @Override
                        public void adReceived(AppLovinAd appLovinAd) {
                            // Load succeeds only if the ad is ready and a distribution response
                            // exists; either missing means onFailed.
                            if (rewardedAd.isAdReadyToDisplay() && getDistResponse() != null) {
                                Log.d("AppLovin::adReceived::success");
                                AppLovin.this.sdkKey = getParameters().get("sdkKey");
                                String savedSdkKey = sdkKeys.get(spot_no);

                                // The key from this instance's parameters must equal the key init
                                // stored for the spot. For example, stored "A" and parameter "B"
                                // for spot 3 gives onFailed(3) even though an ad arrived.
                                if (savedSdkKey == null || AppLovin.this.sdkKey == null || !AppLovin.this.sdkKey.equals(savedSdkKey)) {
                                    onFailed(spot_no);
                                    return;
                                }

                                onLoad(spot_no);
                            } else {
                                Log.d("AppLovin::adReceived::failed");
                                onFailed(spot_no);
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * Formats the current time with the default locale and time zone on a 24-hour clock; used here
     * only in log lines.
     */
    public static String getNowDate(){
        final DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        final Date date = new Date(System.currentTimeMillis());
        return df.format(date);
    }

    @Override
    public void show(final int spot_no) {
        Log.d("AppLovin Show:" + spot_no);

        if (rewardedAd != null && rewardedAd.isAdReadyToDisplay()) {
            // Reset before each show so a previous view's outcome does not carry over.
            isReward = false;
            success = false;
            rewardedAd.show(activity,
                    // Reward Listener
                    new AppLovinAdRewardListener() {
                        @Override
                        public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
                            // The only place isReward becomes true, so the server-verified reward
                            // is needed for the callback.
                            isReward = true;
                            success = true;
                            Log.d("リワード承認:" + getNowDate());
                        }

                        @Override
                        public void userOverQuota(AppLovinAd appLovinAd, Map map) {
                            success = false;
                            Log.d("AppLovin::userOverQuota");
                        }

                        @Override
                        public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
                            success = false;
                            Log.d("AppLovin::userRewardRejected");
                        }

                        @Override
                        public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
                            success = false;
                            Log.d("AppLovin::validationRequestFailed");
                        }

                        @Override
                        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                            success = false;
                            Log.d("AppLovin::userDeclinedToViewAd");
                            // Declining reports cancellation at once, without waiting for the ad
                            // to be hidden.
                            onRewardCanceled();
                        }
                    },

                    // Video Listener
                    new AppLovinAdVideoPlaybackListener() {
                        @Override
                        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                            Log.d("AppLovin::videoPlaybackBegan");
                            onStart();
                        }

                        @Override
                        public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean wasFullyWatched) {
                            Log.d("AppLovin::videoPlaybackEnded");
                            Log.d("動画再生終了：：：：" + getNowDate());
                            // Both conditions are needed. For example, wasFullyWatched true with
                            // isReward false gives success false, so no callback is sent and
                            // adHidden reports cancellation; onFinished runs either way.
                            success = wasFullyWatched && isReward;
                            onFinished(result);


                            if(success) {
                                //コールバック Start
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String userAgent = Http.getUA(activity.getApplicationContext());
                                        String rwd_id = UUID.randomUUID().toString();
                                        // If there is no distribution response or no user id, the
                                        // record saved during fetch is reloaded, which also
                                        // restores the ad id and user id; if that fails, no
                                        // callback is sent.
                                        dist = getDistResponse();
                                        if (dist == null || mediaUserId == null) {
                                            Log.d("Load reward info from file");
                                            if (!AppLovin.this.loadRewardInfos()) {
                                                Log.d("--> Failed to load");
                                                return;
                                            }
                                        }

                                        try {
                                            // Hash input order is spid, nid, rwd_id, currency,
                                            // amount, user, which differs from the URL order. For
                                            // example, spid 12 and nid 3 start the string with
                                            // "123", followed by the UUID.
                                            String validationSource = "";
                                            validationSource += dist.getSpId();
                                            validationSource += dist.getNid();
                                            validationSource += rwd_id;
                                            validationSource += dist.getCurrency();
                                            validationSource += dist.getAmount();
                                            validationSource += mediaUserId;
                                            String validation = Sha1.generate(validationSource);
                                            // User, currency and amount are URL-encoded as UTF-8;
                                            // ifa goes in as returned by getAdId, and rwd_id is a
                                            // UUID of hex digits and hyphens.
                                            String url = String.format(Locale.getDefault(), REWARDED_VIDEO_CALLBACK_URL, dist.getSpId(), dist.getNid(), URLEncoder.encode(mediaUserId, "UTF-8"), getAdId(), rwd_id, URLEncoder.encode(dist.getCurrency(), "UTF-8"), URLEncoder.encode(dist.getAmount(), "UTF-8"), validation);
                                            Log.d("AppLovin::Callback URL = " + url);
                                            // The URL is passed to appendTrackUrl before the first
                                            // attempt, with a "0" and tab prefix and a newline,
                                            // and to clearSpecifiedUrl once an attempt gets a
                                            // non-null response.
                                            appendTrackUrl(activity.getApplicationContext(), "0\t" + url + "\n");
                                            // Up to 10 attempts with a one-minute sleep after each
                                            // failure, including the last, so ten failures take
                                            // about ten minutes plus request time; an interrupt is
                                            // logged and the loop goes on.
                                            for (int i = 0; i < 10; i++) {
                                                String res = Http.getHttp(url, 10, userAgent);
                                                if (res != null) {
                                                    Log.d("Run clearSpecifiedUrl");
                                                    AppLovin.clearSpecifiedUrl(activity.getApplicationContext(), url);
                                                    break;
                                                }
                                                try {
                                                    Thread.sleep(60 * 1000);
                                                } catch (InterruptedException e) {
                                                    Log.e(e);
                                                }
                                            }
                                        } catch (Exception e) {
                                            Log.e(e);
                                        }
                                    }
                                }).start();
                            }
                            //コールバック end
                        }
                    },

                    // Display Listener
                    new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd appLovinAd) {
                            Log.d("AppLovin::adDisplayed");
                        }

                        @Override
                        public void adHidden(AppLovinAd appLovinAd) {
                            Log.d("AppLovin::adHidden");
                            // The reward is reported only when the ad closes, after playback end
                            // has set success, and onClose always follows.
                            if (success) {
                                onReward();
                            } else {
                                onRewardCanceled();
                            }
                            onClose();
                        }
                    },

                    // Ad Click Listener
                    new AppLovinAdClickListener() {
                        @Override
                        public void adClicked(AppLovinAd appLovinAd) {
                            Log.d("AppLovin::adClicked");
                            onClicked();
                        }
                    });
        }
    }

    @Override
    public void pause()
    {
    }

    /**
     * Preloads a fresh ad for the spot from the last fetch, using the activity passed in.
     */
    @Override
    public void resume(Activity activity)
    {
        Log.d("AppLovin::resume");
        load(activity);
    }

    @Override
    public void destroy()
    {
    }


    /**
     * Holds the distribution response, either refreshed in the callback thread or rebuilt from the
     * saved file.
     */
    private AdstirVideoRewardDistResponse dist;
    /**
     * Reads the whole file, joining lines without separators, and returns true only if a record
     * exists under sdkKey; a missing file, bad JSON or no matching key returns false.
     */
    private boolean loadRewardInfos() {
        boolean r = false;
        FileInputStream fis = null;
        try {
            fis = activity.openFileInput("adstir_reward_info.dat");
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            String json = builder.toString();
            Log.d("Loaded json = " + json);
            final JSONObject savedrecord = new JSONObject(json);

            // The lookup key is the instance sdkKey, which is set only in adReceived.
            if (savedrecord.has(sdkKey)) {
                final JSONObject record = savedrecord.getJSONObject(sdkKey);
                // Restores the ad id, distribution response and static user id from the record so
                // the callback can be built without in-memory state.
                setAdId(record.getString("ifa"));

                dist = new AdstirVideoRewardDistResponse();
                dist.setSpId(record.getInt("spid"));
                dist.setNid(record.getInt("nid"));
                dist.setCurrency(record.getString("currency"));
                dist.setAmount(record.getString("amount"));
                setDistResponse(dist);
                mediaUserId = record.getString("user");

                r = true;
            }
        } catch (Exception e) {
            Log.d(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e2) {
                    Log.d(e2);
                }
            }
        }
        return r;
    }

    /**
     * MODE_PRIVATE overwrites the file, so it holds one record, the one for the latest fetch's SDK
     * key, e.g. {"key":{"spid":12,"nid":3,...}}.
     */
    private boolean saveRewardInfos() {
        boolean r = false;
        synchronized (ADSTIR_REWARD_INFO_FILELOCK) {
            FileOutputStream fos = null;
            PrintWriter pw = null;

            try {
                // A null distribution response throws inside the JSON initializer, which is
                // caught, so the method returns false and fetch fails.
                final AdstirVideoRewardDistResponse dist = getDistResponse();
                fos = activity.openFileOutput("adstir_reward_info.dat", Context.MODE_PRIVATE);
                final String sdkKey = sdkKeys.get(spot_no);
                // Uses anonymous JSONObject subclasses with instance initializers to build the
                // nested object inline.
                String json = new JSONObject() {{
                    put(sdkKey, new JSONObject() {{
                        put("spid", dist.getSpId());
                        put("nid", dist.getNid());
                        put("user", mediaUserId);
                        put("ifa", getAdId());
                        put("currency", dist.getCurrency());
                        put("amount", dist.getAmount());
                    }});
                }}.toString();

                Log.d("ADSTIR_REWARD_INFO JSON = " + json);
                pw = new PrintWriter(new OutputStreamWriter(fos, "UTF-8"));
                pw.print(json);
                // Flushes the writer so the JSON reaches the file stream before the finally block
                // closes it.
                pw.flush();

                r = true;
            } catch (Exception e) {
                Log.d(e);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (pw != null) {
                        pw.close();
                    }
                } catch (Exception e) {
                    Log.d(e);
                }
            }
        }

        return r;
    }
}
