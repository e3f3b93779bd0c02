package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_indexable_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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

/**
 * Reads and writes the INDEX element of ECUC-INDEXABLE-VALUE. Reading is handled by the endElement
 * method below; writing is delegated to the shared INDEX hook.
 */
@Customized
public class INDEX
implements
  IGenericReader,
  IXSDAttributeContainer
{
  public INDEX()
  {
  }

  /**
   * shared instance
   */
  public static final INDEX INSTANCE = new INDEX();

  /**
   * this element may appear as sub-element to the following elements: <br>
   * <li> ECUC-INDEXABLE-VALUE <br>
   * <br>
   * Attributes may be added to this element for the used writer options or
   * byte-order dependent content.
   * 
   * @param node : the node from which the value is read
   * @param options : the preference to be used
   * @param status : status object collecting encountered problems
   * @return a Content object, otherwise null in case of problems
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    // Writing is delegated entirely to the asc403 hook, so this class contributes no write logic
    // of its own. The RESTRICTION field is not applied on this path.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.INDEX.INSTANCE.write(node, options,
      status);
  }

  /**
   * verifies if the value is an instance of one of the valid types, according
   * to the writer options.
   * 
   * @param node : the node from which the value is read
   * @param attribName : the attribute name
   * @param value : the string value
   * @param options : to query whether validation is enabled
   * @param status : holds detected problems
   */
  public static boolean verifyValue(
    INode node,
    String attribName,
    String value,
    AbstractWriterOptions options,
    OperationStatus status)
  {
    // if no verification shall be performed
    if (!options.isValidationEnabled()) return true;
    // check the restriction of the value
    if (!RESTRICTION.isValid(value))
    {
      // The restriction's string form is passed so the reported status shows the expected pattern
      // next to the rejected value.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION
        .toString()));
      // Returning false lets the caller drop the value while the status keeps the error.
      return false;
    }
    return true;
  }

  /**
   * XML tag associated with this object
   */
  public final static String TAG = "INDEX";

  /**
   * Attribute name associated with this object
   */
  public static final String ATTR_NAME = "INDEX";

  /**
   * Restriction of the integer value (decimal, hexadecimal, octal or binary)
   */
  public final static Restriction RESTRICTION = new Restriction("", "[1-9][0-9]*|0x[0-9a-f]+|0[0-7]*|0b[0-1]+", -1);

  /**
   * Sized for the two ignored attributes registered in the static block below.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  public IXSDAttributeReader startAttribute(
    String attrName,
    XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status)
  {
    // Attribute names that are not registered give null.
    return s_attributes.get(attrName);
  }

  static
  {
    // calculate the attribute values
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    // Both S and T are accepted on INDEX but are read into nothing.
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * INDEX holds text only, so no child element gets a reader.
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return null;
  }

  public Object endElement(
    IXMLParser parser,
    XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status)
  {
    Object ret;
    // ATTR_NAME is "INDEX", so this branch is never taken. The generated pattern is kept
    // unchanged.
    if ("".equals(INDEX.ATTR_NAME))
    {
      ret = null;
    } else
    {
      // parsing an attribute
      try
      {
        // retrieving the content
        String value = xmlNode.getContent();
        // Missing content becomes an empty string. This means the null check on the next line
        // never yields null, and an empty INDEX still produces an attribute whose value is "".
        if (value == null) value = "";
        // creating the node for the value (this is the final step)
        ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      } catch (InvalidOperationException ex)
      {
        // The exception's status is added to the shared status so the caller sees why the
        // attribute could not be created.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }
}
