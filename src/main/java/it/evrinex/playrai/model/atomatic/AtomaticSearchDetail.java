/*
 * Describes a detail search request as an immutable, serializable value: a query param, a Filters
 * group, a sort key and paging values. All of them are fixed at construction, and there are no
 * setters. Filters groups a type, format, subtitled flag and data string.
 */
package it.evrinex.playrai.model.atomatic;

import java.io.Serializable;

public class AtomaticSearchDetail implements Serializable {
    private final String param;
    private final Filters filters;
    private final String sort;
    /**
     * page and pageSize are stored as given, with no range check, so zero or negative values pass
     * through unchanged.
     */
    private final int page;
    private final int pageSize;

    public AtomaticSearchDetail(String param, Filters filters, String sort, int page, int pageSize) {
        this.param = param;
        this.filters = filters;
        this.sort = sort;
        this.page = page;
        this.pageSize = pageSize;
    }

    public String getParam() {
        return param;
    }

    public Filters getFilters() {
        return filters;
    }

    public String getSort() {
        return sort;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public static class Filters implements Serializable {
        private final String tipo;
        private final String formato;
        /**
         * This is a boxed Boolean, so isSottotitolati may return null. Assigning that result to a
         * primitive boolean throws a NullPointerException.
         */
        private final Boolean sottotitolati;
        private final String data;

        public Filters(String tipo, String formato, Boolean sottotitolati, String data) {
            this.tipo = tipo;
            this.formato = formato;
            this.sottotitolati = sottotitolati;
            this.data = data;
        }

        public String getTipo() {
            return tipo;
        }

        public String getFormato() {
            return formato;
        }

        public Boolean isSottotitolati() {
            return sottotitolati;
        }

        public String getData() {
            return data;
        }
    }
}
