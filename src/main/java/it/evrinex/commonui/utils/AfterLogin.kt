/*
 * A closed set of actions to carry out once a login completes; cases needing data carry ids or a
 * content policy, the others are singletons.
 */
package it.evrinex.commonui.utils

import it.evrinex.apiclient.ContentLoginPolicy

sealed interface AfterLogin {
    class OpenPlayer(val pathId: String?, val relativePathId: String, val contentPolicy: ContentLoginPolicy) : AfterLogin
    object OpenMyList : AfterLogin
    class AddMyList(val id: String, val pathid: String) : AfterLogin
    object OpenPairing : AfterLogin
    object OpenPairedDevice : AfterLogin
    object OpenDownload : AfterLogin
    object StartDownload : AfterLogin
    object NoAction : AfterLogin
}
