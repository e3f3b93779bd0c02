/*
 * Writes and reads the CONFIG-VARIANT element, whose value must be one of the variant names in
 * RESTRICTION. write obtains values through getValues, which asks the asc30 CONFIG_VARIANT hook
 * and keeps only what verifyValue accepts; write then emits a single CONFIG-VARIANT entry, or
 * none. A shared OperationStatus carries errors through each step, and any step returns null once
 * it is not OK. When reading, only the S and T attributes are recognised, and both are ignored.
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
public class CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer
{

    public static final CONFIG_VARIANT INSTANCE = new CONFIG_VARIANT();
    public static final String TAG = "CONFIG-VARIANT";
    public static final String ATTR_NAME = "";
    
    /**
     * Allowed variant names as one bracketed list separated by spaces; the same object is given to
     * the hook and used in verifyValue.
     */
    public static final Restriction RESTRICTION = new Restriction(
            "[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);

    /**
     * Only S and T are listed, both mapped to the ignoring reader, so startAttribute returns null
     * for every other attribute.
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
    // A null result from getValues with an OK status means there is nothing to write, so the
    // element is left out.
    if(attrValues == null)
    {
      return null;
    }

    // CONFIG-VARIANT may occur once, so two or more values add a VIOLATED_MAX_OCCURENCE_ATTRIBUTE
    // entry with limit 1 and produce no content.
    if(attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
              TAG, 1, node));
      return null;
    }
    // holds all values to be write
    String[] values = attrValues.getValues();

    content = new Content();
    // Pre- and post-comments go on the outer Content, and each value becomes its own child tagged
    // CONFIG-VARIANT; with zero values, only the comments remain.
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
   * Filters the hook's values through verifyValue and writes the survivors back into the same
   * CommentedValues. Example: three values with validation disabled are all kept; with validation
   * on, any rejected value is dropped, and if that rejection leaves status not OK, the method
   * returns null instead.
   */
  public static CommentedValues getValues(INode node, WriterOptions options,
          OperationStatus status)
  {
    Restriction restriction = CONFIG_VARIANT.RESTRICTION;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_VARIANT.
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
          // The status is tested inside the loop, so a failing value stops the scan and later
          // values are neither checked nor kept.
          if(!status.isOk())
        	return null;
        } // for values
      }
      // Runs even when the hook's array was null, leaving an empty array in its place.
      cValues.setValues(verifiedValues.toArray(
              new String[verifiedValues.size()]));
    }
    return cValues;
  }
  
  public static boolean verifyValue(INode node, String attribName,
          String value, AbstractWriterOptions options, OperationStatus status)
  {
    // Validation can be turned off through the writer options, in which case any value is accepted
    // as is.
    if(!options.isValidationEnabled())
    {
      return true;
    }
    if(!CONFIG_VARIANT.RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
              node, attribName, value, CONFIG_VARIANT.RESTRICTION.toString()));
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
        // CONFIG-VARIANT has no readable children here, so each child gets null, and endElement
        // also yields null.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

}
