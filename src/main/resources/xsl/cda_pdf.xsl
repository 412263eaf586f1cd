<?xml version="1.0" encoding="UTF-8"?>
<!-- CDA R2 document as HTML for the PDF/A rendering (HtmlTransformer.Formater.PDF, AbstractCda.getPdfSection).
	PDF/A embeds every font: all text uses the families AbstractCda registers, no generic family. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:include href="cda_common.xsl"/>

	<xsl:template match="/">
		<xsl:call-template name="page">
			<xsl:with-param name="css">
				body, pre { font-family: "Verdana", "Verdana Ref"; font-size: 9pt; }
				h1, h2, h3, th, b, caption { font-family: "Verdana Bold", "Verdana Ref"; }
				table { border-collapse: collapse; width: 100%; }
				th, td { border: 1px solid #999999; padding: 3px; text-align: left; vertical-align: top; }
			</xsl:with-param>
			<xsl:with-param name="datamatrix" select="true()"/>
			<xsl:with-param name="appended" select="true()"/>
		</xsl:call-template>
	</xsl:template>

</xsl:stylesheet>
