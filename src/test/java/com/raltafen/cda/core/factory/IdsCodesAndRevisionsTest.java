package com.raltafen.cda.core.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Revision;
import com.raltafen.cda.core.exception.CDAException;

import org.junit.jupiter.api.Test;

/**
 * Revisions built by RevisionFactory.
 */
class IdsCodesAndRevisionsTest {

    private static final String ROOT = "1.2.250.1.999.3";

    @Test
    void revisionsKeepTheirSetId() throws CDAException {
        Revision first = RevisionFactory.createRevision((Revision) null);
        assertNotNull(first.getSetId());
        assertSame(first.getSetId(), RevisionFactory.createRevision(first).getSetId());

        Id setId = IdFactory.create("set-1", ROOT);
        Revision given = RevisionFactory.createRevision(setId, IdFactory.create("rev-1", ROOT), 3L);
        assertEquals("set-1 rev-1", given.getSetId().getExtension() + " " + given.getId().getExtension());
        assertSame(setId, RevisionFactory.createRevision(setId, AuthorFactory.create(), "20240101").getSetId());
    }
}
