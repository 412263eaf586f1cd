<?xml version="1.0" encoding="UTF-8"?>
<!-- CDA R2 document as HTML with the INS datamatrix placeholder (HtmlTransformer.Formater.CLM, AbstractCda.getHTMLCLM). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:include href="cda_common.xsl"/>

	<xsl:template match="/">
		<xsl:call-template name="page">
			<xsl:with-param name="css">
				body { font-family: Verdana, sans-serif; font-size: 12px; }
				table { border-collapse: collapse; }
				th, td { border: 1px solid #999999; padding: 3px; text-align: left; vertical-align: top; }
			</xsl:with-param>
			<xsl:with-param name="datamatrix" select="true()"/>
		</xsl:call-template>
	</xsl:template>

</xsl:stylesheet>
