// Stand-in for the ad SDK (SmartClientCore 3.4.2): the handle addEventListener returns and removeEventListener takes.
package tv.zenvotor.smartclientcore.bridge

class EventListener<T>(private val callback: (T) -> Unit) {
  fun onEvent(event: T) = callback(event)
}
