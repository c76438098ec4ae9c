// Stand-in for the ad SDK's tracking-URL model; only Icon names the type, nothing reads it.
package tv.zenvotor.smartclientcore

import tv.zenvotor.smartclientcore.bridge.JSONConvertible

class Tracker : JSONConvertible
