/*
 * Extension functions that inflate layouts, load remote, bitmap and file images into views through
 * Glide, validate form fields, and style text. Most image loaders first check that the view's
 * context can still be used for Glide and skip empty paths. They then replace a "[RESOLUTION]"
 * token and prefix relative paths with the site's base URL before building a request. Profile
 * images also use a preferences repository and a file in app-specific storage, so a later call can
 * reuse the saved copy as its placeholder. The validators set or clear a TextInputLayout error and
 * return whether the field passed.
 */
package it.evrinex.services.utils.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Environment
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.Nullable
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.textfield.TextInputLayout

import it.evrinex.R
import it.evrinex.analytics.utils.recordException
import it.evrinex.cache.SharedPreferencesRepository
import it.evrinex.commonui.utils.isValidContextForGlide
import it.evrinex.core.GlideApp
import it.evrinex.core.GlideOptions
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.login.ui.utils.GenericWhiteBottomSheetFragment
import it.evrinex.login.ui.utils.PasswordValidator

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.regex.Pattern

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Path segment that is joined with Environment.DIRECTORY_PICTURES to name the app-specific folder
 * where profile images are saved.
 */
private const val DIR_DRADELIX = "/dradelix/"
/**
 * Prefix of saved profile file names, which become PROFILE_ followed by epoch milliseconds and
 * ".jpg", for example PROFILE_1700000000000.jpg.
 */
private const val IMG_PROFILE = "PROFILE_"

/**
 * Passing this as the parent lets the inflated root take its layout params from the group, while
 * attachToRoot defaults to false so callers such as adapters can add the view themselves.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

/**
 * Public overload that substitutes the resolution token and delegates to the private loader taking
 * a listener and a placeholder; with a null path the substitution yields null and nothing is
 * loaded.
 */
fun ImageView.loadImage(
    imgPath: String?,
    resolution: String,
    requestListener: RequestListener<Drawable>? = null,
    resPlaceHolder: Int = R.drawable.item_place_holder
) = this.loadImage(imgPath?.replace("[RESOLUTION]", resolution), requestListener, resPlaceHolder)

fun ImageView.loadImage(
    imgPath: String?,
    resolution: String,
    radius: Int,
    margin: Int,
    cornerType: RoundedCornersTransformation.CornerType,
    requestListener: RequestListener<Drawable>? = null
) {
    // The radius and margin are passed unchanged to the transformation, and cornerType selects
    // which corners get rounded.
    val transformation = RoundedCornersTransformation(radius, margin, cornerType)
    loadImage(imgPath?.replace("[RESOLUTION]", resolution), transformation, requestListener)
}

fun ImageView.loadImageCenterCrop(
    imgUrl: String?,
    resolution: String,
    radius: Int,
    margin: Int,
    cornerType: RoundedCornersTransformation.CornerType,
    requestListener: RequestListener<Drawable>? = null
) {

    // Returns without loading when the view's context is not usable for Glide.
    if (!this.isValidContextForGlide()) return

    // Crops first and then rounds, so the corners are cut from the cropped image rather than from
    // the source bounds.
    val multi = MultiTransformation(
        CenterCrop(),
        RoundedCornersTransformation(radius, margin, cornerType)
    )

    val notZoomable = imgUrl?.replace("[RESOLUTION]", resolution)

    // An empty or null result after substitution stops here, so the view keeps whatever it showed
    // before and no placeholder is set.
    if (TextUtils.isEmpty(notZoomable)) return

    // Absolute http or https URLs pass through unchanged, while any other path is treated as
    // relative and appended to the site's base URL.
    val fixedUrl = if (notZoomable?.startsWith("http") == true) {
        notZoomable
    } else {
        "https://www.videoportal.example$notZoomable"
    }


    // The transformation passed through bitmapTransform is applied to the decoded image; the
    // RESOURCE disk strategy caches only the transformed result.
    GlideApp.with(this)
        .load(fixedUrl)
        .listener(requestListener)
        .placeholder(R.drawable.item_place_holder)
        .centerCrop()
        .apply(GlideOptions.bitmapTransform(multi))
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .into(this)
}


/**
 * Loads [imgPath] applying the given rounded corners transformation.
 */
private fun ImageView.loadImage(
    imgPath: String?,
    transformation: RoundedCornersTransformation,
    requestListener: RequestListener<Drawable>?
) {

    // Same guards as the public loaders: an unusable context or an empty path leaves the view
    // untouched.
    if (!this.isValidContextForGlide()) return

    if (TextUtils.isEmpty(imgPath)) return

    val imgUrl = if (imgPath?.startsWith("http") == true) {
        imgPath
    } else {
        "https://www.videoportal.example$imgPath"
    }

    GlideApp.with(this)
        .load(imgUrl)
        .listener(requestListener)
        .placeholder(R.drawable.item_place_holder)
        .centerCrop()
        .transform(transformation)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .into(this)
}

fun ImageView.loadImage(
    bitmap: Bitmap,
    radius: Int,
    margin: Int,
    cornerType: RoundedCornersTransformation.CornerType,
    requestListener: RequestListener<Drawable>? = null
) {
    // Wraps the corner parameters in a transformation and hands the in-memory bitmap to the
    // private overload below.
    loadImage(bitmap, RoundedCornersTransformation(radius, margin, cornerType), requestListener)
}

private fun ImageView.loadImage(
    bitmap: Bitmap,
    transformation: RoundedCornersTransformation,
    requestListener: RequestListener<Drawable>?
) {

    // A bitmap needs no URL handling, so the only guard is the context check.
    if (!this.isValidContextForGlide()) return

    GlideApp.with(this)
        .load(bitmap)
        .listener(requestListener)
        .placeholder(R.drawable.item_place_holder)
        .centerCrop()
        .transform(transformation)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .into(this)
}

/**
 * Base loader for the resolution overload above: no crop or transformation is applied, and the
 * caller chooses the placeholder resource.
 */
private fun ImageView.loadImage(
    imgPath: String?,
    requestListener: RequestListener<Drawable>?,
    resPlaceHolder: Int
) {
    if (!this.isValidContextForGlide()) return

    if (TextUtils.isEmpty(imgPath)) return

    val imgUrl = if (imgPath?.startsWith("http") == true) {
        imgPath
    } else {
        "https://www.videoportal.example$imgPath"
    }

    GlideApp.with(this)
        .load(imgUrl)
        .listener(requestListener)
        .placeholder(resPlaceHolder)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .into(this)
}

/**
 * Private center-crop variant that always uses the default item placeholder; it is reached through
 * the resolution-only overload.
 */
private fun ImageView.loadImageCenterCrop(imgPath: String?) {
    if (!this.isValidContextForGlide()) return

    if (TextUtils.isEmpty(imgPath)) return

    val imgUrl = if (imgPath?.startsWith("http") == true) {
        imgPath
    } else {
        "https://www.videoportal.example$imgPath"
    }

    GlideApp.with(this)
        .load(imgUrl)
        .placeholder(R.drawable.item_place_holder)
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .into(this)
}

fun ImageView.loadImageCenterCrop(imgPath: String?, resolution: String, placeHolder: Int) {
    val imgUrl = imgPath?.replace("[RESOLUTION]", resolution)
    // Delegates to the public (String?, Int) overload, which also appends a timestamp query
    // parameter.
    this.loadImageCenterCrop(imgUrl, placeHolder)
}

fun ImageView.loadImageCenterCrop(imgPath: String?, resolution: String) {
    val imgUrl = imgPath?.replace("[RESOLUTION]", resolution)
    // Delegates to the private overload, which adds no timestamp, so repeated calls with the same
    // URL can be served from cache.
    this.loadImageCenterCrop(imgUrl)
}


fun ImageView.loadImageCenterCrop(imgPath: String?, placeHolder: Int) {
    if (!this.isValidContextForGlide()) return

    if (TextUtils.isEmpty(imgPath)) return

    // The current time is appended as a "ts" query parameter, so each call requests a different
    // URL and Glide's URL-keyed caches do not return an older copy.
    val imgUrl: String = if (imgPath?.startsWith("http") == true) {
        "$imgPath?ts=${System.currentTimeMillis()}"
    } else {
        "https://www.videoportal.example$imgPath?ts=${System.currentTimeMillis()}"
    }

        GlideApp
            .with(this)
            .load(imgUrl)
            .placeholder(placeHolder)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(this)
}

fun ImageView.loadProfileImage(
    imgPath: String?,
    placeHolderSrc: Int,
    sharedPreferences: SharedPreferencesRepository
) {
    // A null or empty path leaves the view unchanged and does not touch the stored preferences.
    if (TextUtils.isEmpty(imgPath)) return

    val imgUrl: String = if (imgPath?.startsWith("http") == true) {
        // The timestamp is appended to absolute URLs except those containing the one excluded host
        // string; relative paths get it as a new query after the base URL.
        if (!imgPath.contains("pbs.twimg.com")) imgPath + "&ts=${System.currentTimeMillis()}" else imgPath
    } else {
        "https://www.videoportal.example$imgPath?ts=${System.currentTimeMillis()}"
    }

    val oldUrlImg = sharedPreferences.getUrlImgProfile()
    val oldImgProfile = sharedPreferences.getImgProfile()
    // The raw path without the timestamp is what gets stored and compared, so the changing "ts"
    // value never makes an unchanged image look new.
    val originalImgPath = imgPath ?: ""
    // A fresh file name is computed on every call but is used only when loadUserImage decides the
    // image changed.
    val imgProfileName = "$IMG_PROFILE${System.currentTimeMillis()}.jpg"

    loadUserImage(
        oldUrlImg,
        originalImgPath,
        oldImgProfile,
        imgProfileName,
        this.context,
        this,
        imgUrl,
        placeHolderSrc,
        sharedPreferences
    )
}

fun ImageView.loadImageMarketing(imgPath: String?, resolution: String) {
    // Unlike the other loaders, this one checks for emptiness before substitution and scales with
    // fitCenter, so the whole image stays visible inside the view.
    if (!this.isValidContextForGlide()) return

    if (TextUtils.isEmpty(imgPath)) return

    val notZoomable = imgPath?.replace("[RESOLUTION]", resolution)
    val imgUrl = if (notZoomable?.startsWith("http") == true) {
        notZoomable
    } else {
        "https://www.videoportal.example$notZoomable"
    }
    GlideApp
        .with(this)
        .load(imgUrl)
        .placeholder(R.drawable.bkg_marketing_place_holder)
        .fitCenter()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .into(this)
}

/**
 * Expects an absolute file path; decodeStream returns null for undecodable data, which clears the
 * image, and any exception such as a missing file is recorded instead of thrown.
 */
fun ImageView.loadImageFromStorageAbsolutePath(fileName: String) {
    try {
        val file = File(fileName)
        // The use block closes the stream even when decoding throws.
        val b = FileInputStream(file).use { BitmapFactory.decodeStream(it) }
        this.setImageBitmap(b)
    } catch (e: Exception) {
        e.recordException()
    }
}

fun Button.loadImage(
    imgPath: String?,
    resolution: String,
    radius: Int,
    margin: Int,
    cornerType: RoundedCornersTransformation.CornerType,
    requestListener: RequestListener<Drawable>? = null
) {
    // Buttons get the same resolution and corner handling as image views, but the result is shown
    // as the background rather than as image content.
    val transformation = RoundedCornersTransformation(radius, margin, cornerType)
    val imgUrl = imgPath?.replace("[RESOLUTION]", resolution)
    this.load(imgUrl, transformation, requestListener)
}

private fun Button.load(
    imgPath: String?,
    transformation: RoundedCornersTransformation,
    requestListener: RequestListener<Drawable>?
) {

    if (!this.isValidContextForGlide()) return

    if (TextUtils.isEmpty(imgPath)) return

    val imgUrl = if (imgPath?.startsWith("http") == true) {
        imgPath
    } else {
        "https://www.videoportal.example$imgPath"
    }

    GlideApp.with(this)
        .load(imgUrl)
        .listener(requestListener)
        .placeholder(R.drawable.item_place_holder)
        .centerCrop()
        .transform(transformation)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .into(object : CustomTarget<Drawable?>() {
            override fun onResourceReady(
                resource: Drawable, @Nullable transition: Transition<in Drawable?>?
            ) {
                this@load.background = resource
            }

            override fun onLoadCleared(@Nullable placeholder: Drawable?) {}
        })
}

fun EditText.validateEmail(inputLayout: TextInputLayout, errorMessage: String = "Campo non valido"): Boolean {
    // Writes the trimmed text back into the field, so surrounding spaces are removed from what the
    // user sees before any check runs.
    setText(this.text.trim())
    // Computed before the emptiness check, and only used by the second branch.
    val isValidExtension = checkExtensionEmail(this.text.toString())
    return when {
        this.text.isNullOrEmpty() -> {
            // An empty field shows the login error resource instead of errorMessage.
            inputLayout.error = resources.getString(R.string.login_error)
            false
        }
        (Patterns.EMAIL_ADDRESS.matcher(this.text).matches() && isValidExtension) -> {
            inputLayout.error = null
            true
        }
        else -> {
            inputLayout.error = errorMessage
            false
        }
    }
}

fun checkExtensionEmail(extension: String): Boolean {
    val pattern: Pattern = Pattern.compile("([a-zA-Z]{2,25})")
    var splitByDot = extension.substringAfter('@').substringAfter('.')
    // Each pass drops one label up to the next dot, so the loop ends once no dot is left.
    while (true) {
        if (!splitByDot.contains('.')) {
            // Last check for the only extension left
            return pattern.matcher(splitByDot).matches()
        } else {
            splitByDot = splitByDot.substringAfter('.')
        }
    }
}

fun EditText.validateEmailPswMatch(
    textToMatch: String,
    inputLayout: TextInputLayout,
    errorMessage: String = "Campo non valido"
): Boolean {
    // Case-sensitive exact match, and an empty field fails even when textToMatch is also empty.
    return if (textToMatch.equals(
            this.text.toString(),
            ignoreCase = false
        ) && this.text.isNotEmpty()
    ) {
        inputLayout.error = null
        true
    } else {
        inputLayout.error = errorMessage
        return false
    }
}

//generic nel campo
fun EditText.validate(inputLayout: TextInputLayout, errorMessage: String = "Campo non valido"): Boolean {
    // Only emptiness is checked, so a field holding only spaces passes.
    return if (TextUtils.isEmpty(this.text)) {
        inputLayout.error = errorMessage
        false
    } else {
        inputLayout.error = null
        true
    }
}

fun TextView.validateBirthDate(): Boolean {
    // Fails when the text is blank or still equals the placeholder label, meaning no date was
    // picked.
    return (this.text.isNotBlank()) && (this.text.toString() != this.resources.getString(R.string.label_placeholder_birth))
}

//alfanumerico
fun EditText.validateAlphanumericWithAlertDialog(
    inputLayout: TextInputLayout,
    errorMessage: String = "Campo non valido",
    fragmentManager: FragmentManager?
): Boolean {
    // On failure no inline error is set; instead a bottom sheet shows errorMessage, and only when
    // a fragment manager was given. The function returns false in both cases.
    return if (!PasswordValidator().validate(this.text.toString())) {
        val title: String = this.resources.getString(R.string.dialog_alert_title)
        val message = errorMessage

        val dialog = GenericWhiteBottomSheetFragment.getInstance(
            title,  message, this.resources.getString(R.string.dialog_alert_button)
        )

        fragmentManager?.let { manager ->
            dialog?.show(manager, dialog.tag) }

        false
    } else {
        inputLayout.error = null
        true
    }
}

/**
 * Same PasswordValidator rule as above, but the failure is shown inline on the input layout.
 */
fun EditText.validateAlphanumeric(inputLayout: TextInputLayout, errorMessage: String = "Campo non valido"): Boolean {
    return if (!PasswordValidator().validate(this.text.toString())) {
        inputLayout.error = errorMessage
        false
    } else {
        inputLayout.error = null
        true
    }
}

/**
 * Returns the checked state and also swaps the button drawable as visual feedback: the red one for
 * unchecked and the selector for checked.
 */
fun AppCompatCheckBox.validateCheckBox(): Boolean {
    var checkResult = false
    if (this.isChecked) {
        checkResult = true
        this.setButtonDrawable(R.drawable.selector_check_blu)
    } else {
        this.setButtonDrawable(R.drawable.bkg_check_red)
    }
    return checkResult
}

fun TextView.spanTextClickable(wordToSpan: String, stringSpan: String, clickableSpan: ClickableSpan) {

    val spannable = SpannableString(wordToSpan)
    // Only the first occurrence of stringSpan is styled and made clickable, and stringSpan must
    // occur in wordToSpan for the span range to be valid.
    val start = spannable.indexOf(stringSpan)
    val end = start + stringSpan.length

    spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    // The accent colour comes from the view's context, falling back to the application context.
    spannable.setSpan(
        ForegroundColorSpan(this.context?.let { ctx -> ContextCompat.getColor(ctx, it.evrinex.services.R.color.colorAccent) } ?: kotlin.run { ContextCompat.getColor(DradeLixMobileApp.instance.applicationContext, it.evrinex.services.R.color.colorAccent) } ),
        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    this.text = spannable
    // LinkMovementMethod is required for the ClickableSpan to receive taps.
    this.movementMethod = LinkMovementMethod.getInstance()
}

/**
 * An empty string hides the view and clears its text, so the view takes no space in the layout.
 */
fun TextView.setOrGone(text: String) {
    if (text.isEmpty()) {
        this.visibility = View.GONE
        this.text = ""
    } else {
        this.visibility = View.VISIBLE
        this.text = text
    }
}

/**
 * Chooses between a fresh download and reuse of the saved profile file by comparing the stored URL
 * and file name with the current path.
 */
private fun loadUserImage(
    oldUrlImg: String,
    originalImgPath: String,
    oldImgProfile: String,
    imgProfileName: String,
    context: Context,
    view: ImageView,
    imgUrl: String,
    placeHolderSrc: Int,
    sharedPreferences: SharedPreferencesRepository
) {
    if (!context.isValidContextForGlide()) return

    // Treated as a new image when nothing is stored, the path changed, or no file name was saved.
    // In that case it loads with the memory cache skipped, stores the new path and name, saves a
    // copy in the background, and deletes the previous file.
    if (oldUrlImg.isEmpty() || oldUrlImg != originalImgPath || oldImgProfile.isEmpty()) {
        //cancello file vecchio se esiste ed aggiorno info su prefernce
        GlideApp
            .with(context)
            .load(imgUrl)
            .override(140, 140)
            .centerCrop()
            .transform(CenterCrop(), RoundedCorners(16))
            .placeholder(placeHolderSrc)
            .skipMemoryCache(true)
            .into(view)

        // The new name is stored before the background save finishes, so until the file is written
        // a later call finds the name but no file and takes the not-found branch.
        sharedPreferences.setUrlImgProfile(originalImgPath)
        sharedPreferences.setImgProfile(imgProfileName)

        startCoroutineSaveImage(context, imgProfileName, imgUrl)

        // oldImgProfile may be empty here; the file is deleted only if it exists.
        val file = File(context.getExternalFilesDir("${DIR_DRADELIX}" + Environment.DIRECTORY_PICTURES), oldImgProfile)
        if (file.exists()) {
            file.delete()
        }
    } else if (oldUrlImg == originalImgPath) {
        //stesso urlImg
        val file =
            File(context.getExternalFilesDir("${DIR_DRADELIX}" + Environment.DIRECTORY_PICTURES), oldImgProfile)

        if (file.exists()) {
            // The saved copy becomes the placeholder, so the old picture stays visible while the
            // request for the timestamped URL runs; the image is then saved again under the same
            // name.
            val drawable = Drawable.createFromPath(file.path)

            GlideApp
                .with(context)
                .load(imgUrl)
                .override(140, 140)
                .centerCrop()
                .transform(CenterCrop(), RoundedCorners(16))
                .placeholder(drawable)
                .into(view)

            startCoroutineSaveImage(context, oldImgProfile, imgUrl)
        } else {
            //immagine non trovata
            GlideApp
                .with(context)
                .load(imgUrl)
                .override(140, 140)
                .centerCrop()
                .transform(CenterCrop(), RoundedCorners(16))
                .placeholder(placeHolderSrc)
                .skipMemoryCache(true)
                .into(view)
        }

    }
}

private fun startCoroutineSaveImage(
    context: Context,
    imgProfileName: String,
    imgUrl: String
) {
    // When the context is no longer valid, no save is started.
    if (!context.isValidContextForGlide()) return

    //salvataggio immagine su private directory
    CoroutineScope(Dispatchers.IO).launch {
        GlideApp.with(context)
            .asBitmap()
            .load(imgUrl)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    e?.recordException()
                    // Returning false lets Glide continue its normal failure handling after the
                    // error is recorded.
                    return false
                }
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (imgUrl.isNotEmpty() && resource != null) {
                        //salvo img in private dir
                        saveImage(resource, context, imgProfileName)
                    } else {
                        return false
                    }
                    // Returning true tells Glide the resource was handled, so its target does not
                    // receive it as well.
                    return true
                }
            })
            .submit()
    }
}

/**
 * Writes the bitmap as a JPEG at quality 100 into the app-specific pictures folder. If that folder
 * is unavailable it writes nothing, and write failures are only printed.
 */
internal fun saveImage(
    image: Bitmap,
    context: Context,
    imgProfileName: String
) {
    val out: OutputStream?

    // App-specific pictures directory; null when external storage is not available
    var directory: File? =
        context.getExternalFilesDir("${DIR_DRADELIX}" + Environment.DIRECTORY_PICTURES)
    // mkdir creates only the last path segment and does nothing when the folder already exists.
    directory?.mkdir()

    if (directory != null && directory.exists()) {
        // An existing file with the same name is overwritten, which the same-URL branch relies on
        // when it saves again.
        val imageFile = File(directory, imgProfileName)
        try {
            out = FileOutputStream(imageFile)
            image.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
