@file:JvmName("ReactCommandKt")

package com.brarira.model

/**
 * ON_CLICK's value ("onPlayerViewClick") does not follow its name, so match on the constant rather
 * than a string built from the name.
 */
const val ON_PLAYER_INSTANCE_STATE_CHANGED = "onPlayerInstanceStateChanged"
const val ON_IS_PLAYING_CHANGED = "onIsPlayingChanged"
const val ON_PLAYER_STATE_CHANGED = "onPlayerStateChanged"
const val ON_SEEK_END = "onSeekEnd"
const val ON_BUFFER_STATE_CHANGED = "onBufferStateChanged"
const val ON_TIME_UPDATE = "onTimeUpdate"
const val ON_ERROR = "onError"
const val ON_CLICK = "onPlayerViewClick"
/**
 * These are payload values and keys rather than event names, so none of them appear in
 * callbackList.
 */
const val INIT = "initialized"
const val PLAY = "play"
const val PAUSE = "pause"
const val READY = "ready"
const val END = "end"
const val BUFFER_START = "bufferStart"
const val BUFFER_END = "bufferEnd"
const val TIME_UPDATE = "timeUpdate"
const val LIVE_TIME_UPDATE = "timeLiveUpdate"
const val ERROR = "error"
const val SEEK_END = "seekEnd"
const val CURRENT_DATE_TIME = "currentDateTime"
const val CURRENT_POSITION = "currentPosition"
const val LIVE_DATE_TIME = "liveDateTime"
const val DURATION = "duration"
const val BUFFERED_POSITION = "bufferedPosition"
const val IS_DVR = "isDvr"
const val RELEASE = "release"
