/*
 * Shows the user's offline downloads in a list and lets them play, pause, resume, restart or
 * delete each one. onViewCreated opens a DownloadFacade and picks an empty-state adapter when
 * there are no entries, or the inner Adapter otherwise. The Adapter registers itself as the
 * Downloads listener, sorts the entries and splits them into playable and unplayable lists. It
 * maps those lists onto one run of rows: playable entries, then a label, the unplayable entries
 * and a clear-all button. The facade is shared by the fragment and its Adapter from onViewCreated
 * until onDestroyView closes it; the fragment also fills in page tracking parameters.
 */
package it.evrinex.playrai.fragment;

import android.app.DownloadManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.novoda.downloadmanager.Download;
import com.novoda.downloadmanager.lib.DownloadClientReadyChecker;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.HomeActivity;
import it.evrinex.playrai.adapter.NoContentAdapter;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.downloads.DownloadEntry;
import it.evrinex.playrai.downloads.DownloadFacade;
import it.evrinex.playrai.downloads.Downloads;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.availability.Availability;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.model.tvshow.DownloadedEpisode;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.IOUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class SeeOfflineFragment extends RecyclerFragment<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker {
    /**
     * Created in onViewCreated and closed in onDestroyView; the Adapter reads and drives downloads
     * through it, so it must not be built before onViewCreated.
     */
    private DownloadFacade downloadFacade;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_services, container, false);
    }

    @Override
    protected void onViewCreated(RecyclerView recyclerView, Bundle savedInstanceState) {
        // A new facade is opened each time the view is created, which pairs with the close in
        // onDestroyView.
        downloadFacade = new DownloadFacade(getContext());

        // The Adapter, and so the download listener, is installed only when at least one entry
        // exists at this moment; with none, the empty-state adapter stays even if a download is
        // added later.
        if(downloadFacade.getDownloads().getEntries().isEmpty()) {
            setAdapter(new NoContentAdapter());
        }

        else {
            setAdapter(new Adapter());
        }

        getActivity().setTitle("Offline");
        // A zero change duration makes rows refreshed by notifyItemChanged, as on each progress
        // update, redraw at once instead of animating.
        recyclerView.getItemAnimator().setChangeDuration(0);
    }

    @Override
    public void onDestroyView() {
        // Releases the facade before the view hierarchy is torn down; the Adapter still refers to
        // it, so nothing should call the facade after this.
        IOUtils.close(downloadFacade);
        super.onDestroyView();
    }

    /**
     * Serves rows from two lists plus two sentinel rows, and keeps them current by listening to
     * Downloads for added, removed and changed entries.
     */
    public final class Adapter extends BaseRecycleViewAdapterWithHolder implements Downloads.Listener, Serializable {

        /**
         * Entries whose availability reports playable; they take rows 0 to available.size() - 1.
         */
        private final ArrayList<DownloadEntry> available = new ArrayList<>();
        /**
         * Entries that are not playable; they are shown after a label row and before the clear-all
         * button row, and those two rows appear only while this list is non-empty.
         */
        private final ArrayList<DownloadEntry> notAvailable = new ArrayList<>();

        public Adapter() {
            Downloads downloads = downloadFacade.getDownloads();
            // Registers this adapter for the change callbacks below, so they start arriving before
            // the lists are filled.
            downloads.setListener(this);

            ArrayList<EntryComparator> comparators = new ArrayList<>();
            for (Long key : downloads.entries.keySet()) {
                // Pairs each entry with its map key so the entries can be sorted by key.
                comparators.add(new EntryComparator(key, downloads.entries.get(key)));
            }

            //Ordino i downloads
            Collections.sort(comparators);

            //Appiattisco i dati
            ArrayList<DownloadEntry> ordered = new ArrayList<>();
            for (EntryComparator comparator : comparators) {
                ordered.add(comparator.val);
            }

            //Li metto nelle due liste
            for (DownloadEntry entry : ordered) {

                // An entry without a file skips this check; one whose absolute path contains
                // "fake" is forced to NEVER, which sends it to the unplayable list below.
                if(entry.getFile() != null) {
                    if (entry.getFile().getAbsolutePath().contains("fake")) {
                        entry.setAvailability(Availability.NEVER);
                    }
                }

                if (entry.getAvailability().isAvailable()) {
                    available.add(entry);
                } else {
                    notAvailable.add(entry);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            final Object item = get(position);
            // LABEL and BUTTON are matched by identity, so only the shared sentinel objects yield
            // these view types.
            if (item == LABEL) return R.layout.adapter_offline_label;
            if (item == BUTTON) return R.layout.adapter_offline_button;
            // View types are the layout ids themselves, and onViewHolderCreated compares its
            // layoutId against the same ids.
            return R.layout.adapter_see_offline;
        }

        @Override
        public int getItemCount() {
            // The label and button add two rows only when there are unplayable entries; for 3
            // playable and 2 unplayable this gives 3 + 2 + 2 = 7 rows, and for 3 playable and none
            // it gives 3.
            return available.size() + (notAvailable.isEmpty() ? 0 : 2 + notAvailable.size());
        }

        @Override
        protected void onViewHolderCreated(ViewHolder holder, int layoutId) {
            super.onViewHolderCreated(holder, layoutId);
            if (layoutId == R.layout.adapter_see_offline) {
                // The holder itself is the click listener for these views, which lands taps in
                // onItemClick with the tapped view.
                holder.get(R.id.icon_close).setOnClickListener(holder);
                View item = holder.get(R.id.progress_button);
                // The progress button may be absent from the inflated layout, so it is checked
                // before a listener is attached.
                if (item != null) {
                    item.setOnClickListener(holder);
                }
            }

            if (layoutId == R.layout.adapter_offline_button) {
                holder.get(android.R.id.button1).setOnClickListener(holder);
            }
        }

        /**
         * Maps a row position onto the layout of getItemCount. With 3 playable and 2 unplayable
         * entries, positions 0 to 2 return playable entries, 3 returns LABEL, 4 and 5 return
         * unplayable entries 0 and 1, and 6 returns BUTTON, since position becomes 3 and pos 2 is
         * not below 2.
         */
        public Object get(int position) {
            if (position < available.size()) {
                return available.get(position);
            }
            position -= available.size();
            final int pos = position - 1;
            if (position == 0) return LABEL;
            if (pos < notAvailable.size()) {
                return notAvailable.get(pos);
            }
            return BUTTON;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final Object item = get(position);

            if (item instanceof DownloadEntry) {
                DownloadEntry entry = (DownloadEntry) item;
                ImageView icon = holder.getImageView(R.id.icon_play);
                ProgressBar progress = (ProgressBar) holder.get(R.id.progress);
                Button btn = holder.getButton(R.id.progress_button);

                boolean isAvailable = entry.getAvailability().isAvailable();
                boolean completed = entry.isCompleted();

                holder.getTextView(android.R.id.text1).setText(entry.getTitle());
                holder.getTextView(android.R.id.text2).setText(entry.getDescription());

                // Activated marks a row whose download is running, so the row's state drawables
                // can show it.
                holder.itemView.setActivated(entry.isInProgress());
                holder.itemView.setSelected(true);

                //Mega Progress Bar Settings
                switch (entry.getErrorCode()){
                    // Error code 0 means no error is recorded, and it takes the same display path
                    // as any other code except insufficient space.
                    case 0: {
                        showWithoutSpaceError(holder, entry, progress, btn, completed);
                        break;
                    }
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:{

                        // Smartphone layouts tint the progress background red, while tablet
                        // layouts tint the button's compound drawables; null compound slots are
                        // skipped.
                        if(Application.isSmartphone()){
                            progress.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                        }

                        else{
                            for(Drawable drawable : btn.getCompoundDrawables()){
                                if(drawable != null){
                                    drawable.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                                }
                            }
                        }

                        ImageView image = holder.getImageView(R.id.info_insufficient_space);
                        image.setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.percent).setText(R.string.insufficient_space);

                        break;
                    }
                    default:{
                        System.out.println("altro errore");
                        showWithoutSpaceError(holder, entry, progress, btn, completed);
                        break;
                    }
                }

                // Holders are recycled, so this hides the icon again for any row without the
                // insufficient-space error. Its case already showed it.
                ImageView insufficientSpace = holder.getImageView(R.id.info_insufficient_space);
                insufficientSpace.setVisibility(entry.getErrorCode() == DownloadManager.ERROR_INSUFFICIENT_SPACE ? View.VISIBLE : View.GONE);

                // The availability object lays out its own progression bar, info view and duration
                // text.
                entry.getAvailability().layout(holder.getProgressBar(R.id.progression), holder.get(R.id.info), holder.getTextView(R.id.duration));
                // Max and progress are both in megabytes, so the bar fills by the ratio downloaded
                // over total, for example 120 of 300 is 40 percent.
                progress.setMax(entry.getTotalMb());
                progress.setProgress(entry.getDownloadedMb());
                // INVISIBLE rather than GONE keeps the bar's space, so rows stay the same height
                // whether or not the entry is playable.
                progress.setVisibility(isAvailable ? View.VISIBLE : View.INVISIBLE);

                View close = holder.get(R.id.icon_close);
                if (close instanceof TextView) {
                    ((TextView) close).setText(entry.isCompleted() ? "Rimuovi" : "Annulla");
                }
                getConnectivityManager().loadImageLandscape(holder.getNetworkImageView(R.id.background), entry.getIcon());
                // The background is dimmed to half opacity unless the entry is both complete and
                // playable, which is also the only case a tap opens it for playback.
                holder.getNetworkImageView(R.id.background).setAlpha(!entry.isCompleted() || !isAvailable ? 0.5f : 1.0f);


                // Only tablet rows drive the play icon and progress button here; on smartphones
                // their state is left as the layout or an earlier bind set it.
                if (Application.isTablet()) {
                    icon.setVisibility(!entry.isCompleted() || !entry.getAvailability().isAvailable() ? View.GONE : View.VISIBLE);
                    btn.setVisibility(View.VISIBLE);

                    if (entry.isInProgress()) {
                        // downloading
                        btn.setText(R.string.pause_download);
                        btn.setSelected(false);

                        progress.getProgressDrawable().clearColorFilter();

                    } else if (entry.isPaused()) {
                        // download paused
                        btn.setText(R.string.resume_download);
                        btn.setSelected(true);

                        // A paused download gets a grey tint on the bar, and the running case
                        // above clears it, since a recycled holder may still carry it.
                        progress.getProgressDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    }

                    else if(entry.isCompleted()){
                        progress.setVisibility(View.INVISIBLE);
                        btn.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * A row without the 1006 (no space) error. Colour filters are cleared again because a
         * recycled holder may still carry the red tint from a 1006 row.
         */
        private void showWithoutSpaceError(ViewHolder holder, DownloadEntry entry, ProgressBar progress, Button btn, boolean completed) {
            if(Application.isSmartphone()){
                progress.getBackground().clearColorFilter();
            }
            else{
                for(Drawable drawable : btn.getCompoundDrawables()){
                    if(drawable != null){
                        drawable.clearColorFilter();
                    }
                }
            }
            // A finished download shows only its total, for example "300 Mb", while an unfinished
            // one shows both, for example "120 di 300 Mb".
            String downloadedSpace = completed ? "" : entry.getDownloadedMb()+" di ";
            holder.getTextView(R.id.percent).setText(downloadedSpace + entry.getTotalMb() + " Mb");
        }

        @Override
        protected void onItemClick(ViewHolder holder, View view, int position) {
            // The tapped row is resolved with get, so the same position mapping decides whether it
            // is an entry, the label or the button.
            Object entry = get(position);
            if (entry instanceof DownloadEntry) {
                DownloadEntry download = (DownloadEntry) entry;
                if (view.getId() == R.id.icon_close) {
                    // The close control opens a confirmation popup in the popup container instead
                    // of deleting at once; the entry and this adapter go into its arguments, and
                    // the back stack lets Back dismiss it.
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.popup, PoupupConfirmContentDelete.instantiate(
                                    getContext(), PoupupConfirmContentDelete.class.getCanonicalName(),
                                    PoupupConfirmContentDelete.createArguments(download, this)))
                            .addToBackStack(null)
                            .commit();
                } else {

                    // A tap opens playback only for a complete, playable entry; every other tap
                    // acts on the download itself.
                    if (download.isCompleted() && download.getAvailability().isAvailable()) {
                        DownloadedEpisode episode = new DownloadedEpisode(download);
                        ((HomeActivity) getActivity()).getFlowManager().open(episode, false);
                    } else {
                        if (download.isInProgress()) {
                            // On a smartphone any tap on the row pauses a running download, while
                            // on a tablet only the progress button does.
                            if (Application.isSmartphone() || (Application.isTablet() && view.getId() == R.id.progress_button)) {
                                downloadFacade.pause(download);
                            }
                        } else {
                            //Check error code
                            switch (download.getErrorCode()){
                                case DownloadManager.ERROR_INSUFFICIENT_SPACE:{
                                    // An entry that failed for lack of space is removed and then
                                    // restarted, in that order, rather than resumed.
                                    downloadFacade.remove(download);
                                    downloadFacade.restart(download);
                                    break;
                                }
                                default:{
                                    // Other stopped downloads resume under the same device rule as
                                    // pausing above.
                                    if (Application.isSmartphone() || (Application.isTablet() && view.getId() == R.id.progress_button)) {
                                        downloadFacade.resume(download);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            if (entry == BUTTON) {
                if (view.getId() == android.R.id.button1) {
                    // The clear-all button asks the facade to remove each unplayable entry in
                    // turn.
                    for (DownloadEntry download : notAvailable) {
                        downloadFacade.remove(download);
                    }
                }
            }
        }

        @Override
        public void onEntryRemoved(DownloadEntry entry) {
            // A playable entry's list index equals its row position, so the removal is notified at
            // that index and the unplayable list is not searched.
            int position = available.indexOf(entry);
            if (position != -1) {
                available.remove(position);
                notifyItemRemoved(position);
                return;
            }

            position = notAvailable.indexOf(entry);
            if (position != -1) {
                notAvailable.remove(position);
                if (notAvailable.isEmpty()) {
                    // Removing the last unplayable entry also drops the label and button rows, so
                    // the whole list is refreshed instead of one row.
                    notifyDataSetChanged();
                } else {
                    // The extra 1 skips the label row; with 3 playable entries, unplayable index 1
                    // sits at row 5.
                    notifyItemRemoved(available.size() + 1 + position);
                }
            }
        }

        @Override
        public void onNewEntry(DownloadEntry entry) {
            if (entry.getAvailability().isAvailable()) {
                // The row is notified before the add, using the index the new entry will take at
                // the end of the playable list.
                notifyItemInserted(available.size());
                available.add(entry);
            } else {
                notAvailable.add(entry);
                if (notAvailable.size() == 1) {
                    // The first unplayable entry brings in the label and button rows together with
                    // itself, so the whole list is refreshed.
                    notifyDataSetChanged();
                } else {
                    // Counted after the add, this equals playable count plus 1 for the label plus
                    // the new index; with 3 playable and now 2 unplayable it is row 5.
                    notifyItemInserted(available.size() + notAvailable.size());
                }
            }
        }

        @Override
        public void onEntryChanged(DownloadEntry entry) {
            int position = available.indexOf(entry);
            if (position != -1) {
                notifyItemChanged(position);
                return;
            }

            position = notAvailable.indexOf(entry);
            if (position != -1) {
                // The same offset as in onEntryRemoved, with 1 added to skip the label row.
                notifyItemChanged(available.size() + 1 + position);
            }
        }

        /**
         * Wraps an entry with its map key so the constructor can sort entries by key.
         */
        class EntryComparator implements Comparable<EntryComparator> {
            Long key;
            public DownloadEntry val;

            EntryComparator(Long key, DownloadEntry val) {
                this.key = key;
                this.val = val;
            }

            @Override
            public int compareTo(EntryComparator entryComparator) {
                // Comparing the other key against this one sorts keys in descending order, so keys
                // 5, 9 and 2 give the row order 9, 5, 2; a null key would throw here.
                return entryComparator.key.compareTo(key);
            }
        }

    }

    /**
     * Shared sentinels for the label row and the clear-all row, compared by reference in get,
     * getItemViewType and onItemClick.
     */
    private static final Object LABEL = new Object();
    private static final Object BUTTON = new Object();

    @Override
    public void onTrack(TrackingParameter trackingParameter) {
        // User details are added to every tracking call; the page fields below are added only when
        // the fragment's arguments carry a menu item.
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);

        if (Menu.getItem(getArguments()) != null) {
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "10", Menu.getItem(getArguments()).getSubType());
            trackingParameter.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
            // The activity name is derived from the menu item's URL.
            WebTreekHelper.generateActivityName(trackingParameter, ParseUtils.getWebTrackPage(Menu.getItem(getArguments()).getUrl(), false));
        }
    }


    /**
     * Returns the free bytes on the data partition as available blocks times block size, for
     * example 1000 blocks of 4096 bytes give 4096000.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    private static final class OneRuleToBindThem implements DownloadClientReadyChecker {

        @Override
        public boolean isAllowedToDownload(Download download) {
            // Allows a download only when its total size is above this fixed threshold; since the
            // threshold is positive, a size of zero or less is refused.
            return download.getTotalSize() > 3.5303614e-07f;
        }
    }

}
