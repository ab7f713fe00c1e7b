package com.cysarex.Entities;

import java.io.Serializable;
import java.util.Vector;

/**
 * The days of a trip, in the order of its sorted dates.
 */
public class LlistaTrajecteCE implements Serializable {
    private Vector<TrajecteCE> trajectes = new Vector<>();

    public Vector<TrajecteCE> getTrajectes() {
        return trajectes;
    }

    public void setTrajectes(Vector<TrajecteCE> trajectes) {
        this.trajectes = trajectes;
    }
}
