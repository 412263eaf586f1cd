/*
 * Creates CS9 encounters whose state the constructor fixes to PREVUE_MAIS_NON_CONFIRMEE. The CDA
 * entry itself is built by RencontreCs9Mapper from the given narrative part and counter.
 */
package com.raltafen.cda.core.entry.rencontre.cs9;

import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entry.rencontre.RencontreFactory;
import com.raltafen.cda.core.entry.rencontre.RencontreState;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;

public class RencontreCs9Factory {

    public static RencontreCs9 createRencontreCs9() {
        return new RencontreCs9Impl();
    }

    public static class RencontreCs9Impl extends RencontreFactory.RencontreImpl implements RencontreCs9 {

        public RencontreCs9Impl() {
            this.state = RencontreState.PREVUE_MAIS_NON_CONFIRMEE;
        }

        /**
         * Every call throws, even one passing the current state, so the state stays as the
         * constructor set it.
         */
        public void setState(RencontreState state) {
            throw new UnsupportedOperationException("State is fixed and cannot be changed");
        }

        public POCDMT000040Entry getEntry(Object narrativePart, RefCounter refCounter) throws VMException {
            return RencontreCs9Mapper.rencontreCs9ToPocEntry(this, narrativePart, refCounter);
        }
    }

}
