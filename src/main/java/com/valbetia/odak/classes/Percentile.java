package com.valbetia.odak.classes;

/**
 * The BMI thresholds at the 85th, 97th and 99th percentiles for one age and gender.
 */
public class Percentile {

    private double p85;
    private double p97;
    private double p99;

    public Percentile(double _p85, double _p97, double _p99) {
        p85 = _p85;
        p97 = _p97;
        p99 = _p99;
    }

    public double getP85() {
        return p85;
    }

    public double getP97() {
        return p97;
    }

    public double getP99() {
        return p99;
    }
}
