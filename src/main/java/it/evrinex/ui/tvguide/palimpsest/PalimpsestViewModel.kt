/*
 * Drives a TV guide schedule screen: it loads the channel list, builds a window of days around the
 * server's current date, and then loads the programme schedule for the chosen channel and day. The
 * fields channelSelected and daySelected are shared state. getChannels and getDays fill them in,
 * and getPalimpsest reads them, so it only fetches once both are set. Each loader first posts a
 * loading state through generateDataState() and then posts a result state from its coroutine. The
 * loaded lists reach the UI through posted LiveData, and tracking builds its page URL from the
 * same selections.
 */
package it.evrinex.ui.tvguide.palimpsest

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import it.evrinex.R
import it.evrinex.analytics.TrackInfo
import it.evrinex.analytics.manager.AnalyticsEventManager
import it.evrinex.apiclient.getDate
import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.common_repository.domain.model.ContentWrapper
import it.evrinex.common_repository.domain.model.toTrackInfo
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.special.domain.usecase.GetTvGuidePageUseCase
import it.evrinex.specialmobile.domain.usecase.GetConfigurationUseCase
import it.evrinex.ui.common.DataState
import it.evrinex.ui.common.TrackingViewModel
import it.evrinex.ui.tvguide.palimpsest.mapper.transform
import it.evrinex.ui.tvguide.palimpsest.uimodel.ChannelEntity
import it.evrinex.ui.tvguide.palimpsest.uimodel.DayEntity
import it.evrinex.ui.tvguide.palimpsest.uimodel.ProgramEntity
import it.evrinex.usecase.library.core.TaskObserver
import it.evrinex.utils.mapToTrackInfo
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PalimpsestViewModel(
    app: Application,
    mobileRepository: MobileRepository,
    analyticsEventManager: AnalyticsEventManager,
    private val getConfigurationUseCase: GetConfigurationUseCase,
    private val getTvGuidePageUseCase: GetTvGuidePageUseCase
) : TrackingViewModel(
    app, analyticsEventManager, mobileRepository
) {

    /**
     * Stored by getChannels and read back only through getPathId; none of the requests here use
     * it.
     */
    private var pathId: String? = null

    /**
     * Passed into the channel mapper so it can flag the chosen channel, then replaced by whichever
     * returned channel carries isSelected.
     */
    private var channelSelected: ChannelEntity? = null
    /**
     * Set to today's entry by getDays only while it is null, and cleared by getChannels when the
     * chosen channel is missing from a fresh list.
     */
    private var daySelected: DayEntity? = null
    private var trackInfo: TrackInfo? = null

    private val _channels = MediatorLiveData<List<ChannelEntity>>()
    val channels: LiveData<List<ChannelEntity>> = _channels

    /**
     * Entries are nullable because phones get two null placeholders at each end of the list.
     */
    private val _days = MediatorLiveData<List<DayEntity?>>()
    val days: LiveData<List<DayEntity?>> = _days

    /**
     * Reset to null at the start of every getPalimpsest, so observers drop the previous schedule
     * before the new one arrives.
     */
    private val _palimpsest = MediatorLiveData<ArrayList<ProgramEntity>>()
    val palimpsest: LiveData<ArrayList<ProgramEntity>> = _palimpsest

    fun getChannels(pathId: String?) {
        this.pathId = pathId
        _viewModelState.postValue(generateDataState())
        viewModelScope.launch {
            val wrapper = mobileRepository.getTvGuideChannels()
            val channels = wrapper.data?.transform(channelSelected = channelSelected)
            // The check is true for an empty list or one lacking the selected path, and false when
            // the list is null. A null channelSelected also clears the day unless some channel has
            // a null path.
            if( channels?.any { it.absolutePath == channelSelected?.absolutePath } == false ) setDaySelected(null)
            if(!channels.isNullOrEmpty()){
                // If no channel is flagged, the previous selection is kept.
                channels.firstOrNull { it.isSelected }?.let { channelSelected = it }
                _channels.postValue(channels)
            }
            // A null or empty list reports failure and leaves the channels LiveData untouched.
            _viewModelState.postValue(generateDataState(success = !channels.isNullOrEmpty() ))
        }
    }

    fun getDays() {
        _viewModelState.postValue(generateDataState())

        val items = arrayListOf<DayEntity?>()

        viewModelScope.launch {
            val response = mobileRepository.getDateTime()
            val currentDate = response.data?.let { getDate(it) }

            //current date
            val currentFormatter = GregorianCalendar(TimeZone.getTimeZone("Europe/Rome"))
            // If the server date is missing, both calendars keep the device's current instant,
            // read in the Rome time zone.
            currentDate?.let { currentFormatter.timeInMillis = it.time }

            //value date is take for value in loop
            val valueFormatter = GregorianCalendar(TimeZone.getTimeZone("Europe/Rome"))
            currentDate?.let { valueFormatter.timeInMillis = it.time }

            //Minus days to first value of loop
            val minusDays = 7
            valueFormatter.add(Calendar.DAY_OF_MONTH, -minusDays)

            //If it's not a tablet add two null items
            setStrEndInvalidItsSP(items)

            val locale = Locale.getDefault()
            // This makes fifteen entries, from seven days back to seven days ahead. A positive
            // delta means a past day.
            repeat(minusDays * 2 + 1) {
                // Across a year change: with today on day-of-year 2 and the value on day 364 of a
                // 365-day previous year, the raw delta is -362. Adding 365 gives 3. The reverse
                // case subtracts the current year's length to give -3.
                var delta = currentFormatter.get(Calendar.DAY_OF_YEAR) - valueFormatter.get(Calendar.DAY_OF_YEAR)
                //Keep the day difference right across a change of year
                if (currentFormatter.get(Calendar.YEAR) > valueFormatter.get(Calendar.YEAR)) delta += valueFormatter.getActualMaximum(Calendar.DAY_OF_YEAR)
                else if (currentFormatter.get(Calendar.YEAR) < valueFormatter.get(Calendar.YEAR)) delta -= currentFormatter.getActualMaximum(Calendar.DAY_OF_YEAR)
                // The short label is the uppercased short Italian weekday name plus the unpadded
                // day of month. The neighbouring days use fixed words instead.
                var strEnd = when(delta) {
                    1 -> StringBuilder("Ieri").toString().uppercase(locale)
                    0 -> StringBuilder("Oggi").toString().uppercase(locale)
                    -1 -> StringBuilder("Domani").toString().uppercase(locale)
                    else -> StringBuilder().append(valueFormatter.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ITALY)?.uppercase(locale)).append(" ").append(valueFormatter.get(Calendar.DAY_OF_MONTH)).toString()
                }
                // The long label is used for display, and its first letter is capitalised when the
                // entity is built.
                val dayToShow = when(delta) {
                    1 -> StringBuilder("Ieri").toString()
                    0 -> StringBuilder("Oggi").toString()
                    -1 -> StringBuilder("Domani").toString()
                    else -> StringBuilder().append(valueFormatter.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ITALY)).append(" ").append(valueFormatter.get(Calendar.DAY_OF_MONTH)).toString()
                }
                // Zero padding makes the date string dd-mm-yyyy. For example, day 5 of month 3
                // becomes "05-03-" followed by the year, which matches the placeholder that
                // track() replaces.
                val day = valueFormatter.get(Calendar.DAY_OF_MONTH).let { if(it < 10) "0$it" else "$it" }
                val month = (valueFormatter.get(Calendar.MONTH) + 1).let { if(it < 10) "0$it" else "$it" }
                val year = valueFormatter.get(Calendar.YEAR)

                // isSelected is true only for delta 0, so just today's entry can be auto-selected.
                items.add(
                    DayEntity(
                        strEnd,
                        dayToShow.substring(0, 1).uppercase(Locale.getDefault()) + dayToShow.substring(1),
                        "$day-$month-$year",
                        delta == 0).apply {
                        // Today's entry becomes the selected day, unless the user chose one.
                        if (this.isSelected && daySelected == null) setDaySelected(this)
                    }
                )

                // Calendar.add rolls month and year over, so stepping day by day stays correct at
                // month ends.
                valueFormatter.add(Calendar.DAY_OF_MONTH, 1)
            }

            //If it's not a tablet add two null items
            setStrEndInvalidItsSP(items)

            _days.postValue(items)
            // Success reflects only the date request. The day list is posted even when it was
            // built from device time.
            _viewModelState.postValue(generateDataState(success = response.isSuccessful))
        }
    }

    /**
     * Called before and after the loop, so phones get 2 + 15 + 2 = 19 items and tablets get 15.
     */
    private fun setStrEndInvalidItsSP(items: ArrayList<DayEntity?>) {
        if (!getApp().resources.getBoolean(R.bool.tablet_mode)) items.apply { repeat(2) { add(null) } }
    }

    fun getPalimpsest() {
        _palimpsest.postValue(null)
        _viewModelState.postValue(generateDataState())

        viewModelScope.launch {
            // Nothing is fetched until a channel with a name and a day with a date are selected.
            val nameChannel = channelSelected?.name
            val dateDay = daySelected?.date

            if (nameChannel == null || dateDay == null) {
                _viewModelState.postValue(generateDataState(success = false))
                return@launch
            }

            // The schedule and config requests run one after the other. The channels request
            // starts afterwards and is awaited only on the success path, inside transform.
            val palimpsestResponse = mobileRepository.getPalinsestoByDateChannel(nameChannel, dateDay)
            val palimpsestDataWrapper = palimpsestResponse.data
            val configsResponse = mobileRepository.getMobileConfig()

            val channelsDataWrapper = async { mobileRepository.getChannels() }
            if (!palimpsestResponse.isSuccessful || palimpsestDataWrapper == null) {
                // The error key lets the screen show a specific loading message.
                _viewModelState.postValue(generateDataState(success = false, errorKey = "palimpsest_error_loading"))
            } else {
                // Overwrites any tracking info set earlier, so a later track() call uses the
                // schedule's data.
                trackInfo = palimpsestResponse.data?.trackInfo?.mapToTrackInfo()
                _palimpsest.postValue(palimpsestDataWrapper.transform(
                    configsResponse.data?.baseUrl ?: "",
                    configsResponse.data?.baseUrlDoubleSlash ?: "",
                    getApplication(),
                    channelsDataWrapper.await()))
                _viewModelState.postValue(generateDataState(success = true))
            }
        }
    }

    /**
     * The setters only store values. Callers must call getPalimpsest themselves to reload for a
     * new selection.
     */
    fun setChannelSelected(channelSelected: ChannelEntity?) {
        this.channelSelected = channelSelected
    }
    fun getChannelSelected() = channelSelected

    fun setDaySelected(daySelected: DayEntity?) {
        this.daySelected = daySelected
    }
    fun getDaySelected() = daySelected

    fun setTrackInfo(trackInfo: TrackInfo?) {
        this.trackInfo = trackInfo
    }
    fun getTrackInfo() = trackInfo

    fun getPathId() = pathId

    fun setPathId(value: String?) { pathId = value }


    //region Analytics
    fun track() {
        // Runs on the IO dispatcher. The placeholders are filled from the current selections: a
        // channel named "Canale Uno" becomes "canale-uno", spaces are stripped from the date, and
        // a missing selection yields an empty segment.
        viewModelScope.launch(Dispatchers.IO) {
            sendCaldaLinTrackPage(trackInfo, mobileRepository.getPalimpsestServiceUrl()
                .replace("[nomeCanale]", channelSelected?.name?.lowercase(Locale.getDefault())?.replace(" ", "-") ?: "")
                .replace("[dd-mm-yyyy]", daySelected?.date?.replace(" ", "") ?: ""), this@PalimpsestViewModel, null)
            // The same URL is built again and sent to the second tracker.
            sendRaiAnalyticsTrackPage(trackInfo, mobileRepository.getPalimpsestServiceUrl()
                .replace("[nomeCanale]", channelSelected?.name?.lowercase(Locale.getDefault())?.replace(" ", "-") ?: "")
                .replace("[dd-mm-yyyy]", daySelected?.date?.replace(" ", "") ?: ""), this@PalimpsestViewModel, null)
        }
    }

    /**
     * Looks up the TV guide service URL from configuration and skips silently when it is null or
     * blank. The page's tracking info goes to _trackInfoLiveData rather than the trackInfo field.
     */
    fun getTrackInfoPage() {
        viewModelScope.launch(Dispatchers.IO) {
            getConfigurationUseCase.execute(Unit).data?.tvguideService?.let { url ->
                if (url.isNotBlank()){
                    getTvGuidePageUseCase.execute(url, object : TaskObserver<WrapperResponse<ContentWrapper>>{
                        override fun onSuccess(value: WrapperResponse<ContentWrapper>) {
                            // An unsuccessful response or a thrown error is only logged, so
                            // observers receive nothing in those cases.
                            if ( value.isSuccessful ) {
                                _trackInfoLiveData.postValue(value.data?.trackInfo?.toTrackInfo())
                            } else {
                                Log.e("PalimpsestViewModel","getTrackInfoPage - onError - value is not succesfull")
                            }
                        }

                        override fun onError(e: Throwable) {
                            Log.e("PalimpsestViewModel","getTrackInfoPage - onError - $e")
                        }

                    })
                }
            }
        }
    }
    //endregion
}
