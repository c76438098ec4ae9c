/*
 * Reports encrypted-media initialization data seen by the player. FACTORY reads "currentTime" as a
 * double and "initDataType" and "initData" as strings through ExceptionPrintingJSONObject. It then
 * builds an event with final fields and the DateUtil timestamp.
 */
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.event.player.PlayerEventFactory;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

public class MediaEncryptedEvent extends PlayerEvent<MediaEncryptedEvent> {

  static final PlayerEventFactory<MediaEncryptedEvent> FACTORY = new PlayerEventFactory<MediaEncryptedEvent>() {
    @Override
    public MediaEncryptedEvent createEvent(JavaScript javaScript,
                                     EventTypeImpl<MediaEncryptedEvent, PlayerImpl> eventTypeImpl,
                                     JSONObject json,
                                     PlayerImpl player) {

      ExceptionPrintingJSONObject ejo = new ExceptionPrintingJSONObject(json);
      // The constructor expects currentTime, initDataType, initData in that order; the last two
      // are both Strings, so swapping their reads would still compile but would swap what the two
      // getters return.
      return new MediaEncryptedEvent(
        eventTypeImpl,
        DateUtil.extractEventDate(json),
        ejo.getDouble("currentTime"),
        ejo.getString("initDataType"),
        ejo.getString("initData"));
    }
  };

  private final double currentTime;
  /**
   * Names the format of initData and is read from its own key.
   */
  private final String initDataType;
  /**
   * Held as the string the payload delivered; nothing here decodes it, so any other form has to be
   * derived by the caller.
   */
  private final String initData;

  private MediaEncryptedEvent(EventType<MediaEncryptedEvent> type,
                              Date timestamp,
                              double currentTime,
                              String initDataType,
                              String initData) {
    super(type, timestamp);
    this.currentTime = currentTime;
    this.initDataType = initDataType;
    this.initData = initData;
  }

  public double getCurrentTime() {
    return this.currentTime;
  }

  public String getInitData() {
    return this.initData;
  }

  public String getInitDataType() {
    return this.initDataType;
  }
}
