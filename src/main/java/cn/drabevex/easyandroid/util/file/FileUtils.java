package cn.drabevex.easyandroid.util.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Folders and opening files in other apps.
 */
public class FileUtils {

    public static void mkDirs(Context context, File dir) {
        if (dir != null && !dir.exists()) {
            // The result is ignored; missing parent folders are created too.
            dir.mkdirs();
        }
    }

    /**
     * A view intent for the file, through a content URI of the app's FileProvider
     * (authority "&lt;package&gt;.fileprovider", paths in res/xml/easy_file_paths.xml).
     */
    public static Intent getFileIntent(Context context, File file) {
        // Throws IllegalArgumentException when the file lies outside the configured paths. The
        // authority must match the manifest's provider.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type != null ? type : "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
