/*
 * Maps type labels received as text to enum constants. get() lower-cases the label and matches it
 * whole against a fixed set with exactly one label per constant. UNKNOW_TYPE has no label and
 * covers null, empty and unmatched input.
 */
package it.evrinex.playrai.model;

import android.text.TextUtils;

public enum TypeEnum {
    RAITV_PROGRAMMA_PAGE,
    RAI_TUTTI_ITEM,
    DRADELIX_PAGE,
    PALIMPSEST_PAGE,
    DRADELIX_TIPOLOGIA_ITEM,
    DRADELIX_TIPOLOGIA_PAGE,
    DRADELIX_GENERE_PAGE,
    PLR_PROGRAMMA_PAGE,
    PROGRAMMI_TV,
    DRADELIX_DIRETTA_PAGE,
    TUTORIAL,
    POLICY,
    ASSISTANCE,
    DRADELIX_GENERIC_PAGE,
    LOGIN,
    LAST_SEEN,
    FAVORITES,
    SEE_AFTER,
    OFFLINE,
    UNKNOW_TYPE;

    public static TypeEnum get(String type) {
        // Null and empty labels are handled here, before toLowerCase() could be called on null.
        if (TextUtils.isEmpty(type)) {
            return UNKNOW_TYPE;
        }

        // Matching ignores case but not spacing: "Privacy Policy" gives POLICY and "Palinsesto
        // Page" gives PALIMPSEST_PAGE, while " login" with a leading space falls to UNKNOW_TYPE.
        switch (type.toLowerCase()){
            case "dradelix page":
                return DRADELIX_PAGE;
            case "palinsesto page":
                return PALIMPSEST_PAGE;
            case "raitv programma page":
                return RAITV_PROGRAMMA_PAGE;
            case "dradelix tipologia item":
                return DRADELIX_TIPOLOGIA_ITEM;
            case "dradelix tipologia page":
                return DRADELIX_TIPOLOGIA_PAGE;
            case "dradelix genere page":
                return DRADELIX_GENERE_PAGE;
            case "plr programma page":
                return PLR_PROGRAMMA_PAGE;
            case "programmi tv":
                return PROGRAMMI_TV;
            case "dradelix diretta page":
                return DRADELIX_DIRETTA_PAGE;
            case "tutorial":
                return TUTORIAL;
            case "privacy policy":
                return POLICY;
            case "assistenza":
                return ASSISTANCE;
            case "dradelix generic page":
                return DRADELIX_GENERIC_PAGE;
            case "login":
                return LOGIN;
            case "ultimi visti":
                return LAST_SEEN;
            case "preferiti":
                return FAVORITES;
            case "guarda dopo":
                return SEE_AFTER;
            case "offline":
                return OFFLINE;
            case "rai tutti item":
                return RAI_TUTTI_ITEM;
            default:
                return UNKNOW_TYPE;
        }
    }

}
