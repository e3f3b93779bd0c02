package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.implementation_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
public class ECUC_IMPLEMENTATION_CONFIGURATION_CLASS
	implements IGenericReader, IXSDAttributeContainer
{
	/** @generated */
	public static final ECUC_IMPLEMENTATION_CONFIGURATION_CLASS INSTANCE = new ECUC_IMPLEMENTATION_CONFIGURATION_CLASS();

  /** @generated */
  public static final String TAG = "ECUC-IMPLEMENTATION-CONFIGURATION-CLASS";

  /** @generated */
  public static final String ATTR_NAME = "";

	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static
	{
      s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT);
	}

  /**
   * @generated
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    return StatusRemoved.INSTANCE.write( node, options, status);
  }
  
  /**
   * @return true if the value is valid, false otherwise.
   * @generated
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    if (!options.isValidationEnabled())
    {
      return true;
    }
    
    return true;
  }

	/**
	 * {@inheritDoc}
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String,
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 * @generated
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get( attrName);
	}
	
	/**
	 * {@inheritDoc}
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 * @generated
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	/**
	 * End of this element tag. Now the attribute can be created.
	 * 
	 * {@inheritDoc}
	 * @return Object
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser,
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 * @generated
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
    return StatusRemoved.INSTANCE.endElement( parser, xmlNode, options, status);
	}
	
}
