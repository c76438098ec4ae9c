/*
 * Models a nested, serializable search result. An AtomaticProg wraps an Agg, which holds a total
 * as text, a Tipos pair and a Hits. The Hits holds a list of Fascia sections, each with its own
 * count, view mode, label, type and ElasticItems list. Callers read the tree top-down, from getAgg
 * through getHits and getFasce to each Fascia's getItems. Highlight and Parent are separate value
 * pairs that no other type here refers to. No level copies or checks its inputs, so any level may
 * be null if it was built that way.
 */
package it.evrinex.playrai.model.atomatic;

import it.evrinex.playrai.model.atomatic.common.ElasticItems;

import java.io.Serializable;
import java.util.ArrayList;

public class AtomaticProg implements Serializable {
    private Agg agg;

    public AtomaticProg(Agg agg) {
        this.agg = agg;
    }

    /**
     * The no-arg constructor leaves agg null until setAgg is called, so getAgg can return null.
     */
    public AtomaticProg(){}


    public Agg getAgg() {
        return agg;
    }

    public void setAgg(Agg agg) {
        this.agg = agg;
    }

    /**
     * One section of results. Its total is a separate int, not derived from items, so it can
     * differ from items.size().
     */
    public static class Fascia implements Serializable {
        private int total;

        private String viewMode;

        private String label;

        private String tipologia;

        private ArrayList<ElasticItems> items;

        public Fascia(int total, String viewMode, String label, String tipologia, ArrayList<ElasticItems> items) {
            this.total = total;
            this.viewMode = viewMode;
            this.label = label;
            this.tipologia = tipologia;
            this.items = items;
        }

        public ArrayList<ElasticItems> getItems() {
            return items;
        }

        public int getTotal() {
            return total;
        }

        public String getTipologia() {
            return tipologia;
        }

        public String getViewMode() {
            return viewMode;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * A pair of strings. toString prints them under a generic ClassPojo label rather than the
     * class name.
     */
    public static class Tipos implements Serializable{

        private String programma;

        private String video;

        public Tipos(String programma, String video){
            this.programma = programma;
            this.video = video;
        }

        public String getProgramma() {
            return programma;
        }

        public void setProgramma(String programma) {
            this.programma = programma;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        @Override
        public String toString() {
            return "ClassPojo [programma = " + programma + ", video = " + video + "]";
        }
    }

    /**
     * A sommario and titolo pair that setters can change. toString uses the same ClassPojo label
     * as Tipos.
     */
    public static class Highlight implements Serializable{
        private String sommario;

        private String titolo;

        public Highlight(String sommario, String titolo){
            this.sommario = sommario;
            this.titolo = titolo;
        }

        public String getSommario ()
        {
            return sommario;
        }

        public void setSommario (String sommario)
        {
            this.sommario = sommario;
        }

        public String getTitolo ()
        {
            return titolo;
        }

        public void setTitolo (String titolo)
        {
            this.titolo = titolo;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [sommario = "+sommario+", titolo = "+titolo+"]";
        }
    }

    /**
     * A name and URL pair whose fields can be changed through setters. toString also prints under
     * the ClassPojo label.
     */
    public static class Parent implements Serializable{
        private String nome;

        private String url;

        public Parent(String nome, String url){
            this.nome = nome;
            this.url = url;
        }

        public String getNome ()
        {
            return nome;
        }

        public void setNome (String nome)
        {
            this.nome = nome;
        }

        public String getUrl ()
        {
            return url;
        }

        public void setUrl (String url)
        {
            this.url = url;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [nome = "+nome+", url = "+url+"]";
    }
    }

    /**
     * The root of the aggregate. totale is kept as a String, so any numeric use must parse it
     * first.
     */
    public static class Agg implements Serializable{
        private String totale;

        private Tipos tipos;

        private Hits hits;

        public Agg(String totale, Tipos tipos, Hits hits){
            this.totale = totale;
            this.tipos = tipos;
            this.hits = hits;
        }

        public String getTotale ()
        {
            return totale;
        }

        public void setTotale (String totale)
        {
            this.totale = totale;
        }

        public Tipos getTipos ()
        {
            return tipos;
        }

        public void setTipos (Tipos tipos)
        {
            this.tipos = tipos;
        }

        public Hits getHits ()
        {
            return hits;
        }

        public void setHits (Hits hits)
        {
            this.hits = hits;
        }

    }

    /**
     * The field is named fascia but is exposed as getFasce and setFasce. The constructor and
     * setter store the given list itself, so later changes to that list show through.
     */
    public static class Hits implements Serializable{
        private ArrayList<Fascia> fascia;

        public ArrayList<Fascia> getFasce() {
            return fascia;
        }

        public void setFasce(ArrayList<Fascia> fascia) {
            this.fascia = fascia;
        }

        public Hits(ArrayList<Fascia> fascia){
            this.fascia = fascia;
        }

    }
}
