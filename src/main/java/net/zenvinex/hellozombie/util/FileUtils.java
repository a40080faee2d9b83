/*
 * Thin wrappers over the app's private file storage that move whole strings as UTF-8, plus a
 * lookup of the default map URL in the string resources.
 */
package net.zenvinex.hellozombie.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import net.zenvinex.hellozombie.R;

/**
 * The app's private files, such as the cached "preferences" config, and the default map URL.
 */
public class FileUtils {

    public static void writeFile(Context context, String name, String content) throws IOException {
        // MODE_PRIVATE replaces any existing file of that name rather than appending.
        // Try-with-resources closes the stream even when the write fails.
        try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static String readFile(Context context, String name) throws IOException {
        // openFileInput throws FileNotFoundException when nothing was written under that name, so
        // callers must handle a missing file.
        try (InputStream in = context.openFileInput(name)) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                content.write(buffer, 0, read);
            }
            return content.toString("UTF-8");
        }
    }

    /**
     * Used for a map whose URL is empty.
     */
    public static String getDefaultDownloadUrl(Context context) {
        return context.getString(R.string.default_download_url);
    }
}
