/*
 * Bridges a login repository and a Gigya manager to UI lifecycle owners through LiveData streams,
 * each private stream wrapped by matching observe and remove methods. Every query launches an IO
 * coroutine, reads the repository and posts the result, so observers receive it on the main
 * thread. On construction the Gigya manager is initialized with configurator data and the
 * repository's forced-logout flow is collected. Each emission of that flow posts the session error
 * and then runs logout, which deletes the active profile and logs out of Gigya.
 */
package it.evrinex.login.presentation

import android.util.Log
import androidx.collection.ArrayMap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.response.SessionError
import it.evrinex.login.domain.model.response.User
import it.evrinex.login.domain.utils.ResourceState
import it.evrinex.login.presentation.gigya.GigyaManager
import it.evrinex.login.presentation.utils.SingleLiveEvent
import it.evrinex.login.utils.ConfiguratorHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class UserViewModel(
    private val userApiHelper: ConfiguratorHelper,
    private val gigyaManager: GigyaManager,
    private val loginRepository: LoginRepository
) : ViewModel() {
    /**
     * Carries the session error of a forced logout; it is posted before logout starts.
     */
    private val _forcedLogoutDone: MutableLiveData<SessionError>

    fun observeForcedLogoutDone(owner: LifecycleOwner, observer: Observer<SessionError>) {
        _forcedLogoutDone.observe(owner, observer)
    }

    init {
        // Initialization happens once, at construction, so the manager is ready before any logout
        // call reaches it.
        gigyaManager.initialize(userApiHelper.gigyaInfos())
        // Collection ends when viewModelScope is cancelled, so forced logouts are handled only
        // while this view model is alive.
        loginRepository.forcedLogoutDue401_2.onEach {
            Log.i("TokenAuth", "getForcedLogoutDue401")
            _forcedLogoutDone.postValue(it)
            logout()
        } .launchIn(viewModelScope)
    }

    private val userLiveData: MutableLiveData<User>
    private val userInfoUpdatedLiveData: MutableLiveData<ResourceState<User>>
    private val allUsersLiveData: MutableLiveData<ArrayMap<Int, User>>
    private val loggedLiveData: MutableLiveData<Boolean>
    /**
     * Pairs the active user with the callback passed to performUserTask, leaving the observer to
     * run it.
     */
    private val userTaskLiveData: SingleLiveEvent<Pair<User, (User) -> Unit>>
    private val changeStateLiveData: MutableLiveData<Pair<Boolean, User>>
    /**
     * Holds (logged, next operation, cancel operation) from checkUserLogged; the observer picks
     * which callback to run from the flag.
     */
    val needLoginLiveData: MutableLiveData<Triple<Boolean, () -> Unit, () -> Unit>>

    init {
        userLiveData = MutableLiveData()
        userInfoUpdatedLiveData = MutableLiveData()
        allUsersLiveData = MutableLiveData()
        loggedLiveData = MutableLiveData()
        userTaskLiveData = SingleLiveEvent()
        changeStateLiveData = MutableLiveData()
        needLoginLiveData = MutableLiveData()
        _forcedLogoutDone = MutableLiveData()
    }

    fun observeUserLiveData(lifecycle: LifecycleOwner, observer: Observer<User>) {
        userLiveData.observe(lifecycle, observer)
    }

    fun observeChangeStateLiveData(lifecycle: LifecycleOwner, observer: Observer<Pair<Boolean, User>>) {
        changeStateLiveData.observe(lifecycle, observer)
    }

    fun observeUserInfoUpdatedLiveData(
        lifecycle: LifecycleOwner,
        observer: Observer<ResourceState<User>>
    ) {
        userInfoUpdatedLiveData.observe(lifecycle, observer)
    }

    fun observeAllUsersLiveData(
        lifecycle: LifecycleOwner,
        observer: Observer<ArrayMap<Int, User>>
    ) {
        allUsersLiveData.observe(lifecycle, observer)
    }

    fun observeLoggedLiveData(lifecycle: LifecycleOwner, observer: Observer<Boolean>) {
        loggedLiveData.observe(lifecycle, observer)
    }

    fun removeLoggedLiveData(observer: Observer<Boolean>) {
        loggedLiveData.removeObserver(observer)
    }

    fun observeUserTaskLiveData(
        lifecycle: LifecycleOwner,
        observer: Observer<Pair<User, (User) -> Unit>>
    ) {
        userTaskLiveData.observe(lifecycle, observer)
    }

    fun removeUserTaskObserver(observer: Observer<Pair<User, (User) -> Unit>>) {
        userTaskLiveData.removeObserver(observer)
    }

    fun removeChangeStateObserver(observer: Observer<Pair<Boolean, User>>) {
        changeStateLiveData.removeObserver(observer)
    }

    fun observeLoginLiveData(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<Triple<Boolean, () -> Unit, () -> Unit>>
    ) {
        needLoginLiveData.observe(lifecycleOwner, observer)
    }

    fun removeLoginObserver(observer: Observer<Triple<Boolean, () -> Unit, () -> Unit>>) {
        needLoginLiveData.removeObserver(observer)
    }

    /**
     * Work started in a fresh CoroutineScope(Dispatchers.IO) is not bound to viewModelScope and
     * keeps running after the view model is cleared.
     */
    fun getAllUsers() {
        CoroutineScope(Dispatchers.IO).launch {
            allUsersLiveData.postValue(loginRepository.getAllUsers())
        }
    }

    fun getActiveUser() {
        CoroutineScope(Dispatchers.IO).launch {
            userLiveData.postValue(loginRepository.getActiveProfile())
        }
    }

    fun findUser(id: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            userLiveData.postValue((loginRepository.findUserById(id)))
        }
    }

    fun deleteUser(id: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            // Posts (false, active profile), read before the delete runs.
            loginRepository.getActiveProfile()?.let { changeStateLiveData.postValue(Pair(false, it)) }
            loginRepository.deleteUserById(id)
            // The list is read again after the delete, so observers get the remaining users.
            allUsersLiveData.postValue(loginRepository.getAllUsers())
        }
    }

    fun isLogged() {
        CoroutineScope(Dispatchers.IO).launch {
            // A null list and an empty list both post false; only one or more stored users post
            // true.
            loggedLiveData.postValue(loginRepository.getAllUsers()?.isNotEmpty() == true)
        }
    }

    fun performUserTask(task: (User) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // With no active profile nothing is posted, so the task is not run through this path.
            loginRepository.getActiveProfile()?.let { user -> userTaskLiveData.postValue(Pair(user, task)) }
        }
    }

    fun cachedIsUserLogged(): Boolean {
        // Returns the last value held, which is false until isLogged has posted; postValue lands
        // later on the main thread, so a call right after isLogged can still see the old value.
        return if (loggedLiveData.value == null) false else loggedLiveData.value!!
    }

    fun checkUserLogged(nextOperation: () -> Unit, cancelOperation: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val isLogged = loginRepository.getAllUsers()?.isNotEmpty() == true
            needLoginLiveData.postValue(Triple(isLogged,nextOperation,cancelOperation))
        }
    }

    fun changeState(logged: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // Posts (logged, active profile); with no active profile nothing is posted.
            loginRepository.getActiveProfile()?.let { changeStateLiveData.postValue(Pair(logged, it)) }
        }
    }

    fun logout() {
        viewModelScope.launch(Dispatchers.IO) {
            // The active uid is read first, then deleteUser launches its own coroutine and returns
            // at once, so the Gigya logout does not wait for the delete to finish.
            deleteUser(loginRepository.getActiveProfileUid())
            gigyaManager.logout()
        }
    }
}
