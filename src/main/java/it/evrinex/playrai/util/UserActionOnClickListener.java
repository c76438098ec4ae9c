package it.evrinex.playrai.util;

import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;

import com.android.volley.VolleyError;

import it.evrinex.playrai.fragment.UserActionsFragment;
import it.evrinex.playrai.model.ServiceResponse;

import java.lang.ref.WeakReference;

/**
 * Listener per action utente, esegue la richiesta disabilitando il componente (con semplice modifica dell'alpha),
 * e lo riabilita al termine della richiesta con la possibilità di aggiornare lo stato in base alla scelta dell'utente.
 */
public abstract class UserActionOnClickListener<T extends ServiceResponse> extends UserApiAdapter<T> implements View.OnClickListener {

    // Valore di opacità applicato a componente disabilitato/disabilitabile
    public static final float BUTTON_DISABLED_ALPHA  = 0.5f;

    // Costanti di tipo di azione eseguita
    public static final int DISABLE = -1;
    public static final int ENABLE  = 1;

    // Nessuna azione in corso in attesa di risposta dal server
    public static final int NONE = 0;

    // Stato corrente per interpretare l'azione
    private int requestType = NONE;

    // Componente "cliccato" per ripristinarne lo stato al termine della richiesta
    private WeakReference<CompoundButton> button;

    /**
     * Uses UserActionsFragment as the adapter's class tag.
     */
    public UserActionOnClickListener () {
        super(UserActionsFragment.class);
    }

    /**
     * Invocato quando l'utente clicca sull'azione, da implementare per interagire con il server
     */
    protected void onEnable() {
        // By default the action completes at once with a null result. Subclasses replace it with a
        // request whose completion calls onResponse or onErrorResponse.
        onResponse(null);
    }

    /**
     * Invocato quando l'utente clicca sull'azione, da implementare per interagire con il server
     */
    protected void onDisable() {
        onResponse(null);
    }

    /**
     * Al click prende il componente e se possibile esegue l'azione
     * @param view
     */
    @Override
    public final void onClick(View view) {
        // Clicks are ignored while a request is pending. requestType returns to NONE only in
        // onResponse or onErrorResponse. The clicked view must be a CompoundButton.
        if (requestType == NONE) {
            button = new WeakReference<>( (CompoundButton) view );
            // Disabilita il componente
            view.setAlpha(BUTTON_DISABLED_ALPHA);

            // disabilita/rimuove se é stato inserito in precedenza
            CompoundButton removeFromFavoritesButton = (CompoundButton) view;
            // Checked means already enabled, so the click asks to disable.
            if (removeFromFavoritesButton.isChecked()) {
                requestType = DISABLE;
                onDisable();
            } else {
                requestType = ENABLE;
                onEnable();
            }
        }
    }

    /**
     * Hook di errore, da sovrascrivere se necessario
     *
     * @param checkable
     * @param requestType
     */
    protected void onErrorResponse(VolleyError error, Checkable checkable, int requestType) {

    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        int requestType = this.requestType;
        //Ripristina il componente
        this.requestType = NONE;
        // Only a weak reference is kept, so a button already released is skipped. On error the
        // alpha is restored, but the checked state is left unchanged.
        CompoundButton checkable = button.get();
        if (checkable!=null) {
            checkable.setAlpha(1.0f);
            onErrorResponse(error, checkable, requestType);
        }
        super.onErrorResponse(error);
    }

    /**
     * Invocato dopo che l'azione é stata eseguita con successo,
     * da utilizzare per aggiornare la UI con il componente già riabilitato.
     *
     * @param checkable Componente riabilitato
     * @param requestType -1 ha disabilitato, 1 ha abilitato, 0 caso impossibile (non invocare mai con tale valore)
     */
    protected void onResponse( T result, Checkable checkable, int requestType) { }

    @Override
    public final void onResponse(T result) {
        // Captured before the reset, so the hook sees the action that just completed.
        int requestType = this.requestType;
        // Resetta
        this.requestType = NONE;
        // Ripristina il componente e aggiorna lo stato
        CompoundButton checkable = button.get();
        if (checkable!=null) {
            checkable.setAlpha(1f);
            // Checked becomes true after an enable and false after a disable. The hook runs only
            // if the button is still referenced.
            checkable.setChecked(requestType == ENABLE);
            onResponse(result, checkable, requestType);
        }
    }

}
