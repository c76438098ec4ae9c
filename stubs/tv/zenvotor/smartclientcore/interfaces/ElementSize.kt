// Stand-in for the ad SDK (SmartClientCore 3.4.2): the size of the player or viewport that a facade reports.
package tv.zenvotor.smartclientcore.interfaces

import android.graphics.Rect

data class ElementSize(
  val rect: Rect,
  val orientation: String
)
