/*
 * Reads and writes the ANNOTATION element of ECUC parameter values for this schema version, mostly
 * by passing the work to the ANNOTATION hook of the asc403 customizing package. While reading, the
 * parser asks startAttribute for a reader for each XML attribute and startElement for a reader for
 * each child element. LABEL and ANNOTATION-TEXT children are skipped here, and any other child
 * goes to the hook, which also builds the result in endElement. Writing goes straight to the same
 * hook.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer
{	
	public static final ANNOTATION INSTANCE = new ANNOTATION();
	public static final String TAG = "ANNOTATION";
	public static final String ATTR_NAME = "";
	
	
	/**
	 * Maps attribute names to their readers. S and T both map to the ignoring reader, and a name
	 * not in the map makes startAttribute return null.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes;
	
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);	
												
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
    
	public static Content write(INode node, WriterOptions options, OperationStatus status)	
	{
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, options, status);
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		if (!options.isValidationEnabled()) return true;
													
		return true;
	}
	
	/**
	 * Implements part of the {@link IXSDAttributeContainer} interface
	 */											
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}
											
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		String tag = xmlNode.getLocalName();
		if (tag.equals("LABEL")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("ANNOTATION-TEXT")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		// Tags not matched above fall through to the shared hook, so a check placed before this
		// line overrides the hook for that tag.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
													
	
		// No value is built here, so the hook receives null as the parsed value and decides what
		// endElement returns.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}
