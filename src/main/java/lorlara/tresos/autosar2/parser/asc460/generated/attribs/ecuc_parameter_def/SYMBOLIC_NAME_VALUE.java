/*
 * Converts one data-model attribute to and from a single SYMBOLIC-NAME-VALUE XML element. On
 * output, write calls getValues, which reads the node's SYMBOLICNAMEVALUE attribute and resolves
 * it or turns a computed one into a comment. getValues filters each value through verifyValue
 * against RESTRICTION, and write then allows at most one value. On input, the parser calls
 * startAttribute, startElement and endElement, and endElement builds the attribute from the
 * element text. All state is static and fixed once the class is loaded.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.BOOLEAN_VALUE_ATTRIBUTE;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * Holds no per-instance state, so the single INSTANCE can serve every parse.
 */
@Customized
public class SYMBOLIC_NAME_VALUE
    implements
        IGenericReader,
        IXSDAttributeContainer
{
  public static final SYMBOLIC_NAME_VALUE INSTANCE = new SYMBOLIC_NAME_VALUE();

  public static final String TAG = "SYMBOLIC-NAME-VALUE";

  public static final String ATTR_NAME = "SYMBOLICNAMEVALUE";

  /**
   * When validation is enabled, verifyValue matches each written value against the alternation
   * 0|1|true|false.
   */
  public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  static
  {
    // The S and T XML attributes are accepted and skipped; for any other name startAttribute
    // returns null.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    // A status that was already not OK before this call also gives null, because the check cannot
    // tell earlier errors from new ones.
    CommentedValues attrValues = getValues(node, options, status);
    if(!status.isOk())
    {
      return null;
    }
    // Null here means the attribute is absent or default, so no element is written.
    if(attrValues == null)
    {
      return null;
    }

    // The element may occur only once: two values give size 2 > 1, which records a max-occurrence
    // violation and writes nothing.
    if(attrValues.size()>1){
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("SYMBOLIC-NAME-VALUE",1,node));
      return null;
    }

    String[] values = attrValues.getValues();
    Content content = new Content();
    // Comments are attached even without values, so a @Calculated pre-comment from getValues still
    // reaches the output.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null)
    {
      for (String attrValue : values)
      {
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    IAttribute attr = node.getAttribute(ATTR_NAME);
    if ((attr == null) || attr.isDefault())
    {
      return null;
    }
    CommentedValues cValues;
    if(attr instanceof IAutomaticAttribute)
    {
    	try{
    	  // A computed attribute is evaluated only when XPath writing is on or the node is a data
    	  // node, and InvalidNode.get() is passed as context instead of the node.
    	  if(options.isWriteXPath() || node instanceof IDataNode)
    	  {
	        cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
    	  }else{
    	    String path;
    	    CommentedValues comment;
    	    try
    	    {
    	      // In every other case nothing is computed or verified: the type-less ASPath and the
    	      // attribute's text become a pre-comment, and a warning is recorded.
    	      path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
    	      comment = new CommentedValues();
    	      comment.setPreComment(" @Calculated" + " " + path +": "+ attr.toString());
    	      status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
    	      return comment;
    	    }
    	    catch (InvalidOperationException ioex)
    	    {
    	      status.addStatus(ioex.getStatus());
    	      return null;
    	    }
    	  }
    	}catch(Exception ex){
    	  status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
    	  return null;
    	}
    }else{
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
      if (values != null)
      {
        for (String value : values)
        {
          // A rejected value is dropped instead of failing at once; the whole result becomes null
          // only once the status is no longer OK.
          if (verifyValue(node, ATTR_NAME, value, options, status))
          {
            verifiedValues.add(value);
          }
          if (!status.isOk())
          {
            return null;
          }
        }
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * Verifies the given value of an attribute. If an error occurs during verification then the method returns false and
   * adds the detected errors to the status, otherwise it returns true. No modification of attribute
   * values will be performed.
   * 
   * @param value
   *          the value to be verified.
   * @param status
   *          the status of the operation.
   * @return true if the verification was successful or validation is disabled.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
      OperationStatus status)
  {
    if (!options.isValidationEnabled())
    {
      return true;
    }
    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(
      XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    // No child elements are read, so no nested reader is returned.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    if (("").equals(ATTR_NAME))
    {
      return null;
    }
    try
    {
      String value = xmlNode.getContent();
      // The shared BOOLEAN_VALUE_ATTRIBUTE hook may replace the raw text or report problems into
      // status before the attribute is built.
      value  = BOOLEAN_VALUE_ATTRIBUTE.INSTANCE.getValue(xmlNode,value,options,status);
      if(!status.isOk())
      {
        return null;
      }
      // If the hook returns null, no attribute is made; otherwise the one-value attribute is named
      // SYMBOLICNAMEVALUE, which is not the XML tag.
      return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
    }
    catch (InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
      return null;
    }
  }

}
