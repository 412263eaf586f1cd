<?xml version="1.0" encoding="UTF-8"?>
<!--
    Profil IHE XDS-SD : document CDA R2 dont le corps est un document non structuré (nonXMLBody).
    Schematron compilé en XSLT 2.0 ; chaque règle non respectée donne un svrl:failed-assert
    directement sous svrl:schematron-output.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:svrl="http://purl.oclc.org/dsdl/svrl" xmlns:cda="urn:hl7-org:v3"
                exclude-result-prefixes="cda">

    <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

    <xsl:template match="/">
        <svrl:schematron-output title="IHE_XDS-SD">
            <svrl:ns-prefix-in-attribute-values uri="urn:hl7-org:v3" prefix="cda"/>
            <svrl:active-pattern id="XDS-SD_nonXMLBody" name="Corps non structuré XDS-SD"/>
            <xsl:apply-templates select="*" mode="M0"/>
        </svrl:schematron-output>
    </xsl:template>

    <xsl:template match="cda:component/cda:nonXMLBody/cda:text" priority="1000" mode="M0">
        <svrl:fired-rule context="cda:component/cda:nonXMLBody/cda:text"/>
        <xsl:if test="not(@mediaType)">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">@mediaType</xsl:with-param>
                <xsl:with-param name="text">Erreur XDS-SD : le texte du corps non structuré (nonXMLBody/text) doit avoir un attribut mediaType.</xsl:with-param>
            </xsl:call-template>
        </xsl:if>
        <xsl:if test="not(@representation = 'B64')">
            <xsl:call-template name="failed-assert">
                <xsl:with-param name="test">@representation = 'B64'</xsl:with-param>
                <xsl:with-param name="text">Erreur XDS-SD : le texte du corps non structuré (nonXMLBody/text) doit avoir l'attribut representation=&quot;B64&quot;.</xsl:with-param>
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
