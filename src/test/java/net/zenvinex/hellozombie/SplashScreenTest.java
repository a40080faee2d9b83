/*
 * Tests the splash screen. With the stock config it shows the promotion panel and requests
 * interstitials, and its store button opens the promoted app's store page or, failing that, the
 * web page. A missing promotion or an unreadable config sends it straight to MainActivity. Each
 * test serves its own page, and listedMaps reports how many maps MainActivity got from the fetched
 * or saved config.
 */
package net.zenvinex.hellozombie;

import static net.zenvinex.hellozombie.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.IOException;

import confighost.ConfigHost;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * No tall-screen qualifier is needed, since maps are counted through the adapter rather than
 * through laid-out cards.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ConfigHost host;

    @After
    public void stopHost() {
        host.stop();
    }

    private void serve(String page) throws IOException {
        // A host that is already running is stopped first, since the new one serves the same
        // folder with config.html rewritten.
        if (host != null) host.stop();
        host = AppRunner.serve(folder.getRoot(), page);
    }

    private static int listedMaps(MainActivity main) {
        RecyclerView.Adapter maps = ((RecyclerView) main.findViewById(R.id.recyclerViewAllMaps)).getAdapter();
        // A RecyclerView that has no adapter yet counts as zero maps.
        return maps == null ? 0 : maps.getItemCount();
    }

    @Test
    public void startShowsPromotionThenMainListsTheServedMaps() throws Exception {
        host = ConfigHost.start(ConfigHost.FILES);
        SplashScreen splash = AppRunner.startSplash();
        assertEquals("Zombie Skins", text(splash.findViewById(R.id.textViewCrossTitle)));
        assertEquals("Dress up as the undead with our skins app.", text(splash.findViewById(R.id.textViewCrossDescription)));
        // Idling lets the interstitial requests fail and fall back before their logs are counted.
        AppRunner.idle();
        // The first interstitial network fails, the second is tried once and only once.
        assertEquals(1, ShadowLog.getLogsForTag("Appnext").size());
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());

        splash.findViewById(R.id.buttonCross).performClick();
        // The store button opens the store's details URI for the promoted package.
        assertEquals(Uri.parse("market://details?id=net.zenvinex.zombieskins"), shadowOf(splash).getNextStartedActivity().getData());

        MainActivity main = AppRunner.goOn(splash);
        assertTrue(splash.isFinishing());
        assertEquals(3, listedMaps(main));
    }

    @Test
    public void storeButtonFallsBackToTheWebPageWithoutAStoreApp() throws Exception {
        host = ConfigHost.start(ConfigHost.FILES);
        // Makes startActivity throw for intents that nothing resolves. Only the web intent is
        // registered, so the store URI has no handler and the splash falls back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=net.zenvinex.zombieskins"));
        AppRunner.addActivityFor(web, "org.example.browser", "org.example.browser.Browser");

        SplashScreen splash = AppRunner.startSplash();
        splash.findViewById(R.id.buttonCross).performClick();
        assertEquals(web.getData(), shadowOf(splash).getNextStartedActivity().getData());
    }

    @Test
    public void goesStraightToMainWithoutAPromotionOrAConfig() throws Exception {
        String down = "<html><body>Down for maintenance</body></html>";
        // A page with no config in it keeps the promotion panel hidden.
        serve(down);
        SplashScreen splash = AppRunner.startSplash();
        assertEquals(View.GONE, splash.findViewById(R.id.frameCross).getVisibility());
        // With no config saved yet, the catalog is empty.
        assertEquals(0, listedMaps(AppRunner.goOn(splash)));

        // Blanking the promoted package turns the panel off. The splash then starts MainActivity
        // itself, requests no interstitial from the first network, and the config still supplies
        // three maps.
        serve(AppRunner.stockPage().replace("\"net.zenvinex.zombieskins\"", "\"\""));
        splash = AppRunner.startSplash();
        assertEquals(View.GONE, splash.findViewById(R.id.frameCross).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("Appnext").isEmpty());
        assertEquals(3, listedMaps(AppRunner.goOn(splash)));

        // A config that can't be read keeps the one saved before.
        serve(down);
        assertEquals(3, listedMaps(AppRunner.startApp()));
    }
}
