/*
 * Checks how documents built by TestDocs.doc render as HTML, as HTML CLM and as PDF, and how an
 * attached PDF is read back. PdfCda is a structured document that carries one PDF section and
 * writes it into its own XML; pdfCda fills that section with a PDF made by pdf(n). Each check
 * reads the output the way a reader would: Jsoup parses the HTML, PDFBox reopens the PDF, and
 * ZXing decodes the datamatrix image. imagesOn counts the images on a page, which is how the tests
 * find the datamatrix and the pages drawn from a picture.
 */
package com.raltafen.cda.core.api;

import static com.raltafen.cda.core.api.TestDocs.INS;
import static com.raltafen.cda.core.api.TestDocs.INS_ROOT;
import static com.raltafen.cda.core.api.TestDocs.doc;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltafen.cda.core.api.impl.CdaImpl;
import com.raltafen.cda.core.api.impl.CdaStructuredImpl;
import com.raltafen.cda.core.api.impl.CdaUnStructuredImpl;
import com.raltafen.cda.core.converter.BodyConverter;
import com.raltafen.cda.core.converter.CdaConverter;
import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entry.documentAttache.DocumentAttache;
import com.raltafen.cda.core.entry.documentAttache.DocumentAttacheFactory;
import com.raltafen.cda.core.exception.AdministrativeInfoException;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.cda.core.section.CdaSection;
import com.raltafen.cda.core.section.CdaSectionFactory;
import com.raltafen.cda.core.util.HtmlTransformer;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040ClinicalDocument;
import com.raltafen.clm.cda.gen.POCDMT000040StructuredBody;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;

import jakarta.xml.bind.JAXB;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.text.PDFTextStripper;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RenderingTest {

    /**
     * A structured document whose class supplies the embedded PDF section, written in its structured body.
     */
    public static class PdfCda extends CdaStructuredImpl {

        /**
         * Created once in the constructor and returned by every getPdfStructuredSection call, so
         * entries added through the getter are the ones getAsString writes.
         */
        private final CdaSectionFactory.PdfEncapsuleSectionImpl pdfSection;

        public PdfCda(AdministrativeInfo administrativeInfo) throws VMException {
            super(administrativeInfo);
            pdfSection = new CdaSectionFactory.PdfEncapsuleSectionImpl();
        }

        @Override
        public CdaSection.PdfEncapsuleSection getPdfStructuredSection() {
            return pdfSection;
        }

        /**
         * Converts this document with CdaConverter, then puts in a new structured body whose only
         * component is the section built from pdfSection, and marshals the result with JAXB into a
         * string.
         */
        @Override
        public String getAsString() throws VMException, AdministrativeInfoException {
            POCDMT000040ClinicalDocument document = new CdaConverter<Cda>(Cda.class).convert(this);
            // Whatever structured body the converter produced is replaced here, so the written
            // body holds the PDF section alone.
            document.getComponent().setStructuredBody(new POCDMT000040StructuredBody());
            document.getComponent().getStructuredBody().getComponent().add(BodyConverter.createSection(pdfSection));
            StringWriter xml = new StringWriter();
            // The document goes through ObjectFactory.createClinicalDocument, so JAXB writes it
            // under the ClinicalDocument element.
            JAXB.marshal(new ObjectFactory().createClinicalDocument(document), xml);
            return xml.toString();
        }
    }

    /**
     * Builds a PdfCda for the test patient and adds one attached-document entry dated 20240101
     * whose PDF is the given bytes in Base64; getPdfEmbedded is expected to return exactly these
     * bytes.
     */
    private static PdfCda pdfCda(byte[] attached) throws CDAException {
        PdfCda cda = doc(PdfCda.class, INS, INS_ROOT);
        DocumentAttache documentAttache = DocumentAttacheFactory.create();
        documentAttache.setDateDocument(EffectiveTimeFactory.createUnique("20240101"));
        documentAttache.setPdf(Base64.getEncoder().encodeToString(attached));
        cda.getPdfStructuredSection().addEntry(documentAttache);
        return cda;
    }

    /**
     * Builds a PDF of blank pages of PDFBox's default size; with 0 the document has no page. The
     * document is saved before try-with-resources closes it, so the returned bytes are complete.
     */
    private static byte[] pdf(int pages) throws IOException {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            document.save(out);
            return out.toByteArray();
        }
    }

    /**
     * Counts only the XObjects of the page's resources that are images; form XObjects and any
     * others add nothing to the count.
     */
    private static int imagesOn(PDPage page) throws IOException {
        PDResources resources = page.getResources();
        int images = 0;
        for (var name : resources.getXObjectNames()) {
            images += resources.isImageXObject(name) ? 1 : 0;
        }
        return images;
    }

    /**
     * getHTML shows the header and the PDF section's title, but never the INS datamatrix image.
     */
    @Test
    void getHTMLShowsHeaderAndSections() throws Exception {
        var html = Jsoup.parse(pdfCda(pdf(1)).getHTML());

        String text = html.text();
        // The birth date comes from GregorianCalendar(1977, 6, 3) in TestDocs; months count from 0
        // there, so month 6 is July and the date reads 03/07/1977.
        for (String part : new String[] {"Synthese medicale", "DUPONT Marie", "Né(e) le 03/07/1977 - Sexe : Féminin",
                "INS-NIR : " + INS, "MEDECIN", "Cabinet Medical"}) {
            assertTrue(text.contains(part), part);
        }
        assertEquals("Copie du document", html.select("div.section h2").text());
        assertNull(html.getElementById("insDatamatrixImg"));
    }

    /**
     * Covers both cases of getHTMLCLM: the datamatrix image that encodes the patient's identity,
     * and the notice shown when the image is left out.
     */
    @Test
    void getHTMLCLMHoldsTheInsDatamatrixOrItsAbsence() throws Exception {
        Element img = Jsoup.parse(doc(CdaImpl.class, INS, INS_ROOT).getHTMLCLM()).getElementById("insDatamatrixImg");
        String src = img.attr("src");
        // The image is inlined as a data URI, so its bytes are the Base64 that follows the first
        // comma.
        assertTrue(src.startsWith("data:image/jpeg;base64,"), src);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(
                Base64.getDecoder().decode(src.substring(src.indexOf(',') + 1).trim())));
        String content = new DataMatrixReader().decode(
                new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)))).getText();
        // The decoded text holds one value per line: the INS, its root, the family name, the given
        // name upper-cased, the gender, the birth date as day-month-year and the birth place code.
        assertEquals(String.join("\n", INS, INS_ROOT, "DUPONT", "MARIE", "F", "03-07-1977", "75056"), content);

        // a local id only, or an INS of 14 characters: no datamatrix
        for (Cda cda : new Cda[] {doc(CdaImpl.class, INS, "1.2.250.1.999.3"), doc(CdaImpl.class, "27707632208292", INS_ROOT)}) {
            var html = Jsoup.parse(cda.getHTMLCLM());
            assertNull(html.getElementById("insDatamatrixImg"));
            assertEquals("Datamatrix INS indisponible", html.getElementById("insDatamatrixImgAbsent").text());
        }
    }

    /**
     * getPdfSection draws the header as text and places exactly one image on the first page, the
     * datamatrix.
     */
    @Test
    void getPdfSectionRendersTheDocument() throws Exception {
        try (PDDocument pdf = PDDocument.load(doc(CdaImpl.class, INS, INS_ROOT).getPdfSection())) {
            String text = new PDFTextStripper().getText(pdf);
            assertTrue(text.contains("DUPONT Marie"), text);
            assertTrue(text.contains("INS-NIR : " + INS), text);
            assertEquals(1, imagesOn(pdf.getPage(0)), "the INS datamatrix");
        }
    }

    /**
     * Measures the PDF of a document without a body, then checks what each body type adds: a PDF
     * adds its own pages, a PNG adds one page with one image, plain text adds no page, and a body
     * that does not match its media type fails.
     */
    @Test
    void getPdfSectionAppendsTheNonXmlBody() throws Exception {
        CdaUnStructured cda = doc(CdaUnStructuredImpl.class, INS, INS_ROOT);
        // The baseline is measured rather than fixed, so each later assertion counts only the
        // pages that the body adds.
        int pages;
        try (PDDocument pdf = PDDocument.load(cda.getPdfSection())) {
            pages = pdf.getNumberOfPages();
        }

        cda.setMediaType("application/pdf");
        cda.setNonXmlBody(pdf(2));
        try (PDDocument pdf = PDDocument.load(cda.getPdfSection())) {
            assertEquals(pages + 2, pdf.getNumberOfPages());
        }

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 1224 × 918 image is scaled to the 612-point page width by a factor of 612 / 1224 =
        // 0.5, which gives a height of 918 × 0.5 = 459.
        ImageIO.write(new BufferedImage(1224, 918, BufferedImage.TYPE_INT_RGB), "png", png);
        cda.setMediaType("image/png");
        cda.setNonXmlBody(png.toByteArray());
        try (PDDocument pdf = PDDocument.load(cda.getPdfSection())) {
            assertEquals(pages + 1, pdf.getNumberOfPages());
            assertEquals(1, imagesOn(pdf.getPage(pages)));
            // drawn as "width 0 0 height x y cm", scaled down to the width of PDFBox's default page, 612 points
            PDFStreamParser drawing = new PDFStreamParser(pdf.getPage(pages));
            drawing.parse();
            List<Object> tokens = drawing.getTokens();
            // The six operands before cm are width, 0, 0, height, x and y, so the width sits 6
            // tokens before cm and the height 3 tokens before it.
            int cm = tokens.indexOf(Operator.getOperator("cm"));
            assertEquals(List.of(612f, 459f), List.of(((COSNumber) tokens.get(cm - 6)).floatValue(), ((COSNumber) tokens.get(cm - 3)).floatValue()));
        }

        cda.setMediaType("text/plain");
        cda.setNonXmlBody("texte accentué".getBytes(StandardCharsets.UTF_8));
        assertEquals("texte accentué", Jsoup.parse(cda.getHTML()).select("pre").text());
        try (PDDocument pdf = PDDocument.load(cda.getPdfSection())) {
            assertEquals(pages, pdf.getNumberOfPages());
            assertTrue(new PDFTextStripper().getText(pdf).contains("texte accentué"));
        }

        // The body still holds the UTF-8 text, so declaring it a PDF makes getPdfSection fail with
        // VMException.
        cda.setMediaType("application/pdf");
        assertThrows(VMException.class, cda::getPdfSection);
    }

    @Test
    void documentTextStaysTextInTheHtml() throws Exception {
        CdaUnStructured cda = doc(CdaUnStructuredImpl.class, INS, INS_ROOT);
        cda.setMediaType("text/plain");
        String text = "<b>INR</b> < 2 & \uD835\uDD38";
        cda.setNonXmlBody(text.getBytes(StandardCharsets.UTF_8));
        for (String html : new String[] {cda.getHTML(), cda.getHTMLCLM()}) {
            Element pre = Jsoup.parse(html).selectFirst("pre");
            assertEquals(text, pre.wholeText());
            assertEquals(0, pre.childrenSize());
        }
    }

    @Test
    void externalEntitiesOfTheDocumentAreNotRead(@TempDir Path dir) throws Exception {
        Path outside = Files.writeString(dir.resolve("titre.txt"), "externe");
        String xml = "<!DOCTYPE ClinicalDocument [<!ENTITY titre SYSTEM \"" + outside.toUri() + "\">]>"
                + "<ClinicalDocument xmlns=\"urn:hl7-org:v3\"><title>Synthese &titre;</title></ClinicalDocument>";
        assertEquals("Synthese", Jsoup.parse(HtmlTransformer.getInternalHtml(xml, HtmlTransformer.Formater.ASIP)).select("h1").text());
    }

    /**
     * The attached bytes come back unchanged, while an unstructured document and a structured one
     * without a PDF section throw CDAException.
     */
    @Test
    void getPdfEmbeddedDecodesTheAttachedPdf() throws Exception {
        byte[] attached = pdf(1);
        assertArrayEquals(attached, pdfCda(attached).getPdfEmbedded());

        assertThrows(CDAException.class, doc(CdaUnStructuredImpl.class, INS, INS_ROOT)::getPdfEmbedded);
        assertThrows(CDAException.class, doc(CdaStructuredImpl.class, INS, INS_ROOT)::getPdfEmbedded);
    }
}
