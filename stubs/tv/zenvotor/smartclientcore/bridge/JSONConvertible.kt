// Stand-in for the ad SDK (SmartClientCore 3.4.2): marks the models that the SDK's bridge serialises.
package tv.zenvotor.smartclientcore.bridge

interface JSONConvertible
