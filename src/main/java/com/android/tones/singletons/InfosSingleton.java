/*
 * Parses the catalogue JSON into shared state: the other apps, the song list, and optional strings
 * for package, SKU, download folder, banners and the apps link. Parsing runs fully before anything
 * is stored, so malformed JSON leaves the previous catalogue and the loaded flag as they were. The
 * song list lives in MusicListSingltone and is refilled in place. Package and SKU are static and
 * are read without an instance.
 */
package com.android.tones.singletons;

import com.android.tones.log.Log;
import com.android.tones.models.InAppModel;
import com.android.tones.models.MusicModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The catalogue: the app's package and SKU, the songs' download folder, the ad units, the other apps and the songs
 * (handed on to MusicListSingltone).
 */
public class InfosSingleton {

    /**
     * Created lazily by getInstance; the tests reset it, and loaded, by reflection to mimic a new
     * process.
     */
    private static InfosSingleton instance;
    /**
     * Set only at the end of a successful parse, to the caller's isLoaded.
     */
    private static boolean loaded = false;
    private static String packageFromServer;
    private static String sku;

    private String downFolder;
    private String banerHome;
    private String banerStart;
    private String allAppsLink;
    private ArrayList<InAppModel> inAppModelArrayList;

    public static InfosSingleton getInstance() {
        if (instance == null) {
            instance = new InfosSingleton();
        }
        return instance;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * The one-argument form marks the data as loaded.
     */
    public void getUtilsFromJson(String json) {
        getUtilsFromJson(json, true);
    }

    /**
     * @param isLoaded whether this data counts as loaded; the bundled defaults do not, so the next screen tries the
     *                 local file or the server again
     */
    public void getUtilsFromJson(String json, boolean isLoaded) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing "apps" or "songs" array, or an entry without name, link or web_name,
            // throws and aborts the whole parse.
            JSONArray apps = object.getJSONArray("apps");
            ArrayList<InAppModel> inAppModels = new ArrayList<>();
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                inAppModels.add(new InAppModel(app.getString("name"), app.getString("link")));
            }
            JSONArray songs = object.getJSONArray("songs");
            ArrayList<MusicModel> musicModels = new ArrayList<>();
            for (int i = 0; i < songs.length(); i++) {
                JSONObject song = songs.getJSONObject(i);
                musicModels.add(new MusicModel(song.getString("name"), song.getString("web_name")));
            }
            // Cleared and refilled rather than replaced, so anyone holding the list from
            // getMusicModels sees the new songs.
            MusicListSingltone.getInstance().getMusicModels().clear();
            MusicListSingltone.getInstance().getMusicModels().addAll(musicModels);
            inAppModelArrayList = inAppModels;
            // Optional keys: absent ones become null rather than failing the parse.
            packageFromServer = object.optString("package", null);
            sku = object.optString("sku", null);
            downFolder = object.optString("down_folder", null);
            banerHome = object.optString("baner_home", null);
            banerStart = object.optString("baner_start", null);
            allAppsLink = object.optString("all_apps_link", null);
            loaded = isLoaded;
        } catch (JSONException e) {
            Log.d("InfosSingleton", "bad catalogue: " + e.getMessage());
        }
    }

    public static String getPackageFromServer() {
        return packageFromServer;
    }

    public static String getSKU() {
        return sku;
    }

    public String getDownFolder() {
        return downFolder;
    }

    public ArrayList<InAppModel> getInAppModelArrayList() {
        return inAppModelArrayList;
    }

    public String getBanerHome() {
        return banerHome;
    }

    public String getBanerStart() {
        return banerStart;
    }

    public String getAllAppsLink() {
        return allAppsLink;
    }
}
