/*
 * Maps the INDEX XML element to a data-model attribute of the same name and back, through one
 * shared INSTANCE. A parser reading XML calls startAttribute, startElement and endElement. S and T
 * attributes go to the ignore reader, child elements get no reader, and endElement turns the
 * element text into a single-valued attribute. Writing is handed entirely to the asc403 INDEX
 * hook. verifyValue checks a candidate value against RESTRICTION when validation is enabled.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_indexable_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
public class INDEX implements IGenericReader, IXSDAttributeContainer
{

  public static final INDEX INSTANCE = new INDEX();
  public static final String TAG = "INDEX";
  public static final String ATTR_NAME = "INDEX";
  /**
   * The pattern has these alternatives: a lone 0; a decimal with an optional leading plus and no
   * leading zero; hex after 0x or 0X; binary after 0b or 0B; and octal after a leading 0. For
   * example, "0x1F" fits the hex branch, "017" the octal branch, and "-1" none.
   */
  public static final Restriction RESTRICTION = new Restriction("", "0|\\+?[1-9][0-9]*|0[xX][0-9a-fA-F]+|0[bB][0-1]+|0[0-7]+", -1);

  /**
   * Keyed by XML attribute name and only read after the static block fills it.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  static
  {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  /**
    * Generated method publishing XML attribute <code>INDEX</code> from the
    * given data model node.
    */
  public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
  {
    // No local logic: node, options and status go unchanged to the asc403 hook, and its Content is
    // returned as is.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.INDEX.INSTANCE.write(node, options, status);
  }

  /**
    * @param node - node to be written (can be null)
    * @param attribName - corresponding AUTOSAR attribute name (not the name in the data model)
    * @param value - attribute value to be checked
    * @param options - parser options
    * @param status - parser status object
    * @return false if node will not be published as XML because of invalid value
    */
  public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status)
  {
    // With validation off, every value is accepted and nothing is added to status.
    if(!options.isValidationEnabled())
    {
      return true;
    }
    if(!RESTRICTION.isValid(value))
    {
      // Records the node, attribute name, rejected value and restriction text on status. Returning
      // false tells the caller to drop the value.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }
  
  /** {@inheritDoc} */
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
    // Only S and T are mapped; any other attribute name yields null.
    return s_attributes.get(attrName);
  }
  
  /** {@inheritDoc} */
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
    return null;
  }

  /** {@inheritDoc} */
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
    if (ATTR_NAME.equals(""))
    {
      return null;
    }

    Object ret = null;
    try
    {
      // Missing text becomes an empty string, so an empty INDEX element still yields an attribute
      // holding one empty value.
      String value = xmlNode.getContent();
      if (value == null)
      {
        value = "";
      }
      ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
    }
    catch (InvalidOperationException ex)
    {
      // A failed creation is reported through the exception's own status, and null means no
      // attribute was produced.
      status.addStatus(ex.getStatus());
      return null;
    }
    return ret;
  }
}
