package it.evrinex.playrai.util;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import it.evrinex.playrai.Application;

/** Files picked for the profile photo: their type, their path, and showing them. */
public final class FileUtils {

    /** An image file. */
    public static final int TYPE_IMAGE = 33;
    /** A video file. */
    public static final int TYPE_VIDEO = 44;
    /** Any other file: not supported. */
    public static final int TYPE_NOT_SUPPORTED = 22;

    private FileUtils() {
    }

    public static int getFileType(Uri uri) {
        String type = null;
        if (uri != null && "content".equals(uri.getScheme())) {
            type = Application.getInstance().getContentResolver().getType(uri);
        } else if (uri != null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase());
        }
        if (type != null && type.startsWith("image/")) {
            return TYPE_IMAGE;
        } else if (type != null && type.startsWith("video/")) {
            return TYPE_VIDEO;
        }
        return TYPE_NOT_SUPPORTED;
    }

    /** The file path of a content URI (a gallery pick), or the URI's own path. */
    public static String getRealPathFromURI(Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = Application.getInstance().getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception ignored) {
            // not a media store URI
        }
        return uri.getPath();
    }

    /** Shows the picture at path in view, scaled down to the view's size. */
    public static void setPic(String path, ImageView view) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int target = Math.max(1, Math.max(view.getWidth(), view.getHeight()));
        int scale = 1;
        while (options.outWidth / (scale * 2) >= target && options.outHeight / (scale * 2) >= target) {
            scale *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
