/*
 * Handles the POST-BUILD-CHANGEABLE element by passing both writing and reading to the shared
 * asc421 StatusRemoved hook, so this class holds no attribute mapping of its own. ATTR_NAME is
 * empty and is not handed to that hook. The class still supplies the XML-attribute table used by
 * startAttribute and a restriction check in verifyValue.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def;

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

@Customized
public class POST_BUILD_CHANGEABLE implements IGenericReader, IXSDAttributeContainer
{
//------------------------------------------------------------------------
// Static attributes
//------------------------------------------------------------------------
	public static final POST_BUILD_CHANGEABLE INSTANCE   = new POST_BUILD_CHANGEABLE();
	public static final String TAG                       = "POST-BUILD-CHANGEABLE";
	public static final String ATTR_NAME                 = "";
	/**
	 * The pattern lists exactly four alternatives: 0, 1, true and false.
	 */
	public static final Restriction RESTRICTION           = new Restriction("","0|1|true|false",-1);
	/**
	 * Filled once in the static block and only read by startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

//------------------------------------------------------------------------
// Static class initializer
//------------------------------------------------------------------------
	static
	{
		// Only S and T are registered, both ignored; any other name finds no reader in the map.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

//------------------------------------------------------------------------
// Static methods
//------------------------------------------------------------------------
	public static Content write( final INode node, final WriterOptions options, final OperationStatus status )
	{
		// Output is entirely up to StatusRemoved; no restriction check or occurrence limit runs in
		// this path.
		return StatusRemoved.INSTANCE.write(node, options, status);
	}

	public static boolean verifyValue( final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status )
	{
		// With validation off every value passes; otherwise a mismatch is recorded in the status
		// and false is returned.
		if ( !options.isValidationEnabled() )
			return true;
			
		if ( !RESTRICTION.isValid(value) )
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

//------------------------------------------------------------------------
// "Overriding" methods of superclasses
//------------------------------------------------------------------------

	//********************************************************************
	// IXSDAttributeContainer interface
	//********************************************************************
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	//********************************************************************
	// IGenericReader interface
	//********************************************************************
	public IGenericReader startElement(final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// The element has no nested elements, so no child reader is returned.
		return null;
	}

	public Object endElement( final IXMLParser parser, final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		// Reading is delegated in the same way, and the parser is passed through to the hook along
		// with the node.
		return StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);
	}
}
