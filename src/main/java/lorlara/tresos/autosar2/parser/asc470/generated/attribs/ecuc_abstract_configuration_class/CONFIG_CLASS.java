/*
 * Writes and reads the CONFIG-CLASS element, whose value must be one of the names in RESTRICTION.
 * Writing starts in write, which calls getValues. getValues fetches values from the asc30
 * CONFIG_CLASS hook and filters them through verifyValue, and write turns the values that remain
 * into at most one CONFIG-CLASS entry. All three methods share one OperationStatus and return null
 * once it is not OK. Reading only skips the S and T attributes and produces no children or end
 * result.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
public class CONFIG_CLASS implements IGenericReader, IXSDAttributeContainer
{

    public static final CONFIG_CLASS INSTANCE = new CONFIG_CLASS();
    public static final String TAG = "CONFIG-CLASS";
    public static final String ATTR_NAME = "";
    
    /**
     * A bracketed list of allowed names separated by spaces, used both by the hook and by
     * verifyValue.
     */
    public static final Restriction RESTRICTION = new Restriction(
            "[LINK   POST-BUILD   PRE-COMPILE   PUBLISHED-INFORMATION   ]", "", -1);

    /**
     * Attributes S and T are read by the ignoring reader; any other name gets null from
     * startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            2);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT
        );
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT
        );
    }

  /**
   * write value for attrib
   */
  public static Content write(INode node, WriterOptions options,
          OperationStatus status)
  {
    // define return value
    final Content content;

    // evaluate the attribute value
    CommentedValues attrValues = getValues(node, options, status);
    if(!status.isOk())
    {
      return null;
    }
    if(attrValues == null)
    {
      return null;
    }

    // The element may hold only one value, so more than one is reported as a maximum-occurrence
    // violation and nothing is written.
    if(attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
              TAG, 1, node));
      return null;
    }
    // holds all values to be write
    String[] values = attrValues.getValues();

    content = new Content();
    // Comments attached to the values are carried over even when no value remains, so an empty
    // value array still yields a Content that holds just those comments.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if(values != null)
    {
      // create the content
      for(String attrValue : values)
      {
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      } // for
    }

    // return the resulting content
    return content;
  }
  
  /**
   * Returns the hook's values minus those that verifyValue rejects, or null when the hook gives
   * null or the status fails. Example: the hook returns two values and the restriction rejects
   * only the second; if status stays OK, the result holds just the first.
   */
  public static CommentedValues getValues(INode node, WriterOptions options,
          OperationStatus status)
  {
    Restriction restriction = CONFIG_CLASS.RESTRICTION;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_CLASS.
            INSTANCE.getValues(node, "", restriction, options, status);
    if(!status.isOk())
    	return null;
    if(cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if(values != null)
      {
        // check all attribute values
        for(String value : values)
        {
          if(verifyValue(node, TAG, value, options, status)==true)
          {
            verifiedValues.add(value);
          }
          // Checked after every value, so the first failure returns null at once.
          if(!status.isOk())
        	return null;
        } // for values
      }
      cValues.setValues(verifiedValues.toArray(
              new String[verifiedValues.size()]));
    }
    return cValues;
  }
  
  public static boolean verifyValue(INode node, String attribName,
          String value, AbstractWriterOptions options, OperationStatus status)
  {
    // With validation off, every value passes unchecked; otherwise a rejected value adds a
    // VIOLATED_RESTRICTION entry with the allowed list and returns false.
    if(!options.isValidationEnabled())
    {
      return true;
    }
    if(!CONFIG_CLASS.RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
              node, attribName, value, CONFIG_CLASS.RESTRICTION.toString()));
      return false;
    }
    return true;
  }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options,
            OperationStatus status) {
        // No child elements are read here, so every child gets null, and endElement likewise
        // returns no result.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

}
