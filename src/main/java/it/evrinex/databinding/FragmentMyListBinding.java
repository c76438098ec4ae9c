/*
 * Wraps the fragment_my_list layout, holding an included header sub-layout, a tab layout, a plain
 * top view and a ViewPager2. inflate builds the tree and hands its root to bind, which looks each
 * one up by id in order. bind wraps the header include in its own binding type. A
 * NullPointerException naming the first missing id ends binding.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import it.evrinex.R;

public final class FragmentMyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding object for the included header, through which its inner views are reached.
   */
  @NonNull
  public final HeaderSingleTitleBlackBinding headerTitle;

  @NonNull
  public final TabLayout tlMyList;

  /**
   * Stored as a plain View, so any view type with this id satisfies the lookup.
   */
  @NonNull
  public final View viewTop;

  @NonNull
  public final ViewPager2 vpMyList;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentMyListBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final HeaderSingleTitleBlackBinding headerTitle, @NonNull final TabLayout tlMyList,
      @NonNull final View viewTop, @NonNull final ViewPager2 vpMyList) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.tlMyList = tlMyList;
    this.viewTop = viewTop;
    this.vpMyList = vpMyList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root for bind; the manual
    // addView afterwards means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyListBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id pointing at the view that was not
    // found; a missing tab layout exits with id equal to R.id.tl_myList.
    missingId: {
      id = R.id.headerTitle;
      View headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }
      // The header include is wrapped by its own binding before the remaining lookups, so an
      // exception from that bind surfaces before any later missing id.
      HeaderSingleTitleBlackBinding binding_headerTitle = HeaderSingleTitleBlackBinding.bind(headerTitle);

      id = R.id.tl_myList;
      TabLayout tlMyList = rootView.findViewById(id);
      if (tlMyList == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.vp_myList;
      ViewPager2 vpMyList = rootView.findViewById(id);
      if (vpMyList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentMyListBinding((ConstraintLayout) rootView, binding_headerTitle, tlMyList,
          viewTop, vpMyList);
    }
    // Reached only through a break; turns the failed id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
