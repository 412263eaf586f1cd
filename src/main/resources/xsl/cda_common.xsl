<?xml version="1.0" encoding="UTF-8"?>
<!-- Shared by cda_asip.xsl, cda_clm.xsl and cda_pdf.xsl: CDA R2 header and section narrative as HTML. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:n1="urn:hl7-org:v3"
		xmlns:java="http://xml.apache.org/xalan/java" exclude-result-prefixes="n1 java">

	<xsl:output method="html" encoding="UTF-8" indent="no"/>

	<!-- css: style sheet text; datamatrix: true() adds the img that HtmlTransformer fills with the INS datamatrix;
		appended: true() leaves out the PDF and image bodies that getPdfSection appends to the PDF itself -->
	<xsl:template name="page">
		<xsl:param name="css"/>
		<xsl:param name="datamatrix" select="false()"/>
		<xsl:param name="appended" select="false()"/>
		<xsl:variable name="doc" select="/n1:ClinicalDocument"/>
		<xsl:variable name="patient" select="$doc/n1:recordTarget/n1:patientRole"/>
		<html lang="fr">
			<head>
				<title><xsl:value-of select="$doc/n1:title"/></title>
				<style type="text/css"><xsl:value-of select="$css"/></style>
			</head>
			<body>
				<h1><xsl:value-of select="$doc/n1:title"/></h1>
				<p>Date du document : <xsl:apply-templates select="$doc/n1:effectiveTime"/></p>
				<table class="header">
					<tr>
						<th>Patient</th>
						<td>
							<xsl:apply-templates select="$patient/n1:patient/n1:name[1]"/><br/>
							<xsl:text>Né(e) le </xsl:text><xsl:apply-templates select="$patient/n1:patient/n1:birthTime"/>
							<xsl:text> - Sexe : </xsl:text>
							<xsl:apply-templates select="$patient/n1:patient/n1:administrativeGenderCode"/>
							<xsl:for-each select="$patient/n1:id">
								<br/><xsl:apply-templates select="."/>
							</xsl:for-each>
						</td>
						<xsl:if test="$datamatrix">
							<td><img id="insDatamatrixImg" alt="Datamatrix INS" width="80" height="80"/></td>
						</xsl:if>
					</tr>
					<xsl:for-each select="$doc/n1:author">
						<tr>
							<th>Auteur</th>
							<td>
								<xsl:apply-templates select="n1:assignedAuthor/n1:assignedPerson/n1:name"/>
								<xsl:value-of select="n1:assignedAuthor/n1:assignedAuthoringDevice/n1:softwareName"/>
								<xsl:for-each select="n1:assignedAuthor/n1:representedOrganization/n1:name">
									<xsl:text> - </xsl:text><xsl:value-of select="."/>
								</xsl:for-each>
								<xsl:if test="n1:time/@value">
									<xsl:text> (</xsl:text><xsl:apply-templates select="n1:time"/><xsl:text>)</xsl:text>
								</xsl:if>
							</td>
						</tr>
					</xsl:for-each>
					<xsl:for-each select="$doc/n1:custodian/n1:assignedCustodian/n1:representedCustodianOrganization">
						<tr>
							<th>Conservé par</th>
							<td><xsl:value-of select="n1:name"/></td>
						</tr>
					</xsl:for-each>
				</table>
				<xsl:apply-templates select="$doc/n1:component/n1:structuredBody/n1:component/n1:section"/>
				<xsl:for-each select="$doc/n1:component/n1:nonXMLBody/n1:text">
					<xsl:choose>
						<xsl:when test="@mediaType = 'text/plain'">
							<pre><xsl:value-of select="java:java.lang.String.new(java:decode(java:java.util.Base64.getMimeDecoder(), string(.)), 'UTF-8')"/></pre>
						</xsl:when>
						<xsl:when test="not($appended and (starts-with(@mediaType, 'image')
								or translate(@mediaType, 'APLICTONDF', 'aplictondf') = 'application/pdf'))">
							<p>[Document joint (<xsl:value-of select="@mediaType"/>)]</p>
						</xsl:when>
					</xsl:choose>
				</xsl:for-each>
			</body>
		</html>
	</xsl:template>

	<!-- Person name: prefixes, given names, family names in document order -->
	<xsl:template match="n1:name">
		<xsl:for-each select="n1:prefix | n1:given | n1:family | n1:suffix">
			<xsl:if test="position() &gt; 1"><xsl:text> </xsl:text></xsl:if>
			<xsl:value-of select="."/>
		</xsl:for-each>
		<xsl:if test="not(*)"><xsl:value-of select="."/></xsl:if>
	</xsl:template>

	<xsl:template match="n1:administrativeGenderCode">
		<xsl:choose>
			<xsl:when test="@code = 'M'">Masculin</xsl:when>
			<xsl:when test="@code = 'F'">Féminin</xsl:when>
			<xsl:otherwise>Inconnu</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<!-- Patient identifier, labelled INS for the national identity roots -->
	<xsl:template match="n1:patientRole/n1:id">
		<xsl:choose>
			<xsl:when test="@root = '1.2.250.1.213.1.4.8'">INS-NIR</xsl:when>
			<xsl:when test="@root = '1.2.250.1.213.1.4.9'">INS-NIA</xsl:when>
			<xsl:when test="@root = '1.2.250.1.213.1.4.10'">INS-NIR (test)</xsl:when>
			<xsl:when test="@root = '1.2.250.1.213.1.4.11'">INS-NIR (démonstration)</xsl:when>
			<xsl:otherwise>Identifiant</xsl:otherwise>
		</xsl:choose>
		<xsl:value-of select="concat(' : ', @extension)"/>
	</xsl:template>

	<!-- TS value yyyyMMdd[HHmm...][+zzzz] as dd/MM/yyyy [HH:mm] -->
	<xsl:template match="n1:effectiveTime | n1:birthTime | n1:time">
		<xsl:variable name="v" select="@value"/>
		<xsl:if test="string-length($v) &gt;= 8">
			<xsl:value-of select="concat(substring($v, 7, 2), '/', substring($v, 5, 2), '/', substring($v, 1, 4))"/>
		</xsl:if>
		<xsl:if test="string-length($v) &gt;= 12 and translate(substring($v, 9, 4), '0123456789', '') = ''">
			<xsl:value-of select="concat(' ', substring($v, 9, 2), ':', substring($v, 11, 2))"/>
		</xsl:if>
	</xsl:template>

	<xsl:template match="n1:section">
		<div class="section">
			<xsl:choose>
				<xsl:when test="../../self::n1:structuredBody"><h2><xsl:value-of select="n1:title"/></h2></xsl:when>
				<xsl:otherwise><h3><xsl:value-of select="n1:title"/></h3></xsl:otherwise>
			</xsl:choose>
			<xsl:apply-templates select="n1:text"/>
			<xsl:apply-templates select="n1:component/n1:section"/>
		</div>
	</xsl:template>

	<!-- Narrative block (StrucDoc.Text) -->
	<xsl:template match="n1:text">
		<div class="text"><xsl:apply-templates/></div>
	</xsl:template>

	<xsl:template match="n1:paragraph">
		<p><xsl:apply-templates/></p>
	</xsl:template>

	<xsl:template match="n1:content">
		<span><xsl:apply-templates/></span>
	</xsl:template>

	<xsl:template match="n1:br">
		<br/>
	</xsl:template>

	<xsl:template match="n1:list">
		<xsl:apply-templates select="n1:caption"/>
		<xsl:choose>
			<xsl:when test="@listType = 'ordered'"><ol><xsl:apply-templates select="n1:item"/></ol></xsl:when>
			<xsl:otherwise><ul><xsl:apply-templates select="n1:item"/></ul></xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<xsl:template match="n1:item">
		<li><xsl:apply-templates/></li>
	</xsl:template>

	<xsl:template match="n1:caption">
		<b><xsl:apply-templates/></b>
	</xsl:template>

	<xsl:template match="n1:table/n1:caption">
		<caption><xsl:apply-templates/></caption>
	</xsl:template>

	<xsl:template match="n1:table">
		<table class="narrative"><xsl:apply-templates select="n1:caption | n1:thead | n1:tbody | n1:tr"/></table>
	</xsl:template>

	<xsl:template match="n1:thead | n1:tbody | n1:tr | n1:th | n1:td">
		<xsl:element name="{local-name()}">
			<xsl:copy-of select="@colspan | @rowspan"/>
			<xsl:apply-templates/>
		</xsl:element>
	</xsl:template>

	<!-- renderMultiMedia: referenced images shown inline, other media named -->
	<xsl:template match="n1:renderMultiMedia">
		<xsl:variable name="refs" select="concat(' ', normalize-space(@referencedObject), ' ')"/>
		<xsl:for-each select="//n1:observationMedia[contains($refs, concat(' ', @ID, ' '))]">
			<xsl:choose>
				<xsl:when test="starts-with(n1:value/@mediaType, 'image/')">
					<img alt="{@ID}" src="{concat('data:', n1:value/@mediaType, ';base64,', normalize-space(n1:value))}"/>
				</xsl:when>
				<xsl:otherwise>
					<span>[Document joint (<xsl:value-of select="n1:value/@mediaType"/>)]</span>
				</xsl:otherwise>
			</xsl:choose>
		</xsl:for-each>
		<xsl:apply-templates select="n1:caption"/>
	</xsl:template>

</xsl:stylesheet>
