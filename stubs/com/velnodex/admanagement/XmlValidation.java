// Stand-in for the ad-insertion SDK's XmlValidation (the SDK is not served): an item parsed from the
// ad server's documents that can tell whether it is usable.
package com.velnodex.admanagement;

public interface XmlValidation {
    boolean isValid();
}
