/*
 * Stand-in for the maker's 2D-code library (com.raltafen.sante.code2d), which no registry serves: only the members that
 * cda-core calls.
 * The DataMatrix is encoded by ZXing: one field a line, in the order INS number and key, OID, birth name, birth given
 * names, sex, birth date, birth place.
 */
package com.raltafen.sante.code2d.impl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.client.j2se.MatrixToImageConfig;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.raltafen.sante.code2d.exception.Code2DException;
import com.raltafen.sante.code2d.model.INSData;

public class DatamatrixClientImpl {

    /**
     * @return a JPEG image of the DataMatrix of the patient's INS data
     */
    public byte[] createDatamatrix(INSData insData, int width, int height) throws Code2DException {
        String content = String.join("\n", insData.getIns().getNumIdentifiant() + insData.getIns().getCle(),
                insData.getIns().getOid(), insData.getNomNaissance(), insData.getPrenomsNaissance(), insData.getSexe(),
                insData.getDateNaissance(), insData.getLieuNaissance());
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            BufferedImage image = MatrixToImageWriter.toBufferedImage(new DataMatrixWriter().encode(content,
                    BarcodeFormat.DATA_MATRIX, width, height, Map.of(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_SQUARE)),
                    new MatrixToImageConfig(MatrixToImageConfig.BLACK, 0xFFFFFFFF));
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            throw new Code2DException("Failed to create the INS DataMatrix", e);
        }
    }

    /**
     * @return the bytes as Base64 text
     */
    public String decodeByteArray(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
