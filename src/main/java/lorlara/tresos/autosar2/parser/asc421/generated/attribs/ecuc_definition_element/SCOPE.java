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
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the attribute SCOPE of ECUC definition elements.
 */
public class SCOPE implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Shared stateless instance; all state lives in the static fields and method parameters.
   */
  public static final SCOPE INSTANCE = new SCOPE();
  public final static String TAG = "SCOPE";
  public final static String ATTR_NAME = "SCOPE";
  public static final Restriction RESTRICTION = new Restriction(
                                                             "[ECU   LOCAL   ]",
                                                             "", -1);

  /**
   * Maps child XML attribute names to their readers; names absent from the map yield null from
   * startAttribute.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
                                           2);

  static
  {
    // The S and T attributes are read but skipped, so they never reach the data model.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
  * The writer method for the attribute "SCOPE".
  * 
  * @param node the node containing the attribute.
  * @param options the writer options: see {@link WriterOptions}.
  * @param status the OperationStatus for status communication.
  * @return the Contents or <code>null</code>.
  */
  public static Content write(INode node, WriterOptions options,
                              OperationStatus status)
  {
    // getValues reports its own failures into status, so status is checked before the null result
    // is used.
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
      return null; 
    if (attrValues == null)
      return null;

    // if multiple instances of this attribute occur then it is not definded, how to handle this.
    if (attrValues.size() > 1)
    {
      // The schema allows at most one SCOPE per node, so more values fail the write instead of
      // writing only the first.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
      return null;
    }

    String[] values = attrValues.getValues();
    Content content = new Content();
    // Comments are kept even when values is empty, so a calculated attribute written only as a
    // comment still shows up.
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
    IAttribute attr = node.getAttribute(ATTR_NAME);
    // Default values are not written, so an attribute left at its default gives no element in the
    // output.
    if (attr == null || attr.isDefault())
      return null;

    CommentedValues cValues;
    
    if (attr instanceof IAutomaticAttribute)
    {
      try
      {
        // A calculated attribute is evaluated only for data nodes or when XPath output is asked
        // for; otherwise only its expression is kept as a comment.
        if (options.isWriteXPath() || (node instanceof IDataNode))
        {
          try
          {
            // InvalidNode is passed as the context node, so the calculation cannot resolve
            // relative to this node.
            cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
          }
          catch(Exception ex)
          {
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
            return null;
          }
        }
        else
        {
          // calculated values are only written as a comment
          try
          {
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            CommentedValues comment = new CommentedValues();
            // The comment holds the path without type plus the attribute's text, giving a warning
            // instead of a value.
            comment.setPreComment(" @Calculated "+path+": "+ attr.toString());
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
            return comment;
          }
          catch(InvalidOperationException ioex)
          {
            // A failure to get the node's path is passed on with its own status rather than as a
            // calculation error.
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      }
      catch (Exception ex)
      {
        // Catches failures from the option check or path lookup outside the inner handlers and
        // reports them as a calculation error.
        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
        return null;
      }
    }
    else
    {
      try
      {
        cValues = new CommentedValues(attr.getValues(node));
      }
      catch (InvalidOperationException ex)
      {
        status.addStatus(ex.getStatus());
        return null;
      }
    }

    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if(values != null)
      {
        String attribName = ATTR_NAME;
        for (String value : values)
        {
          // When validation is on, values that break the restriction are dropped and an error is
          // added to status; the loop then stops at the first non-OK status.
          if (verifyValue(node, attribName, value, options, status))
            verifiedValues.add(value); // adds only values which violates no restriction
          if (!status.isOk())
            return null;
        }
      }
      // Replaces the values with only the verified ones, so an empty array can remain while the
      // comments are kept.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
  
  /**
   * Just verifies if the value, regarding the restrictions 
   * which are given through the scheme, is valid for the given attribute.
   * If the result is false an error is added to the status.
   * @param node the current node, mainly needed for error messages.
   * @param attribName the name of attribute.
   * @param value the value  itself.
   * @param options the WriterOptions.
   * @param status the OperationStatus
   * @return <code>true</code> if the value violates no scheme restrictions.   */
  public static boolean verifyValue(INode node, String attribName, String value,   AbstractWriterOptions options, OperationStatus status)
  {
    // With validation off every value passes, including ones outside the restriction.
    if(!options.isValidationEnabled())
      return true;
    
    // RESTRICTION only allows the enumerated SCOPE literals; anything else is reported with the
    // restriction text.
    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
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
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret;
    // The name is a non-empty constant, so this check never returns here.
    if ("".equals(ATTR_NAME))
      return null;

    try
    {
      String value = xmlNode.getContent();
      // An element with no text is stored as an empty string, so the null check after it never
      // yields null.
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
}
