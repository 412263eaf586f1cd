/*
 * Builds and reads comment entries. A comment string becomes an entry relationship wrapping an act
 * coded with the LOINC comment code. Reading finds such an act and resolves its text reference
 * against a map of narrative references. Writing adds three conformance template ids and marks the
 * act as a completed event. The private constructor leaves only the static members in use.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.core.entity.TemplateId;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.util.TextReference;
import com.raltafen.clm.cda.gen.ED;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Act;
import com.raltafen.clm.cda.gen.POCDMT000040EntryRelationship;
import com.raltafen.clm.cda.gen.StrucDocItem;
import com.raltafen.clm.cda.gen.XActClassDocumentEntryAct;
import com.raltafen.clm.cda.gen.XActRelationshipEntryRelationship;
import com.raltafen.clm.cda.gen.XDocumentActMood;

import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Converter between comments and comment entry relationships
 *
 */
public class CommentConverter
{
    // LOINC
    public static final String CODE_COMMENTAIRE = "48767-8";

    private CommentConverter()
    {
    }

    public static final Logger logger = LogManager.getLogger(CommentConverter.class);

    public static POCDMT000040EntryRelationship commentToPocEntryRelationship(final String comment,
                                                                              final Object parentElement,
                                                                              final RefCounter refCounter)
    {
        final ObjectFactory objectFactory = new ObjectFactory();
        final POCDMT000040EntryRelationship pocEntryRelationship = objectFactory.createPOCDMT000040EntryRelationship();
        // The relationship type and inversion flag are fixed here;
        // getCommentFromPocEntryRelationship matches only on the act code and does not check them.
        pocEntryRelationship.setTypeCode(XActRelationshipEntryRelationship.SUBJ);
        pocEntryRelationship.setInversionInd(Boolean.TRUE);

        final POCDMT000040Act act = objectFactory.createPOCDMT000040Act();
        act.setMoodCode(XDocumentActMood.EVN);
        act.setClassCode(XActClassDocumentEntryAct.ACT);
        computeTemplateId(act);

        // inserted is true only when the parent is a StrucDocItem; a null or any other parent
        // gives false. The flag is passed on to EDConverter.
        final boolean inserted = parentElement instanceof StrucDocItem;

        // The code system OID and name identify LOINC, the system of CODE_COMMENTAIRE; reading
        // matches only the code value.
        final Code commentCode = CodeFactory.createCode(CODE_COMMENTAIRE, "2.16.840.1.113883.6.1", "LOINC", "Commentaire");
        act.setCode(CodeConverter.convertToCD(commentCode));

        // The comment, parent, inserted flag and counter go to EDConverter, and the reference
        // argument is null.
        final ED ed = EDConverter.createEdForComment(comment, parentElement, null, false, false, inserted, refCounter);
        act.setText(ed);
        act.setStatusCode(UtilityConverter.createCS(Status.COMPLETED.value()));
        pocEntryRelationship.setAct(act);
        return pocEntryRelationship;
    }


    /**
     * Add templateIds to the POCDMT000040Act item
     *
     */
    private static void computeTemplateId(final POCDMT000040Act act)
    {
        // The three template ids are appended in a fixed order on each call, with no check for ids
        // already present.
        act.getTemplateId().add(IdConverter.convertRootValueToII(TemplateId.CONFORMITE_COMMENT_CCD));
        act.getTemplateId().add(IdConverter.convertRootValueToII(TemplateId.CONFORMITE_COMMENT_ENTRY_IHE_PCC));
        act.getTemplateId().add(IdConverter.convertRootValueToII(TemplateId.CONFORMITE_FR_COMMENTAIRE_ER_CI_SIS));
    }

    public static String getCommentFromPocEntryRelationship(final List<POCDMT000040EntryRelationship> observationList,
                                                            final Map<String, String> references)
    {
        String retour = null;
        String idReference = null;

        // A null map, a null list or an empty list returns null at once.
        if (null == references || null == observationList || observationList.isEmpty())
        {
            return retour;
        }

        for (final POCDMT000040EntryRelationship observation : observationList)
        {
            // When several comment acts match, the last one's reference is used. A matching act
            // whose text has no reference is skipped.
            if (observation.getAct() != null && null != observation.getAct().getCode()
                    && null != observation.getAct().getCode().getCode()
                    && observation.getAct().getCode().getCode().equals(CODE_COMMENTAIRE)
                    && null != observation.getAct().getText()
                    && null != observation.getAct().getText().getReference()
            )
            {
                idReference = observation.getAct().getText().getReference().getValue();
            }

        }
        // With no matching act the result stays null. Otherwise the last matching reference id is
        // resolved through TextReference, and its result is returned as it is.
        if (null != idReference)
        {
            retour = TextReference.foundTextFromAllReferences(references, idReference);
        }

        return retour;
    }

}
