/*
 * Handles the VARIATION-POINT element of an ECUC parameter value, which maps to no single node
 * attribute. Writing and finishing an element are both delegated to the asc402 VARIATION_POINT
 * hook. While reading, the XML attributes S and T and a fixed set of child elements are skipped by
 * returning the ignore reader for them. verifyValue accepts any value.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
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
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Single shared instance; the class holds no state beyond static constants.
   */
  public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();

  public static final String TAG = "VARIATION-POINT";

  public static final String ATTR_NAME = "";

  /**
   * Consulted by startAttribute; any attribute name outside this map yields null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
  {
    // The element's output comes entirely from the hook; this class adds nothing to it.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
  }

  /**
   * Returns true whether or not validation is enabled.
   */
  public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status)
  {
    if (!options.isValidationEnabled())
      return true;
    return true;
  }

  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status)
  {
    // Child elements are matched by their local name against a fixed list; each listed tag, from
    // SHORT-LABEL through SDG, gets the ignore reader.
    final String tag = node.getLocalName();
//@ignore SHORT-LABEL
    if (tag.equals("SHORT-LABEL"))
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
//@ignore DESC
    if (tag.equals("DESC"))
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
//@ignore BLUEPRINT-CONDITION
    if (tag.equals("BLUEPRINT-CONDITION"))
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
//@ignore FORMAL-BLUEPRINT-CONDITION
    if (tag.equals("FORMAL-BLUEPRINT-CONDITION"))
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
//@ignore FORMAL-BLUEPRINT-GENERATOR
    if (tag.equals("FORMAL-BLUEPRINT-GENERATOR"))
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
//@ignore SW-SYSCOND
    if (tag.equals("SW-SYSCOND"))
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
//@ignore POST-BUILD-VARIANT-CONDITIONS
    if (tag.equals("POST-BUILD-VARIANT-CONDITIONS"))
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
//@ignore SDG
    if (tag.equals("SDG"))
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }

    // Any unlisted child gets null, meaning no reader is supplied for it.
    return null;
  }

  @Override
  public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status)
  {
    // No value is built here; the hook receives null as the prior result and produces the return
    // value.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(null, node, options, status);
  }
}
