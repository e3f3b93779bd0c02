package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the attribute UPPER-MULTIPLICITY of ECUC definition elements.
 * The value handling is delegated to the customized asc402 hook.
 */
@Customized 
public class UPPER_MULTIPLICITY implements IGenericReader, IParentParsedHook, IXSDAttributeContainer
{
  /**
   * Shared stateless instance used by the parser for every UPPER-MULTIPLICITY element.
   */
  public static final UPPER_MULTIPLICITY INSTANCE = new UPPER_MULTIPLICITY();
  public final static String TAG = "UPPER-MULTIPLICITY";
  public final static String ATTR_NAME = "UPPER-MULTIPLICITY";

  /**
   * Variation children are mapped to VARIATION_NOT_SUPPORTED so they are flagged instead of being
   * skipped quietly; S and T are ignored.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
                                           8);

  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  /**
  * The writer method for the attribute "UPPER-MULTIPLICITY".
  * 
  * @param node the node containing the attribute.
  * @param options the writer options: see {@link WriterOptions}.
  * @param status the OperationStatus for status communication.
  * @return the Contents or <code>null</code>.
  */
  public static Content write(INode node, WriterOptions options,
                              OperationStatus status)
  {
    // The asc402 hook and verifyValue report problems in status, so status is checked before a
    // null result is used.
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
      return null; 
    if (attrValues == null)
      return null;

    // if multiple instances of this attribute occur then it is not definded, how to handle this.
    if (attrValues.size() > 1)
    {
      // Only one UPPER-MULTIPLICITY may be written per node; more than one value fails the write.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
      return null;
    }

    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null)
    {
      for (String attrValue : values)
      {
        Content attr = new Content(ATTR_NAME, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  /**
  * Gets the values of the attribute from the node. This method is for internal use only.
  * @param node
  * @param options
  * @param status
  * @return the verified values or <code>null</code>.
  */ 
  public static CommentedValues getValues(INode node, WriterOptions options,
                                         OperationStatus status)
  {
    // No schema restriction applies here, so the hook is given null.
    Restriction restriction = null;
    // Reading the value, including default and calculated handling, is left entirely to the asc402
    // hook.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;

    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if(values != null)
      {
        String attribName = ATTR_NAME;
        for (String value : values)
        {
          // verifyValue accepts every value, so this loop only copies the values; it is kept so
          // the shape matches the other attribute classes.
          if (verifyValue(node, attribName, value, options, status))
            verifiedValues.add(value); // adds only values which violates no restriction
          if (!status.isOk())
            return null;
        }
      }
      // Writes back the copied array, so the hook's values are never filtered here.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
  
  /**
   * Just verifies if the value, regarding the restrictions 
   * which are given through the scheme, is valid for the given attribute.
   * This attribute has no restrictions, so every value is valid.
   * @param node the current node, mainly needed for error messages.
   * @param attribName the name of attribute.
   * @param value the value  itself.
   * @param options the WriterOptions.
   * @param status the OperationStatus
   * @return <code>true</code> if the value violates no scheme restrictions.   */
  public static boolean verifyValue(INode node, String attribName, String value,   AbstractWriterOptions options, OperationStatus status)
  {
    // Both branches return true; no value is ever rejected.
    if(!options.isValidationEnabled())
      return true;
    
    return true; // is valid
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    String tag = xmlNode.getLocalName();

    // System constant references inside the value are not supported and go to
    // VARIATION_NOT_SUPPORTED; any other child element gets no reader.
    if (tag.equals("SYSC-STRING-REF"))
      return ASParserFactory.VARIATION_NOT_SUPPORTED;

    if (tag.equals("SYSC-REF"))
      return ASParserFactory.VARIATION_NOT_SUPPORTED;

    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret;
    if ("".equals(ATTR_NAME))
      return null;

    try
    {
      String value = xmlNode.getContent();
      // Empty element text becomes an empty string, so an attribute is always created unless the
      // factory throws.
      if (value == null)
        value = "";
      ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(
          ATTR_NAME, new String[] { value });
    }
    catch (InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
      return null;
    }
    return ret;
  }

  @Override
  public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Parent-parsed handling is delegated to the asc402 hook so this schema version behaves like
    // the older one.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }

  @Override
  public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }

}
