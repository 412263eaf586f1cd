package com.raltafen.cda.core.entry.allergiehypersensibilite;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.value.codeValue.CodeValue;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;

/**
 * Jackson builds AllergieHypersensibiliteImpl whenever this interface is the target type, so the
 * implementation needs a public no-argument constructor.
 */
@JsonDeserialize(as = AllergieHypersensibiliteFactory.AllergieHypersensibiliteImpl.class)
public interface AllergieHypersensibilite extends Entry {

    /**
     * List of {@link Id}
     *
     * @return idList List of possible value
     */
    @JsonIgnore
    List<Id> getTemplateIds();

    /**
     * {@link Code.Default}
     *
     * @return value
     */
    Code.Default getCode();

    /**
     * {@link Code.Default}
     *
     * @param value
     */
    void setCode(Code.Default value);

    /**
     * {@link EffectiveTime.Limited}
     *
     * @return effectiveTime et /ou effectiveTimeFinValidation effectiveTime and
     *         / or effective Time End dates
     */
    EffectiveTime.Limited getEffectiveTime();

    /**
     * {@link EffectiveTime.Limited}
     *
     * @param effectiveTime effectiveTime and / or effective Time End dates
     */
    void setEffectiveTime(EffectiveTime.Limited effectiveTime);

    /**
     * {@link CodeValue}
     *
     * @return description or {@link CodeValue}
     */
    CodeValue getDescription();

    /**
     * {@link CodeValue}
     *
     * @param description
     */
    void setDescription(CodeValue description);

    /**
     * {@link Code}
     *
     * @return
     */
    Code.Default getAgentResponsable();

    /**
     * {@link Code}
     *
     * @param agentResponsable
     */
    void setAgentResponsable(Code.Default agentResponsable);

    /**
     * {@link Code}
     *
     * @return
     */
    Code.Default getType();

    /**
     * {@link Code}
     * 
     * @param type
     */
    void setType(Code.Default type);

    /**
     * Si réponse de type code pre coordiné non trouvé.
     * 
     * @return
     */
    String getTexteLibre();

    /**
     * Si réponse de type code pre coordiné non trouvé.
     * 
     * @param texteLibre
     */
    void setTexteLibre(String texteLibre);

    /**
     * response of type {@link Code.Value}
     *
     * @return
     */
    Code.Value getAbsence();

    /**
     * response of type {@link Code.Value}
     *
     * @param absence
     */
    void setAbsence(Code.Value absence);

    /**
     * Flag kept with the entry and exposed to Jackson. This interface does not use it in its own
     * mapping.
     */
    boolean isIps();

    void setIps(boolean ips);

    /**
     * Builds the entry from a CDA observation. Values referenced in the narrative are looked up in
     * narrativePartReferenceValues; mapping errors come up as VMException.
     */
    static AllergieHypersensibilite of(POCDMT000040Observation obs, Map<String, String> narrativePartReferenceValues) throws VMException {
        return AllergieHypersensibiliteMapper.pocObservationToAllergieHypersensibilite(obs, narrativePartReferenceValues);
    }

}
