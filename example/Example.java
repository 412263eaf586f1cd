/*
 * Builds an unstructured CDA document in memory: an author with a represented organization, a
 * plain-text body, a title, a custodian and a patient with a birth address. It then prints the
 * string form, the HTML and the JSON, writes the PDF bytes to a file, and prints the list from
 * validate last. Every rendering reads the same document, so all header fields are set before the
 * first get call.
 */
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.GregorianCalendar;

import com.raltafen.cda.core.api.CdaUnStructured;
import com.raltafen.cda.core.api.impl.CdaUnStructuredImpl;
import com.raltafen.cda.core.entity.Address;
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.entity.Patient;
import com.raltafen.cda.core.factory.AddressFactory;
import com.raltafen.cda.core.factory.AuthorFactory;
import com.raltafen.cda.core.factory.CdaFactory;
import com.raltafen.cda.core.factory.NameFactory;
import com.raltafen.cda.core.factory.OrganizationFactory;
import com.raltafen.cda.core.factory.PatientFactory;

/** Builds a CDA document (a plain-text body) with a patient and an author, then prints and writes its renderings. */
public class Example {

    /**
     * The method declares Exception, so any failure while building, rendering or writing ends the
     * program with a stack trace.
     */
    public static void main(String[] args) throws Exception {
        Author author = AuthorFactory.create("810002909371", "1.2.250.1.71.4.2.1");
        author.setPersonName(NameFactory.create("DR", "Jean", "MEDECIN"));
        author.setRepresentedOrganization(OrganizationFactory.createProvider("1234567890", "1.2.250.1.71.4.2.2", "Cabinet Medical"));

        CdaUnStructured cda = new CdaFactory<>(CdaUnStructuredImpl.class).createEmpty("DOC-0001", "1.2.250.1.999.1", author);
        // The body is held as bytes, so the text is encoded as UTF-8 here, and the media type on
        // the next line declares it as plain text.
        cda.setNonXmlBody("Patiente vue en consultation.".getBytes(StandardCharsets.UTF_8));
        cda.setMediaType("text/plain");
        cda.getAdministrativeInfo().setTitle("Synthese medicale");
        cda.getAdministrativeInfo().setCustodian(OrganizationFactory.createCustodian("1234567890", "1.2.250.1.71.4.2.2", "Cabinet Medical"));
        Patient patient = PatientFactory.create("277076322082924", "1.2.250.1.213.1.4.8", null, null, "DUPONT", "Marie",
                new GregorianCalendar(1977, 6, 3).getTime(), "F");
        Address birthPlace = AddressFactory.create();
        birthPlace.setPostalCode("75056");
        birthPlace.setCity("Paris");
        patient.setBirthAddress(birthPlace);
        cda.getAdministrativeInfo().setPatient(patient);

        System.out.println(cda.getAsString());
        System.out.println(cda.getHTML());
        System.out.println(cda.getJSON());
        Files.write(Path.of("target/example.pdf"), cda.getPdfSection());
        System.out.println("PDF written to target/example.pdf");
        System.out.println("Validation errors: " + cda.validate());
    }
}
