/*
 * Drives one full start of the app against the stock config host and prints what each screen
 * shows: the splash promotion, the map cards, the category names and the ad logs. It asserts
 * nothing.
 */
package net.zenvinex.hellozombie;

import static net.zenvinex.hellozombie.AppRunner.text;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import confighost.ConfigHost;
import net.zenvinex.hellozombie.util.CategoryItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: runs the app under Robolectric against the local config host and
 * prints what each screen shows. Not one of the tests (Surefire runs it only when asked by name).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Serves the stock config files, the same content the tests start from.
        ConfigHost host = ConfigHost.start(ConfigHost.FILES);
        // The finally block stops the host even when a step throws, so the host never outlives the
        // run.
        try {
            SplashScreen splash = AppRunner.startSplash();
            System.out.println("== SplashScreen");
            if (splash.findViewById(R.id.frameCross).getVisibility() == View.VISIBLE) {
                System.out.println("cross-promotion: " + text(splash.findViewById(R.id.textViewCrossTitle))
                        + " | " + text(splash.findViewById(R.id.textViewCrossDescription))
                        + " [" + text(splash.findViewById(R.id.buttonCross)) + "] [" + text(splash.findViewById(R.id.closeCrossPromotion)) + "]");
                System.out.println("tapping " + text(splash.findViewById(R.id.closeCrossPromotion)));
            }
            MainActivity main = AppRunner.goOn(splash);
            System.out.println("== MainActivity: maps");
            RecyclerView maps = main.findViewById(R.id.recyclerViewAllMaps);
            // getChildCount counts only the cards laid out on screen, which is why the class asks
            // for a tall screen.
            for (int i = 0; i < maps.getChildCount(); i++) {
                View card = maps.getChildAt(i);
                // A card counts as premium when its reward icon is visible.
                boolean premium = card.findViewById(R.id.imageViewReward).getVisibility() == View.VISIBLE;
                System.out.println((premium ? "[premium] " : "") + text(card.findViewById(R.id.textViewMapTitle))
                        + " | " + text(card.findViewById(R.id.textViewMapDescription)));
            }
            System.out.println("== MainActivity: categories");
            ListAdapter categories = ((ListView) main.findViewById(R.id.listViewCategories)).getAdapter();
            for (int i = 0; i < categories.getCount(); i++) {
                // Items come from the adapter rather than from views, so every category prints
                // whether it is laid out or not.
                System.out.println(((CategoryItem) categories.getItem(i)).getCategory());
            }
            System.out.println("== ads (stand-ins: no ad server here)");
            // Only log messages that start with "no fill" are printed, each with its tag, which
            // names the ad network.
            for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
                if (log.msg.startsWith("no fill")) System.out.println(log.tag + ": " + log.msg);
            }
        } finally {
            host.stop();
        }
    }
}
