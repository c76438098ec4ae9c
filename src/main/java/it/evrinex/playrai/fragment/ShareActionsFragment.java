/*
 * Shows a row of share buttons (Facebook, Twitter, WhatsApp and a hidden Google+ one) for whatever
 * item the host passes in, and sends a tracking event when a share starts. Callers hand in a Link
 * through setContent(Link). That method turns the link into a Content, whose constructor builds
 * one share URL per network from the app's social-share templates, and then records the tracking
 * values. setContent(Content) stores the content and wires the button listeners only once a view
 * exists, and onViewCreated replays it. The listeners read content, type, trackId, contentId and
 * typology only when tapped. Twitter and Google+ first write the landscape image to a temp.jpg
 * file in external storage; on Android 6 and later the Twitter path waits for the runtime storage
 * permission result.
 */
package it.evrinex.playrai.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookGraphResponseException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.plus.PlusShare;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.custom.TintToggleButton;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.flow.Link;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.schedule.Schedule;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.playrai.model.tvshow.TvShow;
import it.evrinex.playrai.palimpsest.Live;
import it.evrinex.playrai.util.Constant;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.RecommendedManager;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;
import it.evrinex.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

public class ShareActionsFragment extends BaseFragment<RaiConnectivityManager> {

  private static final String TAG = "ShareButtonsFragment";
  /**
   * Prefixed to the page URL to fill the [REPLACE] placeholder when the name or title parts are
   * missing.
   */
  private static final String CALDALIN_NULL_VALUE = "null-" ;
  /**
   * Tag prefixes for the [REPLACE] placeholder: prg_ for shows, vod_ for episodes, and live_ for
   * every other type, including the empty type used for a channel fallback.
   */
  private static final String LIVE_TAG = "live_" ;
  private static final String VOD_TAG = "vod_" ;
  private static final String PRG_TAG = "prg_" ;

  /**
   * Request codes passed to requestPermissions; only the READ code is acted on in
   * onRequestPermissionsResult.
   */
  private static final int PERMISSION_REQUEST_READ_EXTERNAL_STORAGE = 1;
  private static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 2;

  /**
   * Type labels stored in Content.type and in the tracking type. They are compared
   * case-insensitively to choose the URL tag and to skip tracking for shows and live items.
   */
  private static final String EPISODE = "Episode";
  private static final String TVSHOW = "TvShow";
  private static final String LIVE = "Live";
  private static final String SERVICE_LINK = "ServiceLink.Link";

  /**
   * Stripped from show URLs before the share suffix is appended.
   */
  private static final String INDEX_HTML = "index.html";

  private Content content;
  private ShareButton shareFacebook;
  private CallbackManager callbackManager;
  private TintToggleButton shareWhatsup, shareGPlus, facebookBtn;
  private TintToggleButton shareTwitter;
  /**
   * Chooses the layout in onCreateView, so it only has an effect if set before the view is
   * created.
   */
  private boolean fromPopupShare = false;
  /**
   * Shared by the Twitter image listener, checkPermissions and shareOnTwitter, because the share
   * may resume later in onRequestPermissionsResult.
   */
  private Bitmap imageBmp;
  private OutputStream fOut;

  private File file;

  private String trackId;
  private String contentId;
  private String typology;
  private String type;

  //facebook callback
  private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
    // Every outcome clears the fb_btn toggle, except a graph error that carries a response, which
    // returns right after logging.
    @Override public void onCancel() {
      facebookBtn.setChecked(false);
      Log.d(TAG, "cancel");
    }

    @Override public void onError(FacebookException error) {
      if (error instanceof FacebookGraphResponseException) {
        FacebookGraphResponseException graphError = ((FacebookGraphResponseException) error);
        if (graphError.getGraphResponse() != null) {
          Log.d(TAG, "error: " + error);
          return;
        }
      }
      if (error.getMessage().equalsIgnoreCase("CONNECTION_FAILURE: CONNECTION_FAILURE")) {
        Log.d(TAG, "CONNECTION_FAILURE: CONNECTION_FAILURE");
      }
      Log.d(TAG, "error");
      facebookBtn.setChecked(false);
    }

    @Override public void onSuccess(Sharer.Result result) {
      facebookBtn.setChecked(false);
      Log.d(TAG, "success");
    }
  };

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created before any view so that setContent can register shareCallback on it.
    callbackManager = CallbackManager.Factory.create();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes the Facebook share dialog's result to the SDK, which then calls shareCallback.
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

    // Picks the layout for a popup or for the regular screen; both layouts must contain the button
    // ids looked up in onViewCreated and setContent.
    if (fromPopupShare) {
      return inflater.inflate(R.layout.fragment_share_buttons_from_popup_share, container, false);
    } else {
      return inflater.inflate(R.layout.fragment_share_buttons_tb_sp, container, false);
    }
  }

  @Override public void onResume() {
    super.onResume();
    // WhatsApp may have been installed or removed while the fragment was paused, so its visibility
    // is rechecked each time it resumes.
    if (shareWhatsup != null && isAdded() && isVisible()) {
      shareWhatsup.setVisibility(
          Application.isPackageInstalled("com.whatsapp") ? View.VISIBLE : View.GONE);
    }
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    shareFacebook = (ShareButton) view.findViewById(R.id.facebook_btn);
    shareTwitter = (TintToggleButton) view.findViewById(R.id.twitter_btn);
    shareGPlus = (TintToggleButton) view.findViewById(R.id.gplus_btn);
    shareWhatsup = (TintToggleButton) view.findViewById(R.id.whatsup_btn);

    shareGPlus.setVisibility(View.GONE);
    // Replays content that arrived through setContent(Link) before the view existed; if it is
    // still null nothing is wired yet.
    setContent(content);
  }

  private void setContent(final Content content) {
    // The content is stored before the view check, so a call made before onCreateView is kept for
    // onViewCreated to replay.
    this.content = content;

    final View v = getView();

    if (v == null || content == null) {
      return;
    }
    shareFacebook.registerCallback(callbackManager, shareCallback);
    shareFacebook.setEnabled(true);
    shareFacebook.setFragment(this);

    // The Facebook share carries only the URL built for Facebook in the Content constructor.
    ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(StringUtils.parse(content.urlShareFacebook)).build();
    shareFacebook.setShareContent(linkContent);

    facebookBtn = (TintToggleButton) v.findViewById(R.id.fb_btn);
    // The fb_btn toggle forwards its click to the SDK ShareButton, which opens the share with
    // linkContent.
    InstrumentationCallbacks.setOnClickListenerCalled(facebookBtn, new View.OnClickListener() {
      @Override public void onClick(View v) {
        shareFacebook.callOnClick();
        // Shares of shows and live items are not tracked. type is read at click time, so it comes
        // from the setPostTrackValue call made after this method returns.
        if (!type.equalsIgnoreCase(TVSHOW) && !type.equalsIgnoreCase(LIVE)) {
          RecommendedManager.postTrack(trackId, Constant.CWISE_VERB.social_sharing,
              RecommendedManager.SOCIAL_TYPE.FB, Constant.CWISE_TYPE.execute, contentId, typology, null, null);
        }
      }
    });
    facebookBtn.setVisibility(View.VISIBLE);

    shareTwitter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if(isChecked && !type.equalsIgnoreCase(TVSHOW) && !type.equalsIgnoreCase(LIVE)){
          RecommendedManager.postTrack(trackId,Constant.CWISE_VERB.social_sharing,
              RecommendedManager.SOCIAL_TYPE.TW, Constant.CWISE_TYPE.execute, contentId, typology, null, null);
        }
        // Resetting the toggle fires this listener again with isChecked false. Tracking and the
        // share flow are therefore gated on isChecked, so that they run once per tap.
        buttonView.setChecked(false);
        if (!isChecked) {
          return;
        }

        // The bitmap is loaded at tap time; nothing is shared if the load fails or returns no
        // bitmap.
        getConnectivityManager().loadImage(content.image.getLandscape(), new ImageLoader.ImageListener() {
          @Override public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

            try {
              imageBmp = response.getBitmap();

              if (imageBmp != null) {
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

                fOut = null;
                file = new File(extStorageDirectory, "temp.jpg");

                // Below Android 6 storage permissions are granted at install time, so the share
                // runs at once. Otherwise checkPermissions either shares or waits for
                // onRequestPermissionsResult.
                if(Build.VERSION.SDK_INT < 23){
                  shareOnTwitter();

                }else{
                  checkPermissions(PERMISSION_REQUEST_READ_EXTERNAL_STORAGE);
                }
              }
            } catch (Exception e) {
              Log.d(TAG, e.getMessage());
            }
          }

          @Override public void onErrorResponse(VolleyError error) {
            Log.d(TAG, String.valueOf(error.getMessage()));
          }
        });
      }
    });

    shareTwitter = (TintToggleButton) v.findViewById(R.id.twitter_btn);
    shareTwitter.setVisibility(View.VISIBLE);

    // Hidden when WhatsApp is not installed; onResume repeats this check.
    shareWhatsup.setVisibility(
        Application.isPackageInstalled("com.whatsapp") ? View.VISIBLE : View.GONE);

    shareWhatsup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All work is gated on isChecked because the reset at the end fires this listener again
        // with false.
        if (isChecked) {
          if (!type.equalsIgnoreCase(TVSHOW) && !type.equalsIgnoreCase(LIVE)) {
            RecommendedManager.postTrack(trackId, Constant.CWISE_VERB.social_sharing,
                RecommendedManager.SOCIAL_TYPE.WA, Constant.CWISE_TYPE.execute, contentId, typology, null, null);
          }
          try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "Sto guardando:\n\n" + content.urlShareWhatsApp);
            intent.setType("text/plain");
            // Restricting the intent to the WhatsApp package makes startActivity throw
            // ActivityNotFoundException when the app is missing, and in that case the button is
            // hidden.
            intent.setPackage("com.whatsapp");
            startActivity(intent);
          } catch (Exception e) {
            Log.d("WHATSUP", "intent action send - not exist package whatsup");
            if (e instanceof ActivityNotFoundException) {
              shareWhatsup.setVisibility(View.GONE);
            }
          }
        }
        buttonView.setChecked(false);
      }
    });

    shareGPlus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Tracking runs only for the checked call; the reset above fires this listener again with
        // false before the rest of this method runs.
        buttonView.setChecked(false);
        sharePhotoOnGplus();
        if(isChecked && !type.equalsIgnoreCase(TVSHOW) && !type.equalsIgnoreCase(LIVE)) {
          RecommendedManager.postTrack(trackId, Constant.CWISE_VERB.social_sharing, null, Constant.CWISE_TYPE.execute,
              contentId, typology, null, null);
        }
      }
    });
    shareGPlus = (TintToggleButton) v.findViewById(R.id.gplus_btn);
  }

  /**
   * Needs imageBmp and file set by the Twitter listener. It writes the bitmap as JPEG at quality
   * 85, adds it to the MediaStore, and opens the tweet composer with the title, image and Twitter
   * share URL.
   */
  private void shareOnTwitter(){

    try {
      fOut = new FileOutputStream(file);
      imageBmp.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
      fOut.flush();
      fOut.close();
      android.provider.MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
          file.getAbsolutePath(), file.getName(), file.getName());

      Uri uri;
      if (Build.VERSION.SDK_INT >= 24) {
        uri = FileProvider.getUriForFile(Application.getInstance().getApplicationContext(),
            "it.evrinex" + ".fileProvider", file);
      } else {
        uri = Uri.fromFile(file);
      }

      TweetComposer.Builder builder = new TweetComposer.Builder(
          getContext()).text(content.title)
          .image(uri)
          .url(new URL(content.urlShareTwitter));

      builder.show();
    } catch (Exception e){
      Logger.error(e);
    }
  }

  /**
   * Follows the same image-to-temp.jpg path as Twitter but uses local variables, so it leaves the
   * Twitter fields untouched. The result of the Google+ intent comes back through
   * onActivityResult, which forwards it to the Facebook callback manager.
   */
  private void sharePhotoOnGplus(){
    if (content == null) return;
    getConnectivityManager().loadImage(content.image.getLandscape(), new ImageLoader.ImageListener() {
      @Override public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

        try {

          Bitmap imageBmp = response.getBitmap();
          if (imageBmp != null) {

            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

            OutputStream fOut = null;
            File file = new File(extStorageDirectory, "temp.jpg");

            fOut = new FileOutputStream(file);
            imageBmp.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            fOut.flush();
            fOut.close();
            android.provider.MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                file.getAbsolutePath(), file.getName(), file.getName());

            Uri uri = Uri.fromFile(file);

            PlusShare.Builder builder = new PlusShare.Builder(getContext());
            builder.setText(content.title);
            builder.addStream(uri);
            builder.setType("image/jpeg");
            // The write-permission constant is reused here only as the activity request code.
            startActivityForResult(builder.getIntent(), PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
          }
        } catch (Exception e) {
          Log.d(TAG, e.getMessage());
        }
      }

      @Override public void onErrorResponse(VolleyError error) {
        Log.d(TAG, String.valueOf(error.getMessage()));
      }
    });
  }

  /**
   * Maps each supported link type to a Content and tracking values. Episode, TvShow and Live
   * return at once. A Schedule is replaced by its episode link, or by its show link when that is
   * null, and only the ServiceLink.Link and Channel checks below then look at it. Any other type
   * sets nothing.
   */
  public void setContent(Link link){
    if (link instanceof Episode) {
      Episode episode = (Episode) link;
      setContent(
          new Content(episode.getTitoloEpisodio(), episode.getDescription(), episode.getUrl(),
              episode.getImage(), episode.getId(), EPISODE, "", episode.getIsPartOfName()));
      // trackId is always null here; a later setTrackId call supplies it.
      setPostTrackValue(null, episode.getId(), episode.getTypology(), EPISODE);
      return;
    } else if (link instanceof TvShow) {
      TvShow tvShow = (TvShow) link;
      setContent(
          new Content(tvShow.getTitle(), tvShow.getDescription(), tvShow.getUrl(), tvShow.getImage(),
              tvShow.getId(), TVSHOW, tvShow.getIdRootPage(), tvShow.getName()));
      setPostTrackValue(null, tvShow.getId(), tvShow.getTipologia(), TVSHOW);
      return;
    } else if (link instanceof Live) {
      Live live = (Live) link;
      // A Live is shared through its channel's web link, with the title, description and image of
      // the programme now on air.
      setContent(new Content(live.getCurrent().getTitoloEpisodio(), live.getCurrent().getDescription(),
              live.getChannel().getWebLink(), live.getCurrent().getImage(), live.getId(), LIVE, "", live.getCurrent().getIsPartOfName()));
      setPostTrackValue(null, live.getId(), "", LIVE);
      return;
    } else if (link instanceof Schedule) {
      Schedule schedule = (Schedule) link;
      LinkToEpisode linkToEpisode = schedule.getLinkToEpisode();
      if (linkToEpisode == null) {
        link = schedule.getLinkToTvShow();
      } else {
        link = linkToEpisode;
      }
    }
    if (link instanceof ServiceLink.Link) {
      ServiceLink.Link serviceLink = (ServiceLink.Link) link;
      setContent(new Content(serviceLink.getTitle(), serviceLink.getSubtitle(), serviceLink.getUrl(),
              serviceLink.getImage(), serviceLink.getId(), SERVICE_LINK, "", ""));
      setPostTrackValue(null, serviceLink.getId(), "", SERVICE_LINK);
    } else if (link instanceof Channel) {
      final Channel channel = (Channel) link;
      // A channel needs a network call first. On success the returned Live goes back through this
      // method; on failure the channel's own fields and still frame are used with an empty type.
      getConnectivityManager().getLive(channel, new ListenerAdapter<Live>(getClass()) {
        @Override public void onResponse(Live live) {
          setContent(live);
        }

        @Override public void onErrorResponse(VolleyError error) {
          super.onErrorResponse(error);
          setContent(
              new Content(channel.getTitle(), channel.getSubtitle(), channel.getWebLink(), channel
                  .getStillFrame(), channel.getId(), "", "", ""));
          setPostTrackValue(null, channel.getId(), "", "");
        }
      });
    }
  }

  public void setFromPopupShare(boolean fromPopupShare){
    this.fromPopupShare = fromPopupShare;
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {

    // Only the first result is checked, which is READ_EXTERNAL_STORAGE in the array sent by
    // checkPermissions. A denial or an empty result array cancels the tweet without notice.
    if(requestCode == PERMISSION_REQUEST_READ_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
      shareOnTwitter();
    }
  }

  /**
   * For the READ code it shares at once if that permission is already held, and otherwise requests
   * both storage permissions. The WRITE code only makes a request, and its result is not handled.
   * Below Android 6 it does nothing.
   */
  private void checkPermissions(int requestType){
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        String permissionFirst = Manifest.permission.READ_EXTERNAL_STORAGE;
        String permissionSecond = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        if (requestType == PERMISSION_REQUEST_READ_EXTERNAL_STORAGE) {
          if (getActivity().checkSelfPermission(permissionFirst) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { permissionFirst, permissionSecond }, PERMISSION_REQUEST_READ_EXTERNAL_STORAGE);
          } else {
            shareOnTwitter();
          }
        } else if (requestType == PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE) {
          if (getActivity().checkSelfPermission(permissionSecond) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { permissionFirst, permissionSecond }, PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
          }
        }
      }
    }catch (Exception e){
      Logger.error(e);
    }
  }

  /**
   * Holds the values shared for one item. The three urlShare fields start empty and are filled
   * only when the URL and the app's social-share configuration are both present.
   */
  public static class Content {
    private final String title;
    private final String description;
    private final String url;
    private final ItemImage image;
    private final String id;
    private final String idRootPage;
    private String type;
    private final String isPartOfName;
    private String urlShareWhatsApp = "";
    private String urlShareFacebook = "";
    private String urlShareTwitter = "";

    private Content(String title, String description, String url, ItemImage image, String id, String type, String idRootPage,
        String isPartOfName) {
      this.title = title;
      this.description = description;
      this.id = id;
      this.idRootPage = idRootPage;
      this.type = type;
      this.image = image;
      this.isPartOfName = isPartOfName;
      // The ?json suffix is dropped first, so for example page.html?json becomes page.html before
      // any share suffix is appended.
      this.url = url == null ? null : url.replace("?json", "");
      if (this.url != null) {
        if(Application.getInstance().getConfiguration() != null && Application.getInstance().getConfiguration().getSocialShare() != null) {

          // The order WhatsApp, Facebook, Twitter must match the ShareTypes declaration order,
          // because the results are assigned by position below.
          ArrayList<String> links = new ArrayList<>();
          links.add(Application.getInstance().getConfiguration().getSocialShare().getWhatsApp());
          links.add(Application.getInstance().getConfiguration().getSocialShare().getFacebook());
          links.add(Application.getInstance().getConfiguration().getSocialShare().getTwitter());

          ArrayList<String> linkToShare = new ArrayList<>();
          for (String link: links) {
            String text = "";
            // An empty template gives an empty share URL for that network.
            if (!link.isEmpty()) {
              if (type.equalsIgnoreCase(TVSHOW)) {
                // For shows the suffix is built on the URL without index.html. For example, with
                // part-of name X, a show page folder/index.html becomes folder/ followed by the
                // template with [REPLACE] set to prg_ plus X after punctuation formatting, URL
                // decoding and HTML parsing.
                String urlTemp = this.url.replace(INDEX_HTML, "");
                if(this.isPartOfName != null && !this.isPartOfName.isEmpty()){
                  text = urlTemp.concat(link.replace("[REPLACE]", Html.fromHtml(Uri.decode(PRG_TAG + ParseUtils
                          .patternFormUrlPunctuation(this.isPartOfName.trim()))))).toString();
                }else{
                  text = urlTemp.concat(Application.getInstance().getConfiguration().getSocialShare().getWhatsApp().replace("[REPLACE]", CALDALIN_NULL_VALUE + urlTemp));

                }
              } else if (type.equalsIgnoreCase(EPISODE)) {
                // Episodes need both the show name and the episode title; they are joined with an
                // underscore after vod_.
                if(this.isPartOfName != null && this.title != null && !this.isPartOfName.isEmpty() && !this.title.isEmpty()){
                  text = this.url.concat(link.replace("[REPLACE]", Html.fromHtml(Uri.decode(VOD_TAG + ParseUtils
                          .patternFormUrlPunctuation(this.isPartOfName.trim()) + "_" + ParseUtils
                          .patternFormUrlPunctuation(this.title.trim()))))).toString();
                }else{
                  text = this.url.concat(Application.getInstance().getConfiguration().getSocialShare().getWhatsApp().replace("[REPLACE]", CALDALIN_NULL_VALUE + this.url));
                }
              }else{
                // Every type other than show and episode, including ServiceLink and the empty
                // channel type, uses the live_ tag with the same name and title pair.
                if(this.isPartOfName != null && this.title != null && !this.isPartOfName.isEmpty() && !this.title.isEmpty()){
                  text = this.url.concat(link.replace("[REPLACE]", Html.fromHtml(Uri.decode(LIVE_TAG + ParseUtils
                          .patternFormUrlPunctuation(this.isPartOfName.trim()) + "_" + ParseUtils
                          .patternFormUrlPunctuation(this.title.trim()))))).toString();
                }else{
                  text = this.url.concat(Application.getInstance().getConfiguration().getSocialShare().getWhatsApp().replace("[REPLACE]", CALDALIN_NULL_VALUE + this.url));
                }
              }
            }
            linkToShare.add(text);
          }

          int c = 0;
          for (String l: linkToShare) {
            // The position c selects the enum constant, so ShareTypes must list exactly these
            // three values in the same order as links.
            ShareTypes shareTypes = ShareTypes.values()[c];
            switch (shareTypes) {
              case WHATSUP: urlShareWhatsApp = l; break;
              case FACEBOOK: urlShareFacebook = l; break;
              case TWITTER: urlShareTwitter = l; break;
              default:break;
            }
            c++;
          }
        }
      }
    }
  }

  /**
   * Its declaration order doubles as the index into the list of built share URLs in the Content
   * constructor.
   */
  enum ShareTypes {
    WHATSUP, FACEBOOK, TWITTER;
  }

  /**
   * Stores the values that the click listeners read at tap time for RecommendedManager.postTrack;
   * type also decides whether a share is tracked.
   */
  public void setPostTrackValue(String trackId, String contentId, String typology, String type){
      this.trackId = trackId;
      this.contentId = contentId;
      this.typology = typology;
      this.type = type;
  }

  /**
   * Overrides the null trackId that setContent(Link) sets, so it must be called after that method
   * to take effect.
   */
  public void setTrackId(String trackId){
    this.trackId = trackId;
  }
}
