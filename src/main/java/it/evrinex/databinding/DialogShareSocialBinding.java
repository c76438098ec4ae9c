/*
 * Holds typed references to the views of the dialog_share_social layout, whose root is a
 * ScrollView, so callers reach each share row, icon and label without repeated lookups. The
 * inflate overloads turn the layout resource into a view tree and hand its root to bind. bind
 * looks up every required id in turn and either builds the holder or throws, naming the first id
 * it could not find. The constructor only stores what bind found, so every field of an instance is
 * non-null and is set once. The holder adds no listeners or other state of its own.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

/**
 * Each public field points into the same view tree that getRoot() returns, so holding the binding
 * also keeps that whole tree reachable.
 */
public final class DialogShareSocialBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot(); it is the same object as scrollShare, because both
   * come from one cast of the view given to bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageView imgShareCopy;

  @NonNull
  public final AppCompatImageView imgShareFacebook;

  @NonNull
  public final AppCompatImageView imgShareLinkedin;

  @NonNull
  public final AppCompatImageView imgShareMore;

  @NonNull
  public final AppCompatImageView imgShareTwitter;

  @NonNull
  public final AppCompatImageView imgShareWhatsapp;

  /**
   * The six item rows each share an id suffix with one img field and one txt field, and bind
   * requires all eighteen of those views.
   */
  @NonNull
  public final LinearLayout itemCopy;

  @NonNull
  public final LinearLayout itemFacebook;

  @NonNull
  public final LinearLayout itemLinkedin;

  @NonNull
  public final LinearLayout itemMore;

  @NonNull
  public final LinearLayout itemTwitter;

  @NonNull
  public final LinearLayout itemWhatsapp;

  /**
   * Not looked up by id: bind casts the root view itself, so this field and rootView always refer
   * to the same ScrollView.
   */
  @NonNull
  public final ScrollView scrollShare;

  @NonNull
  public final AppCompatTextView txtCloseShareDialog;

  @NonNull
  public final AppCompatTextView txtShareCopy;

  @NonNull
  public final AppCompatTextView txtShareFacebook;

  @NonNull
  public final AppCompatTextView txtShareLinkedin;

  @NonNull
  public final AppCompatTextView txtShareMore;

  @NonNull
  public final AppCompatTextView txtShareTwitter;

  @NonNull
  public final AppCompatTextView txtShareWhatsapp;

  @NonNull
  public final AppCompatTextView txtTitleShare;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null before calling this.
   */
  private DialogShareSocialBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView imgShareCopy, @NonNull AppCompatImageView imgShareFacebook,
      @NonNull AppCompatImageView imgShareLinkedin, @NonNull AppCompatImageView imgShareMore,
      @NonNull AppCompatImageView imgShareTwitter, @NonNull AppCompatImageView imgShareWhatsapp,
      @NonNull LinearLayout itemCopy, @NonNull LinearLayout itemFacebook,
      @NonNull LinearLayout itemLinkedin, @NonNull LinearLayout itemMore,
      @NonNull LinearLayout itemTwitter, @NonNull LinearLayout itemWhatsapp,
      @NonNull ScrollView scrollShare, @NonNull AppCompatTextView txtCloseShareDialog,
      @NonNull AppCompatTextView txtShareCopy, @NonNull AppCompatTextView txtShareFacebook,
      @NonNull AppCompatTextView txtShareLinkedin, @NonNull AppCompatTextView txtShareMore,
      @NonNull AppCompatTextView txtShareTwitter, @NonNull AppCompatTextView txtShareWhatsapp,
      @NonNull AppCompatTextView txtTitleShare) {
    this.rootView = rootView;
    this.imgShareCopy = imgShareCopy;
    this.imgShareFacebook = imgShareFacebook;
    this.imgShareLinkedin = imgShareLinkedin;
    this.imgShareMore = imgShareMore;
    this.imgShareTwitter = imgShareTwitter;
    this.imgShareWhatsapp = imgShareWhatsapp;
    this.itemCopy = itemCopy;
    this.itemFacebook = itemFacebook;
    this.itemLinkedin = itemLinkedin;
    this.itemMore = itemMore;
    this.itemTwitter = itemTwitter;
    this.itemWhatsapp = itemWhatsapp;
    this.scrollShare = scrollShare;
    this.txtCloseShareDialog = txtCloseShareDialog;
    this.txtShareCopy = txtShareCopy;
    this.txtShareFacebook = txtShareFacebook;
    this.txtShareLinkedin = txtShareLinkedin;
    this.txtShareMore = txtShareMore;
    this.txtShareTwitter = txtShareTwitter;
    this.txtShareWhatsapp = txtShareWhatsapp;
    this.txtTitleShare = txtTitleShare;
  }

  /**
   * Satisfies ViewBinding with the narrower ScrollView return type, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): with no parent, the root comes back detached and
   * without layout params derived from a container.
   */
  @NonNull
  public static DialogShareSocialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so the inflater uses parent only to build matching layout params.
    // Attaching by hand below means inflate yields the layout root rather than parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.dialog_share_social, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failing lookup throws with the view already added to
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view tree, not only one built by inflate, but it needs a ScrollView root holding
   * all twenty ids below. A root of another type fails at the ScrollView cast once the earlier
   * lookups pass.
   */
  @NonNull
  public static DialogShareSocialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img_share_copy;
      // findViewById searches the root and its descendants and returns null when none matches. Its
      // generic return means a view with this id but another class throws ClassCastException here
      // instead.
      AppCompatImageView imgShareCopy = rootView.findViewById(id);
      if (imgShareCopy == null) {
        break missingId;
      }

      id = R.id.img_share_facebook;
      AppCompatImageView imgShareFacebook = rootView.findViewById(id);
      // Example: if img_share_copy is found but img_share_facebook is not, id still holds
      // R.id.img_share_facebook when the block is left, and that name goes into the exception.
      if (imgShareFacebook == null) {
        break missingId;
      }

      id = R.id.img_share_linkedin;
      AppCompatImageView imgShareLinkedin = rootView.findViewById(id);
      if (imgShareLinkedin == null) {
        break missingId;
      }

      id = R.id.img_share_more;
      AppCompatImageView imgShareMore = rootView.findViewById(id);
      if (imgShareMore == null) {
        break missingId;
      }

      id = R.id.img_share_twitter;
      AppCompatImageView imgShareTwitter = rootView.findViewById(id);
      if (imgShareTwitter == null) {
        break missingId;
      }

      id = R.id.img_share_whatsapp;
      AppCompatImageView imgShareWhatsapp = rootView.findViewById(id);
      if (imgShareWhatsapp == null) {
        break missingId;
      }

      id = R.id.item_copy;
      LinearLayout itemCopy = rootView.findViewById(id);
      if (itemCopy == null) {
        break missingId;
      }

      id = R.id.item_facebook;
      LinearLayout itemFacebook = rootView.findViewById(id);
      if (itemFacebook == null) {
        break missingId;
      }

      id = R.id.item_linkedin;
      LinearLayout itemLinkedin = rootView.findViewById(id);
      if (itemLinkedin == null) {
        break missingId;
      }

      id = R.id.item_more;
      LinearLayout itemMore = rootView.findViewById(id);
      if (itemMore == null) {
        break missingId;
      }

      id = R.id.item_twitter;
      LinearLayout itemTwitter = rootView.findViewById(id);
      if (itemTwitter == null) {
        break missingId;
      }

      id = R.id.item_whatsapp;
      LinearLayout itemWhatsapp = rootView.findViewById(id);
      if (itemWhatsapp == null) {
        break missingId;
      }

      // Done between the item and txt lookups without touching id, so a failure at this cast is a
      // ClassCastException, not the missing-view message.
      ScrollView scrollShare = (ScrollView) rootView;

      id = R.id.txt_close_share_dialog;
      AppCompatTextView txtCloseShareDialog = rootView.findViewById(id);
      if (txtCloseShareDialog == null) {
        break missingId;
      }

      id = R.id.txt_share_copy;
      AppCompatTextView txtShareCopy = rootView.findViewById(id);
      if (txtShareCopy == null) {
        break missingId;
      }

      id = R.id.txt_share_facebook;
      AppCompatTextView txtShareFacebook = rootView.findViewById(id);
      if (txtShareFacebook == null) {
        break missingId;
      }

      id = R.id.txt_share_linkedin;
      AppCompatTextView txtShareLinkedin = rootView.findViewById(id);
      if (txtShareLinkedin == null) {
        break missingId;
      }

      id = R.id.txt_share_more;
      AppCompatTextView txtShareMore = rootView.findViewById(id);
      if (txtShareMore == null) {
        break missingId;
      }

      id = R.id.txt_share_twitter;
      AppCompatTextView txtShareTwitter = rootView.findViewById(id);
      if (txtShareTwitter == null) {
        break missingId;
      }

      id = R.id.txt_share_whatsapp;
      AppCompatTextView txtShareWhatsapp = rootView.findViewById(id);
      if (txtShareWhatsapp == null) {
        break missingId;
      }

      // This is the last of twenty lookups, so reaching the return below means all twenty found
      // views are non-null.
      id = R.id.txt_title_share;
      AppCompatTextView txtTitleShare = rootView.findViewById(id);
      if (txtTitleShare == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, giving the same ScrollView as scrollShare.
      return new DialogShareSocialBinding((ScrollView) rootView, imgShareCopy, imgShareFacebook,
          imgShareLinkedin, imgShareMore, imgShareTwitter, imgShareWhatsapp, itemCopy, itemFacebook,
          itemLinkedin, itemMore, itemTwitter, itemWhatsapp, scrollShare, txtCloseShareDialog,
          txtShareCopy, txtShareFacebook, txtShareLinkedin, txtShareMore, txtShareTwitter,
          txtShareWhatsapp, txtTitleShare);
    }
    // Reached only through a break, so id is the first absent view; getResourceName turns it into
    // a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view fails here, at bind time, instead of leaving a null in a field
    // marked @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
