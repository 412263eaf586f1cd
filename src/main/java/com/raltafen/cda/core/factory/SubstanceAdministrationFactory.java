package com.raltafen.cda.core.factory;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Consumable;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Posology;
import com.raltafen.cda.core.entity.SubstanceAdministration;
import com.raltafen.cda.core.entity.VSMObservation;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * Factory of SubstanceAdministration entries.<br>
 */
public class SubstanceAdministrationFactory
{
  /**
   * Constructs a SubstanceAdministration with a posology.
   *
   * @param id Identifier of the SubstanceAdministration
   * @param posology Posology of the SubstanceAdministration
   * @return the newly constructed SubstanceAdministration
   */
  public static SubstanceAdministration create(
    final Id id, final Posology posology)
  {
    // A null code still produces a consumable, built from a null code.
    return create(id, null, posology);
  }

  /**
   * Constructs a SubstanceAdministration with a Consumable and a posology.
   *
   * @param id Identifier of the SubstanceAdministration
   * @param code Code of the SubstanceAdministration
   * @param posology Posology of the SubstanceAdministration
   * @return the newly constructed SubstanceAdministration
   */
  public static SubstanceAdministration create(
    final Id id, final Code.Medical code, final Posology posology)
  {
    SubstanceAdministrationImpl substanceAdministration =
      new SubstanceAdministrationImpl(id);
    try
    {
      // "DRUG" is looked up in the ACT_SUBSTANCE_ADMINISTRATION_CODES nomenclature. If that
      // nomenclature is unavailable the exception is swallowed and the treatment type stays null.
      substanceAdministration.setTreatmentType("DRUG");
    }
    catch (CDAException e)
    {
      // this code should never happen
    }

    // Links the code to this administration before it is wrapped in the consumable.
    if (code != null)
      code.setParent(substanceAdministration);

    substanceAdministration.setConsumable(ConsumableFactory.create(code));
    substanceAdministration.setPosology(posology);

    return substanceAdministration;
  }




  /**
   * SubstanceAdministration Class Implementation
   */
  public static class SubstanceAdministrationImpl
    extends EntryAbs
    implements SubstanceAdministration
  {
    private Posology posology;
    private Consumable consumable;
    private Code code;
    private Code ald;
    private Code treatmentType;
    private String precondition;
    private VSMObservation.Problem relationShip;

    public SubstanceAdministrationImpl()
    {
    }

    /**
     * Constructor with id
     *
     * @param id Identifier of the drug
     */
    SubstanceAdministrationImpl(final Id id)
    {
      // The Id is the only state set here; the factory fills in the rest.
      setId(id);
    }


    /**
     * Returns the dosage information
     *
     * @return the dosage information
     */
    @Override
    public Posology getPosology()
    {
      return posology;
    }


    /**
     * Sets the dosage information
     *
     * @param posology the dosage information to set
     */
    @Override
    public void setPosology(final Posology posology)
    {
      this.posology = posology;
    }


    @Override
    public Consumable getConsumable()
    {
      return consumable;
    }

    /**
     * Sets consumable.
     *
     * @param consumable Consumable to set
     */
    public void setConsumable(Consumable consumable)
    {
      this.consumable = consumable;
    }


    @Override
    public void setConsumableCode(Code.Medical code)
    {
      // Builds a consumable the first time a code is set; after that, only the code of the
      // existing consumable is replaced.
      if (consumable == null)
      {
        setConsumable(ConsumableFactory.create(code));
      }
      else
        consumable.setCode(code);
    }

    /**
     * Returns ALD Number
     *
     * @return ALD Number as a code
     */
    public Code getALD()
    {
      return ald;
    }


    /**
     * Sets ALD Number
     *
     * @param ald Ald to set
     */
    @JsonSetter
    public void setALD(final Code ald)
    {
      this.ald = ald;
    }

    /**
     * Sets ALD Number. For rawcode and/or displayname, the code must be
     * available in the repository
     *
     * @param ald Ald to set
     * @throws CDAException exception if the nomenclature is not available
     */
    @JsonIgnore
    public void setALD(final String ald)
      throws CDAException
    {
      // Resolves the raw value against the ALD_CODES nomenclature; CDAException if that
      // nomenclature cannot be loaded.
      setALD(CodeFactory.createCode(getALDCodes(), ald));
    }

    /**
     * @return a code
     */
    @Override
    public Code getTreatmentType()
    {
      return treatmentType;
    }

    /**
     * @param treatmentType a Code for the treatmentType
     */
    @JsonSetter
    public void setTreatmentType(Code treatmentType)
    {
      this.treatmentType = treatmentType;
    }

    /**
     * @param rawCodeValue an ACT_SUBSTANCE_ADMINISTRATION_CODES
     * @throws CDAException if the nomenclature is not available
     */
    @Override
    @JsonIgnore
    public void setTreatmentType(String rawCodeValue)
      throws CDAException
    {
      // Accepts only values from the ACT_SUBSTANCE_ADMINISTRATION_CODES nomenclature.
      setTreatmentType(
        CodeFactory.createCode(getTreatmentTypeCodes(), rawCodeValue));
    }

    @Override
    public VSMObservation.Problem getRelationShip()
    {
      return relationShip;
    }

    @Override
    public void setRelationShip(final VSMObservation.Problem relationShip)
      throws VMException
    {
      // Only one problem may be linked. A second call fails even with the same problem, and null
      // cannot clear an existing link.
      if (getRelationShip() != null)
      {
        throw new VMException(
          "This substanceAdministration is already bind with an Observation.Problem");
      }
      // add the inverse relationship to be bidirectional
      if (relationShip instanceof VSMObservationFactory.ProblemImpl)
      {
        ((VSMObservationFactory.ProblemImpl) relationShip).addRelationShip(this);
      }
      this.relationShip = relationShip;
    }

    /**
     * @return ACT_SUBSTANCE_ADMINISTRATION_CODES nomenclature
     * @throws CDAException if the nomenclature is not available
     */
    @Override
    @JsonIgnore
    public Nomenclature getTreatmentTypeCodes()
      throws CDAException
    {
      // Loads the nomenclature through the CodesLoader singleton on each call.
      return CodesLoader
        .getInstance()
        .load(NomenclatureAns.ACT_SUBSTANCE_ADMINISTRATION_CODES);
    }

    /**
     * @return ALD_CODES nomenclature
     * @throws CDAException if the nomenclature is not available
     */
    @JsonIgnore
    public Nomenclature getALDCodes()
      throws CDAException
    {
      return CodesLoader.getInstance().load(NomenclatureAns.ALD_CODES);
    }


    @Override
    public Code getCode()
    {
      return code;
    }

    @Override
    public void setCode(Code code)
    {
      this.code = code;
    }

    @Override
    public String getPrecondition()
    {
      return precondition;
    }

    @Override
    public void setPrecondition(String precondition)
    {
      this.precondition = precondition;
    }
  }


}
