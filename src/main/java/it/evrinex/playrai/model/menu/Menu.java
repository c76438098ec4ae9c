/*
 * Builds the side menu as a list of Items from title, icon, url and subtype values. The static
 * DESTINATION table maps each subtype to a MenuDestination, which is resolved to a device-specific
 * fragment class once, when the item is created; unknown subtypes are logged and dropped. Items
 * reach their fragments by serializing themselves into a Bundle under one key, and getItem reads
 * them back. The menu is also the logout subject: the login item's exit button logs out, refreshes
 * the adapter and notifies registered observers.
 */
package it.evrinex.playrai.model.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.custom.CircularFadeInNetworkImageView;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.UserController;
import it.evrinex.playrai.flow.Link;
import it.evrinex.playrai.flow.ProtectedLink;
import it.evrinex.playrai.fragment.AssistanceWebViewFragment;
import it.evrinex.playrai.fragment.FavoriteFragment;
import it.evrinex.playrai.fragment.GuideTvFragmentForTv;
import it.evrinex.playrai.fragment.GuideTvSmartphoneFragment;
import it.evrinex.playrai.fragment.HomeFragmentForTv;
import it.evrinex.playrai.fragment.HomePageFragment;
import it.evrinex.playrai.fragment.LastSeenFragment;
import it.evrinex.playrai.fragment.LiveFragment;
import it.evrinex.playrai.fragment.LiveFragmentForTv;
import it.evrinex.playrai.fragment.LiveWithSchedulerFragment;
import it.evrinex.playrai.fragment.LoginFragment;
import it.evrinex.playrai.fragment.PolicyFragmentForTV;
import it.evrinex.playrai.fragment.SeeAfterFragment;
import it.evrinex.playrai.fragment.SeeOfflineFragment;
import it.evrinex.playrai.fragment.ThemeFragment;
import it.evrinex.playrai.fragment.ThemesFragmentForTv;
import it.evrinex.playrai.fragment.ThemesFragmentTipEdPage;
import it.evrinex.playrai.fragment.ThemesFragmentTipPage;
import it.evrinex.playrai.fragment.TutorialFragmentNew;
import it.evrinex.playrai.interfaces.LogoutObserver;
import it.evrinex.playrai.interfaces.LogoutSubjectNotificator;
import it.evrinex.playrai.util.FileUtils;
import it.evrinex.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class Menu implements Serializable, LogoutSubjectNotificator {

    /**
     * Lookup is exact and case-sensitive. The generic page has null smartphone and tablet classes,
     * so on any non-TV device it resolves to null, giving an Item whose fragment class is null.
     */
    private static final HashMap<String, MenuDestination> DESTINATION = new HashMap<>();
    static {
        DESTINATION.put("DradeLix Page", new MenuDestination(HomePageFragment.class, null, HomeFragmentForTv.class));
        DESTINATION.put("Palinsesto Page", new MenuDestination(GuideTvSmartphoneFragment.class, LiveWithSchedulerFragment.class, GuideTvFragmentForTv.class));
        DESTINATION.put("DradeLix Diretta Page", new MenuDestination(LiveFragment.class, null, LiveFragmentForTv.class));
        DESTINATION.put("DradeLix Tipologia Page", new MenuDestination(ThemesFragmentTipPage.class, null, ThemesFragmentForTv.class));
        DESTINATION.put("DradeLix Tipologia Editoriale Page", new MenuDestination(ThemesFragmentTipEdPage.class, null, ThemesFragmentForTv.class));
        DESTINATION.put("DradeLix Genere Page", new MenuDestination(ThemeFragment.class));
        DESTINATION.put("Tutorial", new MenuDestination(TutorialFragmentNew.class));
        DESTINATION.put("Privacy Policy", new MenuDestination(AssistanceWebViewFragment.class, AssistanceWebViewFragment.class, PolicyFragmentForTV.class));
        DESTINATION.put("Assistenza", new MenuDestination(AssistanceWebViewFragment.class, AssistanceWebViewFragment.class, null));
        DESTINATION.put("DradeLix Generic Page", new MenuDestination(null, null, ThemesFragmentForTv.class));
        DESTINATION.put("Login", new MenuDestination(LoginFragment.class));
        DESTINATION.put("Ultimi visti", new MenuDestination(LastSeenFragment.class));
        DESTINATION.put("Preferiti", new MenuDestination(FavoriteFragment.class));
        DESTINATION.put("Guarda dopo", new MenuDestination(SeeAfterFragment.class));
        DESTINATION.put("Offline", new MenuDestination(SeeOfflineFragment.class));
    }

    private ArrayList<LogoutObserver> observers = new ArrayList<>();

    /**
     * Kept in insertion order; openItem and loginItem only append, so the menu order is the order
     * of those calls.
     */
    private ArrayList<Item> children = new ArrayList<>();

    @Nullable
    public static Item createOpenItem(String title, String icon, String url,
                                      String subType, boolean hasDivider, boolean hasBackground) {
        // A null subType also ends here, since no null key is stored, so isLoginSubItem below
        // never sees null.
        MenuDestination destination = DESTINATION.get(subType);
        if (destination == null) {
            Logger.error("No menu destination for " + subType);
            return null;
        }
        if (isLoginSubItem(subType)) {
            // The three personal lists become SubLoginItem with LOGIN_REQUIRED protection; every
            // other subtype becomes a plain Item.
            return new SubLoginItem(title, icon, url, subType, hasDivider, hasBackground, destination.get());
        } else {
            return new Item(title, icon, url, subType, hasDivider, hasBackground, destination.get());
        }
    }

    private static boolean isLoginSubItem(String subType) {
        // Lowercasing makes this case-insensitive, but only exact DESTINATION keys get past the
        // lookup above, so it matches just 'Ultimi visti', 'Preferiti' and 'Guarda dopo'.
        switch (subType.toLowerCase()) {
            case "ultimi visti":
            case "preferiti":
            case "guarda dopo":
                return true;
        }
        return false;
    }

    /**
     * Immutable entry that serves as both the row model and the navigation link; being
     * Serializable lets it travel in a fragment's arguments.
     */
    public static class Item implements Serializable, Link {
        protected final String title, icon, url, subType;
        protected final boolean hasDivider, hasBackground;

        private final Class<? extends Fragment> fragmentClass;

        public Item(String title, String icon, String url,
                    String subType, boolean hasDivider, boolean hasBackground,
                    Class<? extends Fragment> fragmentClass) {
            this.title = title;
            this.icon = icon;
            this.url = url;
            this.subType = subType;
            this.hasDivider = hasDivider;
            this.hasBackground = hasBackground;
            this.fragmentClass = fragmentClass;
        }

        public final String getTitle() {
            return title;
        }

        public final String getUrl() {
            return url;
        }

        public final String getIcon() {
            return icon;
        }

        public String getSubType() {
            return subType;
        }

        /**
         * Plain items count as selected only when they have a background; LoginItem overrides this
         * to return true.
         */
        protected boolean isSelected() {
            return false || hasBackground;
        }

        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }

        @CallSuper
        public void bind(BaseRecycleViewAdapterWithHolder.ViewHolder holder) {
            // Without a background, the row is drawn fully opaque when it is selected or a user is
            // logged in; for example, a plain row for a logged-out user gets alpha 0.2 on icon and
            // title. With a background, isSelected already returns true, so the row is always
            // opaque.
            if (!hasBackground) {
                bindMenuItems(holder, isSelected() || Application.getUserController().isLoggedIn());
            } else {
                bindMenuItems(holder, isSelected());
            }
        }

        private void bindMenuItems(BaseRecycleViewAdapterWithHolder.ViewHolder holder, boolean selected) {
            holder.get(R.id.divider).setVisibility(hasDivider ? View.VISIBLE : View.GONE);
            // INVISIBLE rather than GONE keeps the background's space in the layout.
            holder.get(R.id.background).setVisibility(hasBackground ? View.VISIBLE : View.INVISIBLE);
            CircularFadeInNetworkImageView textView = (CircularFadeInNetworkImageView) holder.getNetworkImageView(android.R.id.icon);

            // controllo custom per l'immagine del 'login' nel menù laterale
            if(!"Accedi / Registrati".equals(title)) {
                // The login row's title skips the generic icon load; LoginItem loads its own
                // picture after super.bind.
                Application.getConnectivityManager().loadImageSquare(textView, icon);
            }
            textView.setCircleEnabled(false);
            textView.setAlpha(selected ? 1.0f : 0.2f);

            TextView title = holder.getTextView(android.R.id.text1);
            title.setText(this.title);
            title.setContentDescription(getContentDescription(title.getContext()));
            title.setAlpha(selected ? 1f : 0.2f);

            // Profile and exit controls are hidden for every row here; LoginItem shows them again
            // after calling super.bind.
            holder.get(R.id.user_profile).setVisibility(View.GONE);
            holder.get(R.id.user_exit).setVisibility(View.GONE);

            TextView text2 = holder.getTextView(android.R.id.text2);
            text2.setVisibility(View.GONE);
        }

        /**
         * Builds the spoken label. Home uses a fixed string; live and schedule insert the title
         * once; type and genre pages pass it twice. A null or any other subtype falls back to the
         * title.
         */
        private String getContentDescription(Context context) {
            if (subType == null) {
                return title;
            }
            switch (subType) {
                case "DradeLix Page":
                    return context.getString(R.string.voice_over_menu_home);
                case "DradeLix Diretta Page":
                    return String.format(context.getString(R.string.voice_over_menu_diretta), title);
                case "Palinsesto Page":
                    return String.format(context.getString(R.string.voice_over_menu_palinsesto), title);
                case "DradeLix Tipologia Page":
                case "DradeLix Genere Page":
                    return String.format(context.getString(R.string.voice_over_menu_tipologia), title, title);
                default:
                    return title;
            }
        }

        public Bundle getBundle() {
            Bundle bundle = new Bundle();
            // The item stores itself, so getItem below reads it back from the fragment arguments.
            bundle.putSerializable("ARGUMENT_KEY", this);
            return bundle;
        }

        @Override
        public final boolean isValid() {
            return true;
        }
    }

    /**
     * Returns null for a null bundle or a missing key; the cast fails if something other than an
     * Item is stored under the key.
     */
    @Nullable
    public static Item getItem(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return (Item) bundle.getSerializable("ARGUMENT_KEY");
    }

    /**
     * Marks the link as needing a logged-in user before navigation.
     */
    public static final class SubLoginItem extends Item implements ProtectedLink {
        public SubLoginItem(String title, String icon, String url, String subType, boolean hasDivider, boolean hasBackground, Class<? extends Fragment> fragmentClass) {
            super(title, icon, url, subType, hasDivider, hasBackground, fragmentClass);
        }

        @Override
        public ProtectionLevel getProtectionLevel() {
            return ProtectionLevel.LOGIN_REQUIRED;
        }
    }

    /**
     * Inner, non-static class, so the exit click can call notifyObservers on the enclosing Menu.
     * Its url and subType are null, so its content description is its title.
     */
    public final class LoginItem extends Item {

        public LoginItem(String title, String icon) {
            super(title, icon, null, null, false, false, LoginFragment.class);
        }

        @Override
        public void bind(final BaseRecycleViewAdapterWithHolder.ViewHolder holder) {
            // super.bind runs first to set the title, the divider and the hidden controls. Since
            // isSelected is true here the row is opaque, and the lines below overwrite the icon,
            // the greeting and the controls.
            super.bind(holder);
            holder.get(R.id.divider).setVisibility(hasDivider ? View.VISIBLE : View.GONE);
            UserController userController = Application.getUserController();
            CircularFadeInNetworkImageView icon = (CircularFadeInNetworkImageView) holder.getNetworkImageView(android.R.id.icon);
            // The picture is drawn round once any user data exists, whether or not the user is
            // logged in.
            icon.setCircleEnabled(userController.isLoggedIn() || userController.getRawUserInformation() != null);
            SharedPreferences sharedPreferences = Application.getSharedPreferences();
            // A stored local photo path wins over the network; the empty default means none is
            // saved, so the profile photo is fetched instead.
            String photoPath = sharedPreferences.getString("PROFILE_PHOTO_PATH", "");
            if (userController.isLoggedIn()) {
                if (!TextUtils.isEmpty(photoPath)) {
                    FileUtils.setPic(photoPath, icon);
                } else {
                    Application.getConnectivityManager().retrievePhotoProfile(icon, userController.getUserInformation());
                }
            } else {
                Application.getConnectivityManager().loadImage(icon, getIcon(), R.drawable.ic_placeholder_user, R.drawable.ic_placeholder_user);
            }

            // Three cases. User data without a login shows a greeting with the raw first name,
            // plus the profile and exit controls. A logged-in user gets the same from the full
            // user information. With neither, the title and hidden controls set by super.bind
            // stay.
            if (!userController.isLoggedIn() && userController.getRawUserInformation() != null) {
                holder.getTextView(android.R.id.text1).setText("Ciao " + userController.getRawUserInformation().getFirstName());
                holder.getTextView(R.id.user_profile).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.user_exit).setVisibility(View.VISIBLE);
                holder.getTextView(android.R.id.text2).setVisibility(View.GONE);
            } else if (userController.isLoggedIn()) {
                // Inside this branch isLoggedIn is true, so each conditional takes its first
                // value.
                holder.getTextView(android.R.id.text1).setText(userController.isLoggedIn() ? "Ciao " + userController.getUserInformation().getFirstName() : getTitle());
                holder.getTextView(R.id.user_profile).setVisibility(userController.isLoggedIn() ? View.VISIBLE : View.GONE);
                holder.getTextView(R.id.user_exit).setVisibility(userController.isLoggedIn() ? View.VISIBLE : View.GONE);
                holder.getTextView(android.R.id.text2).setVisibility(View.GONE);
            }

            // The exit listener is attached again on every bind of this row.
            InstrumentationCallbacks.setOnClickListenerCalled(holder.getTextView(R.id.user_exit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.user_exit:
                            // Logout comes first so the refreshed rows see the logged-out state;
                            // observers are told after that.
                            Application.getUserController().logout();
                            holder.getAdapter().notifyDataSetChanged();
                            notifyObservers();
                            break;
                    }
                }
            });
        }

        @Override
        protected boolean isSelected() {
            return true;
        }

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return super.getFragmentClass();
        }

        @Override
        public Bundle getBundle() {
            // Returns null while logged out, so the item is passed along as arguments only for a
            // logged-in user.
            return Application.getUserController().isLoggedIn() ? super.getBundle() : null;
        }
    }

    public final Item get(int index) {
        return children.get(index);
    }

    public final int size() {
        return children.size();
    }

    /**
     * Unknown subtypes yield null from createOpenItem and are skipped, so the menu can have fewer
     * items than calls.
     */
    public void openItem(String title, String icon, String url, String subType, boolean hasDivider, boolean hasBackground) {
        Item item = createOpenItem(title, icon, url, subType, hasDivider, hasBackground);
        if(item != null) {
            children.add(item);
        }
    }

    public void loginItem(String title, String icon) {
        // The login row is appended wherever this is called in the sequence, not forced to the
        // top.
        children.add(new LoginItem(title, icon));
    }

    @Override
    public void register(LogoutObserver observer) {
        // Duplicates are detected by equals and ignored, so each observer is notified at most once
        // per logout.
        if(!observers.contains(observer)){
            observers.add(observer);
        }
    }

    @Override
    public void unregister(LogoutObserver observer) {
        // Removes the first match by equals; an unknown observer leaves the list unchanged.
        if (observers.size() != 0){
            observers.remove(observer);
        }
    }

    @Override
    public void notifyObservers() {
        if (observers == null){
            return;
        }else {
            // Observers are called by index, in registration order.
            for (int i = 0; i < observers.size(); i++){
                observers.get(i).updateHomeFragmentStatus();
            }
        }
    }
}
