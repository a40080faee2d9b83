/*
 * Shows a catalog of maps read from a saved JSON config and lets the user browse all maps or
 * browse them by category. A chosen map is downloaded as a zip and extracted into the game's
 * worlds folder on external storage. onCreate parses the config into catalog, builds the list
 * adapters, starts the rewarded video load, and loads the first banner and interstitial. Tapping a
 * map opens a details dialog: premium maps download only from the rewarded video's onRewarded
 * callback through pendingMap, and other maps go straight to the permission check. DownloadTask
 * streams the file, calls unzip on its worker thread, and on success turns the dialog's button
 * into a game launcher. Ad providers report failures through the AdCallback methods, which each
 * try a second network once.
 */
package net.zenvinex.hellozombie;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.zenvinex.hellozombie.adapter.CategoryAdapter;
import net.zenvinex.hellozombie.adapter.MapAdapter;
import net.zenvinex.hellozombie.ads.AdCallback;
import net.zenvinex.hellozombie.ads.AdMobProvider;
import net.zenvinex.hellozombie.ads.AdProvider;
import net.zenvinex.hellozombie.ads.AppnextProvider;
import net.zenvinex.hellozombie.ads.FacebookProvider;
import net.zenvinex.hellozombie.ads.StartAppProvider;
import net.zenvinex.hellozombie.model.AppConfig;
import net.zenvinex.hellozombie.model.MapItem;
import net.zenvinex.hellozombie.util.AboutDialog;
import net.zenvinex.hellozombie.util.CategoryItem;
import net.zenvinex.hellozombie.util.FileUtils;

/**
 * Implements AdCallback so that each ad provider created here can report banner and interstitial
 * failures back through its listener field.
 */
public class MainActivity extends AppCompatActivity implements AdCallback {
    /**
     * Looked up from the same view id as adContainer in onCreate; the ad code adds its views
     * through adContainer.
     */
    protected RelativeLayout adLayout;
    private ProgressDialog progressDialog;
    /**
     * Holds the map list plus the ad networks and placement ids. It is an empty AppConfig when
     * reading or parsing the config throws, and null if parsing returns null.
     */
    private AppConfig catalog;
    /**
     * Maps behind the category map list. Each tab selection resets it to the full list, and a
     * category tap replaces it with a filtered copy whose positions onMapClick uses as indexes.
     */
    private List<MapItem> currentMaps;
    /**
     * True only while the categories tab is selected; onBackPressed combines it with the
     * visibility of categoryMapsList.
     */
    private boolean categoryMode = false;
    private RecyclerView allMapsList, categoryMapsList;
    private ListView categoryList;
    /**
     * Built once in onCreate with one entry per category name; positions in categoryList index
     * into it.
     */
    private List<CategoryItem> categories;
    private Dialog mapDialog;//to close on install map
    /**
     * Set by DownloadTask on its worker thread before writing the zip, and deleted there once
     * unzip returns.
     */
    private File downloadedFile;
    private Button downloadButton;//to change button text ad onClick listener to launch MC:PE on download complete

    //Ads code
    private RelativeLayout adContainer;
    private AdProvider adProvider;
    /**
     * Rewarded video used to unlock premium maps; its listener in onCreate starts the pending
     * download and reloads after each close.
     */
    private RewardedVideoAd rewardedAd;
    /**
     * Allows one fallback. The first interstitial failure loads the second network and clears this
     * flag, so any later failure loads nothing more.
     */
    private boolean interstitialPending = true;
    /**
     * Same one-shot fallback rule as interstitialPending, applied to banners.
     */
    private boolean bannerPending = true;
    /**
     * Premium map waiting for the reward. Each premium tap overwrites it, so onRewarded downloads
     * the map tapped last.
     */
    private MapItem pendingMap;

    /**
     * Every tab resets currentMaps to the full list before it sets which of the three lists is
     * visible. Returning true marks the item as selected; unknown ids return false and leave the
     * views unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_maps:
                    currentMaps = catalog.getMaps();
                    categoryMode = false;
                    allMapsList.setVisibility(View.VISIBLE);
                    categoryList.setVisibility(View.GONE);
                    categoryMapsList.setVisibility(View.GONE);
                    return true;
                case R.id.navigation_categories:
                    currentMaps = catalog.getMaps();
                    categoryMode = true;
                    categoryList.setVisibility(View.VISIBLE);
                    allMapsList.setVisibility(View.GONE);
                    categoryMapsList.setVisibility(View.GONE);
                    return true;
                // This tab hides all three lists, so none of them is visible.
                case R.id.navigation_more:
                    currentMaps = catalog.getMaps();
                    categoryMode = false;
                    allMapsList.setVisibility(View.GONE);
                    categoryList.setVisibility(View.GONE);
                    categoryMapsList.setVisibility(View.GONE);
                    return true;
            }
            return false;
        }
    };

    /**
     * Extracts each entry of the zip at zipPath into the worlds folder, overwriting files that
     * have the same name. It returns null on success or the exception text on failure, the
     * null-means-success rule that DownloadTask passes on to onPostExecute.
     */
    private String unzip(String zipPath) {
        // Absolute target folder, built from the external storage root and ending in a separator
        // so that entry names can be appended directly.
        String demoPath = "" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/minecraftWorlds/";
        try {
            FileInputStream fis = new FileInputStream(zipPath);
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry zipentry;
            while ((zipentry = zis.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + zipentry.getName());
                // Canonical paths resolve ".." segments, so an entry such as "../x", which would
                // resolve outside demoPath, is skipped and never written.
                if (!isInsideFolder(new File(demoPath), new File(demoPath + zipentry.getName()))) {
                    Log.w("Decompress", "Skipping entry outside target folder: " + zipentry.getName());
                    zis.closeEntry();
                    continue;
                }
                // Directory entries only create folders; no stream is opened for them.
                if (zipentry.isDirectory())
                    createDirectory(zipentry.getName(), demoPath);
                else {
                    // Archives need not list folder entries, so the file's folders are made here.
                    new File(demoPath + zipentry.getName()).getParentFile().mkdirs();
                    FileOutputStream fout = new FileOutputStream(demoPath + zipentry.getName());
                    BufferedOutputStream bufout = new BufferedOutputStream(fout);
                    // The 1024-byte buffer is refilled until read returns -1, which marks the end
                    // of the current entry rather than the whole archive.
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    while ((read = zis.read(buffer)) != -1) {
                        bufout.write(buffer, 0, read);
                    }
                    bufout.close();
                    // closeEntry moves the stream past the current entry before getNextEntry reads
                    // the next header.
                    zis.closeEntry();
                    fout.close();
                }
            }
            zis.close();
            Log.d("Unzip", "Unzipping complete. path :  " + demoPath);
            return null;
        } catch (Exception e) {
            // Any failure stops extraction part way. Its text is returned, so DownloadTask shows
            // it as the error.
            Log.e("Decompress", "unzip", e);
            return e.toString();
        }
    }

    /**
     * Builds a new dialog on each call and stores it and its download button in fields, so that
     * onPostExecute can relabel that button and dismiss that dialog. A second dialog opened before
     * a download ends replaces both references.
     */
    private void showMapDetails(final MapItem map) {
        mapDialog = new Dialog(this);
        mapDialog.setContentView(R.layout.dialog_map_details);
        mapDialog.setTitle(map.getName());
        ((TextView) mapDialog.findViewById(R.id.detailTitleMap)).setText(map.getName());
        ((TextView) mapDialog.findViewById(R.id.detailDescriptionMap)).setText(map.getDescription());
        final ImageView image = (ImageView) mapDialog.findViewById(R.id.detailImageMap);
        // Picasso loads the image asynchronously and sets it on the view when it arrives, so the
        // dialog can show before the image.
        Picasso.with(this).load(map.getImage()).into(image);
        downloadButton = (Button) mapDialog.findViewById(R.id.detailButtonDownload);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The premium flag is compared case-insensitively, so "Y" and "y" both require the
                // video. Any other value, null included, downloads directly.
                if ("y".equalsIgnoreCase(map.getIsPremium())) {
                    pendingMap = map;
                    // The download does not start here. It starts from onRewarded once the video
                    // grants its reward, so closing the video early downloads nothing.
                    if (rewardedAd.isLoaded()) {
                        //If ad was failed to load don't show ad
                        Toast.makeText(MainActivity.this, getString(R.string.view_video_for_reward), Toast.LENGTH_LONG).show();
                        rewardedAd.show();
                    } else
                    {
                        Toast.makeText(MainActivity.this, getString(R.string.no_video_rewarded_available), Toast.LENGTH_LONG).show();
                        return;
                    }


                } else {
                    downloadWithPermission(map);
                }
            }
        });

        mapDialog.show();
    }

    /**
     * The runtime check applies above LOLLIPOP_MR1 (API 22), that is, from API 23; older versions
     * download directly. When permission is missing, only the request is made and the download is
     * not resumed, because onRequestPermissionsResult just asks the user to tap again.
     */
    private void downloadWithPermission(MapItem map) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                int permissionCheck = ContextCompat.checkSelfPermission(this, permissions[0]);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    downloadMap(map);
                } else {
                    // True after an earlier denial; the indefinite snackbar then waits for OK
                    // before it asks again.
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.no_permissions), Snackbar.LENGTH_INDEFINITE)
                                .setAction(android.R.string.ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Request code 622 is the one onRequestPermissionsResult
                                        // matches.
                                        ActivityCompat.requestPermissions(MainActivity.this, permissions, 622);
                                    }
                                });
                        snackbar.show();
                    } else {
                        ActivityCompat.requestPermissions(MainActivity.this, permissions, 622);
                    }

                }
            } else {
                downloadMap(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onPostExecute after every finished download, whether it succeeded or failed.
     */
    private void showAboutDialog() {
        new AboutDialog.Builder(getPackageName(), getString(R.string.app_name))
                .setPrimaryColor(getResources().getColor(R.color.dialog_primary))
                .setPrimaryColorLight(getResources().getColor(R.color.dialog_primary_light))
                .setTextColor(getResources().getColor(R.color.dialog_text_foreground))
                .setIconResource(R.drawable.ic_launcher)
                .setShowLogo(true)
                .setAccentColor(getResources().getColor(R.color.dialog_primary))
                .setPrimaryColorDark(getResources().getColor(R.color.dialog_primary_dark))
                .setContactEmail(getString(R.string.email_contact))
                .build()
                .show(getFragmentManager(), "plain-dialog");
    }

    /**
     * True when target is base itself or lies below it. Appending File.separator stops a sibling
     * from matching the prefix: with base /a/w, target /a/w2/f fails startsWith("/a/w/"). An
     * IOException from getCanonicalPath reaches unzip's catch and becomes the error result.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * mkdirs also creates missing parents; an existing directory is left as it is, and a failed
     * mkdirs is not reported.
     */
    private void createDirectory(String zipfilename, String demoPath) {
        File unzipFile = new File(demoPath + zipfilename);
        if (!unzipFile.isDirectory()) {
            unzipFile.mkdirs();
        }
    }

    /**
     * A null or empty map URL falls back to the default URL from FileUtils. A new task and a new
     * cancel listener are created for each download, and the listener replaces the one set before.
     */
    private void downloadMap(MapItem item) {
        String fileUrl = item.getUrl();
        if ((fileUrl == null) || (fileUrl.equals("")) || (fileUrl.length() <= 0)) {
            fileUrl = FileUtils.getDefaultDownloadUrl(this);
        }
        try {
            final DownloadTask downloadTask = new DownloadTask(this);
            // execute runs onPreExecute on this thread before it returns, so progressDialog is
            // already shown when the cancel listener is attached.
            downloadTask.execute(fileUrl);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    downloadTask.cancel(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first banner failure loads the second network. The flag is then cleared, so a
     * failure of the second network ends the chain.
     */
    @Override
    public void onBannerFailed() {
        if (bannerPending) {
            loadBanner(catalog.getSecondBannerNetwork(), catalog.getSecondBannerPlacementId());
        }
        bannerPending = false;
    }

    /**
     * Network names that match no case add nothing. A null name makes the switch throw
     * NullPointerException, which onCreate catches around its own call.
     */
    protected void loadBanner(String network, String id) {
        switch (network) {
            case "STARTAPP":
                adProvider = new StartAppProvider();
                adProvider.listener = this;
                View banner = adProvider.createBanner(MainActivity.this, id);
                adContainer.addView(banner);
                break;
            case "FACEBOOK":
                adProvider = new FacebookProvider();
                adProvider.listener = this;
                AdView adView = (AdView) adProvider.createBanner(MainActivity.this, id);
                adContainer.addView(adView);
                break;
            // Only this branch builds and sends an ad request here; the other branches add the
            // view that createBanner returns.
            case "ADMOB":
                adProvider = new AdMobProvider();
                adProvider.listener = this;
                com.google.android.gms.ads.AdView adView2 = (com.google.android.gms.ads.AdView) adProvider.createBanner(MainActivity.this, id);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                adView2.loadAd(adRequest);
                adContainer.addView(adView2);

                break;
        }
    }

    /**
     * Mirrors onBannerFailed. Because onPostExecute later reloads the first network after the flag
     * is cleared, a failure at that point gets no fallback.
     */
    @Override
    public void onInterstitialFailed() {
        if (interstitialPending) {
            loadInterstitial(catalog.getSecondInterstitialNetwork(), catalog.getSecondInterstitialPlacementId());
        }
        interstitialPending = false;
    }

    /**
     * adProvider is shared with loadBanner; it holds whichever provider was created last.
     */
    protected void loadInterstitial(String network, String id) {
        // Interstitials accept four network names, one more than banners. Any other name loads
        // nothing and leaves adProvider unchanged.
        switch (network) {
            case "STARTAPP":
                adProvider = new StartAppProvider();
                adProvider.listener = this;
                adProvider.loadInterstitial(MainActivity.this, id);
                break;
            case "FACEBOOK":
                adProvider = new FacebookProvider();
                adProvider.listener = this;
                adProvider.loadInterstitial(MainActivity.this, id);
                break;
            case "ADMOB":
                adProvider = new AdMobProvider();
                adProvider.listener = this;
                adProvider.loadInterstitial(MainActivity.this, id);
                break;
            case "APPNEXT":
                adProvider = new AppnextProvider();
                adProvider.listener = this;
                adProvider.loadInterstitial(MainActivity.this, id);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //Back from a category's maps returns to the category list; elsewhere it leaves as usual
        if (categoryMode && categoryMapsList.getVisibility() == View.VISIBLE) {
            categoryList.setVisibility(View.VISIBLE);
            allMapsList.setVisibility(View.GONE);
            categoryMapsList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Views and layout managers are set up first. The rewarded listener is attached next; it reads
     * catalog only from callbacks that arrive after this method has finished. Then the config is
     * parsed, the adapters and the progress dialog are built, and ads are loaded last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navListener);
        adLayout = (RelativeLayout) findViewById(R.id.ad);
        categoryList = (ListView) findViewById(R.id.listViewCategories);
        // Same view as adLayout; banners are added through this reference.
        adContainer = (RelativeLayout) findViewById(R.id.ad);
        allMapsList = (RecyclerView) findViewById(R.id.recyclerViewAllMaps);
        categoryMapsList = (RecyclerView) findViewById(R.id.recyclerViewCategories);
        allMapsList.setHasFixedSize(true);
        categoryMapsList.setHasFixedSize(true);
        // Orientation is read once here: one column in portrait, two otherwise, for both map
        // lists.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            allMapsList.setLayoutManager(new GridLayoutManager(this, 1));
            categoryMapsList.setLayoutManager(new GridLayoutManager(this, 1));
        } else {
            allMapsList.setLayoutManager(new GridLayoutManager(this, 2));
            categoryMapsList.setLayoutManager(new GridLayoutManager(this, 2));
        }
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d("MainActivity", "Rewarded: onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.d("MainActivity", "Rewarded: onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.d("MainActivity", "Rewarded: onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.d("MainActivity", "Rewarded: onRewardedVideoAdClosed");
                //Load ad instantly after close
                rewardedAd.loadAd(catalog.getVideoPromotedPlacementId(), new AdRequest.Builder().build());
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.d("MainActivity", "Rewarded:  onRewarded! currency: " + rewardItem.getType() + "  amount: " + rewardItem.getAmount());
                downloadWithPermission(pendingMap);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.d("MainActivity", "Rewarded: onRewardedVideoAdLeftApplication ");
            }

            // The error code is only logged and no retry is made, so premium taps show the
            // no-video toast until a later load succeeds.
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.d("MainActivity", "Rewarded: onRewardedVideoAdFailedToLoad: " + i);
            }
        });
        //Load config
        Type configType = new TypeToken<AppConfig>() {
        }.getType();
        Gson gson = new Gson();
        try {
            String config = FileUtils.readFile(this, "preferences");
            // fromJson may return null rather than throw. In that case catalog stays null, which
            // is why the rewarded load below checks for null. The other blocks rely on their
            // catch. Without a saved config, the catch below leaves an empty catalog.
            catalog = gson.fromJson(config, configType);
        } catch (Exception e) {
            e.printStackTrace();
            catalog = new AppConfig();
        }
        try {
            //All Maps List
            MapAdapter adapter = new MapAdapter(catalog.getMaps(), this);
            adapter.notifyDataSetChanged();
            adapter.setListener(new MapAdapter.OnMapClickListener() {
                @Override
                public void onMapClick(int i, View view) {
                    // Position i indexes catalog.getMaps(), the same list this adapter was built
                    // from.
                    showMapDetails(catalog.getMaps().get(i));
                }

                @Override
                public void onMapLongClick(int i, View view) {

                }
            });
            allMapsList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (catalog != null) {
            // Missing ids and ids of five characters or fewer are treated as absent, and no
            // rewarded video is requested.
            if (catalog.getVideoPromotedPlacementId() != null && catalog.getVideoPromotedPlacementId().length() > 5) {
                rewardedAd.loadAd(catalog.getVideoPromotedPlacementId(), new AdRequest.Builder().build());
            }
        }
        // One dialog is created here and reused by every DownloadTask. It is indeterminate until a
        // progress update with a known length arrives, and it is not cancelable, so Back does not
        // close it during a download.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        //Category maps
        try {
            // Keyed by category name, so a later map of the same category overwrites the entry and
            // supplies the image. With maps A (x, img1) and B (x, img2), category x shows img2.
            Map<String, CategoryItem> uniqueCategories = new HashMap<>();
            for (MapItem item : catalog.getMaps()) {
                CategoryItem catalogItem = new CategoryItem();
                catalogItem.setCategory(item.getCategory());
                catalogItem.setImage(item.getImage());
                uniqueCategories.put(catalogItem.getCategory(), catalogItem);
            }
            categories = new ArrayList<>();
            // Values come out in HashMap order, not in catalog order, and positions in the
            // category list follow this order.
            categories.addAll(uniqueCategories.values());
            CategoryAdapter categoryAdapter = new CategoryAdapter(this, categories);
            categoryList.setAdapter(categoryAdapter);
            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        categoryMapsList.setVisibility(View.VISIBLE);
                        String category = categories.get(position).getCategory();
                        // A fresh filtered list is made on each tap. onMapClick reads the field
                        // currentMaps when the click happens, not the list this adapter was built
                        // from.
                        currentMaps = new ArrayList<>();
                        for (MapItem item : catalog.getMaps()) {
                            // A map with a null category makes equals throw; the catch below then
                            // leaves the earlier adapter in place, with the list already made
                            // visible.
                            if (item.getCategory().equals(category)) {
                                currentMaps.add(item);
                            }
                        }
                        MapAdapter adapter = new MapAdapter(currentMaps, MainActivity.this);
                        adapter.notifyDataSetChanged();
                        adapter.setListener(new MapAdapter.OnMapClickListener() {
                            @Override
                            public void onMapClick(int i, View view) {
                                showMapDetails(currentMaps.get(i));
                            }

                            @Override
                            public void onMapLongClick(int i, View view) {

                            }
                        });
                        categoryMapsList.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The interstitial is loaded before the banner; if loadInterstitial throws, the banner is
        // skipped too.
        try {
            loadInterstitial(catalog.getFirstInterstitialNetwork(), catalog.getFirstInterstitialPlacementId());
            loadBanner(catalog.getFirstBannerNetwork(), catalog.getFirstBannerPlacementId());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 622:
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this.getApplicationContext(), getString(R.string.press_download_button_again), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this.getApplicationContext(), getString(R.string.no_permissions), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception ex) {
                    Toast.makeText(this.getApplicationContext(), getString(R.string.no_permissions), Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                break;
        }
    }

    /**
     * Inner class, so it works directly with progressDialog, downloadedFile, downloadButton,
     * mapDialog and unzip. Its String result is null on success and error text otherwise.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock wakeLock;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            String out;
            try {
                // Only the first argument is used as the URL.
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();

                // The zip is saved at the root of external storage under the current time in
                // milliseconds, for example "<root>/1000.zip" at millisecond 1000.
                String demoPath = "" + Environment.getExternalStorageDirectory().getAbsolutePath();
                Long tsLong = new Date().getTime();
                String ts = tsLong.toString();
                out = demoPath + "/" + ts + ".zip";
                File file = new File(out);
                downloadedFile = file;
                output = new FileOutputStream(out);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // The exception text is returned before unzip, so a failed download never reaches
                // extraction.
                return e.toString();
            } finally {
                // Errors while closing are ignored, and the connection is released even after a
                // non-200 early return, when both streams are still null.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            // Runs on the background thread, after finally has closed the output stream. The zip
            // is deleted once extraction returns, whatever the result, and a failure is returned.
            String error = unzip(out);
            downloadedFile.delete();
            return error;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The tag is the task's class name; acquire has no timeout, so the lock is held until
            // onPostExecute releases it.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            wakeLock.acquire();
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            progressDialog.setIndeterminate(false);
            // The maximum of 100 matches the percentages computed in doInBackground.
            progressDialog.setMax(100);
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            wakeLock.release();
            if (result != null) {
                Toast.makeText(context, getString(R.string.download_error) + result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, getString(R.string.mod_installed), Toast.LENGTH_SHORT).show();
                // Only a successful install reloads the first interstitial network.
                loadInterstitial(catalog.getFirstInterstitialNetwork(), catalog.getFirstInterstitialPlacementId());
            }
            // The button switches to launching the game package only after an install, so a failed
            // download can be tried again from the same dialog.
            if (result == null) {
                downloadButton.setText(getString(R.string.launch_mcpe));
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Launch intent for the game's package; it is null when that package
                            // is not installed or has no launcher entry.
                            Intent intent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                            if (intent != null) {
                                startActivity(intent);
                            } else {
                                //Agar MCPE installed nahi hua to show this message.
                                Toast.makeText(getApplicationContext(), getString(R.string.mcpe_not_found), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The details dialog is dismissed whether or not the launch worked.
                            mapDialog.dismiss();
                        }
                    }
                });
            }
            //Close Progress Dialog after download complete
            progressDialog.dismiss();
            // Shown after every finished download, success or error, once the progress dialog is
            // closed.
            showAboutDialog();
        }
    }
}
