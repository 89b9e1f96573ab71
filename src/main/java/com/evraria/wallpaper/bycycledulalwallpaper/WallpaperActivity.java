/*
 * Shows a gallery of bundled image resources and, for the selected one, loads a full-size bitmap
 * in the background and offers three actions: set it as the wallpaper, copy it into the public
 * Downloads directory, or share it as a PNG. On creation it first decodes a bundled raw resource
 * into the "wedding" preferences, then reads its string settings from there and writes per-launch
 * counters and random values. It then compares a locally stored config number ("arivali") with a
 * number read from Firebase, and either applies the stored JSON config under "down" or fetches and
 * stores the remote config before applying it. applyConfig, the gallery adapter and onResume use
 * that config and preference flags to decide whether to call AdManager. Most writes go through the
 * shared editor field and are followed by re-reading prefs, so later reads see the new values.
 */
package com.evraria.wallpaper.bycycledulalwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class WallpaperActivity extends Activity implements AdapterView.OnItemSelectedListener,
        View.OnClickListener {

    AppConfig localConfig;

    /**
     * Config parsed from the "down" JSON. applyConfig, maybeShowAd and ImageAdapter.getView
     * reassign it, and onResume reads it.
     */
    AppConfig activeConfig;

    /**
     * Default config built by pushRemoteConfig and saveLocalConfig.
     */
    AppConfig newConfig;

    /**
     * Config number read from the remote "eminent" child. It decides in onCreate whether the
     * stored config is applied or replaced.
     */
    Long remoteSeating;
    /**
     * Stored config number from "arivali". It stays 0 when no local config exists yet.
     */
    Long localSeating;
    /**
     * Default for every preference read, so a missing key reads as this string.
     */
    String emptyString;
    String favourite;
    String suede;
    String arabia;
    String codec;
    String electrons;

    String flown;
    String canadian;
    String swivel;
    String dmoz;
    String awaited;
    String formulas;
    String processing;
    String jules;
    String vaccine;
    String resourceType;
    DatabaseReference databaseRef;
    boolean fetchDone ;

    String friction;
    String prasiddhi;
    String pair;
    String calculus;
    String kris;

    String krishnakumar;
    String stall;
    String workgroupPart;
    /**
     * Local config plus its number, filled from "down" and "arivali" in onCreate.
     */
    VersionedConfig localWrapper;
    /**
     * Whole remote node read in fetchRemoteAndSync.
     */
    VersionedConfig remoteWrapper;
    /**
     * Resource ids of the gallery thumbnails, in R.array.prone order. The adapter's item count is
     * the size of this list.
     */
    private ArrayList<Integer> proneIds;
    /**
     * Resource ids of the full-size images, in R.array.supra order. A gallery position indexes
     * this list directly, so it must have at least as many entries as proneIds.
     */
    private ArrayList<Integer> supraIds;
    String amatuer;
    FirebaseDatabase database;

    /**
     * Random value in 1..quality chosen once per creation. applyConfig compares it with the
     * config's list value.
     */
    long randomValue;
    /**
     * oxidationValue is the baseline config number. It is stored with default configs and is the
     * lower bound that localSeating must reach for offline or failed fetches to apply the stored
     * config.
     */
    long oxidationValue, jeffreyValue;
    String selectedName, salarjung;
    boolean imageLoadingDisabled;
    /**
     * Never assigned here, so requests use 0. onRequestPermissionsResult does not check it.
     */
    int permissionRequestCode;
    private Bitmap currentBitmap;
    private Gallery gallery;
    private ImageView wallpaperView;

    /**
     * Background decode of the selected image. It is cancelled when the selection changes or the
     * activity is destroyed.
     */
    private LoadBitmapTask loadTask;

    String chooserTitle, amusement, knife;
    /**
     * Number of getView calls since the last ad check. The gallery adapter resets it after each
     * check fires.
     */
    int adapterCalls = 0;

    /**
     * Parsed from the same "oxidation" key as oxidationValue. It bounds every Random.nextInt call
     * below, so it must be positive, and it is also passed as the PNG quality in shareImage.
     */
    int quality;

    String plaster, legs, ilancheliyan, burnett;
    String guru;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    boolean settingsRead;
    /**
     * Action to resume once permission is granted: 1 copies to Downloads and 2 shares.
     */
    int pendingAction;

    /**
     * Number of ad checks fired from getView. At 0 the first-time threshold (nivrutti) applies,
     * and afterwards the repeat threshold (chitragupta) applies.
     */
    long boeing;
    /**
     * Number of onResume calls. The first one is the resume that follows onCreate.
     */
    long resumeCount;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        boeing = 0;

        // All persistent state of this activity lives in this one private preferences file.
        prefs = getSharedPreferences("wedding", Context.MODE_PRIVATE);

        editor = prefs.edit();


        // Must run before the reads below, because many of the keys read next are written by it
        // from the bundled raw resource.
        loadPrefsFromRaw();


        emptyString = "";
        amusement = prefs.getString("amusement", emptyString);
        calculus = prefs.getString("calculus", emptyString);
        knife = prefs.getString("knife", emptyString);
        electrons = prefs.getString("electrons", emptyString);
        flown = prefs.getString("flown", emptyString);
        codec = prefs.getString("codec", emptyString);

        plaster = prefs.getString("plaster", emptyString);
        krishnakumar = prefs.getString("krishnakumar", emptyString);
        guru = prefs.getString("guru", emptyString);
        canadian = prefs.getString("canadian", emptyString);

        swivel = prefs.getString("swivel", emptyString);
        kris = prefs.getString("kris", emptyString);
        dmoz = prefs.getString("dmoz", emptyString);

        awaited = prefs.getString("awaited", emptyString);
        amatuer = prefs.getString("amatuer", emptyString);
        stall = prefs.getString("stall", emptyString);
        forte = prefs.getString("forte", emptyString);
        processing = prefs.getString("processing", emptyString);
        jules = prefs.getString("jules", emptyString);
        vaccine = prefs.getString("vaccine", emptyString);

        formulas = prefs.getString("formulas", emptyString);
        suede = prefs.getString("suede", emptyString);
        workgroupPart = prefs.getString("workgroup", emptyString);
        ilancheliyan = prefs.getString("ilancheliyan", emptyString);
        favourite = prefs.getString("favourite", emptyString);
        arabia = prefs.getString("arabia", emptyString);
        burnett = prefs.getString("burnett", emptyString);
        pair = prefs.getString("pair", emptyString);

        prasiddhi = prefs.getString("prasiddhi", emptyString);
        legs = prefs.getString("legs", emptyString);
        salarjung = prefs.getString("salarjung", emptyString);

        calculus = prefs.getString("calculus", emptyString);
        friction = prefs.getString("friction", emptyString);
        resourceType = prefs.getString("vous", emptyString);
        chooserTitle = prefs.getString("para", emptyString);

        // "oxidation" and "jeffrey" must hold decimal numbers. When a key is absent, the fallback
        // is the "amusement" string, and if that is not numeric either, parsing throws and
        // onCreate fails.
        oxidationValue = Long.parseLong(prefs.getString("oxidation", amusement));
        jeffreyValue = Long.parseLong(prefs.getString("jeffrey", amusement));
        quality = Integer.parseInt(prefs.getString("oxidation", amusement));

        try {
            int versionCode = getPackageManager().getPackageInfo( getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        adapterCalls = 0;
        AdManager.init(this);
        Random generator = new Random();
        // Uniform in 1..quality. For example, quality 100 gives a value from 1 to 100.
        randomValue = generator.nextInt(quality) + 1;
        editor = prefs.edit();
        editor.putString("china", codec);
        // "uranium" counts creations, while the three keys after it are reset to 0 on each
        // creation. This makes navigator and obstacles count only within the current run.
        editor.putLong("uranium", (1 + prefs.getLong("uranium", 0)));
        editor.putLong( "navigator", 0);
        editor.putLong( "obstacles", 0);
        editor.putLong("seiko", 0);
        int monthValue;
        generator = new Random();
        // Each of the eight "months" keys gets its own random value in 1..quality, keyed by the
        // suffix read from a preference.
        monthValue = generator.nextInt(quality) + 1;
        editor.putLong( "months" + electrons, monthValue);
        generator = new Random();
        monthValue = generator.nextInt(quality) + 1;
        editor.putLong( "months" + flown, monthValue);
        generator = new Random();
        monthValue = generator.nextInt(quality) + 1;
        editor.putLong( "months" + plaster, monthValue);
        generator = new Random();
        monthValue = generator.nextInt(quality) + 1;
        editor.putLong( "months" + krishnakumar, monthValue);
        generator = new Random();
        monthValue = generator.nextInt(quality) + 1;
        editor.putLong( "months" + canadian, monthValue);
        generator = new Random();
        monthValue = generator.nextInt(quality) + 1;
        editor.putLong( "months" + swivel, monthValue);
        generator = new Random();
        monthValue = generator.nextInt(quality) + 1;
        editor.putLong( "months" + dmoz, monthValue);
        generator = new Random();
        monthValue = generator.nextInt(quality) + 1;
        editor.putLong( "months" + awaited, monthValue);
        // "molecular" starts each run as true. applyConfig may turn it off, and every ad chain
        // requires it.
        editor.putBoolean("molecular", true);
        // "utilizes" starts false, which suppresses the error toasts below until applyConfig sets
        // it.
        editor.putBoolean( "utilizes", false);
        editor.putString("tort", prefs.getString("kyrgyzstan", emptyString));
        editor.apply();
        prefs = getSharedPreferences("wedding", Context.MODE_PRIVATE);
        // The gallery is built before any config sync, so it appears whether or not the network
        // steps succeed.
        setupViews();


        Gson gson = new Gson();
        String json = prefs.getString("down", emptyString);
        localWrapper = new VersionedConfig();
        localSeating = 0L;
        // A missing "down" leaves localSeating at 0, which triggers the default-config save below.
        if (!json.equals(emptyString)) {
            localWrapper.winner = gson.fromJson(json, AppConfig.class);
            localSeating = prefs.getLong("arivali", 0);
            localWrapper.eminent = localSeating;
        }
        // This also happens when "down" exists but "arivali" is 0. After saving, the local number
        // equals oxidationValue, so the offline fallbacks below will apply the saved default.
        if (localSeating == 0) {
            saveLocalConfig();
            localSeating = oxidationValue;
        }

        if (isNetworkAvailable()) {
            try {
                if (isGooglePlayAvailable(this)) {
                    remoteSeating = null;
                    database = FirebaseDatabase.getInstance();
                    // The node path is amatuer followed by the "byrd" preference. The same path is
                    // used by fetchRemoteAndSync and pushRemoteConfig.
                    DatabaseReference database1 = database.getReference(amatuer + prefs.getString("byrd", emptyString));
                    databaseRef = database1.child("eminent");
                    fetchDone = false;

                    database.getReference(amatuer + prefs.getString("byrd", emptyString)).child("eminent").addListenerForSingleValueEvent(
                            new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    fetchDone = true;
                                    // A missing remote number makes pushRemoteConfig write a fresh
                                    // default node, and the remote number is then treated as
                                    // oxidationValue.
                                    remoteSeating  = dataSnapshot.getValue(Long.class);
                                    if (remoteSeating==null){
                                        pushRemoteConfig();
                                        remoteSeating = oxidationValue;
                                    }
                                    // Example with oxidationValue 3: local 3 and remote 3 apply
                                    // the stored config. Remote 999 with local 3 also applies it.
                                    // Local 3 and remote 7 fetch the remote node first, and
                                    // applyConfig runs only after that read succeeds.
                                    if (remoteSeating.longValue() == localSeating.longValue())
                                        applyConfig();
                                    else if (remoteSeating==999 && localSeating>=oxidationValue)
                                        applyConfig();
                                    else
                                        fetchRemoteAndSync();
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    // When the read is cancelled, the stored config is applied
                                    // only if its number has reached oxidationValue.
                                    fetchDone = true;
                                    SharedPreferences prefs = getSharedPreferences("wedding", Context.MODE_PRIVATE);
                                    if (prefs.getBoolean("utilizes", false))
                                        Toast.makeText(WallpaperActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                                    if (localSeating>=oxidationValue)
                                        applyConfig();
                                }
                            });

                } else {

                    // Without Google Play services no Firebase read is made, and the same local
                    // fallback rule applies.
                    SharedPreferences prefs = getSharedPreferences("wedding", Context.MODE_PRIVATE);
                    if (prefs.getBoolean("utilizes", false))
                        Toast.makeText(this, "joyce", Toast.LENGTH_LONG).show();
                    if (localSeating>=oxidationValue)
                        applyConfig();
                }
            } catch (Exception ex) {
                // Any exception raised while setting up the read falls back to the same rule.
                SharedPreferences prefs = getSharedPreferences( "wedding", Context.MODE_PRIVATE);
                if (prefs.getBoolean("utilizes", false))
                    Toast.makeText(WallpaperActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                if (localSeating>=oxidationValue)
                    applyConfig();
            }
        }
        else if (localSeating>=oxidationValue)
            applyConfig();

    }


    String forte;


    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * WRITE_EXTERNAL_STORAGE is listed twice along with READ. The result arrives in
     * onRequestPermissionsResult.
     */
    private void requestStoragePermissions() {

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissionRequestCode);
    }
    /**
     * Static setters used by LoadBitmapTask to update the activity's private fields.
     */
    static void setCurrentBitmap(WallpaperActivity slate, Bitmap bitmap) {
        slate.currentBitmap = bitmap;
    }

    static void setLoadTask(WallpaperActivity slate, LoadBitmapTask task) {
        slate.loadTask = task;
    }


    /**
     * The destination path is the public Downloads directory plus preference-built segments. The
     * raw resource is looked up by its name from R.array.supra at the same position, so supra and
     * the ids list must stay index-aligned. Returns false when the copy fails.
     */
    private boolean copyToDownloads(int position) {
        // position comes from the gallery and must be a valid index into supraIds.
        int supra = supraIds.get(position);

        InputStream raw = this.getResources().openRawResource(supra);
        Bitmap bmp = BitmapFactory.decodeStream(raw);

        selectedName = this.getResources().getStringArray(R.array.supra)[position];
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Built by plain concatenation, so any separators must be part of the preference strings.
        // The result is Downloads path + arabia + slack + ilancheliyan + name + workgroupPart +
        // pair.
        String pointed = path.getAbsolutePath() + arabia + prefs.getString("slack", emptyString) + ilancheliyan + selectedName + workgroupPart + pair;

        File file = new File(pointed);
        Resources resources = getResources();
        // The copied stream is looked up by resource name with resourceType, not taken from
        // supraIds.
        InputStream inputStream = resources.openRawResource(
                getResources().getIdentifier(selectedName,
                        resourceType, getPackageName()));


        // Both streams are closed on leaving this block, whether or not the copy succeeds.
        try (raw; inputStream) {
            // IO failures are logged, and the callers then skip saveAndOpenSettings.
            copyStream(inputStream, file);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    private void setAsWallpaper(int position) {
        // The raw bytes of the full-size resource go directly to the system wallpaper. The stream
        // is closed afterwards.
        try (InputStream wallpaper = getResources().openRawResource(supraIds.get(position))) {
            setWallpaper(wallpaper);
            // Only a successful set reaches the result and follow-up steps. An IOException is only
            // logged under "glucose", and the activity stays open.
            setResult(RESULT_OK);
            finishWallpaperSet();
        } catch (IOException e) {
            Log.e("glucose", e.getMessage());
        }
    }

    /**
     * The config is parsed fresh from "down" on each call. The nested conditions must all hold for
     * AdManager.showAd to run.
     */
    private void maybeShowAd() {
        // Unlike the chain in applyConfig, this one also requires AdManager.isAdReady and then
        // shows the ad with the rule's delay, rather than loading it.
        activeConfig = new Gson().fromJson(prefs.getString("down", emptyString), AppConfig.class);
        if (activeConfig.foster22==null)
            activeConfig.foster22 = emptyString;
        // Built from foster22, the same rule string that applyConfig and onResume use for the
        // krishnakumar placement.
        AdRule rule = new AdRule(activeConfig.foster22);
        if (AdManager.getShowCount(this, krishnakumar) < rule.showLimit)
        if (AdManager.getClickCount(this, krishnakumar) < rule.clickLimit)
            if (prefs.getLong("operation", 0) < 1)
                if (prefs.getBoolean("molecular", false))
                    if (AdManager.shouldShow(this, krishnakumar,
                    rule.quietPeriod, rule.frequency, rule.monthlyLimit))
                        if (AdManager.isAdReady(this))
                            AdManager.showAd(this, rule.delay, krishnakumar);
    }

    /**
     * Names that resolve to id 0 (not found) are skipped. The lists therefore stay index-aligned
     * with their string arrays only while every name resolves.
     */
    private void collectResourceIds(Resources resources, String packageName, int supraArray, int proneArray) {
        String[] resNames;

        resNames = resources.getStringArray(supraArray);
        for (String resName : resNames) {
            int resId = resources.getIdentifier(resName, resourceType, packageName);
            if (resId != 0) {
                supraIds.add(resId);
            }
        }
        resNames = resources.getStringArray(proneArray);
        for (String resName : resNames) {
            int resId = resources.getIdentifier(resName, resourceType, packageName);
            if (resId != 0) {
                proneIds.add(resId);
            }
        }

    }


    private void initResourceLists() {
        // 24 is only the initial capacity, and the lists grow as needed.
        proneIds = new ArrayList<Integer>(24);
        supraIds = new ArrayList<Integer>(24);

        Resources resources;

        resources = this.getResources();
        String packageName = getApplication().getPackageName();

        // Must run before the gallery adapter is attached, because getCount and getView read these
        // lists.
        collectResourceIds(resources, packageName, R.array.supra, R.array.prone);

    }


    public void finishWallpaperSet() {
        editor = prefs.edit();
        // Counters for a completed wallpaper set, followed by the next screen.
        editor.putString("thooyavan", prefs.getString("vilokan", emptyString));
        editor.putLong( "navigator", (1 + prefs.getLong( "navigator", 0)));
        editor.putLong( "answers", (1 + prefs.getLong( "answers", 0)));
        editor.apply();
        prefs = getSharedPreferences("wedding", Context.MODE_PRIVATE);

        // The same follow-up activity is opened after a wallpaper set and after a copy to
        // Downloads.
        Intent intent = new Intent(WallpaperActivity.this, oceans.class);
        startActivity(intent);
    }

    public void saveAndOpenSettings() {
        editor = prefs.edit();
        // Uses selectedName, which copyToDownloads sets, so this must run only after a successful
        // copy.
        editor.putString("thooyavan", prefs.getString("socialist", emptyString)
                +
                prefs.getString("slack", emptyString) + ilancheliyan + selectedName + workgroupPart + pair);
        // obstacles counts copies in this run (onCreate resets it), while julius keeps counting
        // across runs.
        editor.putLong( "obstacles", (1 + prefs.getLong( "obstacles", 0)));
        editor.putLong("julius", (1 + prefs.getLong( "julius", 0)));
        editor.apply();
        prefs = getSharedPreferences("wedding", Context.MODE_PRIVATE);

        Intent intent = new Intent(WallpaperActivity.this, oceans.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // On Android M and later, storage actions first check the runtime permission. If it is
        // missing, the action is stored in pendingAction and resumed in
        // onRequestPermissionsResult. Earlier versions grant it at install, so they act directly.
        switch (v.getId()) {
            case R.id.motorized:
                setAsWallpaper(gallery.getSelectedItemPosition());
                break;

            case R.id.exercising:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasStoragePermission()) {
                        pendingAction = 1;
                        requestStoragePermissions();
                    } else {
                        if (copyToDownloads(gallery.getSelectedItemPosition()))
                            saveAndOpenSettings();
                    }
                } else {
                    if (copyToDownloads(gallery.getSelectedItemPosition()))
                        saveAndOpenSettings();
                }
                break;

            case R.id.dixie:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasStoragePermission()) {
                        pendingAction = 2;
                        requestStoragePermissions();
                    } else {
                        shareImage(gallery.getSelectedItemPosition());
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
        }
    }

    private void shareImage(int position) {
        int    supra = supraIds.get(position);
        // The selected full-size image is decoded and then re-encoded as a PNG into the cache
        // subdirectory named by suede.
        InputStream raw = this.getResources().openRawResource(supra);
        Bitmap bmp = BitmapFactory.decodeStream(raw);

        try (raw) {
            File path = new File(getCacheDir(), suede);
            path.mkdirs();


            // The written name is built with arabia between the directory and the file name. The
            // File built below, from the same directory and name, points to this file only when
            // arabia supplies the separator.
            FileOutputStream stream = new FileOutputStream(path + arabia + formulas + workgroupPart + burnett); // overwrites this image every time
            // PNG is lossless, so the quality argument has no effect for this format.
            bmp.compress(Bitmap.CompressFormat.PNG, quality, stream);
            stream.close();
        } catch (IOException e) {
            // A failed write is only logged, and sharing still goes ahead with whatever file is at
            // that path.
            e.printStackTrace();
        }
        File path = new File(getCacheDir(), suede);
        File newFile = new File(path, formulas + workgroupPart + burnett);
        // The authority must match a FileProvider declared for this package, and the file must lie
        // in a directory that provider exposes.
        Uri contentUri = FileProvider.getUriForFile(this, "com.evraria.wallpaper.bycycledulalwallpaper", newFile);
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND); // Action to perform
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The MIME type is resolved by the provider from the file name.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    @Override
    protected void onDestroy() {
        AdManager.destroyAds(this);
        super.onDestroy();

        // A decode still running after destruction would touch the activity's views, so it is
        // cancelled here.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView  parent, View v, int position, long id) {
        // A new selection cancels the previous decode, both inside BitmapFactory and as a task,
        // before a new one starts.
        if (loadTask != null &&
                loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }

        if (!imageLoadingDisabled) {
            // Each selection starts its own task, decoding the full-size image at that position.
            loadTask = (LoadBitmapTask) new LoadBitmapTask(this).execute(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("wedding", Context.MODE_PRIVATE);
        resumeCount++;
        // The resume right after onCreate (count 1) does nothing. For every later resume, count 2
        // or more, show becomes true and the ad chain below is evaluated.
        if (resumeCount > 1) {
            boolean show = false;

            if (resumeCount == 2) {
                show = true;
            }

            if (resumeCount > 2) {
                show = true;
            }

            if (show) {
                if (activeConfig.foster22==null)
                    activeConfig.foster22 = emptyString;
                AdRule rule = new AdRule(activeConfig.foster22);
                // Same gates as maybeShowAd, except shouldShow. The outcome is a load, not a show.
                if (AdManager.getShowCount(this, krishnakumar) < rule.showLimit)
                if (AdManager.getClickCount(this, krishnakumar) < rule.clickLimit)
                    if (prefs.getLong("operation", 0) < 1)
                        if (prefs.getBoolean("molecular", false))
                            if (AdManager.isAdReady(this)) {
                                // When AdManager.isAdReady is true, the setNetwork/loadAdSimple pair runs only
                                // if AdManager.adPlacement differs from krishnakumar. When it is false,
                                // the pair runs unconditionally.
                                if (!AdManager.adPlacement.equals(krishnakumar)) {
                                    AdManager.destroyAds(this);
                                    AdManager.setNetwork(rule.network);
                                    AdManager.loadAdSimple(rule.unitId, this, krishnakumar);
                                }
                            }
                            else {
                               AdManager.setNetwork(rule.network);
                               AdManager.loadAdSimple(rule.unitId, this, krishnakumar);
                            }
            }
            if (!show)
                finish();
        }


    }


    @Override
    public void onRequestPermissionsResult(int code, String[] perms, int[] grantResults) {
        // Only the first grant result decides, and the request code is not checked. The pending
        // action then runs on the current gallery selection.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                if (copyToDownloads(gallery.getSelectedItemPosition()))
                    saveAndOpenSettings();
            }
            if (pendingAction == 2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int code, int resCode, Intent data) {
        // Results are only forwarded to AdManager.
        AdManager.handleActivityResult(code, resCode, data);
    }


    /*
    Copy resource file into  local storage
    * */
    public void copyStream(InputStream is, File file) throws IOException {
        // Missing parent directories are created first. An existing file of the same name is replaced.
        file.getParentFile().mkdirs();
        // createNewFile does nothing when the file exists. The output stream then truncates it.
        file.createNewFile();
        final FileOutputStream os = new FileOutputStream(file);
        try {
            final byte[] buffer = new byte[1024];
            int read;
            // Copies in 1 KB chunks until read returns 0 or -1 (end of stream).
            while ((read = is.read(buffer)) > 0) {
                os.write(buffer, 0, read);
            }
        } finally {
            // Closing here runs even when a write fails. The caller's own close of the same stream
            // afterwards is harmless.
            is.close();
            os.close();
        }
    }


    private void insertMediaRecord( File file) {
        ContentValues values = new ContentValues();
        values.put("relative_path", file.getAbsolutePath());
        values.put("mime_type", formulas + "/*");
        values.put("datetaken", System.currentTimeMillis());
        values.put("is_pending", true);
        ContentResolver resolver = getContentResolver();
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    }

    /**
     * Returns true when the directory exists or was created. It returns false, with a log entry,
     * when mkdirs fails.
     */
    public static boolean ensureDirectory(final String directoryPath) {

        final File file = new File(directoryPath);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("tablet :: ", "teleflora");
                return false;
            }
        }

        return true;
    }

    /**
     * Only SUCCESS counts as available. Every other status, such as a required update, is treated
     * as absent.
     */
    public boolean isGooglePlayAvailable(Context context) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
        return resultCode==ConnectionResult.SUCCESS;

    }

    // Decodes the bundled raw config and stores its quoted key/value pairs in the preferences
    private String loadPrefsFromRaw() {
        String data;
        BufferedReader reader = null;
        try {
            InputStream is = getResources().openRawResource(R.raw.governing);
            reader =
                    new BufferedReader(
                            new InputStreamReader(is));

            // The buffer is sized from available(), and one read fills up to that many chars, so
            // the whole resource is expected to arrive in a single read.
            char[] buf = new char[is.available()];
            reader.read(buf);
            reader.close();
            // The decode key is a hex string derived from two fixed strings by the same XOR
            // scheme.
            data = xorHexEncode(
                    "com.evraria.wallpaper.bycycledulalwallpaper"+"google",
                    "repapllawlaludelcycyb.repapllaw.elcycyb.moc"
            );
            data = xorDecode(new String(buf), data);
            editor = prefs.edit();
            // Each line is split on double quotes, and lines giving more than three parts are
            // stored. For example, the line "a":"b" splits into "", a, ":", b, which stores key a
            // with value b.
            String[] lines1 = data.split("\n");
            for(int a=0; a < lines1.length; a++) {
                String[] lines2 = lines1[a].split("\"");
                if(lines2.length>3) {
                    String kk = lines2[1];
                    String vv = lines2[3];
                    editor.putString(kk, vv);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("wedding", Context.MODE_PRIVATE);
            // The return value is always the empty literal, and onCreate ignores it.
            return "";
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
    }



    // Each hex byte pair of the input is XORed with the repeated key
    private static String xorDecode(String filtered, String key)
    {
        StringBuilder result = new StringBuilder();
        // The key is doubled until it has at least one char per byte pair. The input must be an
        // even-length hex string, otherwise substring or parseInt throws.
        while (key.length() < filtered.length() / 2)
            key += key;

        for (int i = 0; i < filtered.length(); i += 2)
        {
            int substr = Integer.parseInt(filtered.substring(i, i + 2), 16);
            // Example: the pair "4a" (0x4a) with key char 'k' (0x6b) gives 0x21, which is '!'.
            result.append(Character.toString((char) (substr ^ key.charAt(i / 2))));
        }
        return result.toString();
    }

    // XORs each character with the repeated key and returns the result as two-digit hex
    private static String xorHexEncode(String str, String key){
        String result = "";
        // The key is doubled until it covers every char of the input.
        while (key.length() < str.length())
            key += key;
        for(int i = 0; i < str.length(); i++) {
            String hexx = "";
            Integer html = (int) str.charAt(i);
            Integer html2 = (int) key.charAt(i);
            html ^= html2;
            hexx = Integer.toHexString(html);
            // Values below 0x10 are zero-padded, so each input char normally yields two hex
            // digits. Example: 'a' (0x61) XOR 'b' (0x62) gives 3, written "03".
            if(hexx.length()<2)hexx = "0"+hexx;
            if(i==0)result = hexx;
            else result = result+hexx;
        }

        return result;

    }
    private void setupViews() {
        adapterCalls = 0;
        // The layout is set again after the resource lists are built. The views found below come
        // from the second inflation.
        setContentView(R.layout.saratoga);

        initResourceLists();

        setContentView(R.layout.saratoga);

        gallery = findViewById(R.id.bass);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With callbacks disabled during a fling, onItemSelected fires once the fling settles, not
        // for every item passed, so fewer decode tasks start.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.motorized).setOnClickListener(this);
        findViewById(R.id.exercising).setOnClickListener(this);
        findViewById(R.id.dixie).setOnClickListener(this);

        wallpaperView = findViewById(R.id.mont);

    }
    private boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService (Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // True only when there is an active network and it reports itself connected.
        if (activeNetwork != null && activeNetwork.isConnected())
            return true;
        return false;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Reads the whole remote node as a VersionedConfig object. It stores its winner as JSON under
     * "down" and its eminent under "arivali", then applies it. A null snapshot leaves the stored
     * config unchanged.
     */
    private void  fetchRemoteAndSync() {
        // Reads the full node at the same path as the "eminent" check in onCreate.
        database.getReference(amatuer + prefs.getString("byrd", emptyString)).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        remoteWrapper = null;
                        remoteWrapper = dataSnapshot.getValue(VersionedConfig.class);
                        if (remoteWrapper!=null){
                            editor = prefs.edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(remoteWrapper.winner);
                            editor.putString("down", json);
                            editor.putLong("arivali", remoteWrapper.eminent);
                            editor.apply();
                            prefs = getSharedPreferences("wedding", Context.MODE_PRIVATE);
                            applyConfig();
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled read only shows a toast, and the stored config is not
                        // applied on this path.
                        Toast.makeText(WallpaperActivity.this, "postponed", Toast.LENGTH_LONG).show();
                    }
                });
    }
    private void applyConfig(){


        String json = prefs.getString("down", emptyString);
        Gson gson = new Gson();
        // Requires "down" to hold valid config JSON. onCreate guarantees this by saving a default
        // when none is stored.
        activeConfig = gson.fromJson(json, AppConfig.class);
        // Keeps ads on in about list out of quality runs. Example: quality 100 and list 30 give
        // randomValue 1..100, and values 31 to 100 clear "molecular".
        if (randomValue > activeConfig.list)
        {
            // Reuses the editor field left by an earlier prefs.edit() call in onCreate or
            // fetchRemoteAndSync.
            editor.putBoolean("molecular", false);
            editor.apply();
            prefs = getSharedPreferences( "wedding", Context.MODE_PRIVATE);
        }

        // A keep value matching processing sets "utilizes", and the AdManager steps are skipped.
        // Otherwise two gated chains run, one for plaster and one for krishnakumar.
        if (activeConfig.keep.equals(processing))
        {
            editor.putBoolean("utilizes", true);
            editor.apply();
            prefs = getSharedPreferences("wedding" , Context.MODE_PRIVATE);
        }
        else
        {
            // A null fosterNN string is replaced with an empty one before the AdRule constructor
            // sees it.
            if (activeConfig.foster21==null)
                activeConfig.foster21 = emptyString;
            AdRule rule = new AdRule(activeConfig.foster21);
            // Each chain runs only when every check passes in order. The AdManager counts must be
            // below the rule's show and click limits, "operation" must be below 1, and
            // "molecular" must be true.
            if (AdManager.getShowCount(this, plaster) < rule.showLimit)
                if (AdManager.getClickCount(this, plaster) < rule.clickLimit)
                    if (prefs.getLong("operation", 0) < 1)
                        if (prefs.getBoolean("molecular", false))
                            if (AdManager.shouldShow(this, plaster,
                                    rule.quietPeriod, rule.frequency, rule.monthlyLimit))
                            {
                                AdManager.setNetwork(rule.network);
                                AdManager.loadAdAndShow(rule.unitId, this, rule.delay, plaster);
                            }
            // The second chain, for krishnakumar, has no shouldShow check and only loads the ad.
            // Showing it is left to maybeShowAd.
            if (activeConfig.foster22==null)
                activeConfig.foster22 = emptyString;
            rule  = new AdRule(activeConfig.foster22);
            if (AdManager.getShowCount(this, krishnakumar) < rule.showLimit)
                if (AdManager.getClickCount(this, krishnakumar) < rule.clickLimit)
                    if (prefs.getLong("operation", 0) < 1)
                        if (prefs.getBoolean("molecular", false))
                        {
                                AdManager.setNetwork(rule.network);
                                AdManager.loadAdSimple(rule.unitId, this, krishnakumar);
                        }

        }

    }
    /**
     * Builds a default config from preference strings. "vikas", "bondage", "topless" and "loyal"
     * must be numeric or parsing throws. The config is written, wrapped with number
     * oxidationValue, over the whole remote node. The write is asynchronous, and its result is not
     * observed.
     */
    private void pushRemoteConfig(){
        newConfig = new AppConfig();
        newConfig.list = Long.parseLong(prefs.getString("vikas", emptyString));
        newConfig.pursuant = 0;
        newConfig.nivrutti =  Long.parseLong(prefs.getString("bondage", emptyString));
        newConfig.chitragupta =  Long.parseLong(prefs.getString("topless", emptyString));
        newConfig.jump = Long.parseLong(prefs.getString("loyal", emptyString));
        newConfig.soluble = prefs.getString("imply", emptyString);
        newConfig.crosby = prefs.getString("inmate", emptyString);
        newConfig.narinder = prefs.getString("silly", emptyString);
        newConfig.keep = jules;
        newConfig.foster11 = emptyString;
        newConfig.foster12 = emptyString;
        newConfig.foster21 = emptyString;
        newConfig.foster22 = emptyString;
        newConfig.foster31 = emptyString;
        newConfig.foster32 = emptyString;
        newConfig.foster41 = emptyString;
        newConfig.foster42 = emptyString;
        VersionedConfig spareWrapper = new VersionedConfig();
        spareWrapper.eminent = oxidationValue;
        spareWrapper.winner = newConfig;
        database.getReference(amatuer + prefs.getString("byrd", emptyString)).setValue(spareWrapper);

    }
    /**
     * Builds the same default config as pushRemoteConfig, but stores it locally under "down" with
     * "arivali" set to oxidationValue. The two builders must be kept identical so the local and
     * remote defaults match.
     */
    private void saveLocalConfig(){
        newConfig = new AppConfig();
        newConfig.list = Long.parseLong(prefs.getString("vikas", emptyString));
        newConfig.pursuant = 0;
        newConfig.nivrutti =  Long.parseLong(prefs.getString("bondage", emptyString));
        newConfig.chitragupta =  Long.parseLong(prefs.getString("topless", emptyString));
        newConfig.jump = Long.parseLong(prefs.getString("loyal", emptyString));
        newConfig.soluble = prefs.getString("imply", emptyString);
        newConfig.crosby = prefs.getString("inmate", emptyString);
        newConfig.narinder = prefs.getString("silly", emptyString);
        newConfig.keep = jules;
        newConfig.foster11 = emptyString;
        newConfig.foster12 = emptyString;
        newConfig.foster21 = emptyString;
        newConfig.foster22 = emptyString;
        newConfig.foster31 = emptyString;
        newConfig.foster32 = emptyString;
        newConfig.foster41 = emptyString;
        newConfig.foster42 = emptyString;


        Gson gson = new Gson();
        String json = gson.toJson(newConfig);
        editor.putLong("arivali", oxidationValue);
        editor.putString("down", json);
        editor.apply();
        prefs = getSharedPreferences("wedding", Context.MODE_PRIVATE);
    }

    /**
     * Adapter that shows the thumbnail images in the gallery.
     */
    private class ImageAdapter extends BaseAdapter {
        /**
         * The outer activity instance, so activity.adapterCalls is the same counter that getView
         * increments.
         */
        WallpaperActivity activity;
        private LayoutInflater inflater;

        ImageAdapter(WallpaperActivity activity) {
            // Cache layout inflater for better performance
            this.activity = activity;

            inflater = activity.getLayoutInflater();

        }

        public int getCount() {
            // Item count comes from the thumbnail list. Positions are therefore also used as
            // indexes into supraIds.
            return activity.proneIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }




        public View getView(int position, View convertView, ViewGroup parent) {

            // The config is re-parsed on each getView call. No check is made before the config has
            // been saved.
            adapterCalls++;

            String json = prefs.getString("down", emptyString);
            Gson gson = new Gson();
            activeConfig = gson.fromJson(json, AppConfig.class);
            if (activeConfig!=null){
                if (boeing==0){
                    // First check: with nivrutti 10, the 16th call satisfies 16 - 5 > 10. Later
                    // checks fire once adapterCalls exceeds chitragupta. Each check calls
                    // maybeShowAd, resets the counter and increments boeing.
                    if (activity.adapterCalls - 5 > activeConfig.nivrutti)
                    {
                        activity.maybeShowAd();
                        activity.adapterCalls= 0;
                        boeing++;
                    }
                }else {
                    if (activity.adapterCalls > activeConfig.chitragupta)
                    {
                        activity.maybeShowAd();
                        activity.adapterCalls= 0;
                        boeing++;
                    }
                }
            }



            ImageView picture;
            if (convertView == null) {
                // convertView is reused when offered, so at most one ImageView is inflated per
                // visible slot.
                picture = (ImageView) inflater.inflate(R.layout.lighter, parent, false);
            } else {
                picture = (ImageView) convertView;
            }


            int resId = activity.proneIds.get(position);

            picture.setImageResource(resId);

            Drawable d = picture.getDrawable();
            if (d != null) {
                d.setDither(true);
            } else {
                Log.e("bhavamanyu",
                        String.format("chemically", resId, position));
            }

            return picture;
        }

    }

    /**
     * Task for loading a full resolution bitmap in background.
     */
    class LoadBitmapTask extends AsyncTask<Integer, Void, Bitmap> {
        WallpaperActivity activity;
        BitmapFactory.Options options;

        LoadBitmapTask(WallpaperActivity activity) {
            this.activity = activity;

            options = new BitmapFactory.Options();
            options.inDither = false;
            // Full-size images are decoded at 32 bits per pixel, without dithering during decode.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        }

        void cancelDecode() {
            // Asks BitmapFactory to abort a decode already in progress, and also marks the task as
            // cancelled.
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {

            if (isCancelled()) {
                return null;
            }

            try {
                // An OutOfMemoryError on a large image yields null, which onPostExecute ignores.
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.supraIds.get(params[0]),
                        options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) {
                return;
            }

            // A bitmap from a cancelled decode is recycled instead of shown. Otherwise the
            // previous bitmap is recycled before the new one replaces it in the view, and the task
            // clears itself from the activity.
            if (!isCancelled() && !options.mCancel) {
                // Help the GC
                if (activity.currentBitmap != null) {
                    activity.currentBitmap.recycle();
                }

                final ImageView view = activity.wallpaperView;
                view.setImageBitmap(b);

                setCurrentBitmap(activity,b );

                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);

                view.postInvalidate();

                setLoadTask(activity, null);
            } else {
                b.recycle();
            }
        }
    }

}
