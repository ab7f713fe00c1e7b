package com.cysarex.Entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A trip: its name, its days joined with "-" in dies, and, while it is edited, its chosen dates
 * and its day list.
 */
public class ViatgeCE implements Serializable {
    private Integer id;
    private String nom;
    private String dies;
    private Boolean actiu;
    private Integer numTrajectes;
    private ArrayList<Date> dates;
    private LlistaTrajecteCE llistaTrajecteCE = new LlistaTrajecteCE();

    public ViatgeCE(Integer id, String nom, String dies, Boolean actiu, Integer numTrajectes) {
        this.id = id;
        this.nom = nom;
        this.dies = dies;
        this.actiu = actiu;
        this.numTrajectes = numTrajectes;
    }

    /**
     * A trip not saved yet: no dates and an empty day list.
     */
    public ViatgeCE() {
    }

    public Integer getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getDies() {
        return dies;
    }

    public void setDies(String dies) {
        this.dies = dies;
    }

    public Boolean getActiu() {
        return actiu;
    }

    public void setActiu(Boolean actiu) {
        this.actiu = actiu;
    }

    public Integer getNumTrajectes() {
        return numTrajectes;
    }

    public void setNumTrajectes(Integer numTrajectes) {
        this.numTrajectes = numTrajectes;
    }

    public ArrayList<Date> getDates() {
        return dates;
    }

    public void setDates(ArrayList<Date> dates) {
        this.dates = dates;
    }

    public LlistaTrajecteCE getLlistaTrajecteCE() {
        return llistaTrajecteCE;
    }
}
