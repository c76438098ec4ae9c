// Stand-in for the ad SDK (SmartClientCore 3.4.2): the payload each ad event listener receives.
package tv.zenvotor.smartclientcore.interfaces

interface AdEvent
