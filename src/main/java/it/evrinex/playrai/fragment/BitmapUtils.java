/*
 * Helpers for decoding images: one chooses a downsampling factor from the raw size, the other
 * reads a file's EXIF orientation in degrees.
 */
package it.evrinex.playrai.fragment;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

public class BitmapUtils {

    /**
     * Returns the sample size that scales the raw image size in the options
     * down towards the requested size, or 1 if it already fits.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        final int height = options.outHeight;
        final int width = options.outWidth;

        // Example: a 4000×3000 image for a 1000×1000 request gives ratios 4 and 3; the smaller, 3,
        // is used, so the decoded image does not fall far below the request on either side.
        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


    /**
     * Returns 0, 90, 180 or 270; returns -1 when the file cannot be read or has another
     * orientation value, and 0 when the tag is missing because NORMAL is the default.
     */
    public static int getOrientationFromExif(String filePath) {
        int orientationDegree = -1;

        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientationDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientationDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientationDegree = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    orientationDegree = 0;
                    break;

            }
        } catch (IOException e) {
            Log.e("TAG", "Unable to get image exif orientation", e);
        }

        return orientationDegree;
    }
}
