/*
 * Shared base for tests that write output files under a fixed relative directory and read input
 * text either from the classpath or from disk. The `@BeforeAll` setup creates the output directory
 * before any test runs. Saving writes bytes under `getPath()`, and the check helpers then assert
 * that the written file exists and has content. Loading chooses classpath or disk by whether the
 * name contains a slash, and tries the extension as given, then lower case, then upper case.
 */
package com.raltafen.cda.core.test;

import com.raltafen.cda.core.exception.CDAException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInstance;

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
public abstract class ClmTest {

    /**
     * Relative to the working directory; the trailing slash matters because callers append file
     * names to it directly.
     */
    private final String path = "target/tests/";

    static Logger log = LogManager.getLogger(ClmTest.class);

    @BeforeAll
    public void setUp() throws CDAException {
        // `mkdir` creates only the last directory, so this needs `target` to exist already; its
        // boolean result is not checked.
        File f = new File(path);

        if (!f.exists()) {
            f.mkdir();
        }
    }

    protected String getPath() {
        return path;
    }

    protected void saveToFile(String fileContent, String fileName) {
        // Encodes as UTF-8 so that files read back through `loadFileToString`, which decodes
        // UTF-8, round-trip unchanged.
        saveToFile(fileContent.getBytes(StandardCharsets.UTF_8), fileName);
    }

    protected void saveToFile(byte[] fileContent, String fileName) {
        // An existing file is overwritten. An `IOException` is only logged, so callers learn of a
        // failed write only through `fileIsNotEmpty`.
        try (FileOutputStream outputStream = new FileOutputStream(getPath() + fileName)) {
            outputStream.write(fileContent);
        } catch (IOException e) {
            log.warn("Failed to save file: {}", fileName);
        }
    }

    protected boolean fileIsNotEmpty(String fileName) {
        File file = new File(getPath() + fileName);

        // A missing path, a directory or a zero-length file all yield false.
        if (file.exists() && file.isFile()) {
            return file.length() > 0;
        }
        return false;
    }


    /**
     * Lookup order for base "a" and extension "Xml": a.Xml, then a.xml, then a.XML; returns null
     * if none is found.
     */
    private InputStream getFileFromResources(final String baseName, final String extension) {
        ClassLoader classLoader = this.getClass().getClassLoader();

        InputStream inputStream = classLoader.getResourceAsStream(baseName + "." + extension);
        if (inputStream == null) {
            inputStream = classLoader.getResourceAsStream(baseName + "." + extension.toLowerCase());
        }
        if (inputStream == null) {
            inputStream = classLoader.getResourceAsStream(baseName + "." + extension.toUpperCase());
        }

        return inputStream;
    }


    private static InputStream getFileFromDisk(final String baseName, final String extension) throws FileNotFoundException {

        //files given with an absolute or relative path
        File file = new File(baseName + "." + extension);
        // Same three-step order as the resource lookup; if none exist, the upper-case name is
        // opened and `FileInputStream` throws `FileNotFoundException`, so this never returns null.
        if (!file.exists()) {
            file = new File(baseName + "." + extension.toLowerCase());
        }
        if (!file.exists()) {
            file = new File(baseName + "." + extension.toUpperCase());
        }
        return new FileInputStream(file);
    }


    private InputStream getInputStream(final String baseName, final String extension) throws FileNotFoundException {
        // A bare name is never looked up on disk, even if such a file sits in the working
        // directory.
        if (!baseName.contains("/")) {
            return getFileFromResources(baseName, extension);
        } else {
            return getFileFromDisk(baseName, extension);
        }
    }

    protected String loadFileToString(final String baseName, final String extension) throws IOException {
        try (InputStream inputStream = getInputStream(baseName, extension)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Try-with-resources accepts a null resource and skips closing it; the null case
            // becomes a `FileNotFoundException` here.
            if(inputStream != null) {
                IOUtils.copy(inputStream, out);
                return out.toString(StandardCharsets.UTF_8);
            } else {
                throw new FileNotFoundException();
            }

        }
    }

    protected void saveToFileAndCheck(String fileContent, String fileName) {
        // `saveToFile` swallows write errors, so this assertion is what makes a failed save fail
        // the test.
        saveToFile(fileContent, fileName);
        Assertions.assertTrue(fileIsNotEmpty(fileName));
    }

    protected void saveToFileAndCheck(byte[] fileContent, String fileName) {
        saveToFile(fileContent, fileName);
        Assertions.assertTrue(fileIsNotEmpty(fileName));
    }

}
