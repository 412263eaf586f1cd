/*
 * Converts a social coverage entry into a CDA act. The act gets a fixed class and status, template
 * ids from the caller, the entry's own id and the constant coverage code, then one entry
 * relationship per insurance body. The struct and RefCounter are not used here directly; they are
 * passed on to each body to write its narrative and references.
 */
package com.raltafen.cda.core.entry.couvertureSociale;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.UtilityConverter;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.core.entry.organismeAssuranceMaladie.OrganismeAssuranceMaladie;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Act;
import com.raltafen.clm.cda.gen.XActClassDocumentEntryAct;
import com.raltafen.clm.cda.gen.XDocumentActMood;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CouvertureSocialeConverter {
	private static final Logger logger = LogManager.getLogger(CouvertureSocialeConverter.class);
	
	public static ObjectFactory factory = new ObjectFactory();
	

	public static POCDMT000040Act couvertureSocialeToPocAct(CouvertureSociale couvertureSociale, final String[] templateIds, final Object struct, final RefCounter refCounter)
			throws VMException {
		logger.debug("populateAct");
		POCDMT000040Act act = factory.createPOCDMT000040Act();
		act.setClassCode(XActClassDocumentEntryAct.ACT);
		act.setMoodCode(XDocumentActMood.EVN);
		// A null array adds no template id; each string becomes an id through IdConverter with
		// null as its second argument.
		if (templateIds != null) {
			for (String templateId : templateIds) {
				act.getTemplateId().add(IdConverter.convert(templateId, null));
			}
		}
        // These two lines run after the earlier ones, so the act leaves with class ACT and mood
        // DEF; the EVN set above is overwritten.
        act.setClassCode(XActClassDocumentEntryAct.ACT);
        act.setMoodCode(XDocumentActMood.DEF);
        act.getId().add(IdConverter.convert(couvertureSociale.getId()));
        act.setCode(CodeConverter.convertToCD(CouvertureSocialeConstant.CODE_ENTRY));
        act.setStatusCode(UtilityConverter.createCS(Status.COMPLETED.value()));

            // Bodies are added in list order; an empty list produces an act with no entry
            // relationship.
            for(OrganismeAssuranceMaladie organismeAssuranceMaladie : couvertureSociale.getOrganismeAssuranceMaladie()) {
                act.getEntryRelationship().add(organismeAssuranceMaladie.getEntryRelationship(struct, refCounter));
            }
        
		return act;
	}
}
