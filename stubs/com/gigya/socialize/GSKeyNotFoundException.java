/* Stand-in for the Gigya SDK (see GSAPI): a key a GSObject does not hold. */
package com.gigya.socialize;

public class GSKeyNotFoundException extends Exception {
    public GSKeyNotFoundException(String key) {
        super(key);
    }
}
