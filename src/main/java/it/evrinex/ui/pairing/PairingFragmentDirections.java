/*
 * Supplies the navigation from the pairing screen to its success screen as directions that carry
 * only the action id and no arguments.
 */
package it.evrinex.ui.pairing;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import it.evrinex.R;

public class PairingFragmentDirections {
    private PairingFragmentDirections() {
    }

    public static NavDirections actionPairingFragmentToPairingSuccessFragment() {
        return new ActionOnlyNavDirections(R.id.action_pairingFragment_to_pairingSuccessFragment);
    }
}
