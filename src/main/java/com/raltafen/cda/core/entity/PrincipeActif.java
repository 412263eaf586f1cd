package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.PrincipeActifFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = PrincipeActifFactory.PrincipeActifImpl.class)
public interface PrincipeActif {
    public String getCodePA();

    String getNomPA();

    public double getQtePA();

    /**
     * Get the unit for this principe actif
     *
     * @return The string representation for the unit
     */
    public String getUnitePA();

    void setCodePA(String code);

    public void setNomPA(String nom);

    public void setQtePA(double value);

    public void setUnitePA(String unit);

    /**
     * The info flag is stored as a long, not a boolean.
     */
    long getIsInfo();

    void setIsInfo(long info);
}
