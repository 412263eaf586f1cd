/*
 * Narrows the encounter entry for the CS9 case by redeclaring the type accessors unchanged, and
 * makes Jackson deserialize it as RencontreCs9Factory.RencontreCs9Impl.
 */
package com.raltafen.cda.core.entry.rencontre.cs9;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entry.rencontre.Rencontre;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(
        as = RencontreCs9Factory.RencontreCs9Impl.class
)
public interface RencontreCs9 extends Rencontre {

    @Override
    Code.Default getType();

    @Override
    void setType(Code.Default type);

}
