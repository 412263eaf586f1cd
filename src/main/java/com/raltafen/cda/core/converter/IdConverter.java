package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.clm.cda.gen.II;
import com.raltafen.clm.cda.gen.POCDMT000040InfrastructureRootTypeId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class IdConverter extends UtilityConverter {

    /**
     * Convert an {@link Id} in {@link II}
     *
     * @param id the Id Object with a nullFlavor or a usual Id
     * @return the II Object
     */
    public static II convert(Id id) {
        // A null id is replaced by a random UUID root rather than returning null, so every call
        // yields a usable II.
        if (id == null) {
            return IdConverter.convert(UUID.randomUUID().toString(), null, null);
        }
        // A non-blank nullFlavor wins: the result carries only the flavor, and root and extension
        // are dropped.
        if (StringUtils.isNotBlank(id.getNullFlavor())) {
            II dest = new II();
            dest.getNullFlavor().add(id.getNullFlavor());
            return dest;
        } else {
            return IdConverter.convert(id.getRoot(), id.getExtension(), id.getAssigningAuthorityName());
        }
    }

    /**
     * Convert an {@link Id} in {@link II}
     * @param id the Id Object
     * @return the II Object
     */
    public static II convertOrGenerateIdRoot(Id id) {
        // Unlike convert, a blank root also triggers a UUID, and any nullFlavor on the id is
        // ignored.
        if (id == null || StringUtils.isBlank(id.getRoot())) {
            return IdConverter.convert(UUID.randomUUID().toString(), null, null);
        }
        return IdConverter.convert(id.getRoot(), id.getExtension(), id.getAssigningAuthorityName());
    }

    /**
     * Convert a root value to a {@link II}
     * @param root the string root to use
     * @return the II
     */
    public static II convertRootValueToII(String root) {
        return IdConverter.convert(root, null, null);
    }

    /**
     * Convert a list of {@link Id} to a list {@link II}
     * @param ids the list of Id Object to consider
     * @return the list II Objects
     */
    public static List<II> convertToIIList(List<Id> ids) {
        List<II> iis = new ArrayList<>();

        // Each null entry gets its own random UUID root through convert.
        for (Id id : ids) {
            iis.add(IdConverter.convert(id));
        }

        return iis;
    }

    /**
     * Build an {@link II} from a root and an extension
     * @param root       string root to use
     * @param extension  string extension to use
     * @return the II Object
     */
    public static II convert(String root, String extension) {
         return  IdConverter.convert(root, extension, null);
    }

    /**
     * Convert a String to a {@link II}
     * @param root the string root to use
     * @return the II
     */
    public static II convertRootToII(String root) {
        return IdConverter.convert(root, null, null);
    }

    /**
     * Convert a list of strings to a list of {@link II}
     * @param root the strings to use as roots
     * @return the list II Objects
     */
    public static List<II> convertListRootToII(List<String> root) {
        return root.stream().map(r-> IdConverter.convert(r, null, null)).collect(Collectors.toList());
    }

    public static Collection<II> convert(String[] roots) {
        Collection<II> results = new ArrayList<>();
        // Loops over every element of roots; a null array throws NullPointerException.
        for (int i = 0; i < Arrays.stream(roots).count(); i++) {
            results.add(IdConverter.convert(roots[i], null));
        }
        return results;
    }

    /**
     * Build an {@link II} from a root, an extension and an assigning authority name
     *
     * @param root                    string root to use
     * @param extension               string extension to use
     * @param assigningAuthorityName  string assigningAuthorityName to use
     * @return the II
     */
    public static II convert(String root, String extension, String assigningAuthorityName) {
        II dest = factory.createII();
        // Roots containing a dash, such as UUIDs, are upper-cased, so a generated "a1b2-..."
        // becomes "A1B2-...". Roots without a dash keep their case.
        if (root != null && root.contains("-")) {
            root = root.toUpperCase();
        }
        dest.setRoot(root);
        dest.setExtension(extension);
        // The assigning authority is set only when given, leaving the bean's default otherwise.
        if (assigningAuthorityName != null) {
            dest.setAssigningAuthorityName(assigningAuthorityName);
        }

        return dest;

    }

    /**
     * Convert a {@link II} into a {@link Id}
     * @param ii the II Object
     * @return the Id Object
     */
    public static Id convert(II ii) {
        // Returns null for a null II; no nullFlavor is carried back into the Id.
        if (ii == null) {
            return null;
        } else {
            return IdFactory.create(ii.getExtension(), ii.getRoot(), ii.getAssigningAuthorityName());
        }
    }

    /**
     * Get an {@link Id} from a list of {@link II} taking the first one
     * @param iis the list of II Object
     * @return the Id Object, the first one of the list
     */
    public static Id convert(List<II> iis) {
        // Only the first II is used; null or empty lists give null.
        if (iis == null || iis.isEmpty()) {
            return null;
        } else {
            return convert(iis.get(0));
        }
    }

    /**
     * Convert an {@link Id} to an {@link POCDMT000040InfrastructureRootTypeId}
     * @param id the Id Object
     * @return a POCDMT000040InfrastructureRootTypeId Object
     */
    public static POCDMT000040InfrastructureRootTypeId convertToTypeId(Id id) {
        return (id == null) ? null :
                createTypeId(id.getRoot(), id.getExtension(), id.getAssigningAuthorityName());
    }

    /**
     * Convert an {@link POCDMT000040InfrastructureRootTypeId} to an {@link Id}
     * @param typeId the POCDMT000040InfrastructureRootTypeId Object
     * @return a Id Object
     */
    public static Id convertToId(POCDMT000040InfrastructureRootTypeId typeId) {
        return (typeId == null) ? null :
                IdFactory.create(typeId.getExtension(), typeId.getRoot(), typeId.getAssigningAuthorityName());
    }

    public static POCDMT000040InfrastructureRootTypeId createTypeId(String root, String extension) {
        return createTypeId(root, extension, null);
    }

    public static POCDMT000040InfrastructureRootTypeId createTypeId(String root, String extension, String assigningAuthorityName) {
        // Returns null only when all three parts are null; any single value yields a type id.
        if (root == null && extension == null && assigningAuthorityName == null) {
            return null;
        }

        POCDMT000040InfrastructureRootTypeId typeId = factory.createPOCDMT000040InfrastructureRootTypeId();
        typeId.setRoot(root);
        typeId.setExtension(extension);
        typeId.setAssigningAuthorityName(assigningAuthorityName);

        return typeId;
    }
}
