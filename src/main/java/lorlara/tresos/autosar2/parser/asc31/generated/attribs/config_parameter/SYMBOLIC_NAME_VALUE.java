package lorlara.tresos.autosar2.parser.asc31.generated.attribs.config_parameter;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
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
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/** <b>Grammar:</b><br>
 *              &lt;xs:element name="SYMBOLIC-NAME-VALUE" type="xs:boolean" /&gt;<br>
 * <br>
 *  Reads and writes the attribute SYMBOLICNAMEVALUE as the xml element
 *  SYMBOLIC-NAME-VALUE.
 */
@SuppressWarnings("all")
public class SYMBOLIC_NAME_VALUE implements IGenericReader
{
  /**
   * Singleton.
   */
  public static final SYMBOLIC_NAME_VALUE INSTANCE = new SYMBOLIC_NAME_VALUE();

  /**
   * The xml tag name.
   */
  public static final String TAG = "SYMBOLIC-NAME-VALUE";

  
  /**
   * Name of the data model attribute that holds the value; it differs from the xml tag, which is
   * written with hyphens.
   */
  public static final String ATTR_NAME = "SYMBOLICNAMEVALUE";
 
  
  /**
   * Writes the attribute into an xml representation
   * @param node The node to write
   * @param options The options to use
   * @param status The status
   * @return A Content object containing the "SYMBOLIC-NAME-VALUE" element or null if the
   *         content could not be written
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    // get the values as commented values
    CommentedValues attrValues = getValues(node, options, status);
    // did something go wrong?
    if (!status.isOk())
      // yes - return immediately
      return null;
    // does the node contain that attribute?
    if (attrValues == null)
      // no - return immediately
      return null;
    // the amount of values must be 1
    if (attrValues.size() > 1)
    {
      // More than one value cannot be written as a single element, so nothing is written and the
      // status records the violation.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    // get the values of the attribute
    String[] values = attrValues.getValues();
    // create a content entry for the attribute
    Content content = new Content();
    // Comments attached to the values stay with the element even when every value was filtered out
    // by verification.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // iterate over the values
    if (values != null)
    for (String attrValue : values)
    {
      // create an xml content entry
      Content attr = new Content(TAG, attrValue);
      // add it to the content
      content.add(attr);
    }
    // return the content object
    return content;
    
  }
  
  /**
   * Returns all values of the attribute
   * @param node The node containing the values to write
   * @param options The writer options
   * @param status The status
   * @return A CommentedValues array containing all values of the attribute
   */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    // get the attribute from the node
    IAttribute attr = node.getAttribute(ATTR_NAME);
    // does the node contain that attribute?
    if (attr == null || attr.isDefault())
      // no - return immediately
      return null;
    CommentedValues cValues;
    // Calculated attributes take a different path: unless XPath writing is enabled, only a comment
    // holding the node path is written for them, and data nodes still get their values written.
    if (attr instanceof IAutomaticAttribute)
    { 
      try{
        // is the writer writing calculated attributes?
        if (!options.isWriteXPath())
        {
          // no, and is this not a data node?
          if (!(node instanceof IDataNode))
          {
          try{
            // yes, the attribute is calculated and the values will not be stored
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            // return only a comment with the path instead of the values
            CommentedValues comment = new CommentedValues();
            // The comment goes out with no values, so write emits an empty Content that carries
            // only this comment, and the caller still gets a warning.
            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
            return comment;
            } catch ( InvalidOperationException ioex )
          {
          // Failing to resolve the path of the node ends the write for this attribute and records
          // why.
          status.addStatus(ioex.getStatus());
          return null;
          }
        }
        }
        // the values are written, therefore access is ok
        cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        
      } catch (Exception ex)
      {
        // Any failure while evaluating a calculated attribute is reported under the attribute
        // name; the exception itself is not passed on.
        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
        return null;
      }
    }
    else
      try
    {
      // get the values of the attribute
      cValues = new CommentedValues(attr.getValues(node));
    } catch (InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
      return null;
    }
    // do we have values?
    if (cValues != null)
    {
      // we need a list to check each value ...
      List<String> verifiedValues = new ArrayList<String>();
      // get the values of the attribute
      String[] values = cValues.getValues();
      // iterate over the values
      if (values != null)
      for (String value:values)
      {
        // verify the value
        if (verifyValue(node, ATTR_NAME, value, options, status))
          // if valid add to the list of verified values
          verifiedValues.add(value);
        // something wrong?
        if (!status.isOk())
          // yes - return immediately
          return null;
      }
      // set the replaced array of values
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    // return the values
    return cValues;
  }
  
  /**
   * Verifies a single value of the attribute
   * @param node The node to verify
   * @param attribName The name of the attribute to verify
   * @param value The value to verify
   * @param options The writer options
   * @param status The status
   * @return true if the value is valid, otherwise false
   */
  public static boolean verifyValue(INode node, String attribName,
      String value,  AbstractWriterOptions options, OperationStatus status)
  {
    // are we validating anything?
    if (!options.isValidationEnabled())
      // no - just pretend it is valid
      return true;
    // verifying the attribute is easy: only valid booleans are allowed
    if (!Helper.isValidboolean(value))
    {
      // An invalid value is dropped from the output; whether the write then stops depends on
      // whether this status makes status.isOk() false.
      status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
      return false;
    }
    // the value is valid
    return true;
  }

  
  //============================================================================
  // Implementation of the IGenericReader interface
  //============================================================================
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    // no child nodes
    return null;
  }
  
  /**
   * Reading turns the element text into a one-value attribute; missing text becomes an empty
   * string, so an empty element still yields an attribute.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    // the value of this attribute
    Object ret;
    // something wrong?
    if ("".equals(ATTR_NAME))
    // we accept this value and ignore it
      ret = null;
    else
      try
    {
      // get the content
      String value = xmlNode.getContent();
      // we might not have any so need to fall back to the empty string
      if(value == null)
        value = "";
      // create a new attribute
      ret = value == null?null
          :ASDataModelFactory.INSTANCE.
            createAttribute(ATTR_NAME, new String[]{value});
    } catch (InvalidOperationException ex)
    {
      // A failure to create the attribute is passed to the caller's status, and no attribute is
      // returned.
      status.addStatus(ex.getStatus());
      return null;
    }
    // ret is null only when the attribute name is empty, and that never happens with the constant
    // used here.
    return ret;
  }


}
