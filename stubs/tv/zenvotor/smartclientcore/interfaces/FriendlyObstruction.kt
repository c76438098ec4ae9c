// Stand-in for the ad SDK (SmartClientCore 3.4.2): a view over the ad that viewability measurement must ignore.
package tv.zenvotor.smartclientcore.interfaces

import android.view.View
import com.iab.omid.library.smartcliptv.adsession.FriendlyObstructionPurpose

data class FriendlyObstruction(
  val view: View,
  val purpose: FriendlyObstructionPurpose
)
