package com.raltafen.cda.core.section;

import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TextUtil;
import com.raltafen.cda.core.converter.UtilityConverter;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Section;
import com.raltafen.cda.core.entry.EntryConverter;
import com.raltafen.cda.core.exception.NotImplementedException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.util.NarrativePart;
import com.raltafen.clm.cda.gen.CR;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040Section;
import com.raltafen.clm.cda.gen.StrucDocList;
import com.raltafen.clm.cda.gen.StrucDocParagraph;
import com.raltafen.clm.cda.gen.StrucDocRenderMultiMedia;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocText;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Section converter to transform object to XML CDA format 
 */
public class SectionConverter {

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private SectionConverter() {}

	/** Logger, */
	public final static Logger logger = LogManager.getLogger(SectionConverter.class);
	/** factory cda format, allows to generate instances of the XML CDA format */
	static final ObjectFactory factory = new ObjectFactory();
	
	//==========================================================================================================
	
	public static POCDMT000040Section convert(Section section) throws VMException {

		logger.debug("converting section {}", section.getClass().getName());
	
		// on initie le compteur de ref entrys
		RefCounter refs = new RefCounter();
		// A blank ref, as for COUVERTURES_SOCIALES and PDF_ENCAPSULE, keeps the default prefix of
		// the counter.
		if(StringUtils.isNotBlank(section.getCdaSection().ref())) {
			refs.setRef(section.getCdaSection().ref());
		}

		// on cree le type de paragraphe demandé
		Object narrativePart = null;
		// Null is treated as false, so no narrative object is built and entries receive null.
		if(Boolean.TRUE.equals(section.getCdaSection().isTextRequired())) {
			narrativePart = initTypeOfNarrativePart(section.getCdaSection().getNarrativePartType());
		}
		// The head of the narrative is filled before any entry is converted, so entry rows come
		// after it.
		section.completeHeadNarrativePart(narrativePart);

		// on genere la section
		POCDMT000040Section tmpSection = factory.createPOCDMT000040Section();
		// on set le code
		tmpSection.setCode(UtilityConverter.convertLoincCode(section.getCdaSection().code()));
		// on set le titre
		tmpSection.setTitle(UtilityConverter.convertToST(section.getTitle()));
		// on set id
		tmpSection.setId(IdConverter.convert(section.getId()));

		if(section.isStructured()) {
			
			logger.debug("ConvertSection : {}", section.getCode().getCode());
			// on converti les entries
			for(Entry entry : section.getEntries()) {
				// l'entry se convertit elle-même, sinon conversion générique
				try {
					// Entries that convert themselves signal that they cannot by throwing
					// NotImplementedException, which falls back to the generic converter using the
					// entry templates of the section.
					POCDMT000040Entry entry2Add = entry.getEntry(narrativePart, refs);

					// on complete
					tmpSection.getEntry().add(entry2Add);
					
				} catch (NotImplementedException e) {
					
					tmpSection.getEntry().add(EntryConverter.convert(entry, section.getCdaSection().entryTemplates(), narrativePart, refs));
				}

				// Advanced once per entry whichever converter ran, so each entry gets its own
				// reference.
				refs.getNextRef();
			}
			
		} else {
			// la section text seulement
			logger.debug("converting section text");

			// A non-structured section is expected to be a Section.Text; any other type throws
			// ClassCastException here.
			String text = ((Section.Text) section).getText();
			
			if( text == null) {
				logger.error("section is not null, not structured and does not have a text");
			} else {
				logger.debug("converting section text : {}", text);

				// mise en forme text
				StrucDocParagraph para = factory.createStrucDocParagraph();
				// Unescaping first and then escaping keeps text that was already escaped from
				// being escaped twice.
				para.getContent().add(TextUtil.escapeText(TextUtil.unescapeText(text)));

				tmpSection.setText(factory.createStrucDocText());
				tmpSection.getText().getContent().add(factory.createStrucDocTextParagraph(para));
			}
		}

		// set section title
		if(section.getCdaSection().title() != null) {
			logger.debug("set section title");
			// The title from the enum replaces the one set from section.getTitle() whenever it is
			// not null.
			tmpSection.setTitle(UtilityConverter.convertToST(section.getCdaSection().title()));
		}

		// set les templates
		if(section.getCdaSection().templates() != null) {
			logger.debug("set section templates");
			for(String template : section.getCdaSection().templates()) {
				tmpSection.getTemplateId().add(IdConverter.convert(template, null));
			}
		}

		// set la partie narrative du texte
		if (narrativePart != null) {

			logger.debug("set section text part");
			StrucDocText text =  factory.createStrucDocText();
			
			// An empty list or multimedia is not added, since a list with no items or a multimedia
			// referencing no object would make an invalid narrative block.
			if(narrativePart instanceof StrucDocList && !((StrucDocList) narrativePart).getItem().isEmpty()) {

				text.getContent().add(factory.createStrucDocTextList((StrucDocList) narrativePart));
				
			} else if(narrativePart instanceof StrucDocTable) {
				text.getContent().add(factory.createStrucDocTextTable((StrucDocTable) narrativePart));
			} else if(narrativePart instanceof StrucDocRenderMultiMedia media && !media.getReferencedObject().isEmpty()) {
				text.getContent().add(factory.createStrucDocTextRenderMultiMedia(media));
			}

			// Text already set from a text-only section is kept; the narrative text is then
			// discarded.
			if(tmpSection.getText() == null)
				tmpSection.setText(text);
		}

		// retourner la section
		logger.debug("return converted section");
		return tmpSection;
	}
	
	//==========================================================================================================
	
	/**
	 * create narractive part in section according to type
	 * 
	 * @param type the type for create narrative part
	 * 
	 * @return the narrative part created.
	 */
	private static Object initTypeOfNarrativePart(NarrativePart.Type type) {
		
		Object object = null;
		// Any type other than LIST or MULTIMEDIA, including TABLE, gives a table. A null type
		// throws NullPointerException in the switch.
		switch (type) {
			case LIST:
				
				object = factory.createStrucDocList();
				break;
			case MULTIMEDIA:
				object = factory.createStrucDocRenderMultiMedia();
				break;

		default:
			object = factory.createStrucDocTable();
			break;
		}

		return object;
	}
	
	//==========================================================================================================
	private static Optional<? extends POCDMT000040Entry> lookForOtherParent(POCDMT000040Entry entry, POCDMT000040Entry entry_value, POCDMT000040Section section){
		
		// Returns the first other entry in the section whose first qualifier holds the same value
		// code as entry_value's, skipping entries whose related subject code is "MTH". Entries
		// without an observation code or qualifier are skipped, but the subject chain must be
		// present on every entry that reaches that filter.
		return section.getEntry().stream()
				.filter(f -> f.getObservation().getCode() != null)
				.filter(f -> f.getObservation().getCode().getQualifier() != null)
				.filter(f -> ((CR) f.getObservation().getCode().getQualifier().getFirst()).getValue().getCode() != null)
				.filter(f -> ((CR) f.getObservation().getCode().getQualifier().getFirst()).getValue().getCode()
						.equals(((CR) entry_value.getObservation().getCode().getQualifier().getFirst()).getValue().getCode()))
				.filter(f -> !Objects.equals(f.getObservation().getSubject().getRelatedSubject().getCode().getCode(), "MTH"))
				.filter(f -> f != entry)
				.findFirst();
	}
}
