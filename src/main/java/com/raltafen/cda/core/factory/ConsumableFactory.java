/*
 * Builds Consumable values holding a medical code, name, composition and lot number; the code
 * setter replaces a null argument with a new code from CodeFactory.createMedicalCode().
 */
package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Composition;
import com.raltafen.cda.core.entity.Consumable;

public class ConsumableFactory {

    private ConsumableFactory(){
    }

    /**
     * Package-private, and it uses the no-arg constructor, which skips setCode, so the code stays
     * null until set.
     */
    static Consumable create() {
        return new ConsumableImpl();

    }

    public static Consumable create(Code.Medical code) {
        return new ConsumableImpl(code);
    }

    public static class ConsumableImpl implements Consumable{

        private Code.Medical code;

        private String name;

        private Composition composition;

        private String lotNumber;


        public ConsumableImpl(){

        }

        /**
         * Routes through setCode, so create(null) still gets the factory's medical code instead of
         * null.
         */
        ConsumableImpl(Code.Medical medical){
            this.setCode(medical);
        }

        public Code.Medical getCode() {
            return code;
        }

        public void setCode(Code.Medical code) {
            // a null code is replaced by an empty medical code
            if (code == null){
                // Calls itself with the factory's code, which then passes the null check and is
                // stored.
                this.setCode(CodeFactory.createMedicalCode());
                return;
            }
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Composition getComposition() {
            return composition;
        }

        public String getLotNumber(){
            return lotNumber;
        }


        public void setComposition(Composition composition) {
            this.composition = composition;
        }

        public void setLotNumber(String lotNumber){
            this.lotNumber = lotNumber;

        }
    }

}
