/*
 * Checks that Id and Code compare by value in a way that agrees with hashing, and that
 * RevisionFactory keeps one set id for a document's revisions.
 */
package com.raltafen.cda.core.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Revision;
import com.raltafen.cda.core.exception.CDAException;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Ids and codes compared by value, and revisions built by RevisionFactory.
 */
class IdsCodesAndRevisionsTest {

    private static final String ROOT = "1.2.250.1.999.3";

    @Test
    void equalIdsAndCodesAreFoundInHashSets() {
        // Two Ids created apart with the same extension and root are found in a HashSet, so equals
        // and hashCode agree.
        assertTrue(new HashSet<>(List.of(IdFactory.create("42", ROOT))).contains(IdFactory.create("42", ROOT)));
        Code female = CodeFactory.createCode("F", "2.16.840.1.113883.5.1", "Féminin");
        // The display names differ, yet the set finds the code, so only the code and the code
        // system take part in equality.
        assertTrue(new HashSet<>(List.of(female)).contains(CodeFactory.createCode("F", "2.16.840.1.113883.5.1", "Femme")));
        // a code without code or code system is simply not equal
        assertFalse(new CodeFactory.NullFlavorCodeImpl("UNK").equals(female));
        assertFalse(new CodeFactory.ValueCodeImpl().equals(female));
    }

    @Test
    void revisionsKeepTheirSetId() throws CDAException {
        // With no earlier revision a set id is created; the next revision reuses that same Id
        // instance.
        Revision first = RevisionFactory.createRevision((Revision) null);
        assertNotNull(first.getSetId());
        assertSame(first.getSetId(), RevisionFactory.createRevision(first).getSetId());

        Id setId = IdFactory.create("set-1", ROOT);
        // Explicit set and revision ids are kept as given.
        Revision given = RevisionFactory.createRevision(setId, IdFactory.create("rev-1", ROOT), 3L);
        assertEquals("set-1 rev-1", given.getSetId().getExtension() + " " + given.getId().getExtension());
        // The overload taking an author and a date also keeps the given set id instance.
        assertSame(setId, RevisionFactory.createRevision(setId, AuthorFactory.create(), "20240101").getSetId());
    }
}
