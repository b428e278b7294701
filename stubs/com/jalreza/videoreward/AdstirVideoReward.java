package com.jalreza.videoreward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jalreza.common.Log;
import com.jalreza.videoreward.mediationadapter.AdapterBase;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Stand-in for the AdStir reward video SDK. The mediation settings that the AdStir server sends
 * for a media are read from the file "media id".json beside this class: for each spot, the
 * adapter's class name, its parameters and the reward that it distributes.
 */
public class AdstirVideoReward {
    private static final String ADAPTERS = "com.jalreza.videoreward.mediationadapter.";
    /** No advertising id can be had here: the value of a device that limits ad tracking. */
    private static final String AD_ID = "00000000-0000-0000-0000-000000000000";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final int spot;
    private AdapterBase adapter;
    private AdstirVideoRewardListener listener;

    /** Calls the init of each adapter that the spots name; the app sets no media user id. */
    public static void init(Activity activity, String mediaId, int[] spotIds) {
        LinkedHashMap<String, AdstirVideoRewardConfig> configs = new LinkedHashMap<String, AdstirVideoRewardConfig>();
        for (int spot : spotIds) {
            JSONObject settings = spotSettings(mediaId, spot);
            if (settings != null) {
                String className = settings.optString("adapter");
                if (!configs.containsKey(className)) {
                    configs.put(className, new AdstirVideoRewardConfig(className));
                }
                configs.get(className).getSpots().add(new AdstirVideoRewardSpot(spot, param(settings)));
            }
        }
        ArrayList<AdstirVideoRewardConfig> list = new ArrayList<AdstirVideoRewardConfig>(configs.values());
        for (AdstirVideoRewardConfig config : list) {
            try {
                Class.forName(ADAPTERS + config.getClassName())
                        .getMethod("init", Activity.class, ArrayList.class, String.class)
                        .invoke(null, activity, list, null);
            } catch (Exception e) {
                Log.e(e);
            }
        }
    }

    public AdstirVideoReward(Activity activity, String mediaId, int spot) {
        this.activity = activity;
        this.spot = spot;
        JSONObject settings = spotSettings(mediaId, spot);
        if (settings == null) {
            return;
        }
        try {
            adapter = (AdapterBase) Class.forName(ADAPTERS + settings.optString("adapter")).newInstance();
        } catch (Exception e) {
            Log.e(e);
            return;
        }
        JSONObject reward = settings.optJSONObject("dist");
        AdstirVideoRewardDistResponse dist = new AdstirVideoRewardDistResponse();
        dist.setSpId(reward.optInt("spid"));
        dist.setNid(reward.optInt("nid"));
        dist.setCurrency(reward.optString("currency"));
        dist.setAmount(reward.optString("amount"));
        adapter.setUp(activity, spot, param(settings), dist, AD_ID);
    }

    public void setAdstirVideoRewardListener(AdstirVideoRewardListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    /** Without an adapter for the spot, onFailed follows on the main looper. */
    public void load() {
        if (adapter != null) {
            adapter.fetch(spot);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(spot);
                }
            });
        }
    }

    public void showRewardVideo() {
        if (adapter != null) {
            adapter.show(spot);
        }
    }

    public void resume() {
        if (adapter != null) {
            adapter.resume(activity);
        }
    }

    public void pause() {
        Log.d("pause spot " + spot);
        if (adapter != null) {
            adapter.pause();
        }
    }

    public void destroy() {
        Log.d("destroy spot " + spot);
        if (adapter != null) {
            adapter.destroy();
        }
    }

    private static JSONObject spotSettings(String mediaId, int spot) {
        InputStream in = AdstirVideoReward.class.getResourceAsStream(mediaId + ".json");
        if (in == null) {
            Log.e("Unknown media id " + mediaId);
            return null;
        }
        try {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .optJSONObject(String.valueOf(spot));
        } catch (Exception e) {
            Log.e(e);
            return null;
        }
    }

    private static AdstirVideoRewardParam param(JSONObject settings) {
        AdstirVideoRewardParam param = new AdstirVideoRewardParam();
        JSONObject params = settings.optJSONObject("params");
        for (Iterator<String> i = params.keys(); i.hasNext();) {
            String name = i.next();
            param.put(name, params.optString(name));
        }
        return param;
    }
}
