package lorlara.tresos.autosar2.parser.asc31.generated.attribs.config_reference_value;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.config_reference_value.definition_ref.DEST;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>Grammar:</b><br>
 *  &lt;xs:element name="DEFINITION-REF"&gt;<br>
 *   &lt;xs:complexType mixed="true"&gt;<br>
 *    &lt;xs:attribute name="DEST" use="optional"&gt;<br>
 *   &lt;/xs:complexType&gt;<br>
 *  &lt;/xs:element&gt;<br>
 *  <br>  
 *  Reads and writes the attribute DEF as the xml element DEFINITION-REF,
 *  using the 2.0 DEFINITION-REF hook to convert the values.
 */

@Customized

@SuppressWarnings("all")
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Singleton.
   */
  public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

  /**
   * The xml tag name.
   */
  public static final String TAG = "DEFINITION-REF";

  
  /**
   * Name of the data model attribute that holds the reference; the xml element is DEFINITION-REF.
   */
  public static final String ATTR_NAME = "DEF";
  
  /**
   * The restriction of this attribute
   */
  public static final Restriction RESTRICTION = new Restriction("",
      "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
      -1);
  
  
  /** The instances used for the attributes */
  private final static Map<String, IXSDAttributeReader> s_attributes = 
    new HashMap<String, IXSDAttributeReader>(2);

  /**
   * The map holds one reader for each xml attribute that is allowed on the element, and only DEST
   * is registered, so startAttribute returns null for any other name.
   */
  static
  {
      // DEST is the only xml attribute this element carries, and write emits it through
      // getXSDAttributes.
      s_attributes.put("DEST", DEST.INSTANCE);
  }

  
  /**
   * Writes the DEF attribute into an xml representation
   * @param node The node to write
   * @param options The options to use
   * @param status The status
   * @return A Content object containing the "DEFINITION-REF" element or null if the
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
      // The element allows one occurrence, so a second value stops the write before any content is
      // built.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    // get the values of the attribute
    String[] values = attrValues.getValues();
    // create a content entry for the attribute
    Content content = new Content();
    // Pre and post comments travel with the element, so they survive even if all values were
    // rejected.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // iterate over the values
    if (values != null)
    for (String attrValue : values)
    {
      // create an xml content entry
      Content attr = new Content(TAG, attrValue,
          getXSDAttributes(node, attrValue, options, status));
      // getXSDAttributes reports problems through status; checking here keeps a bad or repeated
      // DEST from producing partial output.
      if (!status.isOk())
        return null;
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
    // get the values from the 2.0 hook
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.
        getValues(node, ATTR_NAME, RESTRICTION, options, status);
    // was something wrong?
    if (!status.isOk())
      // yes - return immediately
      return null;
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
    // verifying the attribute is easy
    if (!RESTRICTION.isValid(value))
    {
      // The message includes the value and the restriction pattern so that the failing reference
      // can be identified. A value passes only if it is empty or a series of "/name" segments,
      // each starting with a letter.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
          RESTRICTION.toString()));
      // A value that fails the check is left out of the written values rather than written
      // unchecked.
      return false;
    }
    // the value is valid
    return true;
    
  }
  
  /** 
   * Read the XSD attributes also.
   * @param node the node containing the attribute
   * @param value The value of the attribute
   * @param options The writer options
   * @param status the status
   * @return Return the XSD Attributes as a map of name to value
   */
  public static Map<String, String> getXSDAttributes(INode node,
      String value,
      WriterOptions options, OperationStatus status)
    {
    // initially we have no values
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    // get the values of the attribute as commented values
    CommentedValues values = DEST.getValues(node, options, status);
    // something wrong?
    if (!status.isOk())
      // yes - return early
      return attributes;
    // have we values at all?
    if (values != null && values.size() > 0)
    {
      // ensure that we don't have more than 1 attribute
      if (values.size() > 1)
      {
        // DEST may appear once per element; a second value is reported and an empty map is
        // returned, and the caller then aborts on the status.
        status.addStatus(
            ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST",
              1, node));
        // return early
        return attributes;
      }
      // add it to the attributes
      attributes.put("DEST", values.getValues()[0]);
    }
    // return the attributes
    return attributes;
    
  }

  
  //============================================================================
  // Implementation of the IXSDAttributeContainer interface
  //============================================================================
  /**
   * The returned instance is used for parsing the attribute
   * {@inheritDoc}
   * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // get the attribute reader
    return s_attributes.get(attrName);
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
   * Reading goes through the 2.0 hook twice: once to adjust the raw text according to the options,
   * and again afterwards so it can post-process the created attribute.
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
      // does the options cause a change in the value?
      value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.
          INSTANCE.getValue(xmlNode, value, options, status);
      // If the hook rejected the value, nothing is created and the 2.0 hook's endElement is not
      // called.
      if (!status.isOk())
        // there was something wrong
        return null;
      // create a new attribute
      ret = value == null?null
          :ASDataModelFactory.INSTANCE.
            createAttribute(ATTR_NAME, new String[]{value});
    } catch (InvalidOperationException ex)
    {
      // An error while creating the attribute also skips the final hook call.
      status.addStatus(ex.getStatus());
      return null;
    }
    // The hook gets the final say on the returned object, and it may also be given null when the
    // hook turned the value into null.
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.
      INSTANCE.endElement(ret, xmlNode, options, status);
  }

}
