/*
 * Handles the AFFECTION-KIND element, which has an empty attribute name. Writing and closing the
 * element are handed to the shared StatusRemoved instance. Values can be checked against
 * RESTRICTION, whose first argument lists five affection kinds from LT-AFFECTS-PB to
 * PC-AFFECTS-PB. Reading ignores the S and T XML attributes and admits no child elements.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * Reader/writer for attribute -
 */
@Customized
public class AFFECTION_KIND implements IGenericReader, IXSDAttributeContainer
{
	/** the instance */
	public static final AFFECTION_KIND INSTANCE=new AFFECTION_KIND();

	/** tag name */
	public static final String TAG="AFFECTION-KIND";
	/** attribute name */
	public static final String ATTR_NAME="";
	/** restriction */
	public static final Restriction RESTRICTION=new Restriction("[LT-AFFECTS-PB   NO-AFFECT   PC-AFFECTS-LT   PC-AFFECTS-LT-AND-PB   PC-AFFECTS-PB   ]",
		"",-1);

	/** Contained attributes */
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);
	/**
	 * Filled once at class load; only S and T map to a reader.
	 */
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

   	/**
	 * Writes the attribute
	 * @param node is the node
	 * @param options is store writer options
	 * @param status is operations status to register warnings and errors
	 * @return is content to append the written tag
	 */
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
	{
		// Output, comments and status reports all come from StatusRemoved; this class adds no
		// occurrence check of its own.
		return StatusRemoved.INSTANCE.write(node,options,status);
	}
	
	/** see IAttributeWriter */
	public static boolean verifyValue(final INode node, final String attribName,
		final String value, final AbstractWriterOptions options, final OperationStatus status)
	{
		// With validation disabled, every value passes.
		if(!options.isValidationEnabled())
			return true;
		
		// A value the restriction rejects records VIOLATED_RESTRICTION with the node, name, value
		// and restriction text, and returns false.
		if(!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
				node,attribName,value,RESTRICTION.toString()));
			return false;
		}
		
		return true;
	}

	/** see IXMLElementReader */
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
		final AbstractReaderOptions options, final OperationStatus status)
	{
		// Returns null for names other than S or T.
		return s_attributes.get(attrName);
	}

	/** see IXMLElementReader */
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		// No nested elements are read.
		return null;
	}

	/** see IXMLElementReader */
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, 
		final AbstractReaderOptions options, final OperationStatus status)
	{
		// The object built for the element is produced by StatusRemoved.
		return StatusRemoved.INSTANCE.endElement(parser,xmlNode,options,status);
	}
}
