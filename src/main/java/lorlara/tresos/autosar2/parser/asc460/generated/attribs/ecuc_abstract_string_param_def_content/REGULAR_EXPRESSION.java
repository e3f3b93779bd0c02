/*
 * Maps the REGULAR-EXPRESSION element between a node and XML, handing both directions to the
 * same-named hook class in the asc402 customizing package. On write, getValues fetches the values
 * from that hook, filters them through verifyValue, and write wraps the single surviving value in
 * a Content that carries the hook's pre- and post-comments. On read, the parser asks
 * startAttribute which reader handles each XML attribute, gets no child reader from startElement,
 * and takes the element's value from the hook's endElement. Every step reports failures through
 * the shared OperationStatus and returns null once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class REGULAR_EXPRESSION implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Stateless shared instance that the parser uses as the reader for this element; all write-side
   * members are static.
   */
  public static final REGULAR_EXPRESSION INSTANCE = new REGULAR_EXPRESSION();

  public static final String TAG = "REGULAR-EXPRESSION";
  public static final String ATTR_NAME = "";

  public static final Restriction RESTRICTION = new Restriction("", "", -1);

  /**
   * XSD attributes known on this element: both map to the ignore reader, and startAttribute
   * returns null for any other name.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  // WRITE

  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    // The status is checked before the null result so that a failed lookup is not mistaken for an
    // absent value.
    if (!status.isOk())
      return null;
    if (attrValues == null)
      return null;

    // The element may occur at most once, so two or more values produce a max-occurrence status
    // entry and nothing is written.
    if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    String[] values = attrValues.getValues();

    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (values != null)
    {
      // Each value becomes a child element named TAG; because of the size check above, this adds
      // zero or one child.
      for (String attrValue : values)
      {
        // Create a temporary element structure
        // and write the value with the specified options.

        Content attr = new Content(TAG, attrValue);

        content.add(attr);
      }
    }
    return content;
  }

  /**
   * Returns all written values inclusive comments and xsd attributes (if any)
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    // Get all values
    Restriction restriction = RESTRICTION;
    // The hook receives ATTR_NAME and RESTRICTION and returns the values with their comments, or
    // null when there is nothing to write.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;

    // Verify values
    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<> ();
      String[] values = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          // A rejected value is dropped but the loop goes on; it stops only when verification has
          // left the status not ok.
          if (verifyValue(node, TAG, value, options, status))
            verifiedValues.add(value);
          if (!status.isOk())
            return null;
        }
      }

      // Set the new values
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    // cValues now holds only the verified values, in their original order; the array is empty if
    // every value was rejected.
    return cValues;
  }

  /**
   * Verifies a specified values and return true if this value is verified.
   * If it is not verified, and there is NO exception, a status entry is added through the status object.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // With validation off, every value passes and RESTRICTION is not consulted.
    if (!options.isValidationEnabled())
      return true;

    // Verify restriction
    if (!RESTRICTION.isValid(value))
    {
      // The status entry records the node, name, value and the restriction as text, and the false
      // return tells getValues to drop the value.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  // READ

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Returning null gives no nested element of REGULAR-EXPRESSION a reader of its own.
    return null;
  }

  /**
   * Both the element's value and any error reporting come from the asc402 hook.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Get 'this' value
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE.endElement(parser, xmlNode, options, status);
  }
}
