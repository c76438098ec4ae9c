/*
 * Builds the NavDirections objects for the three navigation actions that start from the settings
 * fragment. Each factory returns a fresh object. The pairing and list actions keep their optional
 * arguments in a per-instance HashMap filled by chained setters, and getArguments turns that map
 * into the Bundle the navigation library hands to the destination. The paired-devices action
 * carries no arguments, so it is a plain ActionOnlyNavDirections. Equality and hashing cover the
 * stored argument values and the action id.
 */
package it.evrinex.ui.settings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import it.evrinex.R;

import java.util.HashMap;

public class SettingsFragmentDirections {
    /**
     * Private so the class serves only as a holder for the static factories.
     */
    private SettingsFragmentDirections() {
    }

    public static ActionSettingsFragmentToPairingFragment actionSettingsFragmentToPairingFragment() {
        return new ActionSettingsFragmentToPairingFragment();
    }

    /**
     * No arguments are needed, so the library's ActionOnlyNavDirections with just the action id is
     * enough.
     */
    public static NavDirections actionSettingsFragmentToPairedDevicesFragment() {
        return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_pairedDevicesFragment);
    }

    public static ActionSettingsFragmentToMyListFragment actionSettingsFragmentToMyListFragment() {
        return new ActionSettingsFragmentToMyListFragment();
    }

    public static class ActionSettingsFragmentToPairingFragment implements NavDirections {
        /**
         * Holds only keys a setter has written, so an absent key and a key mapped to null stay
         * distinguishable.
         */
        private final HashMap arguments = new HashMap();

        private ActionSettingsFragmentToPairingFragment() {
        }

        @NonNull
        public ActionSettingsFragmentToPairingFragment setPin(@Nullable String pin) {
            // A null pin is still stored as a present key, which makes this object unequal to one
            // whose setter was never called.
            this.arguments.put("pin", pin);
            return this;
        }

        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("pin")) {
                String pin = (String) this.arguments.get("pin");
                __outBundle.putString("pin", pin);
            } else {
                // An unset pin is still written to the Bundle as a null string, so the destination
                // always finds the key.
                __outBundle.putString("pin", (String) null);
            }
            return __outBundle;
        }

        @Nullable
        public String getPin() {
            return (String) this.arguments.get("pin");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ActionSettingsFragmentToPairingFragment that = (ActionSettingsFragmentToPairingFragment) object;
                // Key presence is compared first, so setPin(null) and never calling setPin give
                // unequal objects even though both getters return null; their hash codes still
                // match, which keeps the equals/hashCode contract.
                if (this.arguments.containsKey("pin") != that.arguments.containsKey("pin")) {
                    return false;
                } else if (this.getPin() != null ? !this.getPin().equals(that.getPin()) : that.getPin() != null) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        public int hashCode() {
            int result = 1;
            // With no pin the fold gives 31 * 1 + 0 = 31, then 31 * 31 + actionId = 961 +
            // actionId.
            result = 31 * result + (this.getPin() != null ? this.getPin().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionSettingsFragmentToPairingFragment(actionId=" + this.getActionId() + "){pin=" + this.getPin() + "}";
        }

        @Override
        public int getActionId() {
            return R.id.action_settingsFragment_to_pairingFragment;
        }
    }

    public static class ActionSettingsFragmentToMyListFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionSettingsFragmentToMyListFragment() {
        }

        @NonNull
        public ActionSettingsFragmentToMyListFragment setOpenDownloadTab(boolean openDownloadTab) {
            // The boolean is boxed into the map; getArguments and getOpenDownloadTab unbox it with
            // a cast.
            this.arguments.put("openDownloadTab", openDownloadTab);
            return this;
        }

        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("openDownloadTab")) {
                boolean openDownloadTab = (boolean) this.arguments.get("openDownloadTab");
                __outBundle.putBoolean("openDownloadTab", openDownloadTab);
            } else {
                // An unset flag is sent as false, matching what getOpenDownloadTab reports.
                __outBundle.putBoolean("openDownloadTab", false);
            }
            return __outBundle;
        }

        public boolean getOpenDownloadTab() {
            // Short-circuits to false when the key is missing, so the unboxing cast never meets a
            // null.
            return this.arguments.containsKey("openDownloadTab") && (boolean) this.arguments.get("openDownloadTab");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ActionSettingsFragmentToMyListFragment that = (ActionSettingsFragmentToMyListFragment) object;
                // As with the pairing action, an explicit false differs from an unset flag here,
                // though both hash alike.
                if (this.arguments.containsKey("openDownloadTab") != that.arguments.containsKey("openDownloadTab")) {
                    return false;
                } else if (this.getOpenDownloadTab() != that.getOpenDownloadTab()) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        public int hashCode() {
            int result = 1;
            // The flag maps to 1 or 0, so with the flag set the result is 31 * 1 + 1 = 32, then 31
            // * 32 + actionId = 992 + actionId.
            result = 31 * result + (this.getOpenDownloadTab() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionSettingsFragmentToMyListFragment(actionId=" + this.getActionId() + "){openDownloadTab=" + this.getOpenDownloadTab() + "}";
        }

        @Override
        public int getActionId() {
            return R.id.action_settingsFragment_to_myListFragment;
        }
    }
}
