/*
 * Builds Demand values: a bean with an id, code, limited effective time and performing
 * participant, all null until set.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Demand;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Participant;

public class DemandFactory {

    private DemandFactory() {
    }

    public static Demand create() {
        return new DemandImpl();
    }

    /**
     * No defaults or checks: every getter returns null until the matching setter runs, and setters
     * store exactly what they receive.
     */
    public static class DemandImpl implements Demand {

        private Id id;

        private Code code;

        /**
         * Typed as Limited, so a demand's time is a low/high range rather than a single instant.
         */
        private EffectiveTime.Limited effectiveTime;

        /**
         * The performer is a Participant, such as one from AuthorFactory.createReferent or
         * createPreleveur.
         */
        private Participant performer;


        public Id getId() {
            return id;
        }

        public Code getCode() {
            return code;
        }

        public EffectiveTime.Limited getEffectiveTime() {
            return effectiveTime;
        }

        public Participant getPerformer() {
            return performer;
        }

        public void setId(Id id) {
            this.id = id;
        }

        public void setCode(Code code) {
            this.code = code;
        }

        public void setEffectiveTime(EffectiveTime.Limited effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public void setPerformer(Participant performer) {
            this.performer = performer;
        }
    }

}
