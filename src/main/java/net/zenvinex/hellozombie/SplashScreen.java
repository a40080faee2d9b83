/*
 * Fetches a remote configuration page in the background, saves the parsed settings to the
 * "preferences" file, and then either opens the main screen at once or first shows a
 * cross-promotion panel with an interstitial ad. ConfigLoadTask runs the network read off the main
 * thread and hands its result to onPostExecute on the main thread. Ads load through AdProvider
 * subclasses chosen by network name. Each provider reports failures back through the AdCallback
 * methods here, which retry once with the second network from the same config. Navigation ends in
 * startMainActivity, which also finishes this screen.
 */
package net.zenvinex.hellozombie;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import org.jsoup.Jsoup;

import java.lang.reflect.Type;

import net.zenvinex.hellozombie.model.AppConfig;
import net.zenvinex.hellozombie.ads.AdCallback;
import net.zenvinex.hellozombie.ads.AdMobProvider;
import net.zenvinex.hellozombie.ads.AdProvider;
import net.zenvinex.hellozombie.ads.AppnextProvider;
import net.zenvinex.hellozombie.ads.FacebookProvider;
import net.zenvinex.hellozombie.ads.StartAppProvider;
import net.zenvinex.hellozombie.util.FileUtils;

public class SplashScreen extends AppCompatActivity implements AdCallback {

    /**
     * Set by the background task before onPostExecute runs; the fallback callbacks read it, so
     * they rely on a config having been loaded.
     */
    private AppConfig config;
    /**
     * Replaced on every show call, so it holds only the provider created most recently.
     */
    private AdProvider adProvider;
    /**
     * Each flag stays true until the first failure callback of its ad kind; after that, further
     * failures of that kind are ignored.
     */
    private boolean bannerPending = true;
    private boolean interstitialPending = true;

    /**
     * finish() removes the splash from the back stack, so pressing back on the main screen does
     * not return here.
     */
    private void startMainActivity(){
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Trace: the first network fails while the flag is true, so the second network is tried and
     * the flag drops to false; if the second network also fails, this runs again and does nothing.
     */
    @Override
    public void onBannerFailed() {
        // Fall back to the second banner network only once
        if(bannerPending){
            showBanner(config.getSecondBannerNetwork(), config.getSecondBannerPlacementId());
        }
        bannerPending = false;
    }

    /**
     * Network names must match exactly, in upper case; any other value creates nothing, and a null
     * network throws NullPointerException from the string switch. Every branch registers this
     * activity as the listener, so failures come back to onBannerFailed.
     */
    protected void showBanner(String network, String placementId){
        switch (network){
            case "ADMOB":
                adProvider = new AdMobProvider();
                adProvider.listener = this;

                // The provider returns its banner as a plain View, so it is cast back here to load
                // it; AdMobProvider.createBanner does not start the load itself.
                com.google.android.gms.ads.AdView bannerAdMob = (com.google.android.gms.ads.AdView) adProvider.createBanner(this, placementId);

                AdRequest adMobRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                bannerAdMob.loadAd(adMobRequest);

                break;
            case "STARTAPP":
                adProvider = new StartAppProvider();
                adProvider.listener = this;
                break;
            case "FACEBOOK":
                adProvider = new FacebookProvider();
                adProvider.listener = this;

                adProvider.createBanner(this, placementId);

                break;
        }
    }

    @Override
    public void onInterstitialFailed() {

        // Fall back to the second interstitial network only once
        if(interstitialPending){
            showInterstitial(config.getSecondInterstitialNetwork(), config.getSecondInterstitialPlacementId());
        }
        interstitialPending = false;
    }

    /**
     * Uses the same exact name matching as showBanner, with an APPNEXT case added; each provider
     * shows its interstitial by itself once the ad arrives.
     */
    protected void showInterstitial(String network, String placementId){
        switch (network){
            case "ADMOB":
                adProvider = new AdMobProvider();
                adProvider.listener = this;
                adProvider.loadInterstitial(this, placementId);
                break;
            case "APPNEXT":
                adProvider = new AppnextProvider();
                adProvider.listener = this;
                adProvider.loadInterstitial(this, placementId);
                break;
            case "STARTAPP":
                adProvider = new StartAppProvider();
                adProvider.listener = this;
                adProvider.loadInterstitial(this, placementId);
                break;
            case "FACEBOOK":
                adProvider = new FacebookProvider();
                adProvider.listener = this;
                adProvider.loadInterstitial(this, placementId);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Only exceptions thrown while starting the task land in this catch, not those raised
        // inside the task, and they send the user straight to the main screen.
        try{
            new ConfigLoadTask().execute(getString(R.string.server_url));
        }catch(Exception ex){
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Takes the page address as its only parameter and yields the parsed config, or null on any
     * failure.
     */
    class ConfigLoadTask extends AsyncTask<String, Void, AppConfig> {

        @Override
        protected AppConfig doInBackground(String... params) {
            try{

                // Reads the page as plain text with a 10-second timeout; ignoreContentType lets
                // Jsoup accept a body that is not HTML. The text is then split on the marker:
                // "x#JSON#{...}#JSON#y" gives three parts, and index 1 is "{...}". Text without
                // the marker has no index 1, so the handler below returns null.
                String content = Jsoup
                        .connect(params[0])
                        .userAgent("Internet Explorer")
                        .ignoreContentType(true)
                        .timeout(10000)
                        .get()
                        .text();

                // The configuration JSON follows the #JSON# marker in the page
                String jsonData = content.split("#JSON#")[1];

                // Gson builds the AppConfig, including its list of MapItem, by matching JSON keys
                // to field names.
                Type collectionType = new TypeToken<AppConfig>(){}.getType();
                Gson gson = new Gson();

                // Also stored in the activity field, which the ad fallback callbacks read later.
                config = gson.fromJson(jsonData, collectionType);
                return config;
            }catch(Exception e){
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(AppConfig config) {
            super.onPostExecute(config);
            try {
                Gson gson = new Gson();
                // A failure while saving is only logged; navigation below still happens. Without a
                // new config, the one saved before stays.
                if (config != null)
                    FileUtils.writeFile(SplashScreen.this, "preferences", gson.toJson(config));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The panel appears only when a config arrived and names a non-empty package to
            // promote; otherwise, including when loading failed, the main screen opens right away.
            if(config != null && config.getCrossPromotionPackage().length() > 0){
                final LinearLayout layout = (LinearLayout) findViewById(R.id.frameCross);
                Button button = (Button) findViewById(R.id.buttonCross);
                TextView title = (TextView) findViewById(R.id.textViewCrossTitle);
                TextView description = (TextView) findViewById(R.id.textViewCrossDescription);
                TextView close = (TextView) findViewById(R.id.closeCrossPromotion);
                ImageView logo = (ImageView) findViewById(R.id.imageViewLogoCross);

                // Picasso loads the image asynchronously and shows the loading animation until it
                // arrives.
                Picasso.with(getApplicationContext()).load(config.getCrossPromotionImage())
                        .placeholder(R.drawable.loading_animation).into(logo);

                title.setText(config.getCrossPromotionTitle());
                description.setText(config.getCrossPromotionDescription());

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // The market URI opens the store app; if starting it throws, for example
                       // when no app handles that scheme, the same package opens on the store's
                       // web page instead.
                       try{
                           Uri uri = Uri.parse("market://details?id=" + config.getCrossPromotionPackage());
                           Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                           startActivity(goToMarket);
                       }catch (Exception ex){
                           Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + config.getCrossPromotionPackage());
                           Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                           startActivity(goToMarket);
                       }
                    }
                });

                // While the panel is shown, the main screen opens only from this close tap.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout.setVisibility(View.GONE);
                        startMainActivity();
                    }
                });

                layout.setVisibility(View.VISIBLE);
                // The first interstitial is requested while the panel is visible; if it fails,
                // onInterstitialFailed tries the second network.
                showInterstitial(config.getFirstInterstitialNetwork(), config.getFirstInterstitialPlacementId());
            }else{
                startMainActivity();
            }
        }
    }

}
