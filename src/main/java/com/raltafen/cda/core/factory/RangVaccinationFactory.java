package com.raltafen.cda.core.factory;

import com.raltafen.acrs.cda.oid.OIDs.Thesaurus;
import com.raltafen.cda.core.entity.RangVaccination;
import com.raltafen.cda.core.exception.VMException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Factory to create RangVaccination
 */
public class RangVaccinationFactory extends ObservationFactory {

    /**
     * The logger is never used in this class.
     */
    private static final Logger log = LogManager.getLogger(RangVaccinationFactory.class);
    
    /**
     * Instantiates a new RangVaccination factory.
     */
    private RangVaccinationFactory() {
    }

    /**
     * Creates a RangVaccination with the specified rang
     *
     * @param rangVaccination the rang of vaccination
     * @return the RangVaccination
     */
    public static RangVaccination createRangVaccination(String rangVaccination) throws VMException {
        // The constructor sets the observation code first, so the rang is stored on an already
        // coded observation.
        RangVaccination rang = new RangVaccinationImpl();
        rang.setRangVaccination(rangVaccination);
        return rang;
    }

    /**
     * The Class RangVaccinationImpl.
     */
    public static class RangVaccinationImpl extends ObservationAbs implements RangVaccination {

        /**
         * The rang of vaccination.
         */
        private String rang;

        public RangVaccinationImpl() throws VMException {
            // Every instance carries this fixed code, so the code is never null after
            // construction.
            setCode(CodeFactory.createCode("30973-2", Thesaurus.LOINC, "Rang de la vaccination"));
        }

        @Override
        public String getRangVaccination() {
            return this.rang;
        }

        @Override
        public void setRangVaccination(String rang) {
            // The value is stored as given; null and blank values are accepted.
            this.rang = rang;
        }


    }

}
