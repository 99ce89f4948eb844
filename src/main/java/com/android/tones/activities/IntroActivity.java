/*
 * Runs the start screen. On create it sends a key-count request and a device-visit registration,
 * binds the in-app billing service to choose between showing a banner ad and marking the app as
 * full, and wires the buttons. Key balances come back through getResult and
 * BackgroundTask.onPostExecute, and both only ever raise the stored count. Each resume refills the
 * app list from InfosSingleton and reads the launching intent's action, either to prompt for a new
 * key or to spend one on a ringtone. The enter button opens MainActivity directly when singleton
 * data is present; otherwise it downloads the JSON and passes this activity as the NextActivity,
 * so goToMain runs when the download finishes.
 */
package com.android.tones.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.tones.InAppListAdapter;
import com.android.tones.Utils;
import com.android.tones.asynctasks.RegisterDeviceVisit;
import com.android.tones.interfaces.NextActivity;
import com.android.tones.log.Log;
import com.android.tones.models.InAppModel;
import com.android.tones.singletons.InfosSingleton;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;
import com.selvitro.islamictones.R;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

public class IntroActivity extends RingtoneActivity implements RegisterDeviceVisit.Callback, NextActivity {


    /**
     * BackgroundTask.onPostExecute matches these names as substrings of the requested URL to tell
     * which request a response answers.
     */
    private static final String CONF_REFL_INTRO_PHP = "conf_refl_intro.php";
    private static final String COUNT_PHP = "count.php";
    private AdView adView;
    Context context;
    private Button enter;
    private Button exit;
    private Button followUs;
    /**
     * Set to this in onCreate, so the anonymous listeners can reach the activity through
     * introActivity and reach its NextActivity role through nextActivity.
     */
    private IntroActivity introActivity;
    private ListView listViewApps;
    private LinearLayout llPromoCodeBox;
    /**
     * Holds the billing service while it is bound. It stays null until onServiceConnected runs and
     * returns to null when the service disconnects.
     */
    IInAppBillingService mService;
    private String minimal_build;
    private Button moreApps;
    private NextActivity nextActivity;
    private Button rateUs;
    private String recommended_build;
    AdRequest request;
    private Button shareApp;
    @BindView(R.id.et_key_input)
    TextView tv_input_key;

    private String deviceID = "";

    /**
     * Every entry must be granted for hasPermissions to return true, which gates spending a key in
     * onNotificationUnlockRingtone.
     */
    private String[] permissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.SET_ALARM,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
    };

    @Override
    public void getResult(String responseRegistr) {
        // The response is taken as a total key count and stored only when it exceeds the current
        // count, so a lower number never reduces keys. A non-numeric response makes
        // Integer.parseInt throw here.
        if (Integer.parseInt(responseRegistr) > Utils.getNumberOfKeys(this)){
            Utils.writeKeysInSharedPref(this, Integer.parseInt(responseRegistr));
        }
    }

    /**
     * Looks up the list view and sets a fresh adapter on every call. The final list is captured so
     * that a clicked position indexes the same list the adapter shows, and that model's link opens
     * with ACTION_VIEW.
     */
    public void fillAppList(final ArrayList<InAppModel> _inAppModels) {
        Log.d("IntroActivity", "fillAppList");
        listViewApps = (ListView) findViewById(R.id.listViewApps);
        listViewApps.setAdapter(new InAppListAdapter(this, _inAppModels));
        listViewApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntroActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_inAppModels.get(position).getLink())));
            }
        });
    }

    /**
     * Overridden only to log the request code after delegating.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        Log.d("IntroActivity", "requestCode:" + requestCode);
    }

    protected void onResume() {
        super.onResume();
        // The list is filled only once the singleton holds models; until then it stays empty.
        if (InfosSingleton.getInstance().getInAppModelArrayList() != null) {
            fillAppList(InfosSingleton.getInstance().getInAppModelArrayList());
        }
        android.util.Log.d("IntroActivity", "ONRESUME");
        // Runs on every resume, so the intent action is checked again each time. unlockRingExec
        // clears the action after spending a key, which prevents a second spend on the next
        // resume.
        onNotificationUnlockRingtone();
    }

    private void onNotificationUnlockRingtone() {
        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null) {
            // Uses contains rather than equals, so any action that embeds the resource string
            // triggers the message.
            if (intent.getAction().contains(getString(R.string.need_to_buy_key))) {
                Toast.makeText(this, "You need to buy new key", Toast.LENGTH_LONG).show();
            }
            // All three conditions must hold: the action matches, Utils reports a key is
            // available, and every listed permission is granted. unlockRingExec then also requires
            // one exact action value.
            if (intent.getAction().contains(getString(R.string.unlock_ring)) && Utils.unlockKeyAvailable(this) && hasPermissions()) {
                String ringName = intent.getStringExtra("ringtone_name");
                unlockRingExec(ringName);
                Log.d("IntroActivity", ringName);
            }
        }
    }

    /**
     * Replaces the typed code with the hex string of its MD5 digest, shows that string, and sends
     * it with the device and app ids to the confirm URL. The reply is handled by the
     * CONF_REFL_INTRO_PHP branch of onPostExecute. If MD5 were unavailable, the raw code would be
     * sent.
     */
    @OnClick({R.id.btn_enter_key})
    public void unlockKey() {
        String code = tv_input_key.getText().toString();
        try {
            MessageDigest mg = MessageDigest.getInstance("MD5");
            mg.update(code.getBytes(), 0, code.length());
            code = Utils.toHexString(mg.digest());
            Toast.makeText(this, code, Toast.LENGTH_LONG).show();
        } catch (NoSuchAlgorithmException e) {
        }
        String confirmUrl = "http://www.app-server.example/appday/conf_refl_intro.php?device_id="
                + Utils.deviceID + "&app_id="
                + Utils.APP_ID + "&code="
                + code;
        new BackgroundTask().execute(new String[]{confirmUrl});
        Utils.hideKeyboard(this);
    }

    /**
     * Runs the base parse first. When the package name reported by the server differs from this
     * app's own package, it calls Utils.updateExistNotif.
     */
    @Override
    protected void getUtilsFromJson(String json) {
        super.getUtilsFromJson(json);
        if (!InfosSingleton.getPackageFromServer().equals(getApplicationContext().getPackageName())) {
            Utils.updateExistNotif(this, this);
        }
        Log.d("IntroActivity", "getUtilsFromJson gata");
    }

    /**
     * Utils.initialize runs before super.onCreate, so it precedes the JSON loading that
     * RingtoneActivity.onCreate may start.
     */
    protected void onCreate(Bundle savedInstanceState) {
        Utils.initialize(this);
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_intro);
        // Binding after setContentView is needed so tv_input_key and the @OnClick handlers find
        // their views.
        init();
        // The count reply is handled by the COUNT_PHP branch of BackgroundTask; the registration
        // reply arrives in getResult.
        new BackgroundTask().execute(new String[]{Utils.getCountLink()});
        new RegisterDeviceVisit(this).execute(new String[]{Utils.getRegisterDeviceVisitLink()});
        context = this;
        introActivity = this;
        nextActivity = this;
        MobileAds.initialize(getApplicationContext());

        ServiceConnection mServiceConn = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
                IntroActivity.this.mService = null;
                android.util.Log.d("IntroActivity", "service disconecte:" + name);
            }

            // Asks for owned "inapp" items with billing API version 3. When RESPONSE_CODE is 0, a
            // missing SKU shows ads and a present SKU marks the app full. Any other response code
            // does neither.
            public void onServiceConnected(ComponentName name, IBinder service) {
                IntroActivity.this.mService = IInAppBillingService.Stub.asInterface(service);
                try {
                    Bundle ownedItems = IntroActivity.this.mService.getPurchases(3, IntroActivity.this.getPackageName(), "inapp", null);
                    int response = ownedItems.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        if (ownedSkus == null || !ownedSkus.contains(InfosSingleton.getSKU())) {
                            IntroActivity.this.adsInit();
                        } else {
                            Utils.setIsFull(IntroActivity.this.context);
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            // Binding is tried only when online. Offline, onServiceConnected never runs, so this
            // launch neither shows ads nor sets the full flag. The flag 1 is
            // Context.BIND_AUTO_CREATE.
            if (isNetworkAvailable()) {
                Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                // Restricting the intent to the Play Store package makes the service intent
                // explicit, which newer Android versions require for binding.
                serviceIntent.setPackage("com.android.vending");
                bindService(serviceIntent, mServiceConn, 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.enter = (Button) findViewById(R.id.btn_enter);
        this.rateUs = (Button) findViewById(R.id.btn_rate_as);
        this.shareApp = (Button) findViewById(R.id.btn_share_app);
        this.moreApps = (Button) findViewById(R.id.btn_our_apps);

        llPromoCodeBox = (LinearLayout) findViewById(R.id.ll_promo_code);
        this.enter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A non-null home banner id is taken as the sign that singleton data is already
                // loaded.
                if (InfosSingleton.getInstance().getBanerHome() != null) {
                    IntroActivity.this.startActivity(new Intent(IntroActivity.this, MainActivity.class));
                } else if (IntroActivity.this.isNetworkAvailable()) {
                    Utils.showLoading(IntroActivity.this.context, "Wait", "updating data...");
                    IntroActivity.this.reactivDownload(IntroActivity.this.nextActivity);
                } else {
                    Toast.makeText(IntroActivity.this.introActivity, "Please connect the internet", Toast.LENGTH_SHORT).show();
                }
            }
        });



        this.shareApp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shares the store page link for this package as plain text through a chooser.
                String AppLink = "https://play.google.com/store/apps/details?id=" + Utils.getAppPackageName(IntroActivity.this);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, AppLink);
                share.setType("text/plain");
                IntroActivity.this.startActivity(Intent.createChooser(share, "Share App"));
            }
        });
                // Opens the store page. An ActivityNotFoundException, raised when nothing can
                // handle the URI, shows a toast instead.
                this.rateUs.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String AppLink = "https://play.google.com/store/apps/details?id=" + Utils.getAppPackageName(IntroActivity.this);
                        try {
                            IntroActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLink)));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(IntroActivity.this.introActivity, "Sorry, try later :(", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches strings[0] and returns {body, url}. On an IOException both slots stay null, so
     * onPostExecute's result[1].contains throws a NullPointerException that it catches, and a
     * failed request shows nothing.
     */
    public class BackgroundTask extends AsyncTask<String, String[], String[]> {
        public BackgroundTask(){}

        @Override
        protected String[] doInBackground(String... strings) {
            String[] arrayToReturn = new String[2];
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(strings[0]).openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                StringWriter writer = new StringWriter();
                IOUtils.copy(in, writer, "UTF-8");
                in.close();
                arrayToReturn[0] = writer.toString();
                arrayToReturn[1] = strings[0];
                android.util.Log.d("BackgroundTask", arrayToReturn[0]);
                return arrayToReturn;
            } catch (IOException e) {
                return arrayToReturn;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String[] result) {
            try {
                String requestedUrl = result[1];
                String response = result[0];
                if (requestedUrl.contains(CONF_REFL_INTRO_PHP)) {
                    // Keys are the server number minus the number of entries in the "MainActivity"
                    // preferences. For example, a response of "10" with 3 entries gives 7, which
                    // is written only if it exceeds the current count; otherwise this branch
                    // reports a wrong code. The write recomputes the same value.
                    int keys = Integer.parseInt(response) - getSharedPreferences("MainActivity", Context.MODE_PRIVATE).getAll().size();
                    if (keys > Utils.getNumberOfKeys(IntroActivity.this)) {
                        Utils.writeKeysInSharedPref(IntroActivity.this, Integer.parseInt(response) - getSharedPreferences("MainActivity", Context.MODE_PRIVATE).getAll().size());
                    } else {
                        Toast.makeText(IntroActivity.this, "Wrong code please try again", Toast.LENGTH_LONG).show();
                    }
                }
                // Same calculation as the confirm branch, but it stays silent when the count does
                // not rise.
                if (requestedUrl.contains(COUNT_PHP)) {
                    int keys = Integer.parseInt(response) - getSharedPreferences("MainActivity", Context.MODE_PRIVATE).getAll().size();
                    if (keys > Utils.getNumberOfKeys(IntroActivity.this)) {
                        Utils.writeKeysInSharedPref(IntroActivity.this, Integer.parseInt(response) - getSharedPreferences("MainActivity", Context.MODE_PRIVATE).getAll().size());
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void internetDialog() {
        new LovelyInfoDialog(this).setTopColorRes(android.R.color.holo_red_dark).setIcon(R.drawable.ic_info).setTitle("Connect the internet").setMessage("Please connect the internet!").show();
    }

    /**
     * Picks SMART_BANNER when the normalised screen width is over 360 and BANNER otherwise. The ad
     * unit id comes from the singleton, and the new view fills the container. It runs only when
     * the billing check finds no purchase.
     */
    private void adsInit() {
        FrameLayout FLAdsView = (FrameLayout) findViewById(R.id.adViewIntroContainer);
        AdView adView1 = new AdView(this);
        if (Utils.getScreenWidthNormalised() > 360) {
            adView1.setAdSize(AdSize.SMART_BANNER);
        } else {
            adView1.setAdSize(AdSize.BANNER);
        }
        adView1.setAdUnitId(InfosSingleton.getInstance().getBanerStart());
        MobileAds.initialize(this);
        request = new AdRequest.Builder().build();
        adView1.loadAd(request);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FLAdsView.addView(adView1, params);
    }

    private void init() {
        MultiDex.install(this);
        ButterKnife.bind(this);
    }

    /**
     * Opens the all-apps link held by the singleton.
     */
    @OnClick({R.id.btn_our_apps})
    public void ourAppsClick() {
        String ourApps = InfosSingleton.getInstance().getAllAppsLink();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ourApps)));
    }

    public Action getIndexApiAction() {
        return Actions.newView("Intro", "http://[ENTER-YOUR-URL-HERE]");
    }

    /**
     * onStart and onStop pair a start and an end of the same view action. getIndexApiAction builds
     * a new Action on each call.
     */
    public void onStart() {
        super.onStart();
        FirebaseUserActions.getInstance().start(getIndexApiAction());
    }

    public void onStop() {
        FirebaseUserActions.getInstance().end(getIndexApiAction());
        super.onStop();
    }

    /**
     * Returns false at the first permission that is not granted, and true only when every entry is
     * granted. An empty array would give false.
     */
    @SuppressLint("WrongConstant")
    public boolean hasPermissions() {
        boolean result = false;
        for (String permission : this.permissions) {
            if (checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                return false;
            }
        }
        return result;
    }

    /**
     * Acts only when the action equals "download_complet". It stores the ringtone name as both key
     * and value in this activity's own preferences, removes one key, and clears the action so a
     * later resume cannot spend again.
     */
    private void unlockRingExec(String ringName) {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                if (intent.getAction() != null && intent.getAction().equals("download_complet")) {
                    Log.d("TestKeyRem", "download_complet");
                    SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString(ringName, ringName);
                    editor.apply();
                    Utils.rmOneUnlockKey(this);
                    Toast.makeText(this, "You used one KEY", Toast.LENGTH_LONG).show();
                    intent.setAction(null);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by reactivDownload after a successful download. It hides the loading dialog shown by
     * the enter button and opens MainActivity.
     */
    public void goToMain() {
        Utils.hideLoading();
        startActivity(new Intent(this, MainActivity.class));
    }

    public void singletoneIsLoaded() {
    }

    private void hideAds() {
        this.adView.setVisibility(View.GONE);
    }
}
