/*
 * Holds one day of a trip, either as a database row or as a day picked but not yet stored: the day
 * string, a passenger count and a note for each leg, an id and an active flag. Only the counts and
 * notes have setters, so the id, the day and the active state are fixed once the object is built.
 */
package com.cysarex.Entities;

import java.io.Serializable;

/**
 * One day of a trip: passengers and notes for the outbound (A) and return (T) legs.
 */
public class TrajecteCE implements Serializable {
    private Integer id;
    private Integer pasajerosA;
    private Integer pasajerosT;
    private String dia;
    private String notasA;
    private String notasT;
    private Boolean actiu;

    public TrajecteCE(Integer id, Integer pasajerosA, Integer pasajerosT, String dia, String notasA, String notasT, Boolean actiu) {
        this.id = id;
        this.pasajerosA = pasajerosA;
        this.pasajerosT = pasajerosT;
        this.dia = dia;
        this.notasA = notasA;
        this.notasT = notasT;
        this.actiu = actiu;
    }

    /**
     * A newly picked day, not stored yet: zero passengers each way and empty notes.
     */
    public TrajecteCE(String dia) {
        // New days start active with zero counts and empty notes rather than nulls, and that is
        // what a day saved without edits stores.
        this(null, 0, 0, dia, "", "", true);
    }

    public Integer getId() {
        return id;
    }

    public String getDia() {
        return dia;
    }

    public Integer getPasajerosA() {
        return pasajerosA;
    }

    public void setPasajerosA(Integer pasajerosA) {
        this.pasajerosA = pasajerosA;
    }

    public Integer getPasajerosT() {
        return pasajerosT;
    }

    public void setPasajerosT(Integer pasajerosT) {
        this.pasajerosT = pasajerosT;
    }

    public String getNotasA() {
        return notasA;
    }

    public void setNotasA(String notasA) {
        this.notasA = notasA;
    }

    public String getNotasT() {
        return notasT;
    }

    public void setNotasT(String notasT) {
        this.notasT = notasT;
    }

    public Boolean getActiu() {
        return actiu;
    }
}
