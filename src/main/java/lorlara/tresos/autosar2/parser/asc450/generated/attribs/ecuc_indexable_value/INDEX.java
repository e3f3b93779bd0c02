/*
 * Reads and writes the INDEX element, whose text becomes a single-value model attribute also named
 * INDEX. Writing is handed whole to the asc403 INDEX hook, while reading is done here.
 * startAttribute skips the S and T XML attributes, startElement accepts no children, and
 * endElement wraps the element text into the attribute. verifyValue checks a value against
 * RESTRICTION only when the writer options enable validation.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_indexable_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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

@Customized
public class INDEX implements IGenericReader, IXSDAttributeContainer
{
  public final static INDEX INSTANCE = new INDEX();

  public final static String TAG = "INDEX";

  public final static String ATTR_NAME = "INDEX";

  /**
   * Accepts a bare 0, a decimal with an optional plus sign and no leading zero, hex after 0x,
   * binary after 0b, or octal after a leading 0. So "+12", "0x1F" and "017" pass, while "-1" and
   * "08" fail.
   */
  public final static Restriction RESTRICTION = new Restriction("", "0|\\+?[1-9][0-9]*|0[xX][0-9a-fA-F]+|0[bB][0-1]+|0[0-7]+", -1);

  /**
   * Filled once by the static block and read by startAttribute; any name not put here yields null.
   */
  private final static java.util.Map<String,IXSDAttributeReader> s_attributes =
    new java.util.HashMap<String,IXSDAttributeReader>(2);

  static
  {
    s_attributes.put("S",lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T",lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
  }

  public static Content write(final INode node,final WriterOptions options,final OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.INDEX.INSTANCE.write(node, options, status);
  }

  /**
   * When validation is on and the value fails RESTRICTION, this adds a VIOLATED_RESTRICTION status
   * naming the node, attribute, value and pattern, then returns false. With validation off, every
   * value returns true, even one like "-1".
   */
  public static boolean verifyValue(final INode node,final String attribName,
    final String value,final AbstractWriterOptions options,final OperationStatus status)
  {
    if ( !options.isValidationEnabled() )
    {
      return true;
    }
    if ( !RESTRICTION.isValid(value) )
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public IXSDAttributeReader startAttribute(final String attrName,final XMLNode xmlNode,
    final AbstractReaderOptions options,final OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(final XMLNode xmlNode,final AbstractReaderOptions options,
    final OperationStatus status)
  {
    return null;
  }

  public Object endElement(final IXMLParser parser,final XMLNode xmlNode,
    final AbstractReaderOptions options,final OperationStatus status)
  {
    Object ret;
    if ( ATTR_NAME.equals("") )
    {
      ret = null;
    }
    else
    {
      try
      {
        String value = xmlNode.getContent();
        if ( value == null )
        {
          // Empty or missing text still yields an INDEX attribute, holding one empty-string value.
          value = "";
        }
        ret = value == null ? null : lorlara.tresos.datamodel2.asc.data.ASDataModelFactory.INSTANCE.
          createAttribute(ATTR_NAME,new String[] { value });
      }
      catch (final lorlara.tresos.lib2.util.InvalidOperationException ex)
      {
        // A failure from the factory is recorded in status instead of being thrown, and no
        // attribute is returned.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }

}
