// Stand-in for the ad SDK (SmartClientCore 3.4.2): control of the ad slot that is playing. It is a Java
// interface because its Kotlin callers use its getters both ways (getAd() and .ad, .adSlot, .adCount).
package tv.zenvotor.smartclientcore.interfaces;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Deferred;
import tv.zenvotor.smartclientcore.EVENT;
import tv.zenvotor.smartclientcore.PublicAd;
import tv.zenvotor.smartclientcore.PublicAdSlot;
import tv.zenvotor.smartclientcore.bridge.EventListener;

public interface AdSlotAPIInterface {

    /** The ad playing now, or null between ads. */
    Deferred<PublicAd> getAd();

    /** The slot playing now, or null outside a slot. */
    Deferred<PublicAdSlot> getAdSlot();

    /** The number of ads in the slot playing now, 0 outside a slot. */
    Deferred<Number> getAdCount();

    /** The click-through URL of the ad playing now, or null; trackClick reports the click (ON_AD_CLICKED). */
    Deferred<String> clickThrough(boolean trackClick);

    void pauseAd();

    void resumeAd();

    /** Skips the ad playing now once it is skippable. */
    void skipAd();

    /** Ends the slot playing now and gives the content back. */
    void stopAdSlot();

    /** Ends everything and drops all listeners; later calls do nothing. */
    void dispose();

    EventListener<AdEvent> addEventListener(EVENT event, Function1<? super AdEvent, Unit> listener);

    void removeEventListener(EVENT event, EventListener<AdEvent> listener);
}
