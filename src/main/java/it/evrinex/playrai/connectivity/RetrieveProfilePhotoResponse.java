package it.evrinex.playrai.connectivity;

import android.graphics.Bitmap;

/**
 * Holds a profile photo bitmap handed to a listener; the getter returns the stored Bitmap instance
 * itself.
 */
public class RetrieveProfilePhotoResponse {

    private final Bitmap mProfilePhoto;


    public RetrieveProfilePhotoResponse(Bitmap profilePhoto) {
        this.mProfilePhoto = profilePhoto;
    }

    public Bitmap getmProfilePhoto() {
        return mProfilePhoto;
    }

}
