/*
 * Shows the downloads as a list that switches between two levels: the programs, or the episodes of
 * the one program named by openProgramId. Its state is programs (as last integrated by the view
 * model), openProgramId and the view model's isSelectModeActive. Every change calls show(), which
 * rebuilds the header, the delete bar and a fresh adapter from that state. The fragment itself is
 * the listener given to each row holder, so row taps come back here as openDownloadItem,
 * openPlayerOffline, open3DotsDialog and the download calls, and each deletion goes through a
 * confirmation sheet first.
 */
package it.evrinex.ui.mylist.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import it.evrinex.analytics.MetaDataType
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.databinding.FragmentDownloadItemBinding
import it.evrinex.databinding.ItemDownloadBodyDetails2Binding
import it.evrinex.download.listener.DownloadListener
import it.evrinex.download.mapper.toDownloadItemEntity
import it.evrinex.downloadold.RaiDownloadTracker
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.downloadold.model.RaiDownloadType
import it.evrinex.services.utils.RAI_MENU_TYPE_DOWNLOAD
import it.evrinex.ui.common.BaseFragment
import it.evrinex.ui.dialog.RedBottomSheetFragment
import it.evrinex.ui.main.MainActivity
import it.evrinex.ui.mylist.MyListBaseViewHolder
import it.evrinex.ui.mylist.download.download_interface.DownloadSingleProgramInterface
import it.evrinex.ui.mylist.download.download_interface.NotifyCheckInterface
import it.evrinex.ui.mylist.download.uimodel.RaiDownloadProgram
import it.evrinex.ui.mylist.download.uimodel.toRaiDownloadProgram
import it.evrinex.ui.mylist.download.uimodel.toRemoveList
import it.evrinex.ui.mylist.download.viewholder.DownloadMultiProgramInterface
import it.evrinex.ui.mylist.download.viewholder.DownloadMultiViewHolder
import it.evrinex.ui.mylist.download.viewholder.DownloadSingleViewHolder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The user's downloads, a program each (a program of episodes opens its episodes): their state,
 * play, and deletion of one (its menu) or of those ticked in the selection mode, confirmed first.
 */
class DownloadFragment : BaseFragment(), DownloadListener, NotifyCheckInterface,
    DownloadSingleProgramInterface, DownloadMultiProgramInterface {

    private val viewModel: DownloadViewModel by viewModel()
    private val imgResolution: ImgResolution by inject()
    /**
     * Taken from the view model; the listener interface requires it.
     */
    override val raiDownloadTracker: RaiDownloadTracker get() = viewModel.raiDownloadTracker
    /**
     * Read from viewLifecycleOwnerLiveData, so it is null when there is no view instead of
     * throwing.
     */
    override val lifeCycleOwner: LifecycleOwner? get() = viewLifecycleOwnerLiveData.value

    /**
     * Cleared in onDestroyView, and show() does nothing while it is null.
     */
    private var binding: FragmentDownloadItemBinding? = null
    /**
     * Every program as last integrated, kept whole at both levels.
     */
    private var programs: List<RaiDownloadProgram> = emptyList()
    /**
     * The list the adapter currently shows. The delete button reads its ticks, so only the rows of
     * the current level are deleted.
     */
    private var shownPrograms: List<RaiDownloadProgram> = emptyList()

    /** The program of episodes whose episodes show; null for the programs. */
    private var openProgramId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDownloadItemBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.rvDownloadItems.layoutManager = LinearLayoutManager(inflater.context)
        // The header, and so this back arrow, is visible only while a program is open; tapping it
        // returns to the programs.
        binding.headerTitle.imgHeaderSingleBack.setOnClickListener { goToDownload() }
        binding.viewDownloadManage.txtDownloadManageSelect.setOnClickListener {
            viewModel.isSelectModeActive = !viewModel.isSelectModeActive
            // Entering select mode sets every program to false (unticked); leaving it sets them
            // all to null.
            programs.forEach { it.isSelected = if (viewModel.isSelectModeActive) false else null }
            show()
        }
        binding.viewItemDownloadDelete.btnDownloadDelete.setOnClickListener {
            // The ticked rows are expanded into their download items. When nothing is ticked,
            // confirmDelete returns without showing the sheet.
            confirmDelete(shownPrograms.filter { it.isSelected == true }.flatMap { it.toRemoveList() })
        }
        viewModel.observeDownloadedProgram(viewLifecycleOwner) { list ->
            viewModel.integrateDownloadData(list) { programs = it; show() }
        }
        // Starts the load that feeds the observer above.
        viewModel.getDownloadedProgramList()
        // The page view, with the downloads page's track info once it came (as the TV guide's day page sends it).
        viewModel.trackInfoLiveData.observe(viewLifecycleOwner) { trackInfo ->
            val pathId = (activity as? MainActivity)?.tabPathId(RAI_MENU_TYPE_DOWNLOAD)
            // pathId is null when the activity is not MainActivity or its menu has no download
            // entry.
            viewModel.sendCaldaLinTrackPage(trackInfo, pathId, viewModel, null)
            viewModel.sendRaiAnalyticsTrackPage(trackInfo, pathId, viewModel, null)
        }
        // Requests the track info, which arrives through the observer above.
        viewModel.getTrackInfoPage()
        return binding.root
    }

    override fun onDestroyView() {
        // Dropped so that show() returns early until the next onCreateView.
        binding = null
        super.onDestroyView()
    }

    /** The programs, or the open program's episodes (each a program of its own item, with its stored info). */
    private fun shown(): List<RaiDownloadProgram> {
        // Falls back to the programs when openProgramId is null or no longer matches one, for
        // example after the open program's last episode is deleted.
        val open = programs.firstOrNull { it.programId == openProgramId } ?: return programs
        // Each episode is wrapped as a SINGLE program of one item with its own title, so the
        // adapter gives it a single holder.
        return open.toRemoveList().map { item ->
            listOf(item).toRaiDownloadProgram(viewModel.isSelectModeActive, emptyList())
                .copy(title = item.title, type = RaiDownloadType.SINGLE, raiDownloadItem = item)
        }
    }

    private fun show() {
        val binding = binding ?: return
        // The same lookup as shown(): a non-null result means the episodes level is showing.
        val open = programs.firstOrNull { it.programId == openProgramId }
        binding.headerTitle.root.visibility = if (open == null) View.GONE else View.VISIBLE
        binding.headerTitle.txtHeaderSingleTitle.text = open?.title
        // The delete bar is visible only in select mode.
        binding.viewItemDownloadDelete.root.visibility = if (viewModel.isSelectModeActive) View.VISIBLE else View.GONE
        shownPrograms = shown()
        // A new adapter each time, built from the list that was just computed.
        binding.rvDownloadItems.adapter = ProgramsAdapter(shownPrograms)
    }

    private fun confirmDelete(items: List<RaiDownloadItem>) {
        // An empty list shows no sheet.
        if (items.isEmpty()) return
        RedBottomSheetFragment.getInstance(object : RedBottomSheetFragment.RedDialogInterface {
            override fun onActionConfirmed() {
                // After confirmation: remove the items, leave select mode, clear every tick and
                // redraw. The rows themselves change when the observer delivers the new download
                // list.
                viewModel.removeDownload(items)
                viewModel.isSelectModeActive = false
                programs.forEach { it.isSelected = null }
                show()
            }
        }, R.string.download_delete, R.string.download_delete_desc, R.string.download_delete)
            ?.show(childFragmentManager, RedBottomSheetFragment::class.java.simpleName)
    }

    /* NotifyCheckInterface, DownloadSingleProgramInterface, DownloadMultiProgramInterface */

    override fun check() = Unit

    /**
     * Opens the player on the downloaded item as offline VOD, passing its pathId, its entity and
     * its content id, with the live and program arguments set to null.
     */
    override fun openPlayerOffline(raiDownloadItem: RaiDownloadItem) {
        flowManager.getCurrentNavController()?.navigate(R.id.playerActivity, Bundle().apply {
            putString("vodPathId", raiDownloadItem.pathId)
            putSerializable("videoType", MetaDataType.TYPE_VOD)
            putString("liveChannelName", null)
            putString("livePathId", null)
            putSerializable("vodOffline", raiDownloadItem.toDownloadItemEntity())
            putString("programPathId", null)
            putString("blockPathId", null)
            putString("source", "")
            putString("vodOfflineContentId", raiDownloadItem.contentItemId)
        })
    }

    /**
     * A row's menu deletes just that item, after the same confirmation.
     */
    override fun open3DotsDialog(raiDownloadItem: RaiDownloadItem) = confirmDelete(listOf(raiDownloadItem))

    override fun openDownloadItem(downloadProgram: RaiDownloadProgram) {
        // Switches to the episodes level and leaves programs unchanged.
        openProgramId = downloadProgram.programId
        show()
    }

    /* DownloadListener: the rows' download buttons */

    override fun startDownload(pathId: String, setName: String, isDrm: Boolean) =
        viewModel.startDownload(pathId, setName, requireContext().applicationContext)

    /**
     * A null name is ignored; the pause and restart calls below do the same.
     */
    override fun cancelDownload(uniqueName: String?) {
        uniqueName?.let { viewModel.cancelDownload(it) }
    }

    override fun restartDownload(uniqueName: String?) {
        uniqueName?.let { viewModel.restartDownload(it) }
    }

    override fun pauseDownload(uniqueName: String?) {
        uniqueName?.let { viewModel.pauseDownload(it) }
    }

    /** Back to the programs. */
    override fun goToDownload() {
        // Clearing openProgramId makes shown() return the programs.
        openProgramId = null
        show()
    }

    private inner class ProgramsAdapter(private val items: List<RaiDownloadProgram>) :
        RecyclerView.Adapter<MyListBaseViewHolder<RaiDownloadProgram>>() {

        override fun getItemCount() = items.size

        /**
         * The view type is the program's RaiDownloadType ordinal: MULTI gets the multi holder and
         * any other type the single one.
         */
        override fun getItemViewType(position: Int) = items[position].type.ordinal

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyListBaseViewHolder<RaiDownloadProgram> {
            val itemBinding = ItemDownloadBodyDetails2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
            val fragment = this@DownloadFragment
            return if (viewType == RaiDownloadType.MULTI.ordinal) {
                // The fragment fills every listener parameter of the holder.
                DownloadMultiViewHolder(itemBinding, fragment, fragment, fragment, imgResolution)
            } else {
                DownloadSingleViewHolder(itemBinding, fragment, fragment, fragment, imgResolution)
            }
        }

        /**
         * Each holder binds the program at its position in this adapter's own list.
         */
        override fun onBindViewHolder(holder: MyListBaseViewHolder<RaiDownloadProgram>, position: Int) =
            holder.bindData(items[position])
    }
}
