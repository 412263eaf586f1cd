<?xml version="1.0" encoding="UTF-8"?>
<!--
    Profil CI-SIS, modèles de contenus CDA : en-tête français d'un document CDA R2.
    Les jeux de valeurs sont lus dans schematron/jeuxDeValeurs/ (../../jeuxDeValeurs/ depuis ce fichier).
    Schematron compilé en XSLT 2.0 ; chaque règle non respectée donne un svrl:failed-assert
    directement sous svrl:schematron-output.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:svrl="http://purl.oclc.org/dsdl/svrl" xmlns:cda="urn:hl7-org:v3"
                exclude-result-prefixes="cda">

    <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

    <xsl:variable name="jdv-AdministrativeGender" select="document('../../jeuxDeValeurs/jdv-hl7-v3-AdministrativeGender-cisis.xml')"/>

    <xsl:template match="/">
        <svrl:schematron-output title="CI-SIS_ModelesDeContenusCDA">
            <svrl:ns-prefix-in-attribute-values uri="urn:hl7-org:v3" prefix="cda"/>
            <svrl:active-pattern id="CI-SIS_entete" name="En-tête CDA CI-SIS"/>
            <xsl:apply-templates select="*" mode="M0"/>
        </svrl:schematron-output>
    </xsl:template>

    <xsl:template match="cda:ClinicalDocument" priority="1000" mode="M0">
        <svrl:fired-rule context="cda:ClinicalDocument"/>
        <xsl:if test="not(cda:realmCode[@code = 'FR'])">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:realmCode[@code = 'FR']</xsl:with-param>
                <xsl:with-param name="text">Erreur CI-SIS : l'élément realmCode doit avoir l'attribut code=&quot;FR&quot;.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:if test="not(cda:templateId[@root = '1.2.250.1.213.1.1.1.1'])">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:templateId[@root = '1.2.250.1.213.1.1.1.1']</xsl:with-param>
                <xsl:with-param name="text">Erreur CI-SIS : le templateId 1.2.250.1.213.1.1.1.1 (conformité au CI-SIS) est obligatoire.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:if test="not(cda:languageCode[@code = 'fr-FR'])">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:languageCode[@code = 'fr-FR']</xsl:with-param>
                <xsl:with-param name="text">Erreur CI-SIS : l'élément languageCode doit avoir l'attribut code=&quot;fr-FR&quot;.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:if test="not(cda:setId[@root])">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:setId[@root]</xsl:with-param>
                <xsl:with-param name="text">Erreur CI-SIS : l'identifiant de l'ensemble des versions du document (setId) est obligatoire.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:if test="not(cda:versionNumber[@value])">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:versionNumber[@value]</xsl:with-param>
                <xsl:with-param name="text">Erreur CI-SIS : le numéro de version du document (versionNumber) est obligatoire.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:apply-templates select="*" mode="M0"/>
    </xsl:template>

    <xsl:template match="cda:recordTarget/cda:patientRole/cda:patient" priority="999" mode="M0">
        <svrl:fired-rule context="cda:recordTarget/cda:patientRole/cda:patient"/>
        <xsl:if test="not(cda:birthTime)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:birthTime</xsl:with-param>
                <xsl:with-param name="text">Erreur CI-SIS : la date de naissance du patient (birthTime) est obligatoire.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:if test="not(cda:administrativeGenderCode)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">cda:administrativeGenderCode</xsl:with-param>
                <xsl:with-param name="text">Erreur CI-SIS : le sexe du patient (administrativeGenderCode) est obligatoire.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:apply-templates select="*" mode="M0"/>
    </xsl:template>

    <xsl:template match="cda:recordTarget/cda:patientRole/cda:patient/cda:administrativeGenderCode[@code]" priority="998" mode="M0">
        <svrl:fired-rule context="cda:recordTarget/cda:patientRole/cda:patient/cda:administrativeGenderCode[@code]"/>
        <xsl:if test="not(@code = $jdv-AdministrativeGender//Concept/@code)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">@code = $jdv-AdministrativeGender//Concept/@code</xsl:with-param>
                <xsl:with-param name="text">Erreur CI-SIS : le code du sexe du patient doit appartenir au jeu de valeurs jdv-hl7-v3-AdministrativeGender-cisis.</xsl:with-param>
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
