/*
 * Associates a genere string with a list of Double factors, stored as given.
 */
package it.evrinex.playrai.model.contentwise;

import java.util.List;

public class VideoFactorModel {

    private final String genere;

    private final List<Double> factors;

    public VideoFactorModel(String genere, List<Double> factors){
        this.genere = genere;
        this.factors = factors;
    }

    public String getGenere() {
        return genere;
    }

    public List<Double> getFactors() {
        return factors;
    }

    public Double getFactorAt(int position){
        // Reads the list by index, so a position outside 0 to size minus 1 throws
        // IndexOutOfBoundsException.
        return factors.get(position);
    }

}
