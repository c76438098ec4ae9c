/*
 * Binds the fragment_player_channels layout's back image, channel RecyclerView and title text into
 * final fields. Either inflate overload creates the tree and calls bind. bind looks up the ids in
 * order and returns a complete instance or throws for the first absent one. getRoot then gives the
 * ConstraintLayout to place on screen.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class FragmentPlayerChannelsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgPlayerChannelsBack;

  @NonNull
  public final RecyclerView rvPlayerChannels;

  @NonNull
  public final AppCompatTextView txtPlayerChannelsTitle;

  private FragmentPlayerChannelsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgPlayerChannelsBack, @NonNull RecyclerView rvPlayerChannels,
      @NonNull AppCompatTextView txtPlayerChannelsTitle) {
    this.rootView = rootView;
    this.imgPlayerChannelsBack = imgPlayerChannelsBack;
    this.rvPlayerChannels = rvPlayerChannels;
    this.txtPlayerChannelsTitle = txtPlayerChannelsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root gets no layout params from a parent and must
    // be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_player_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerChannelsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps past the constructor call with id still set to that lookup, which
    // is why id is declared outside the block.
    missingId: {
      id = R.id.img_playerChannels_back;
      AppCompatImageView imgPlayerChannelsBack = rootView.findViewById(id);
      if (imgPlayerChannelsBack == null) {
        break missingId;
      }

      id = R.id.rv_playerChannels;
      RecyclerView rvPlayerChannels = rootView.findViewById(id);
      if (rvPlayerChannels == null) {
        break missingId;
      }

      id = R.id.txt_playerChannels_title;
      AppCompatTextView txtPlayerChannelsTitle = rootView.findViewById(id);
      if (txtPlayerChannelsTitle == null) {
        break missingId;
      }

      return new FragmentPlayerChannelsBinding((ConstraintLayout) rootView, imgPlayerChannelsBack,
          rvPlayerChannels, txtPlayerChannelsTitle);
    }
    // getResourceName converts the numeric id left by the break into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
