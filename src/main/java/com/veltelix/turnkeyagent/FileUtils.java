/*
 * Turns a picked Uri into something usable as a file. getFile resolves the Uri to a local path
 * through getPath, which picks a strategy by Uri scheme and document provider authority and, in
 * most content cases, reads the _data column through getDataColumn. copyToTempFile instead copies
 * the Uri's bytes into a fixed file on external storage. The comparator and the two filters serve
 * directory listings: they sort by name without case and skip dot-prefixed hidden entries.
 */
package com.veltelix.turnkeyagent;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;

public final class FileUtils {
    /**
     * Orders by lower-cased name, so "README" and "apple" sort as apple, README.
     */
    public static Comparator<File> FILE_NAME_COMPARATOR = new Comparator() {
        @Override
        public final int compare(Object first, Object second) {
            return ((File)first).getName().toLowerCase().compareTo(
                    ((File)second).getName().toLowerCase());
        }
    };
    /**
     * Regular files only; names starting with a dot are hidden.
     */
    public static FileFilter FILE_FILTER = new FileFilter() {
        @Override
        public final boolean accept(File file) {
            String name = file.getName();
            return file.isFile() && !name.startsWith(".");
        }
    };
    /**
     * Directories only, with the same dot-name rule as FILE_FILTER.
     */
    public static FileFilter DIRECTORY_FILTER = new FileFilter() {
        @Override
        public final boolean accept(File file) {
            String name = file.getName();
            return file.isDirectory() && !name.startsWith(".");
        }
    };

    /**
     * Returns the _data value of the first matching row. It returns null when the provider gives
     * no cursor or no rows, and the cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = new String[]{column};
        try {
            cursor = context.getContentResolver()
                    .query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // Throws IllegalArgumentException if the provider's result has no _data column.
            int index = cursor.getColumnIndexOrThrow(column);
            return cursor.getString(index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Every call writes to the same AgentFiles/TestFile path under external storage, so each call
     * overwrites the previous copy. A FileNotFoundException from opening the Uri propagates to the
     * caller. Errors during the copy are printed and the file is still returned, possibly partly
     * written.
     */
    public static File copyToTempFile(Context context, Uri uri) throws FileNotFoundException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        FileOutputStream fileOutputStream = null;
        File outputDir = new File(Environment.getExternalStorageDirectory() + "/" + "AgentFiles");
        outputDir.mkdirs();
        File file = new File(outputDir, "TestFile");
        try {
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int count;
            // read returns -1 at end of stream, which ends the loop. Each pass writes only the
            // count of bytes actually read, so a short final chunk is not padded.
            while ((count = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, count);
            }
            try {
                fileOutputStream.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                inputStream.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                inputStream.close();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            throw th;
        }
        return file;
    }

    // Resolves a document, content or file Uri to a local file system path
    private static String getPath(Context context, Uri uri) {
        Cursor cursor = null;
        // Plain content and file Uris take this branch, and so does any Uri on systems older than
        // KitKat, since document Uris exist only from KitKat on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || !DocumentsContract.isDocumentUri(context, uri)) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                // For this photos provider authority, the last path segment is returned as the
                // path itself.
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    return uri.getLastPathSegment();
                }
                return getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            } else {
                return null;
            }
        }
        String[] idParts;
        String idPart;
        // This provider is queried with a full projection and the _data column of its first row is
        // read. With no cursor, the Uri's own path is used instead, and any exception is logged
        // and gives null.
        if ("com.google.android.apps.docs.storage".equals(uri.getAuthority())) {
            String filePath = "";
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor == null) {
                    filePath = uri.getPath();
                } else {
                    cursor.moveToFirst();
                    filePath = cursor.getString(cursor.getColumnIndex("_data"));
                    cursor.close();
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (filePath != null) {
                return filePath;
            } else {
                return null;
            }
        } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // Ids look like "primary:Download/a.pdf", which gives <external
            // storage>/Download/a.pdf. Other volumes return null. An id with nothing after the
            // colon makes idParts[1] throw.
            idParts = DocumentsContract.getDocumentId(uri).split(":");
            idPart = idParts[0];
            if ("primary".equalsIgnoreCase(idPart)) {
                return Environment.getExternalStorageDirectory() + "/" + idParts[1];
            }
            return null;
        } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
            // Download ids are numeric, and Long.valueOf throws NumberFormatException on any other
            // id. An id of 17, for example, is appended as the last segment of the public
            // downloads Uri.
            idPart = DocumentsContract.getDocumentId(uri);
            return getDataColumn(context, ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), Long.valueOf(idPart).longValue()),
                    null, null);
        } else if (!"com.android.providers.media.documents".equals(uri.getAuthority())) {
            return null;
        } else {
            // Ids have the form type:number. For image:42, the images table is queried for the row
            // whose _id is 42; video and audio pick their own tables.
            idParts = DocumentsContract.getDocumentId(uri).split(":");
            idPart = idParts[0];
            Uri contentUri;
            if ("image".equals(idPart)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(idPart)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(idPart)) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else
                contentUri = null;
            return getDataColumn(context, contentUri, "_id=?", new String[]{idParts[1]});
        }
    }

    /**
     * Returns null for a null Uri or when getPath resolves nothing.
     */
    public static File getFile(Context context, Uri uri) {
        if (uri != null) {
            String path = getPath(context, uri);
            if (path != null) {
                // Only local paths, not web addresses, become files
                if (!path.startsWith("http://") && !path.startsWith("https://")) {
                    return new File(path);
                }
            }
        }
        return null;
    }
}
