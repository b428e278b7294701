package com.jalreza.videoreward.mediationadapter;

import android.app.Activity;
import android.content.Context;

import com.jalreza.common.Log;
import com.jalreza.videoreward.AdstirVideoRewardDistResponse;
import com.jalreza.videoreward.AdstirVideoRewardListener;
import com.jalreza.videoreward.AdstirVideoRewardResult;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * Stand-in for the AdStir SDK's base of mediation adapters: what an adapter is handed, the calls
 * that reach the app's listener for the adapter's spot, and the file of reward callback URLs that
 * are still to be sent (one "tries TAB url" line each).
 */
public abstract class AdapterBase {
    private static final String TRACK_FILE = "adstir_track_urls.dat";

    protected Activity activity;
    private int spot;
    private Map<String, String> parameters;
    private AdstirVideoRewardDistResponse distResponse;
    private String adId;
    private AdstirVideoRewardListener listener;

    public void setUp(Activity activity, int spot, Map<String, String> parameters,
            AdstirVideoRewardDistResponse distResponse, String adId) {
        this.activity = activity;
        this.spot = spot;
        this.parameters = parameters;
        this.distResponse = distResponse;
        this.adId = adId;
    }

    public void setListener(AdstirVideoRewardListener listener) {
        this.listener = listener;
    }

    public abstract void fetch(int spot_no);

    public abstract void show(int spot_no);

    public abstract void pause();

    public abstract void resume(Activity activity);

    public abstract void destroy();

    protected Map<String, String> getParameters() {
        return parameters;
    }

    protected AdstirVideoRewardDistResponse getDistResponse() {
        return distResponse;
    }

    protected void setDistResponse(AdstirVideoRewardDistResponse distResponse) {
        this.distResponse = distResponse;
    }

    protected String getAdId() {
        return adId;
    }

    protected void setAdId(String adId) {
        this.adId = adId;
    }

    protected void onLoad(int spot_no) {
        listener.onLoad(spot_no);
    }

    protected void onFailed(int spot_no) {
        listener.onFailed(spot_no);
    }

    protected void onStart() {
        listener.onStart(spot);
    }

    protected void onFinished(AdstirVideoRewardResult result) {
        listener.onFinished(spot);
    }

    protected void onReward() {
        listener.onReward(spot);
    }

    protected void onRewardCanceled() {
        listener.onRewardCanceled(spot);
    }

    protected void onClose() {
        listener.onClose(spot);
    }

    /** The listener has no call for a click: it is only logged. */
    protected void onClicked() {
        Log.d("clicked spot " + spot);
    }

    protected static synchronized void appendTrackUrl(Context context, String line) {
        write(context, line, Context.MODE_APPEND);
    }

    /** Removes the lines of that URL from the file. */
    protected static synchronized void clearSpecifiedUrl(Context context, String url) {
        StringBuilder kept = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(TRACK_FILE), "UTF-8"));
            for (String line; (line = reader.readLine()) != null;) {
                if (!line.endsWith("\t" + url)) {
                    kept.append(line).append('\n');
                }
            }
            reader.close();
        } catch (FileNotFoundException e) {
            return;
        } catch (IOException e) {
            Log.e(e);
            return;
        }
        write(context, kept.toString(), Context.MODE_PRIVATE);
    }

    private static void write(Context context, String text, int mode) {
        try {
            FileOutputStream out = context.openFileOutput(TRACK_FILE, mode);
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            Log.e(e);
        }
    }
}
