/*
 * Converts an attached-document entry to its POCD_MT000040 entry form and back. Writing builds an
 * organizer with two components, a type observation and an observation-media element that carries
 * the Base64 PDF, both tied to one reference string. The media element is also appended to the
 * narrative multimedia node passed in. Reading walks an organizer's components, taking the first
 * matching type observation and the first media element to fill a new entry.
 */
package com.raltafen.cda.core.entry.documentAttache;

import com.raltafen.cda.core.converter.EDConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.LoincCode;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.clm.cda.gen.BinaryDataEncoding;
import com.raltafen.clm.cda.gen.CS;
import com.raltafen.clm.cda.gen.ED;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Component4;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.raltafen.clm.cda.gen.POCDMT000040ObservationMedia;
import com.raltafen.clm.cda.gen.POCDMT000040Organizer;
import com.raltafen.clm.cda.gen.StrucDocRenderMultiMedia;
import com.raltafen.clm.cda.gen.XActClassDocumentEntryOrganizer;
import com.raltafen.clm.cda.gen.XActMoodDocumentObservation;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DocumentAttacheMapper {

    private static final ObjectFactory factory = new ObjectFactory();
    private static final Logger LOGGER = LogManager.getLogger(DocumentAttacheMapper.class);
    private static final String BASE_REFERENCE = "doc";

    public static POCDMT000040Entry documentAttacheToPocEntry(DocumentAttache documentAttache, Object narrativePart,
                                                              RefCounter refCounter) {
        // Any narrative part that is not a multimedia render node, null included, yields no entry
        // rather than an exception.
        if (!(narrativePart instanceof StrucDocRenderMultiMedia)) {
            return null;
        }
        StrucDocRenderMultiMedia strucDocRenderMultiMedia = (StrucDocRenderMultiMedia) narrativePart;
        POCDMT000040Entry entry = factory.createPOCDMT000040Entry();
        // The reference is computed once and passed to both components, so the type observation's
        // text and the media element's ID hold the same value.
        entry.setOrganizer(populateOrganizer(
                documentAttache,
                strucDocRenderMultiMedia,
                computeReference(refCounter)));
        return entry;
    }

    /**
     * Reverse of documentAttacheToPocEntry. Template identifiers are not read back because the
     * implementation returns fixed ones. Only the first organizer id is kept, and any field whose
     * source element is absent stays null.
     */
    public static DocumentAttache pocEntryToDocumentAttache(POCDMT000040Entry pocEntry) {
        POCDMT000040Organizer organizer = pocEntry.getOrganizer();
        if (organizer == null) {
            LOGGER.warn("No organizer found for pocEntry DocumentAttache");
            return null;
        }
        DocumentAttache documentAttache = DocumentAttacheFactory.create();
        if (CollectionUtils.isNotEmpty(organizer.getId())) {
            documentAttache.setId(IdConverter.convert(organizer.getId().get(0)));
        }
        documentAttache.setDateDocument(TimeConverter.convertToEffectiveTimeUnique(organizer.getEffectiveTime()));
        populateTypeDocumentAttache(organizer, documentAttache);
        populateDocumentAttacheData(organizer, documentAttache);
        return documentAttache;
    }

    private static void populateTypeDocumentAttache(POCDMT000040Organizer organizer, DocumentAttache documentAttache) {
        organizer.getComponent().stream()
                .filter(component -> component.getObservation() != null)
                .filter(component -> component.getObservation().getCode().getCode().equals(LoincCode.TYPE_DOCUMENT.getCode()))
                .findFirst()
                .ifPresent(component -> {
                    // The first id of the first matching observation becomes the type identifier;
                    // a match with no ids leaves it unset.
                    if (CollectionUtils.isNotEmpty(component.getObservation().getId())) {
                        documentAttache.setIdTypeDocument(IdConverter.convert(component.getObservation().getId().get(0)));
                    }
                });

    }

    private static void populateDocumentAttacheData(POCDMT000040Organizer organizer, DocumentAttache documentAttache) {
        // The first component with an observation-media element supplies the PDF. Its content
        // string is copied without decoding, and a missing value leaves pdf null.
        organizer.getComponent().stream()
                .filter(component -> component.getObservationMedia() != null)
                .findFirst()
                .ifPresent(component -> {
                    if (component.getObservationMedia().getValue() != null) {
                        documentAttache.setPdf(component.getObservationMedia().getValue().getContent());
                    }
                });
    }

    /**
     * Example: if getActualRef yields 4, the reference is "doc4".
     */
    private static String computeReference(RefCounter refCounter) {
        return BASE_REFERENCE + refCounter.getActualRef();
    }

    private static POCDMT000040Organizer populateOrganizer(DocumentAttache documentAttache,
                                                           StrucDocRenderMultiMedia strucDocRenderMultiMedia,
                                                           String reference) {

        POCDMT000040Organizer organizer = factory.createPOCDMT000040Organizer();
        for (String templateId : documentAttache.getTemplateIds()) {
            organizer.getTemplateId().add(IdConverter.convert(templateId, null));
        }
        organizer.setClassCode(XActClassDocumentEntryOrganizer.CLUSTER);
        organizer.getMoodCode().add("EVN");
        organizer.setStatusCode(createCSCompleted());
        organizer.setCode(LoincCode.DOCUMENT_ATTACHE.getCodeEntry());
        // The entry's own id goes on the organizer, while getIdTypeDocument goes on the inner
        // observation, so the two identifiers must be set separately.
        organizer.getId().add(IdConverter.convert(documentAttache.getId()));
        organizer.setEffectiveTime(TimeConverter.convertToTime(documentAttache.getDateDocument()));
        // The type observation is added before the media component, giving a fixed two-component
        // order. Reading back does not rely on this order because it filters by element kind.
        organizer.getComponent().add(convertTypeDocumentAttacheToComponent(documentAttache, reference));
        organizer.getComponent().add(convertDocumentAttacheToComponent(documentAttache, strucDocRenderMultiMedia, reference));
        return organizer;
    }

    /**
     * Builds a new status instance on each call, so each element gets its own object.
     */
    private static CS createCSCompleted() {
        CS cs = factory.createCS();
        cs.setCode("completed");
        return cs;
    }

    private static POCDMT000040Component4 convertTypeDocumentAttacheToComponent(DocumentAttache documentAttache, String reference) {

        POCDMT000040Component4 component4 = factory.createPOCDMT000040Component4();
        POCDMT000040Observation observation = factory.createPOCDMT000040Observation();
        observation.getId().add(IdConverter.convert(documentAttache.getIdTypeDocument()));
        observation.getClassCode().add("OBS");
        observation.setMoodCode(XActMoodDocumentObservation.EVN);
        observation.setCode(LoincCode.TYPE_DOCUMENT.getCodeEntry());
        observation.setStatusCode(createCSCompleted());
        observation.setText(EDConverter.createED(reference));
        // The same document date is written on the organizer and on this observation.
        observation.setEffectiveTime(TimeConverter.convertToTime(documentAttache.getDateDocument()));
        for (String templateId : documentAttache.getTemplateIdsTypeDocument()) {
            observation.getTemplateId().add(IdConverter.convert(templateId, null));
        }
        // The value is the fixed PDF_COPIE code, whatever document is attached.
        observation.getValue().add(LoincCode.PDF_COPIE.getCodeEntry());
        component4.setObservation(observation);
        return component4;
    }

    private static POCDMT000040Component4 convertDocumentAttacheToComponent(DocumentAttache documentAttache, StrucDocRenderMultiMedia strucDocRenderMultiMedia, String reference) {

        POCDMT000040Component4 component4 = factory.createPOCDMT000040Component4();
        POCDMT000040ObservationMedia observationMedia = factory.createPOCDMT000040ObservationMedia();
        ED valueOM = factory.createED();
        // The PDF string is stored unchanged while the representation is declared Base64, so
        // setPdf must already receive Base64-encoded text.
        valueOM.setMediaType("application/pdf");
        valueOM.setRepresentation(BinaryDataEncoding.B_64);
        valueOM.setContent(documentAttache.getPdf());
        observationMedia.getClassCode().add("OBS");
        observationMedia.getMoodCode().add("EVN");
        observationMedia.setObservationMediaID(reference);
        observationMedia.setValue(valueOM);
        // This changes the caller's narrative: the media element is appended to the node's
        // referenced objects, so mapping twice with the same node adds it twice.
        strucDocRenderMultiMedia.getReferencedObject().add(observationMedia);
        component4.setObservationMedia(observationMedia);
        return component4;
    }
}
