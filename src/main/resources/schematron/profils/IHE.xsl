<?xml version="1.0" encoding="UTF-8"?>
<!--
    Profil IHE : en-tête d'un document CDA R2 (ClinicalDocument).
    Schematron compilé en XSLT 2.0 ; chaque règle non respectée donne un svrl:failed-assert
    directement sous svrl:schematron-output.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:svrl="http://purl.oclc.org/dsdl/svrl" xmlns:cda="urn:hl7-org:v3"
                exclude-result-prefixes="cda">

    <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

    <xsl:template match="/">
        <svrl:schematron-output title="IHE">
            <svrl:ns-prefix-in-attribute-values uri="urn:hl7-org:v3" prefix="cda"/>
            <svrl:active-pattern id="IHE_entete" name="En-tête CDA IHE"/>
            <xsl:apply-templates select="*" mode="M0"/>
        </svrl:schematron-output>
    </xsl:template>

    <xsl:template match="cda:ClinicalDocument" priority="1000" mode="M0">
        <svrl:fired-rule context="cda:ClinicalDocument"/>
        <xsl:if test="not(cda:typeId[@root = '2.16.840.1.113883.1.3' and @extension = 'POCD_HD000040'])">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:typeId[@root = '2.16.840.1.113883.1.3' and @extension = 'POCD_HD000040']</xsl:with-param>
                <xsl:with-param name="text">Erreur IHE : l'élément typeId (root 2.16.840.1.113883.1.3, extension POCD_HD000040) est obligatoire.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:if test="not(cda:templateId)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:templateId</xsl:with-param>
                <xsl:with-param name="text">Erreur IHE : le document doit comporter au moins un templateId.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:if test="not(cda:id)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:id</xsl:with-param>
                <xsl:with-param name="text">Erreur IHE : l'identifiant du document (id) est obligatoire.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:if test="not(cda:code)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:code</xsl:with-param>
                <xsl:with-param name="text">Erreur IHE : le type de document (code) est obligatoire.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:if test="not(cda:title)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:title</xsl:with-param>
                <xsl:with-param name="text">Erreur IHE : le titre du document (title) est obligatoire.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:if test="not(cda:effectiveTime)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:effectiveTime</xsl:with-param>
                <xsl:with-param name="text">Erreur IHE : la date de création du document (effectiveTime) est obligatoire.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:if test="not(cda:confidentialityCode)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:confidentialityCode</xsl:with-param>
                <xsl:with-param name="text">Erreur IHE : le niveau de confidentialité (confidentialityCode) est obligatoire.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:if test="not(cda:recordTarget)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:recordTarget</xsl:with-param>
                <xsl:with-param name="text">Erreur IHE : le patient (recordTarget) est obligatoire.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:if test="not(cda:author)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:author</xsl:with-param>
                <xsl:with-param name="text">Erreur IHE : le document doit comporter au moins un auteur (author).</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:if test="not(cda:custodian)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:custodian</xsl:with-param>
                <xsl:with-param name="text">Erreur IHE : l'organisation chargée de la conservation du document (custodian) est obligatoire.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:if test="not(cda:component)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:component</xsl:with-param>
                <xsl:with-param name="text">Erreur IHE : le corps du document (component) est obligatoire.</xsl:with-param>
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
