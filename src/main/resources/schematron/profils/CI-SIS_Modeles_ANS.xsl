<?xml version="1.0" encoding="UTF-8"?>
<!--
    Profil CI-SIS, modèles ANS : identité INS du patient, auteur et organisation responsable du document.
    Schematron compilé en XSLT 2.0 ; chaque règle non respectée donne un svrl:failed-assert
    directement sous svrl:schematron-output.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:svrl="http://purl.oclc.org/dsdl/svrl" xmlns:cda="urn:hl7-org:v3"
                exclude-result-prefixes="cda">

    <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

    <xsl:template match="/">
        <svrl:schematron-output title="CI-SIS_Modeles_ANS">
            <svrl:ns-prefix-in-attribute-values uri="urn:hl7-org:v3" prefix="cda"/>
            <svrl:active-pattern id="ANS_entete" name="En-tête CDA modèles ANS"/>
            <xsl:apply-templates select="*" mode="M0"/>
        </svrl:schematron-output>
    </xsl:template>

    <xsl:template match="cda:recordTarget/cda:patientRole/cda:id[@root = ('1.2.250.1.213.1.4.8', '1.2.250.1.213.1.4.10', '1.2.250.1.213.1.4.11')][@extension]" priority="1000" mode="M0">
        <svrl:fired-rule context="cda:recordTarget/cda:patientRole/cda:id[@root = ('1.2.250.1.213.1.4.8', '1.2.250.1.213.1.4.10', '1.2.250.1.213.1.4.11')][@extension]"/>
        <xsl:if test="not(string-length(@extension) = 15)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">string-length(@extension) = 15</xsl:with-param>
                <xsl:with-param name="text">Erreur ANS : le matricule INS du patient (extension de l'id) doit comporter 15 caractères.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:apply-templates select="*" mode="M0"/>
    </xsl:template>

    <xsl:template match="cda:ClinicalDocument/cda:author" priority="999" mode="M0">
        <svrl:fired-rule context="cda:ClinicalDocument/cda:author"/>
        <xsl:if test="not(cda:time)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:time</xsl:with-param>
                <xsl:with-param name="text">Erreur ANS : la date de l'auteur (author/time) est obligatoire.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:if test="not(cda:assignedAuthor/cda:id)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:assignedAuthor/cda:id</xsl:with-param>
                <xsl:with-param name="text">Erreur ANS : l'identifiant de l'auteur (assignedAuthor/id) est obligatoire.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:apply-templates select="*" mode="M0"/>
    </xsl:template>

    <xsl:template match="cda:ClinicalDocument/cda:custodian" priority="998" mode="M0">
        <svrl:fired-rule context="cda:ClinicalDocument/cda:custodian"/>
        <xsl:if test="not(cda:assignedCustodian/cda:representedCustodianOrganization/cda:id)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:assignedCustodian/cda:representedCustodianOrganization/cda:id</xsl:with-param>
                <xsl:with-param name="text">Erreur ANS : l'identifiant de l'organisation responsable du document (representedCustodianOrganization/id) est obligatoire.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:apply-templates select="*" mode="M0"/>
    </xsl:template>

    <xsl:template match="text()" priority="-1" mode="M0"/>

    <xsl:template match="@*|node()" priority="-2" mode="M0">
        <xsl:apply-templates select="*" mode="M0"/>
    </xsl:template>

    <!-- Règle non respectée : message et chemin du noeud contexte -->
    <xsl:template name="failed-assert">
        <xsl:param name="test"/>
        <xsl:param name="text"/>
        <svrl:failed-assert test="{$test}">
            <xsl:attribute name="location">
                <xsl:for-each select="ancestor-or-self::*">
                    <xsl:value-of select="concat('/', name(), '[', count(preceding-sibling::*[name() = name(current())]) + 1, ']')"/>
                </xsl:for-each>
            </xsl:attribute>
            <svrl:text><xsl:value-of select="$text"/></svrl:text>
        </svrl:failed-assert>
    </xsl:template>

</xsl:stylesheet>
