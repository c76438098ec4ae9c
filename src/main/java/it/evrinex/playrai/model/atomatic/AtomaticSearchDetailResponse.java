/*
 * Holds the immutable, serializable result of a detail search. The response wraps one AggDetail,
 * which pairs a Hits block of ElasticItems with a Date block of counts and a list of Forma
 * entries. Each Forma gives a total and a subtitled count for one format. Hits carries a type,
 * view mode and total besides the items. Every field is final and set once through a constructor,
 * so the tree is read through getters only.
 */
package it.evrinex.playrai.model.atomatic;

import it.evrinex.playrai.model.atomatic.common.Date;
import it.evrinex.playrai.model.atomatic.common.ElasticItems;

import java.io.Serializable;
import java.util.ArrayList;

public class AtomaticSearchDetailResponse implements Serializable {
    private final AggDetail aggDetail;

    public AtomaticSearchDetailResponse(AggDetail aggDetail) {
        this.aggDetail = aggDetail;
    }

    public AggDetail getAggDetail() {
        return aggDetail;
    }

    /**
     * One format bucket. totale and sottotitolati are separate ints, each stored as given with no
     * relation enforced between them.
     */
    public static class Forma implements Serializable {
        private final String tipo;
        private final String label;
        private final int totale;
        private final int sottotitolati;

        public Forma(String tipo, String label, int totale, int sottotitolati) {
            this.tipo = tipo;
            this.label = label;
            this.totale = totale;
            this.sottotitolati = sottotitolati;
        }

        public String getTipo() {
            return tipo;
        }

        public String getLabel() {
            return label;
        }

        public int getTotale() {
            return totale;
        }

        public int getSottotitolati() {
            return sottotitolati;
        }
    }

    /**
     * Unlike AtomaticProg.Hits, this holds a single block of items rather than a list of sections.
     * Its total is stored apart from items.
     */
    public static class Hits implements Serializable {
        private final String tipologia;
        private final String viewMode;
        private final int total;
        private final ArrayList<ElasticItems> items;

        public Hits(String tipologia, String viewMode, int total, ArrayList<ElasticItems> items) {
            this.tipologia = tipologia;
            this.viewMode = viewMode;
            this.total = total;
            this.items = items;
        }

        public String getTipologia() {
            return tipologia;
        }

        public String getViewMode() {
            return viewMode;
        }

        public int getTotal() {
            return total;
        }

        public ArrayList<ElasticItems> getItems() {
            return items;
        }
    }

    public static class AggDetail implements Serializable {
        private final Hits hits;
        private final Date date;
        /**
         * The list reference is stored as passed, so final fixes only the reference, not the
         * list's contents.
         */
        private final ArrayList<Forma> formaList;

        public AggDetail(Hits hits, Date date, ArrayList<Forma> formaList) {
            this.hits = hits;
            this.date = date;
            this.formaList = formaList;
        }

        public Hits getHits() {
            return hits;
        }

        public Date getDate() {
            return date;
        }

        public ArrayList<Forma> getFormaList() {
            return formaList;
        }
    }
}
