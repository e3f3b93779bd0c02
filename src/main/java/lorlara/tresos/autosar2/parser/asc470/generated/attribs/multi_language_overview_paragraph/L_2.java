package lorlara.tresos.autosar2.parser.asc470.generated.attribs.multi_language_overview_paragraph;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.language_specific.L;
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
import java.util.List;
import java.util.Map;

/**
 * L-2 is a class that handles a representation of the
 * L-2 element in the AUTOSAR XSD.
 */
@Customized
public class L_2 
  implements IGenericReader, IXSDAttributeContainer
{
  // factory
  
  /**
   * Singleton instance of this class
   */
  public static final L_2 INSTANCE = new L_2();

  // member variables and/or instance variables needed in the parser
  
  /**
   * the schema name of the parsed object
   */
  public static final String TAG      = "L-2";
  /**
   * DESC is the data model attribute name used both when reading (endElement) and when writing
   * (getValues).
   */
  public static final String ATTR_NAME = "DESC";
  // mapping from XSD attribute names to static parsers classes (objects)
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  static {
    // specialized attributes of the element
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    // Only L has a real reader, which checks the value against L's language-code restriction. S, T
    // and BLUEPRINT-VALUE are ignored.
    s_attributes.put("L", L.INSTANCE);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
  }

  // utility methods

  /**
   * Retrieve the comment values of the attribute
   * 
   * @param node XML data object (can be used for callbacks)
   * @param options parser options
   * @param status operation status result to set in case of an error
   * @return commented values corresponding to the given attribute or null if an error occurred
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    // No restriction is passed to the hook, so any checking of values is left to verifyValue
    // below.
    Restriction restriction = null;
    CommentedValues cValues =  lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValues(node, "DESC", restriction, options, status);
    // Checked before cValues is used, so a hook error gives null even if the hook also returned
    // values.
    if (!status.isOk()) return null;
    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
  
      String[] values = cValues.getValues();
      if (values != null) 
      {
        for (String value : values) 
        {
          // Values that fail the check are left out instead of failing the whole write. The status
          // check after this call still stops at a real error.
          if (verifyValue(node, "DESC", value, options, status)) 
          {
            verifiedValues.add(value);
          }
          // Returning inside the loop discards values already verified. The caller only ever sees
          // all of the values or none.
          if (!status.isOk()) return null;
        }
      }
      // now set the values to the new modified commented values
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    } 
    
    return cValues;
  }
  
  // exported methods

  /**
   * Write the L-2 attribute (or sub-attribute) to its textual representation
   * during XML serialization of the node
   * 
   * @param node XML node object (can be used for callbacks)
   * @param options parser options
   * @param status operation status (set in case of errors)
   * @return an array of serialized elements and attributes in their textual representation or null in case of an error
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    // first: get the value(s) of the attribute (with or without comments)
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) return null;
    // Null from getValues without an error means the node has no DESC value, and no L-2 element is
    // written.
    if (attrValues== null) return null;
    String[] values = attrValues.getValues();
    Content content = new Content();
    // The comments are attached once to the whole group, not to each L-2 element.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null)
    {
      for (String attrValue : values) 
      {
        // Each value becomes its own L-2 element, so three DESC values produce three L-2 siblings,
        // each with its own XSD attributes.
        Content attr = new Content("L-2", attrValue, getXSDAttributes(node, attrValue, options, status));
        // getXSDAttributes can set an error in status. If it does, Content built so far is
        // discarded.
        if (!status.isOk()) return null; // call above sets error in the status object
        content.add(attr);
      }
    }
    return content;
  }
  
  /**
   * Verify the given attribute value for an attribute
   * 
   * @param node XML node object (can be used for callbacks)
   * @param attribName attribute name for which the Value is verified
   * @param value the value to be verified for the given attribute
   * @param options parser options
   * @param status operation status result to set in case of an error
   * @return true if value is valid for the given attribute
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // if no validation is required, then return
    if (!options.isValidationEnabled()) return true;
    // Returns true in both branches, so every DESC value passes and getValues never filters
    // anything.
    return true;
  }
  
  /**
   * Get the XSD attributes during writing
   * 
   * @param node XML node object (can be used for callbacks)
   * @param value attribute value the XSD attribute is attached to
   * @param options parser options
   * @param status operation status result to set in case of an error
   * @return a map with (key, value) pairs representing a set of XSD attributes
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    // The hook decides the XSD attributes (such as L) for each written value. The map can differ
    // between values.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getXSDAttributes(node, value, options, status);
  }
  
  /**
   * Get the XSD attribute reader for the given attribute
   * 
   * @param attrName attribute name of the XSD attribute
   * @param xmlNode XML node (Note, that a attribute reader needs the parent DOM node as callback object (TBR))  
   * @param options reader options
   * @param status operation status (may be set in case of an error)
   * @return the XSD attribute reader or null if attrName is not a (valid) attribute
   */
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
  {
    // get correct attribute reader from map of attributes
    return s_attributes.get(attrName);
  }
  
  /**
   * Get the generic element reader for the given element
   * 
   * @param xmlNode XML node
   * @param options reader options
   * @param status operation status (may be set in case of an error)
   * @return the generic element reader (IGenericReader - false object)
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    String tag = xmlNode.getLocalName();
    // Inline markup children are all skipped, so only the element's text content reaches
    // endElement.
    if (tag.equals("BR")) 
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    else if (tag.equals("FT")) 
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    else if (tag.equals("TRACE-REF")) 
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    else if (tag.equals("TT")) 
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    else if (tag.equals("XREF")) 
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    else if (tag.equals("XREF-TARGET")) 
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    else if (tag.equals("E")) 
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    else if (tag.equals("SUP")) 
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    else if (tag.equals("SUB")) 
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    else if (tag.equals("IE")) 
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    // A tag not listed here gets no reader. What the parser does with a null reader is outside
    // this class.
    return null; // default result
  }
  
  /**
   * Get the DM data object corresponding to the given attribute
   *
   * @param parser XML parser
   * @param xmlNode XML node
   * @param options reader options
   * @param status operation status (may be set in case of an error)
   * @return the created DM data object for the attribute or null in case of an error
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // only create an attribute if the element has an attribute name
    if (!"".equals(ATTR_NAME))
    {
      Object result = null; 
	    // Only an InvalidOperationException is caught. Any other runtime exception reaches the
	    // caller.
	    try 
      {
	      // extract value from String content of XML Node
	      String value = xmlNode.getContent();
	      // convert received value according to AUTOSAR rules of value conversion
	      value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValue(xmlNode, value, options, status);
	      // The hook may return null for a valid element. Then no attribute is created, but no
	      // error is reported either.
	      if (status.isOk()) 
	      {
	        // get the attribute for the parsed value
	        result = (value == null) ? null : (Object)ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,  new String[] { value});
	      }
	      else return null; // an error occurred. status was set in call above
	    }
      catch (InvalidOperationException ex) 
      {
        // The exception's status is copied into the caller's status, so the failure reason is kept
        // after returning null.
        status.addStatus(ex.getStatus());
        return null; // an exception occurred
	    }
	    // OUT
	    return result;
    }
    else
    {
      // Never reached while ATTR_NAME is DESC. It only runs if ATTR_NAME is set to the empty
      // string.
      return null;
    }
  }
}
