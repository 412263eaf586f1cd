package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.exception.CDAException;

public interface Posology {

    /**
     * Text for the posology
     *
     * @return the text
     */
    public String getText();

    public void setText(String value);

    /**
     * Prescription date
     *
     * @return prescription date
     */
    public EffectiveTime.Unique getPrescriptionDate();

    public ValueUnitPair getDuration();

    public ValueUnitPair getFrequence();

    public ValueUnitPair getDoseQuantity();

    /**
     * End date of the prescription
     *
     * @return End date of the prescription
     */
    public EffectiveTime.Unique getEndDate();

    public Code.Episode getEpisode();

    /**
     * The low and high doses are primitives, so an unset dose cannot be told apart from zero.
     */
    public double getLowDoseQuantity();

    /**
     * Highest dose for the prescription
     *
     * @return Highest dose for the prescription
     */
    public double getHighDoseQuantity();

    /**
     * The renewal count is boxed, so null can mean unset.
     */
    Integer getNbRenouvellement();


    /**
     * These checks report whether the duration, prescription date or end date is unset without the
     * caller having to test for null.
     */
    public boolean isDurationNull();

    public boolean isPrescriptionDateNull();

    public boolean isEndDateNull();

    public void setDoseQuantity(double amount, String unit);

    public void setDuration(double amount, String unit);

    public void setFrequence(double amount, String unit);

    /**
     * The date arrives as a string and is parsed; a CDAException signals a date that cannot be
     * set.
     */
    void setPrescriptionDate(String date) throws CDAException;

    /**
     * Set end date of prescription
     *
     * @param date : end date
     * @throws CDAException if the date cannot be set
     */
    public void setEndDate(String date) throws CDAException;

    void setEpisode(Code.Episode episode);

    void setLowDoseQuantity(double dose);

    void setHighDoseQuantity(double dose);

    void setNbRenouvellement(Integer value);
}
