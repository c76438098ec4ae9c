/*
 * Wraps the fragment_download_item layout, holding its recycler view and three included
 * sub-layouts; each sub-layout is exposed through its own binding object rather than as a raw
 * view. inflate builds the tree and hands its root to bind. bind looks up each id in a fixed
 * order, builds the nested bindings from the views it finds and returns one object that owns them
 * all. If any required view is absent, bind throws a NullPointerException naming that id.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class FragmentDownloadItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding of the included header sub-layout, not the include's view itself; its own views are
   * reached through this object.
   */
  @NonNull
  public final HeaderSingleTitleBlackBinding headerTitle;

  @NonNull
  public final RecyclerView rvDownloadItems;

  @NonNull
  public final DownloadManageBinding viewDownloadManage;

  @NonNull
  public final ItemDownloadDeleteBinding viewItemDownloadDelete;

  /**
   * Private, so the only way to get an instance is through bind, after all four lookups have
   * succeeded.
   */
  private FragmentDownloadItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final HeaderSingleTitleBlackBinding headerTitle,
      @NonNull final RecyclerView rvDownloadItems,
      @NonNull final DownloadManageBinding viewDownloadManage,
      @NonNull final ItemDownloadDeleteBinding viewItemDownloadDelete) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.rvDownloadItems = rvDownloadItems;
    this.viewDownloadManage = viewDownloadManage;
    this.viewItemDownloadDelete = viewItemDownloadDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root that bind expects,
    // and then attaches it manually when asked; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_download_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for failures: any break jumps past the return with
    // id still set to the view that was being sought.
    missingId: {
      id = R.id.headerTitle;
      View headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }
      // The included view is found as a plain View and passed to the header binding's own bind
      // before the next lookup, so anything that bind throws surfaces ahead of later missing-id
      // checks.
      HeaderSingleTitleBlackBinding binding_headerTitle = HeaderSingleTitleBlackBinding.bind(headerTitle);

      id = R.id.rv_download_items;
      RecyclerView rvDownloadItems = rootView.findViewById(id);
      if (rvDownloadItems == null) {
        break missingId;
      }

      id = R.id.viewDownloadManage;
      View viewDownloadManage = rootView.findViewById(id);
      if (viewDownloadManage == null) {
        break missingId;
      }
      // Built the same way as the header: the included root is found by id, then wrapped by its
      // binding type.
      DownloadManageBinding binding_viewDownloadManage = DownloadManageBinding.bind(viewDownloadManage);

      id = R.id.viewItemDownloadDelete;
      View viewItemDownloadDelete = rootView.findViewById(id);
      if (viewItemDownloadDelete == null) {
        break missingId;
      }
      ItemDownloadDeleteBinding binding_viewItemDownloadDelete = ItemDownloadDeleteBinding.bind(viewItemDownloadDelete);

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentDownloadItemBinding((ConstraintLayout) rootView, binding_headerTitle,
          rvDownloadItems, binding_viewDownloadManage, binding_viewItemDownloadDelete);
    }
    // Turns the integer id left by the failed step into its package:type/entry resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
