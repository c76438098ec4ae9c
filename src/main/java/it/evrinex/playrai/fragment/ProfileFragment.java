/*
 * Shows and edits the signed-in user's profile: first and last name, read-only email, gender,
 * birth date, a personalization consent switch and a profile photo. onViewCreated fills the form
 * from the stored UserInformation and asks the connectivity manager for the photo, whose result
 * comes back through this class's own onResponse and onErrorResponse. Tapping the photo offers
 * gallery or camera; on API 23 and later each path first goes through checkPermission and
 * onRequestPermissionsResult, and the chosen image ends in onActivityResult. There updatePhoto
 * stores the file and submits at once. Submitting, from the form or after a photo change, runs
 * updateProfile, which chains a configuration fetch, the profile update and the consent post. The
 * state these steps share is mPhotoFile, the gender views' selected flags and the
 * "PROFILE_PHOTO_PATH" preference.
 */
package it.evrinex.playrai.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.playrai.Application;
import it.evrinex.activity.ActivityWithFragments;
import it.evrinex.playrai.connectivity.PersonalizzazioneResponse;
import it.evrinex.playrai.connectivity.RetrieveProfilePhotoResponse;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ServiceResponse;
import it.evrinex.playrai.model.social.LoginResponse;
import it.evrinex.playrai.model.social.RegistrationData;
import it.evrinex.playrai.model.social.UpdateProfileResponse;
import it.evrinex.playrai.model.user.UserInformation;
import it.evrinex.playrai.util.FileUtils;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;
import it.evrinex.validation.FormValidationHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProfileFragment extends BaseFragment implements Response.Listener<RetrieveProfilePhotoResponse>, Response.ErrorListener {

    /**
     * Request code for the gallery chooser; onActivityResult compares against it to tell the two
     * image sources apart.
     */
    private static final int RESULT_LOAD_GALLERY = 15;

    /**
     * Request code for the camera capture, distinct from RESULT_LOAD_GALLERY so onActivityResult
     * can route the result.
     */
    private static final int RESULT_CAPTURE_PHOTO = 16;


    private EditText mName;
    private EditText mLastname;
    private TextView mEmail;
    private NetworkImageView mImageButton;
    /**
     * Image that updateProfile attaches to the request. It is first set by createImageFile before
     * a capture, then replaced by updatePhoto with the gallery or captured file.
     */
    private File mPhotoFile;

    /**
     * Absolute path of the file made by createImageFile.
     */
    private String mCurrentPhotoPath;
    private TextView day;
    private TextView mounth;
    private TextView year;
    private TextView genderF;
    private TextView genderM;
    private TextView genderOther;
    private ProgressBar spinner;
    private Button editPassword;
    private ScrollView scrollView;
    private Switch switchPersonalizzazione;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mName = (EditText) view.findViewById(R.id.registration_name);
        mLastname = (EditText) view.findViewById(R.id.registration_lastname);
        mEmail = (TextView) view.findViewById(R.id.registration_email);
        genderF = (TextView) view.findViewById(R.id.registration_f);
        genderM = (TextView) view.findViewById(R.id.registration_m);
        genderOther = (TextView) view.findViewById(R.id.registration_other);
        day = (TextView) view.findViewById(R.id.registration_day);
        mounth = (TextView) view.findViewById(R.id.registration_month);
        year = (TextView) view.findViewById(R.id.registration_year);
        spinner = (ProgressBar) view.findViewById(R.id.spinner_profile);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);


        mImageButton = (NetworkImageView) view.findViewById(R.id.registration_image);
        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
                alertDialogBuilder.setMessage(getString(R.string.choice_location_photo_msg));

                alertDialogBuilder.setPositiveButton(getString(R.string.gallery),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                loadImageFromGallery();
                            }
                        });

                alertDialogBuilder.setNegativeButton(getString(R.string.photo), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPhoto();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        fieldValidationHelper.monitor(mName);
        fieldValidationHelper.monitor(mLastname);
        // The view returned by controlSubmit is kept so updateProfile can disable it while
        // requests are in flight and re-enable it afterwards.
        registrationButton = fieldValidationHelper.controlSubmit(view.findViewById(R.id.registration_button));

        editPassword = (Button) view.findViewById(R.id.edit_password);
        editPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityWithFragments) getActivity()).addContentFragment(EditPasswordFragment.class, getArguments());
            }
        });
        // Users flagged as coming from a social login get INVISIBLE rather than GONE, so the
        // button's space in the layout stays.
        editPassword.setVisibility(UserInformation.load(Application.getSharedPreferences()).isFromSocial() ? View.INVISIBLE : View.VISIBLE);
        switchPersonalizzazione = (Switch) view.findViewById(R.id.switch_personalizzazione);

        // Prefill only runs when the user controller has a user. Names, gender, birth date and
        // consent come from the copy saved in shared preferences, while the email comes from the
        // controller's user.
        final UserInformation user = Application.getUserController().getUserInformation();
        if (user != null) {
            final UserInformation userInformation = UserInformation.load(Application.getSharedPreferences());
            mName.setText(userInformation.getFirstName());
            mLastname.setText(userInformation.getLastName());
            mEmail.setText(user.getEmail());
            // An empty gender leaves all three views unselected. "F" and "M" select their own
            // view, and any other non-empty value, such as "O", selects genderOther.
            if (!TextUtils.isEmpty(userInformation.getGender())) {
                if (userInformation.getGender().compareTo("F") == 0) {
                    genderF.setSelected(true);
                } else if (userInformation.getGender().compareTo("M") == 0) {
                    genderM.setSelected(true);
                } else {
                    genderOther.setSelected(true);
                }
            }
            mEmail.setEnabled(false);
            // A birth date of 0L is treated as unset and leaves the three fields blank. Otherwise
            // the epoch milliseconds are split into day, month and year strings in the default
            // time zone, so the 5th of March of 1990 becomes "05", "03" and "1990".
            if (userInformation.getBirthDate() != 0L) {
                Date date = new Date(userInformation.getBirthDate());
                SimpleDateFormat formatDay = new SimpleDateFormat("dd");
                day.setText(formatDay.format(date));
                SimpleDateFormat formatMonth = new SimpleDateFormat("MM");
                mounth.setText(formatMonth.format(date));
                SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
                year.setText(formatYear.format(date));
            }
            switchPersonalizzazione.setChecked(userInformation.isPersonalizzazioneAccepted());

            // Passes this fragment as both success and error listener; each callback hides the
            // spinner.
            Application.getConnectivityManager().retrievePhotoProfile(mImageButton, user, this);
        }

        // The three gender views are looked up again and each click handler selects its own view
        // and clears the other two. This keeps at most one selected, which is the value
        // updateProfile reads.
        genderM = (TextView) view.findViewById(R.id.registration_m);
        genderM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                genderF.setSelected(false);
                genderOther.setSelected(false);
            }
        });
        genderF = (TextView) view.findViewById(R.id.registration_f);
        genderF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                genderM.setSelected(false);
                genderOther.setSelected(false);
            }
        });

        genderOther = (TextView) view.findViewById(R.id.registration_other);
        genderOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                genderF.setSelected(false);
                genderM.setSelected(false);
            }
        });

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Built as a field initializer, so it exists before onViewCreated calls monitor and
     * controlSubmit. Submission goes to RegistrationOnSubmitListener, whose onSubmit calls
     * updateProfile. onValidate asserts that name, last name and email are not empty and that the
     * email is well formed.
     */
    private final FormValidationHelper fieldValidationHelper = new FormValidationHelper(new RegistrationOnSubmitListener(getClass())) {
        @Override
        protected void onValidate() {
            assertNotEmpty(mName, getString(R.string.mandatory_field));
            assertNotEmpty(mLastname, getString(R.string.mandatory_field));
            assertNotEmpty(mEmail, getString(R.string.mandatory_field));
            assertEmailFormat(mEmail, getString(R.string.email_bad_format));
        }
    };

    private View registrationButton;

    /**
     * Permission request codes matched by onRequestPermissionsResult, one per permission
     * checkPermission can ask for.
     */
    private final static int PERMISSION_REQUEST_CAMERA_PHOTO = 1;
    private final static int PERMISSION_READ_EXTERNAL_STORAGE = 2;


    private void loadImageFromGallery() {
        // Below API 23 permissions are granted at install time, so the picker opens directly.
        // Otherwise checkPermission opens it or asks for READ_EXTERNAL_STORAGE first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.loadImageFromGalleryImpl();
        } else {
            this.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private void loadImageFromGalleryImpl() {
        // ACTION_PICK on the external images collection, wrapped in a chooser so the user picks
        // which app supplies the image. The result arrives in onActivityResult under
        // RESULT_LOAD_GALLERY.
        Intent getIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(getIntent, getString(R.string.choice_photo_msg));
        startActivityForResult(chooserIntent, RESULT_LOAD_GALLERY);
    }

    /**
     * Same API split as loadImageFromGallery, gated on the CAMERA permission instead.
     */
    public void getPhoto() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.getPhotoImpl();
        } else {
            this.checkPermission(Manifest.permission.CAMERA);
        }
    }

    private void getPhotoImpl() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no activity can handle ACTION_IMAGE_CAPTURE, nothing happens.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                // A failed file creation is only logged. mPhotoFile then keeps its earlier value,
                // and the capture starts only if that value is not null.
                mPhotoFile = createImageFile();
            } catch (IOException e) {
                Logger.error(e);
            }

            if (mPhotoFile != null) {
                startActivityForResult(takePictureIntent, RESULT_CAPTURE_PHOTO);
            }

        }
    }

    /**
     * The name is "playrai_" plus a yyyyMMdd_HHmmss timestamp plus "_". createTempFile appends a
     * unique part and the ".jpg" suffix inside the app's own external Pictures directory.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "playrai_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Handles only CAMERA and READ_EXTERNAL_STORAGE; any other string does nothing. If the
     * permission is already granted, the matching action runs now. If not, a request is made and
     * the action resumes in onRequestPermissionsResult.
     */
    private void checkPermission(String permission) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    permissions[0])
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        PERMISSION_REQUEST_CAMERA_PHOTO);
            } else {
                this.getPhotoImpl();
            }
        } else if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    permissions[1])
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_READ_EXTERNAL_STORAGE);
            } else {
                this.loadImageFromGalleryImpl();
            }
        }

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The gallery branch needs a non-null intent. When the picker returns ClipData, only
            // its first item is used; otherwise the single data URI is used.
            if (requestCode == RESULT_LOAD_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
                Uri selectedImage = null;
                if (data.getClipData() != null) {
                    selectedImage = data.getClipData().getItemAt(0).getUri();
                } else if (data.getData() != null) {
                    selectedImage = data.getData();
                }
                // FileUtils.getFileType classifies the picked URI; an unsupported type only shows
                // a snackbar and leaves the photo unchanged.
                int fileType = FileUtils.getFileType(selectedImage);
                // 22: file type not supported
                if (fileType == 22 && getView() != null) {
                    Snackbar.make(getView(), getString(R.string.file_not_supported), Snackbar.LENGTH_LONG)
                            .setAction("ACTION", null).show();
                } else if (selectedImage != null) {
                    // The view shows the URI right away. The URI is then resolved to a filesystem
                    // path so updatePhoto can store and upload a File.
                    mImageButton.setImageURI(selectedImage);
                    String path = FileUtils.getRealPathFromURI(selectedImage);
                    File selectedFile = new File(path);
                    this.updatePhoto(selectedFile);

                }

            } else if (requestCode == RESULT_CAPTURE_PHOTO && resultCode == Activity.RESULT_OK) {
                // The capture intent carries no output URI, so the image read here is the Bitmap
                // the camera app puts in the "data" extra. It is written into mPhotoFile, shown,
                // copied to the public gallery and submitted.
                Bundle extras = data.getExtras();
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                this.saveBitmapToFile(imageBitmap);
                mImageButton.setImageBitmap(imageBitmap);

                galleryAddContent(mPhotoFile);
                updatePhoto(mPhotoFile);
            }
        } catch (Exception e) {
            Logger.error(e);
            if(getView()!=null)
                Snackbar.make(getView(),"Errore.", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
        }
    }

    /**
     * Writes the bitmap into mPhotoFile. Errors are logged and not rethrown, so onActivityResult
     * carries on with whatever was written. The stream is closed in finally on both paths.
     */
    private void saveBitmapToFile(Bitmap b) {
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(mPhotoFile);
            // JPEG at quality 100, matching the file's .jpg suffix.
            b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
        }
    }

    /**
     * The path is committed synchronously under "PROFILE_PHOTO_PATH", the key onResponse reads to
     * show the local photo. Setting mPhotoFile and then calling updateProfile sends the whole form
     * at once, without the submit button.
     */
    private void updatePhoto(File selectedFile) {
        SharedPreferences preferences = Application.getSharedPreferences();
        preferences.edit().putString("PROFILE_PHOTO_PATH", selectedFile.getAbsolutePath()).commit();
        this.mPhotoFile = selectedFile;
        scrollView.invalidate();
        this.updateProfile();
    }

    /**
     * Copies the file into a "playrai" folder under the public Pictures directory as PLAYRAI_ plus
     * a yyyy-MM-dd-HHmmss timestamp. The folder is created if it is missing, and nothing happens
     * if creating it fails.
     */
    private void galleryAddContent(File selectedFile) {
        String mofileName = "PLAYRAI_" + new SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.getDefault()).format(new Date());
        String toSave = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/playrai/";
        File folder = new File(toSave);
        System.out.println("*********** IMAGE PATH ********** " + folder.getPath());
        boolean success = true;
        if (!folder.isDirectory()) {
            success = folder.mkdirs();
        }
        if (success) {
            // 33: image file type
            toSave += mofileName + (FileUtils.getFileType(Uri.parse(selectedFile.getAbsolutePath())) == 33 ? ".jpg" : ".mp4");
            File f = new File(toSave);
            try {
                // createNewFile returns false when a file of that name already exists; then no
                // copy is made, but the scan broadcast below is still sent.
                if (f.createNewFile()) {
                    copyFile(selectedFile, f);
                }
            } catch (IOException e) {
                Logger.error(e);
            }
            // The media scanner broadcast makes the new file appear in gallery apps.
            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream, then closes both streams
     * in finally.
     */
    static void copyFile(File sourceFile, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(sourceFile);
            out = new FileOutputStream(destFile);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA_PHOTO: {
                // An empty grantResults means the request was interrupted. The permission is then
                // re-checked through checkSelfPermission rather than read from grantResults.
                if (grantResults.length > 0
                        && ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Calls getPhoto, which checks the permission again and, now granted, reaches
                    // getPhotoImpl. The storage case goes straight to loadImageFromGalleryImpl.
                    this.getPhoto();
                }
                break;
            }

            case PERMISSION_READ_EXTERNAL_STORAGE: {
                if (grantResults.length > 0
                        && ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    this.loadImageFromGalleryImpl();
                }
                break;
            }
        }
    }

    @Override
    public void onResponse(RetrieveProfilePhotoResponse response) {
        spinner.setVisibility(View.GONE);
        String photoPath = Application.getSharedPreferences().getString("PROFILE_PHOTO_PATH", "");
        if (!TextUtils.isEmpty(photoPath)) {
            FileUtils.setPic(photoPath, mImageButton);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        spinner.setVisibility(View.GONE);
        mImageButton.setImageResource(R.drawable.placeholder_profile);
    }

    /**
     * Submit listener handed to the FormValidationHelper: onSubmit runs updateProfile, and its
     * response callbacks show toasts.
     */
    private final class RegistrationOnSubmitListener extends ListenerAdapter<LoginResponse> implements FormValidationHelper.OnSubmitListener {

        public RegistrationOnSubmitListener(final Class<?> what) {
            super(what);
        }

        @Override
        public void onSubmit() {
            updateProfile();
        }

        @Override
        public void onResponse(LoginResponse response) {
            Toast.makeText(getActivity(), getString(R.string.registration_ok), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs three requests in sequence, each started from the success callback of the one before.
     * First the configuration supplies the API key for RegistrationData, then the profile update
     * is sent, then the consent is posted. The submit button is disabled before the update and
     * re-enabled on every outcome of the last two requests.
     */
    public void updateProfile() {
        Application.getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(Configuration.class) {
            @Override
            public void onResponse(Configuration response) {
                final UserInformation user = Application.getUserController().getUserInformation();
                final RegistrationData registrationData = new RegistrationData(response.getUserServices().getDradeLixDomainApiKey(), false);
                registrationData.setFirstName(mName.getText().toString());
                registrationData.setLastName(mLastname.getText().toString());

                // Gender is taken from whichever view is selected, checked in F, M, O order; with
                // none selected no gender is set on the request.
                if (genderF.isSelected()) {
                    registrationData.setGender("F");
                } else if (genderM.isSelected()) {
                    registrationData.setGender("M");
                } else if (genderOther.isSelected()) {
                    registrationData.setGender("O");
                }

                // mPhotoFile is attached as it stands: the last picked or captured file, or null
                // if none was ever set.
                registrationData.setImage(mPhotoFile);
                registrationData.setIdSSO(user.getIdSso());
                registrationData.setEmail(user.getEmail());
                registrationData.setPersonalizzazioneAccepted(switchPersonalizzazione.isChecked());
                // Disabling here blocks a second submission while the update and consent requests
                // are still running.
                registrationButton.setEnabled(false);

                Application.getConnectivityManager().updateProfile(registrationData, new ListenerAdapter<UpdateProfileResponse>(ServiceResponse.class) {
                    @Override
                    public void onResponse(UpdateProfileResponse response) {
                        SharedPreferences preferences = Application.getSharedPreferences();
                        SharedPreferences.Editor edit = preferences.edit();
                        // On success the submitted data is written into the stored user profile
                        // and committed, so onViewCreated shows the new values next time.
                        user.update(edit, registrationData);
                        edit.commit();

                        // The consent URL comes from the application's stored configuration rather
                        // than the response fetched at the start of updateProfile.
                        String url = Application.getInstance().getConfiguration().getUserServices().getRaiSsoPersonalizazioneCheck();
                        Application.getConnectivityManager().postPersonalizzazione(url, switchPersonalizzazione.isChecked(), new Response.Listener<PersonalizzazioneResponse>() {
                            @Override
                            public void onResponse(PersonalizzazioneResponse response) {
                                System.out.println("Esito personalizzazione " + response.getEsito());

                                SharedPreferences preferences = Application.getSharedPreferences();
                                SharedPreferences.Editor edit = preferences.edit();
                                // Records the switch state on the controller's user through a
                                // fresh preferences editor.
                                Application.getUserController().getUserInformation().setPersonalizzazioneAccepted(switchPersonalizzazione.isChecked(), edit);

                                Toast.makeText(getActivity(), "Aggiornamento effettuato con successo", Toast.LENGTH_LONG).show();
                                registrationButton.setEnabled(true);
                                // Posting to the button's queue defers popBackStackWhenResumed
                                // until this network callback has returned.
                                registrationButton.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        popBackStackWhenResumed();
                                    }
                                });
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                registrationButton.setEnabled(true);
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        registrationButton.setEnabled(true);
                    }
                });
            }
        });

    }
}
