/*
 * Empties the device's shared DCIM, Downloads, Pictures and Screenshots folders by deleting what
 * they contain. ClearMedia first checks for all-files access. Without that access it opens the
 * system settings screen to request it and deletes nothing, so it has to be called again after the
 * user grants access. With access it hands each folder to ClearMediaFiles, which walks the folder
 * recursively and logs failures rather than throwing them.
 */
package com.obrovan.senncodpc.brictech.utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class BrictechMediaRemoval {

    private static BrictechMediaRemoval mInstance = null;
    private Context mContext;

    //
    // Singleton code
    //

    public static synchronized BrictechMediaRemoval getInstance(Context context){

        if (mInstance == null){

            mInstance = new BrictechMediaRemoval(context);
        }

        return mInstance;
    }

    protected BrictechMediaRemoval(Context context){

            mContext = context;
    }


    //
    // Clear Media Content (DCIM, Downloads, Pictures, Screenshots) via file deletion
    //

    public  void ClearMedia(){

        Timber.d("Clear Media Running");

        boolean isExternalStorageManager = Environment.isExternalStorageManager();

        Timber.d("Is External Storage Manager " + isExternalStorageManager);

        if (!isExternalStorageManager){

            try {

                //
                // Ask user to grant permission for application to access all files
                //

                final Uri uri = Uri.parse("package:com.obrovan.senncodpc");
                // The package: URI opens this app's own entry on the all-files access screen; if
                // that screen cannot be started, the catch falls back to the general list of apps.
                final Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                mContext.startActivity(intent);
            }
            catch (Exception exception) {
                try{
                    final Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    mContext.startActivity(intent);

                }catch (Exception exception1) {
                    Timber.d("Intent Exception" + exception1);
                }

            }
        }

        else {

            //
            // Proceed with deletion of File Storage
            //

            try {

                // Get public external storage directories
                File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File screenshots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_SCREENSHOTS);

                // ClearMediaFiles catches its own exceptions, so a failure in one folder does not
                // stop the later folders from being cleared; the four top-level folders are
                // emptied, not deleted.
                ClearMediaFiles(dcim);
                ClearMediaFiles(downloads);
                ClearMediaFiles(pictures);
                ClearMediaFiles(screenshots);

            } catch (Exception exception) {
                Timber.d("File IO Exception" + exception);
            }

        }

    }

    //
    // Perform File Deletion via absolute path
    //

    public void ClearMediaFiles(File filePath) throws IOException {

        try {

            // Rechecked on every recursive call, so if access is revoked partway through the walk,
            // the remaining entries are skipped without any error.
            boolean isExternalStorageManager = Environment.isExternalStorageManager();

            Timber.d("Is External Storage Manager " + isExternalStorageManager);

            if (isExternalStorageManager) {

                Timber.d("Directory " + filePath);

                if (filePath.isDirectory()) {

                    String[] children = filePath.list();

                    for (String s : children) {
                        Timber.d("BrictechMediaManager: delete file  %s", s);
                        String relativePath = "/" + s;
                        // Deleting the child first removes plain files and empty subfolders at
                        // once; a non-empty subfolder fails this delete and is then walked by the
                        // recursive call below.
                        new File(filePath, s).delete();
                        String absolutePath = filePath.getAbsolutePath() + relativePath;
                        // The rebuilt path names the same entry as new File(filePath, s); for a
                        // file already deleted above, the recursive call finds it neither a
                        // directory nor existing, so it does nothing.
                        ClearMediaFiles(new File(absolutePath));
                    }
                }
                else if (filePath.exists()) {
                    // Up to three deletes are tried, through the given, absolute and canonical
                    // forms of the path, stopping at the first that succeeds; if all three fail,
                    // nothing is logged.
                    if (filePath.delete()) {
                        Timber.d("BrictechMediaManager: deleted file  %s", filePath);
                    } else if (filePath.getAbsoluteFile().delete()) {
                        Timber.d("BrictechMediaManager: deleted file  %s", filePath);
                    } else if (filePath.getCanonicalFile().delete()) {
                        Timber.d("BrictechMediaManager: deleted file  %s", filePath);
                    }
                }
            }
        }
        catch (Exception e) {
            Timber.d("ClearMediaFiles Exception: " + e);
        }
    }
}
