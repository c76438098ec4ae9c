/*
 * Reads a download index stored as JSON in shared preferences and turns the selected user's
 * entries into program entities, each holding season or set buckets of items. listReferenceId is
 * loaded once when the object is built and is the state shared by the methods: getUserDownload
 * only reads it, while delete changes it and then writes the whole map back through savePrefs.
 * Deleting an item also removes its media through the download manager and deletes its local
 * images and subtitle files.
 */
package it.evrinex.download.migration

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.evrinex.R
import it.evrinex.cache.SharedPreferencesRepository
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.downloadold.ExoDownloadManager
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.services.utils.DataDownloadTemplate
import it.evrinex.services.utils.convertToMb
import it.evrinex.services.utils.extensions.deleteImage
import it.evrinex.services.utils.extensions.deleteSubtitles
import it.evrinex.ui.mylist.download.uimodel.DownloadItemEntity
import it.evrinex.ui.mylist.download.uimodel.DownloadProgramEntity
import it.evrinex.ui.mylist.download.uimodel.DownloadSubtitle
import it.evrinex.user.UserProfile
import java.io.File
import java.util.TreeMap

class DownloadMigrationTool(
    private val context: Context,
    private val userProfile: UserProfile,
    private val sharedPreferencesRepository: SharedPreferencesRepository,
    private val exoDownloadManager: ExoDownloadManager
) {

    /**
     * Index keyed by content item id, as delete looks entries up by contentItemId. It starts empty
     * when the preference key is missing or holds an empty string, and it is not reloaded
     * afterwards.
     */
    val listReferenceId: HashMap<String, DataDownloadTemplate> = if (sharedPreferencesRepository.checkKeyPrefDownload()) {
            val keyPrefDownload = sharedPreferencesRepository.getKeyPrefDownload()
            if (!TextUtils.isEmpty(keyPrefDownload)) {
                val tempLocalList = object : TypeToken<HashMap<String?, DataDownloadTemplate?>?>()
    {}.type
                Gson().fromJson(keyPrefDownload, tempLocalList)
            } else {
                HashMap<String, DataDownloadTemplate>()
            }
        } else {
            HashMap<String, DataDownloadTemplate>()
        }

    companion object {
        /**
         * Directory named DradeLix under the app's internal files directory, computed once from
         * the application instance.
         */
        val savePath: String = DradeLixMobileApp.instance.filesDir.absolutePath + File.separator + "DradeLix"
    }

    fun getUserDownload(): ArrayList<DownloadProgramEntity> {
            // With no selected user, toString on the null uid yields the text "null", so only
            // entries listing that text would match.
            val currentUser = userProfile.selectedUser?.uid.toString()
            val downloadProgramMap = HashMap<String, DownloadProgramEntity>()
            val downloadSize = HashMap<String, Long?>()
            // create hashmap for season and program
            val programSeasonEntityMap = HashMap<String, TreeMap<String, ArrayList<DownloadItemEntity>>>()
            // The index order is arbitrary, so programs are collected into maps here and sorted
            // only at the end.
            for ((_, item) in listReferenceId) {
                if (item.user.contains(currentUser)) {
                    val programId = item.programId
                    if (!programSeasonEntityMap.containsKey(programId)) {
                        programSeasonEntityMap[programId] = TreeMap()
                    }
                    if (!downloadSize.containsKey(programId)) {
                        downloadSize[programId] = 0L
                    }
                    // Running byte total per program. The MB figure passed to each item below is
                    // this total at that moment, not the item's own size.
                    downloadSize[programId] = downloadSize[programId]?.plus(item.byte)
                    if (!downloadProgramMap.containsKey(programId)) {
                        // Count and size are -1 placeholders. The second loop rebuilds each
                        // program with real values.
                        val programEntity =
                            DownloadProgramEntity(
                                programId,
                                -1,
                                TreeMap(),
                                item.type,
                                item.programImgPath,
                                item.programImgLocal,
                                -1,
                                item.programName
                            )
                        downloadProgramMap[programId] = programEntity
                    }
                    // Bucket label: the set name when there is no season, otherwise the localized
                    // season string. TreeMap orders labels as strings, so a "10" label sorts
                    // before a "2" label.
                    val check: String = if (item.season.isEmpty()) {
                        item.setName
                    } else {
                        context.getString(R.string.season_number, item.season)
                    }
                    // Progress percent is seek divided by duration times 100, truncated. For
                    // example, 300 s of 1200 s gives 25. It is -1 when this user has no stored
                    // seek.
                    val pauseItem =
                        DownloadItemEntity(
                            item.drmMediapolisUrl ?: "", item.drmManifestUrl ?: "", item.drmLicenseUrl ?: "", item.contentItemId, item.pathId,
                            item.vodImgPath, item.vodImgLocal, item.title, item.userSeekInSec[currentUser] ?: 0L,
                            if (item.userSeekInSec[currentUser] == null) -1 else ((item.userSeekInSec[currentUser]?.toFloat() ?: 0f) / item.durationPlayerInSec * 100).toInt(),
                            item.durationMin, item.setName, item.season, item.episode, item.programName, item.programId, item.description,
                            downloadSize[programId].convertToMb(), true, item.isDrm, item.expireDate, item.renewDate, item.isNewDownload, item.isPause,
                            item.downloadSubtitle
                        )
                    if (programSeasonEntityMap[programId]?.containsKey(check) != true) {
                        programSeasonEntityMap[programId]?.put(check, ArrayList())
                    }
                    programSeasonEntityMap[programId]?.get(check)?.add(pauseItem)
                }
            }
            val tmp: ArrayList<DownloadProgramEntity> = ArrayList()
            for (key in downloadProgramMap.keys) {
                val programEntity = downloadProgramMap[key] ?: continue
                // Total number of items across all buckets of the program.
                var run = 0
                if (programSeasonEntityMap[key] != null) {
                    for (st in programSeasonEntityMap[key]?.entries!!) {
                        run += st.value.size
                    }
                }
                tmp.add(
                    DownloadProgramEntity(
                        key,
                        run,
                        programSeasonEntityMap[key] ?: TreeMap(),
                        programEntity.type,
                        programEntity.image,
                        programEntity.localImage,
                        downloadSize[key].convertToMb(),
                        programEntity.title
                    )
                )
            }
            // Programs are ordered by title.
            if (tmp.size > 1) {
                tmp.sortBy { it.title }
            }
            return tmp
        }

    /**
     * Removes the media, both images and the subtitle files first, then updates the index and
     * persists it even when the id is not in the index.
     */
    fun delete(raiDownloadItem: RaiDownloadItem){
        exoDownloadManager.removeDownload(raiDownloadItem.drmLicenseUrl,raiDownloadItem.contentItemId)
        DradeLixMobileApp.instance.deleteImage(raiDownloadItem.localProgramImage)
        DradeLixMobileApp.instance.deleteImage(raiDownloadItem.localImage)
        // Subtitle languages and local paths are gathered into two parallel lists so they can be
        // deleted in one call.
        val item = DownloadSubtitle(arrayListOf(), arrayListOf())
        raiDownloadItem.downloadSubtitleList.forEach { subtitle->
            item.languages?.add(subtitle.language)
            item.urls?.add(subtitle.localUrl)
        }
        DradeLixMobileApp.instance.deleteSubtitles(item)
        listReferenceId[raiDownloadItem.contentItemId]?.let {
            // An entry shared by several users only loses this user. The entry itself is dropped
            // when it lists one user or none.
            if (it.user.size > 1) it.user.remove(raiDownloadItem.user)
            else listReferenceId.remove(raiDownloadItem.contentItemId)
        }
        savePrefs()
    }

    private fun savePrefs(){
            // The whole map is serialized and overwrites the stored value, so the preference
            // always mirrors the in-memory index after a delete.
            val dataSave = Gson().toJson(listReferenceId)
            sharedPreferencesRepository.setKeyPrefDownload(dataSave)
        }

}
