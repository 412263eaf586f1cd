/*
 * Builds Composition values: a mutable holder of active ingredients, excipients and an exprimePar
 * text, with both lists starting empty.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Composition;
import com.raltafen.cda.core.entity.Excipient;
import com.raltafen.cda.core.entity.PrincipeActif;

import java.util.ArrayList;
import java.util.List;

public class CompositionFactory {

    private CompositionFactory(){

    }

    public static Composition create() {
        return new CompositionImpl();

    }

    /**
     * Lists are non-null from construction, so the add methods can append before any setter is
     * called.
     */
    public static class CompositionImpl implements Composition {

        private List<PrincipeActif> principesActifs= new ArrayList<>();

        private List<Excipient> excipients = new ArrayList<>();

        private String exprimePar;

        public List<PrincipeActif> getPrincipesActifs(){
            return principesActifs;
        }

        public void setPrincipesActifs(List<PrincipeActif> principesActifs){
            this.principesActifs = principesActifs;
        }


        @Override
        public String getExprimePar() {
            return exprimePar;
        }

        @Override
        public List<Excipient> getExcipients(){
            return excipients;
        }

        public void setExcipients(List<Excipient> excipients) {
            this.excipients = excipients;
        }

        @Override
        public void setExprimePar(String exprimePar) {
            this.exprimePar = exprimePar;
        }


        /**
         * Appends to the field directly, so it extends whichever list setExcipients last stored;
         * after setExcipients(null) it throws NullPointerException.
         */
        public void addExcipients(Excipient items) {
            this.excipients.add(items);
        }



        /**
         * Same rule as addExcipients, applied to the active ingredient list.
         */
        public void addPrincipesActif(PrincipeActif items){
            this.principesActifs.add(items);
        }
    }
}
