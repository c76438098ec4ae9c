/*
 * Holds four immutable int counts, ultimaSettimana, ultimoMese, ultimoAnno and ultimoGiorno, as a
 * serializable value that AggDetail carries next to its Forma list.
 */
package it.evrinex.playrai.model.atomatic.common;

import java.io.Serializable;

public class Date implements Serializable {
    private final int ultimaSettimana;
    private final int ultimoMese;
    private final int ultimoAnno;
    private final int ultimoGiorno;

    /**
     * Arguments go in the order ultimaSettimana, ultimoMese, ultimoAnno, ultimoGiorno. Since all
     * four are int, swapping two of them still compiles without error.
     */
    public Date(int ultimaSettimana, int ultimoMese, int ultimoAnno, int ultimoGiorno) {
        this.ultimaSettimana = ultimaSettimana;
        this.ultimoMese = ultimoMese;
        this.ultimoAnno = ultimoAnno;
        this.ultimoGiorno = ultimoGiorno;
    }

    public int getUltimaSettimana() {
        return ultimaSettimana;
    }

    public int getUltimoMese() {
        return ultimoMese;
    }

    public int getUltimoAnno() {
        return ultimoAnno;
    }

    public int getUltimoGiorno() {
        return ultimoGiorno;
    }
}
