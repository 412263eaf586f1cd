/*
 * Supplies the default mutable encounter implementation, which extends EntryAbs and keeps the
 * encounter-specific values in protected fields. Because the fields are protected, subclasses such
 * as RencontreCs9Impl can assign them directly without going through the setters.
 */
package com.raltafen.cda.core.entry.rencontre;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.factory.IdFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RencontreFactory {

    public static Rencontre createRencontre() {
        return new RencontreImpl();
    }

    public static class RencontreImpl extends EntryAbs implements Rencontre {

        /**
         * Null until set; RencontreCs9Impl assigns it in its constructor instead of through
         * setState.
         */
        protected RencontreState state;
        protected Code.Default type;
        protected EffectiveTime.Unique date;
        /**
         * Primitive, so it is false when never set, whereas confirmationExpected stays null.
         */
        protected boolean tookPlace;
        protected Boolean confirmationExpected;

        public RencontreImpl() {
        }

        public RencontreState getState() {
            return this.state;
        }

        public void setState(RencontreState state) {
            this.state = state;
        }

        public Code.Default getType() {
            return this.type;
        }

        public void setType(Code.Default type) {
            this.type = type;
        }

        public EffectiveTime.Unique getDate() {
            return this.date;
        }

        public void setDate(EffectiveTime.Unique date) {
            this.date = date;
        }

        public boolean tookPlace() {
            return this.tookPlace;
        }

        public void setTookPlace(boolean tookPlace) {
            this.tookPlace = tookPlace;
        }

        public Boolean confirmationExpected() {
            return this.confirmationExpected;
        }

        public void setConfirmationExpected(Boolean confirmationExpected) {
            this.confirmationExpected = confirmationExpected;
        }

        @Override
        public List<Id> getTemplateIds() {
            // Returns a new modifiable list of the two fixed template ids on each call; the CS9
            // mapper adds a third, state-dependent id after these.
            return new ArrayList<>(Arrays.asList(
                    IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.14"),//encounters section entry
                    IdFactory.create("1.2.250.1.213.1.1.3.58"))); //encounters section entry
        }
    }

}
