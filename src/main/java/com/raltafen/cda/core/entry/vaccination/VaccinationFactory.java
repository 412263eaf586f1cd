/*
 * Provides the concrete vaccination entry behind the Vaccination interface. create() returns an
 * empty instance that callers fill through the setters, and Jackson deserializes the interface
 * into the same nested class. The instance holds plain state only. When the CDA document is built,
 * getEntry passes it, with the narrative table and the reference counter, to VaccinationMapper,
 * which reads the fields back.
 */
package com.raltafen.cda.core.entry.vaccination;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entry.produitDeSante.ProduitDeSante;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * VaccinationFactory
 */
public class VaccinationFactory {
  /**
   * The Vaccination object constructor.
   *
   * @return A new, empty Vaccination.
   */
  public static Vaccination create() {
    return new VaccinationImpl();
  }

  /**
   * Extends EntryAbs, which supplies members such as getId that the mapper reads alongside the
   * fields declared here.
   */
  public static class VaccinationImpl extends EntryAbs implements Vaccination {
    private Code.Default code;
    private EffectiveTime.Unique effectiveTime;
    private ProduitDeSante produitDeSante;
    /**
     * An unset rank stays 0, which the mapper renders as "dose n°0".
     */
    private int rang;
    /**
     * A Boolean rather than a boolean, so that null can mean unknown; the mapper then writes no
     * negationInd and shows "-".
     */
    private Boolean isDone;

    @Override
    public List<Id> getTemplateIds() {
      // Builds a fresh mutable list of the same three template ids on every call, so callers may
      // change it without affecting later calls.
      return new ArrayList<>(
        Arrays.asList(
          IdFactory.create("2.16.840.1.113883.10.20.1.24"),
          IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.12"),
          IdFactory.create("1.2.250.1.213.1.1.3.45")
        )
      );
    }

    @Override
    public Code.Default getCode() {
      return code;
    }

    /**
     * Package-private so that the nomenclature used by setCode is looked up in one place.
     */
    NomenclatureAns getCodeNomenclature() {
      return NomenclatureAns.ACT_SUBSTANCE_ADMINISTRATION_IMMUNIZATION_CODES;
    }

    @Override
    public void setCode(String code) throws CDAException {
      // The raw code string is resolved against the immunization nomenclature; if CodeFactory
      // throws CDAException, the previous code is kept.
      this.code = CodeFactory.createCodeFromNomenclatureAns(getCodeNomenclature(), code);
    }

    @Override
    public EffectiveTime.Unique getEffectiveTime() {
      return effectiveTime;
    }

    @Override
    public void setEffectiveTime(EffectiveTime.Unique effectiveTime) {
      this.effectiveTime = effectiveTime;
    }

    @Override
    public ProduitDeSante getProduitDeSante() {
      return produitDeSante;
    }

    @Override
    public void setProduitDeSante(ProduitDeSante produitDeSante) {
      this.produitDeSante = produitDeSante;
    }

    @Override
    public int getRang() {
      return rang;
    }

    @Override
    public void setRang(int rang) {
      this.rang = rang;
    }

    /**
     * Names the JSON property explicitly, since this is-prefixed method returns Boolean rather
     * than boolean.
     */
    @Override
    @JsonProperty("isDone")
    public Boolean isDone() {
      return isDone;
    }

    @Override
    public void setIsDone(Boolean isDone) {
      this.isDone = isDone;
    }

    @Override
    public POCDMT000040Entry getEntry(Object narrativePart, RefCounter refCounter)
      throws VMException {
      // The mapper throws VMException unless narrativePart is a StrucDocTable, and it appends a
      // row to that table.
      return VaccinationMapper.vaccinationToPocEntry(this, narrativePart, refCounter);
    }
  }
}
