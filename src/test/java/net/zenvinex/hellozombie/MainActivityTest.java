/*
 * Tests MainActivity end to end under Robolectric. Each test starts a config host and runs the
 * splash into MainActivity. It then taps cards, tabs, dialogs and permission results and checks
 * the views, toasts, ad logs and files on the emulated external storage. Downloads run on
 * background threads, so each result is awaited through the toast that ends every download. A test
 * that changes what is served starts its own host before startApp, which then keeps it, and the
 * @After method stops whichever host the test left in the field.
 */
package net.zenvinex.hellozombie;

import static net.zenvinex.hellozombie.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import confighost.ConfigHost;
import net.zenvinex.hellozombie.util.CategoryItem;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A tall screen, so that every card of the catalog is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MainActivityTest {
    /**
     * Holds each test's served folder; JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ConfigHost host;
    /**
     * The folder downloads are expected to extract worlds into. Tests check the files under it,
     * and check that it was never created after a failed or withheld download.
     */
    private final File worlds = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");

    @After
    public void stopHost() {
        host.stop();
    }

    /**
     * Starts the stock host only when the test has not served its own. The storage permission is
     * granted before the activity starts, so the download path finds it already held.
     */
    private MainActivity startApp(boolean storageGranted) throws Exception {
        if (host == null) host = ConfigHost.start(ConfigHost.FILES);
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return AppRunner.startApp();
    }

    /** Serves the stock config page and, if given, a zip of these entries as map.zip. */
    private void serveWithZip(String... entries) throws Exception {
        // With no entries, no map.zip is written and the host has nothing under that name;
        // httpErrorIsToastedWithItsReason relies on this for its 404.
        if (entries.length > 0) {
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder.getRoot(), "map.zip")))) {
                for (String entry : entries) {
                    zip.putNextEntry(new ZipEntry(entry));
                    // Each entry's content is its own name, which is enough to tell the extracted
                    // files apart.
                    zip.write(entry.getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
        }
        host = AppRunner.serve(folder.getRoot(), AppRunner.stockPage());
    }

    /**
     * Position is a child index among the laid-out cards, not an adapter position; the tall screen
     * keeps the two the same here.
     */
    private static View card(MainActivity main, int position) {
        return ((RecyclerView) main.findViewById(R.id.recyclerViewAllMaps)).getChildAt(position);
    }

    /** Opens the details of the map at position and taps download; returns the details dialog. */
    private static Dialog tapDownload(MainActivity main, int position) {
        card(main, position).performClick();
        // The card tap shows the details dialog at once, so the latest dialog is that one.
        Dialog details = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.detailButtonDownload).performClick();
        return details;
    }

    /** Waits until the result of the download is toasted. */
    private static void waitForDownload(MainActivity main) throws Exception {
        // Returns on the success toast or on any toast that begins with the error prefix; the
        // error text follows that prefix.
        AppRunner.waitUntil(() -> {
            // String.valueOf turns a missing toast into "null", which matches neither check, so
            // polling simply continues.
            String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
            return toast.equals(main.getString(R.string.mod_installed)) || toast.startsWith(main.getString(R.string.download_error));
        });
    }

    @Test
    public void mapsTabShowsEveryMapWithTheRewardIconOnlyOnPremium() throws Exception {
        MainActivity main = startApp(false);
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.recyclerViewAllMaps)).getChildCount());
        String[] titles = {"Zombie Castle", "Night Outpost", "Rooftop Run"};
        int[] rewards = {View.GONE, View.VISIBLE, View.GONE};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], text(card(main, i).findViewById(R.id.textViewMapTitle)));
            assertEquals(rewards[i], card(main, i).findViewById(R.id.imageViewReward).getVisibility());
        }
        assertEquals("A walled outpost with a hidden bunker.", text(card(main, 1).findViewById(R.id.textViewMapDescription)));
        final ImageView cover = card(main, 0).findViewById(R.id.imageViewCover);
        AppRunner.waitUntil(() -> cover.getDrawable() != null);
        assertNotNull(cover.getDrawable());
    }

    @Test
    public void categoriesTabListsEachCategoryOnceAndItsMaps() throws Exception {
        MainActivity main = startApp(false);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        ListView categories = main.findViewById(R.id.listViewCategories);
        RecyclerView categoryMaps = main.findViewById(R.id.recyclerViewCategories);
        navigation.setSelectedItemId(R.id.navigation_categories);
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recyclerViewAllMaps).getVisibility());

        // Three maps share two categories, so a repeated category appears only once, and each
        // row's text must equal its item's name.
        assertEquals(2, categories.getAdapter().getCount());
        int survival = -1;
        for (int i = 0; i < 2; i++) {
            CategoryItem item = (CategoryItem) categories.getAdapter().getItem(i);
            View row = categories.getAdapter().getView(i, null, categories);
            assertEquals(item.getCategory(), text(row.findViewById(R.id.textCategory)));
            if (item.getCategory().equals("Survival")) {
                survival = i;
                // The last map of a category gives its image.
                assertEquals("http://localhost:8642/outpost.png", item.getImage());
            } else {
                assertEquals("Parkour", item.getCategory());
            }
        }

        // Tapping Survival swaps the list for a RecyclerView of that category's two maps.
        categories.performItemClick(categories.getAdapter().getView(survival, null, categories), survival, survival);
        assertEquals(View.VISIBLE, categoryMaps.getVisibility());
        assertEquals(2, categoryMaps.getAdapter().getItemCount());

        // The first Back returns from a category's maps to the list without finishing the
        // activity.
        main.onBackPressed();
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(View.GONE, categoryMaps.getVisibility());
        assertFalse(main.isFinishing());
        // From the category list, Back leaves the app.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        navigation.setSelectedItemId(R.id.navigation_more);
        assertEquals(View.GONE, categories.getVisibility());
        assertEquals(View.GONE, categoryMaps.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recyclerViewAllMaps).getVisibility());
    }

    @Test
    public void tapOnACardShowsTheMapDetails() throws Exception {
        MainActivity main = startApp(false);
        card(main, 2).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertEquals("Rooftop Run", text(details.findViewById(R.id.detailTitleMap)));
        assertEquals("Jump across the roofs of a fallen city.", text(details.findViewById(R.id.detailDescriptionMap)));
        assertEquals(main.getString(R.string.download), text(details.findViewById(R.id.detailButtonDownload)));
    }

    @Test
    public void downloadOfAFreeMapInstallsItsWorldAndOffersTheGame() throws Exception {
        MainActivity main = startApp(true);
        // Log counts are taken before the tap, since starting the app has already logged ad
        // requests; only the change is checked afterwards.
        int interstitials = ShadowLog.getLogsForTag("Appnext").size();
        int fallbacks = ShadowLog.getLogsForTag("AdMob").size();
        Dialog details = tapDownload(main, 0);
        waitForDownload(main);

        assertEquals(main.getString(R.string.mod_installed), ShadowToast.getTextOfLatestToast());
        // The world folder is named by the archive's entries, and its levelname.txt holds the
        // title followed by a newline.
        assertEquals("Zombie Castle\n", new String(Files.readAllBytes(new File(worlds, "Zombie Castle/levelname.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(worlds, "Zombie Castle/db/CURRENT").isFile());
        // The downloaded archive must not be left in the storage root once it is extracted.
        for (String name : Environment.getExternalStorageDirectory().list()) {
            assertFalse(name, name.endsWith(".zip"));
        }
        // The first interstitial is loaded again; its failure no longer falls back.
        assertEquals(interstitials + 1, ShadowLog.getLogsForTag("Appnext").size());
        assertEquals(fallbacks, ShadowLog.getLogsForTag("AdMob").size());

        // The fragment is added by a commit that runs later, so pending transactions are run
        // before looking it up by tag.
        main.getFragmentManager().executePendingTransactions();
        DialogFragment about = (DialogFragment) main.getFragmentManager().findFragmentByTag("plain-dialog");
        assertTrue(about.getDialog().isShowing());
        ArrayList<View> found = new ArrayList<>();
        about.getDialog().getWindow().getDecorView().findViewsWithText(found, main.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        about.getDialog().getWindow().getDecorView().findViewsWithText(found, main.getString(R.string.email_contact), View.FIND_VIEWS_WITH_TEXT);
        // Two matches in all are expected: the app name and the contact e-mail.
        assertEquals(2, found.size());

        // After an install, the same details button launches the game instead of downloading.
        Button launch = details.findViewById(R.id.detailButtonDownload);
        launch.performClick();
        // With no activity answering the game's launcher intent, the tap toasts that the game is
        // missing and closes the details.
        assertEquals(main.getString(R.string.mcpe_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(details.isShowing());

        // Registers a launcher activity for the game package, so the next tap starts it.
        Intent game = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.mojang.minecraftpe");
        AppRunner.addActivityFor(game, "com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        launch.performClick();
        assertEquals("com.mojang.minecraftpe", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void mapWithoutAUrlOrAPremiumFlagIsFetchedFromTheDefaultUrl() throws Exception {
        // The temporary folder gets a copy of the stock archive, because serving that folder
        // replaces the stock files.
        Files.copy(new File(ConfigHost.FILES, "map.zip").toPath(), new File(folder.getRoot(), "map.zip").toPath());
        // Removing every ", "isPremium": "n"" from the page leaves the maps with no premium flag,
        // and such maps must count as free. No rewarded video is filled here, yet the download
        // goes ahead.
        host = AppRunner.serve(folder.getRoot(), AppRunner.stockPage().replace(", \"isPremium\": \"n\"", ""));
        MainActivity main = startApp(true);
        tapDownload(main, 2);
        waitForDownload(main);
        assertEquals(main.getString(R.string.mod_installed), ShadowToast.getTextOfLatestToast());
        // The third map installs a world named Zombie Castle, because the folder name comes from
        // the archive and not from the map title.
        assertTrue(new File(worlds, "Zombie Castle/levelname.txt").isFile());
    }

    @Test
    public void httpErrorIsToastedWithItsReason() throws Exception {
        serveWithZip();
        MainActivity main = startApp(true);
        tapDownload(main, 0);
        waitForDownload(main);
        // The toast is the error prefix followed directly by the server's status reason, here for
        // the missing map.zip.
        assertEquals(main.getString(R.string.download_error) + "Server returned HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
        assertFalse(worlds.exists());

        // An archive cut off in the middle of an entry is an error too.
        File zip = new File(folder.getRoot(), "map.zip");
        // The first host is stopped before a new one serves the same folder.
        host.stop();
        serveWithZip("Broken/level.dat");
        // A zip local header is 30 bytes, followed here by the 16-byte name Broken/level.dat. The
        // entry's data therefore starts at byte 46, and keeping 50 bytes cuts the archive inside
        // that data.
        Files.write(zip.toPath(), Arrays.copyOf(Files.readAllBytes(zip.toPath()), 50));
        // Clearing the toasts keeps waitForDownload from returning at once on the earlier 404
        // toast.
        ShadowToast.reset();
        tapDownload(main, 0);
        waitForDownload(main);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.download_error)));
    }

    @Test
    public void zipEntriesThatResolveOutsideTheWorldsFolderAreSkipped() throws Exception {
        // "../escaped.txt" would land beside the worlds folder, "Inside/" is a folder entry, and
        // "Nested/db/CURRENT" comes with no folder entries of its own.
        serveWithZip("../escaped.txt", "Inside/", "Inside/level.dat", "Nested/db/CURRENT");
        MainActivity main = startApp(true);
        tapDownload(main, 0);
        waitForDownload(main);
        assertTrue(new File(worlds, "Inside/level.dat").isFile());
        // Folders that the archive does not list are made for its files.
        assertTrue(new File(worlds, "Nested/db/CURRENT").isFile());
        // The escaped entry is looked for in the parent of the worlds folder, where ../ would have
        // put it.
        assertFalse(new File(worlds.getParentFile(), "escaped.txt").exists());
    }

    @Test
    public void storagePermissionIsAskedForBeforeADownload() throws Exception {
        MainActivity main = startApp(false);
        Dialog details = tapDownload(main, 0);
        // Without the permission, the tap asks for it with request code 622 instead of
        // downloading, and the button keeps its download label.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(622, request.requestCode);
        assertEquals(main.getString(R.string.download), text(details.findViewById(R.id.detailButtonDownload)));

        // The activity's result handler is called directly. A grant asks the user to tap again
        // rather than downloading, and a refusal toasts no_permissions.
        main.onRequestPermissionsResult(622, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(main.getString(R.string.press_download_button_again), ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(622, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.no_permissions), ShadowToast.getTextOfLatestToast());

        // After a refusal the reason is shown first; its action asks again.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        details.findViewById(R.id.detailButtonDownload).performClick();
        AppRunner.idle();
        // The last request is still the same object, so no new permission request is made while
        // the rationale shows.
        assertSame(request, shadowOf(main).getLastRequestedPermission());
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, main.getString(R.string.no_permissions), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        main.getWindow().getDecorView().findViewsWithText(found, main.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        // The second search appends to the same list, so found holds the message view first and
        // the OK action second, and index 1 is the action.
        found.get(1).performClick();
        assertNotSame(request, shadowOf(main).getLastRequestedPermission());
        // Tapping the action makes a new request with the same code.
        assertEquals(622, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void premiumMapDownloadsOnlyAfterARewardedVideo() throws Exception {
        MainActivity main = startApp(true);
        Dialog details = tapDownload(main, 1);
        // No rewarded video is loaded yet, so the tap only toasts that none is available and
        // nothing is downloaded.
        assertEquals(main.getString(R.string.no_video_rewarded_available), ShadowToast.getTextOfLatestToast());
        AppRunner.idle();
        assertEquals(main.getString(R.string.download), text(details.findViewById(R.id.detailButtonDownload)));
        assertFalse(worlds.exists());

        // Filling the rewarded video lets the next tap show it, and the download follows.
        MobileAds.getRewardedVideoAdInstance(main).fillForTest(new RewardItem("map", 1));
        details.findViewById(R.id.detailButtonDownload).performClick();
        assertEquals(main.getString(R.string.view_video_for_reward), ShadowToast.getTextOfLatestToast());
        waitForDownload(main);
        assertTrue(new File(worlds, "Zombie Castle/levelname.txt").isFile());
        // The video is loaded again once closed.
        assertEquals(2, ShadowLog.getLogsForTag("AdMob").stream().filter(log -> log.msg.contains("rewarded")).count());
    }

    @Test
    public void bannerAndInterstitialFallBackOnceToTheSecondNetwork() throws Exception {
        host = ConfigHost.start(ConfigHost.FILES);
        SplashScreen splash = AppRunner.startSplash();
        // The splash's logs are cleared after it has settled, so only MainActivity's ad requests
        // are counted.
        AppRunner.idle();
        ShadowLog.clear();
        MainActivity main = AppRunner.goOn(splash);
        AppRunner.idle();
        ViewGroup ad = main.findViewById(R.id.ad);
        // Two children show that the second network's AdView was added once, beside the first
        // network's banner.
        assertEquals(2, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof Banner);
        assertTrue(ad.getChildAt(1) instanceof com.facebook.ads.AdView);
        // One log per network: the interstitial was requested once from each.
        assertEquals(1, ShadowLog.getLogsForTag("Appnext").size());
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").stream().filter(log -> log.msg.contains("interstitial")).count());
    }
}
