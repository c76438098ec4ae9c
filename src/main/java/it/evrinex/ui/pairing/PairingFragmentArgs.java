/*
 * Carries one optional pin string between screens by converting it to and from an Android Bundle.
 * fromBundle stores the pin, or an explicit null when it is missing, and toBundle always writes a
 * pin entry back. The Builder fills the same kind of map, and build copies it into a new instance.
 */
package it.evrinex.ui.pairing;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PairingFragmentArgs implements NavArgs {
    /**
     * Keyed by argument name; an absent key and a key holding null both read as null, but equals
     * tells them apart.
     */
    private final HashMap arguments = new HashMap();

    private PairingFragmentArgs() {
    }

    private PairingFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    public static PairingFragmentArgs fromBundle(Bundle bundle) {
        PairingFragmentArgs pairingFragmentArgs = new PairingFragmentArgs();
        bundle.setClassLoader(PairingFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("pin")) {
            pairingFragmentArgs.arguments.put("pin", bundle.getString("pin"));
        } else {
            // A missing pin becomes an explicit null entry, so every instance read from a Bundle
            // holds the key.
            pairingFragmentArgs.arguments.put("pin", null);
        }
        return pairingFragmentArgs;
    }

    public String getPin() {
        return (String) this.arguments.get("pin");
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("pin")) {
            bundle.putString("pin", (String) this.arguments.get("pin"));
        } else {
            bundle.putString("pin", null);
        }
        return bundle;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PairingFragmentArgs pairingFragmentArgs = (PairingFragmentArgs) obj;
        // Key presence counts: a Builder instance that never had setPin called is unequal to one
        // read from a pinless Bundle.
        if (this.arguments.containsKey("pin") != pairingFragmentArgs.arguments.containsKey("pin")) {
            return false;
        }
        return getPin() == null ? pairingFragmentArgs.getPin() == null : getPin().equals(pairingFragmentArgs.getPin());
    }

    public int hashCode() {
        // Example: a null pin gives 31; the pin "1" gives 31 + 49 = 80.
        return 31 + (getPin() != null ? getPin().hashCode() : 0);
    }

    public String toString() {
        return "PairingFragmentArgs{pin=" + getPin() + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        /**
         * Copies the entries, so later setters leave the original unchanged.
         */
        public Builder(PairingFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public PairingFragmentArgs build() {
            return new PairingFragmentArgs(this.arguments);
        }

        public Builder setPin(String pin) {
            this.arguments.put("pin", pin);
            return this;
        }

        public String getPin() {
            return (String) this.arguments.get("pin");
        }
    }
}
