package lorlara.tresos.autosar2.parser.asc21.generated.attribs.choice_reference_def.destination_refs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.choice_reference_def.destination_refs.destination_ref.DEST;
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
 * Writer and reader for DESTINATION-REF elements: the element text is the REF path and the only
 * XML attribute is DEST.
 */
@Customized
public class DESTINATION_REF implements IGenericReader,IXSDAttributeContainer
{
  /**
   * Maps XML attribute names to their readers; startAttribute returns null for any name not listed
   * here.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);

  /**
   * Initialize the static map of XSD attribute readers to be used.
   */
  static
  {
    s_attributes.put("DEST", DEST.INSTANCE);
  }
  
  /**
   * The instance for class {@link DESTINATION_REF}.
   */
  public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

  /**
   * The TAG for class {@link DESTINATION_REF}.
   */
  public static final String TAG = "DESTINATION-REF";

  /**
   * The ATTR_NAME for class {@link DESTINATION_REF}.
   */
  public static final String ATTR_NAME = "REF";
  
  /**
   * The RESTRICTION for class {@link DESTINATION_REF}.
   */
  public static final Restriction RESTRICTION =  new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  /**
   * Write all defined values for class {@link DESTINATION_REF} of the given node <code>node</code>.
   * 
   * @param node        the instance node to get the values for
   * @param options     the options for the {@link lorlara.tresos.autosar2.parser.asc21.Parser}
   * @param status      the operation status to add all errors encountered
   * 
   * @return            the write representation for the <code>node</code> of type {@link DESTINATION_REF}; <code>null</code> in case of errors
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    if (! status.isOk()) return null;
    // A null result without an error means there is nothing to write, and no element is produced.
    if (attrValues == null) return null;
    
    String[] values = attrValues.getValues();
    
    Content content = new Content();
    // The comments are attached to the outer container and not to each element, so they are
    // written once around all values.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    
    if (values != null)
    {
      for (String attrValue : values)
      {
        // Each value becomes one DESTINATION-REF element, with its own attributes looked up for
        // that value.
        Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        // An error raised while collecting attributes stops the write, and no partial content is
        // returned.
        if (! status.isOk()) return null;
        content.add(attr);
      }
    }
    
    return content;
  }
  
  /**
   * Get all defined values for class {@link DESTINATION_REF} of the given node <code>node</code>.
   * 
   * @param node        the instance node to get the values for
   * @param options     the options for the {@link lorlara.tresos.autosar2.parser.asc21.Parser}
   * @param status      the operation status to add all errors encountered
   * 
   * @return            the defined values for the <code>node</code> of type {@link DESTINATION_REF}; <code>null</code> in case of errors
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    // This uses the hook from the asc20 package; the same hook is used in endElement when reading.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
    if (! status.isOk()) return null;
    
    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
  
      String[] values = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          // Unlike DEST, ATTR_NAME "REF" is passed here, so errors name the REF value rather than
          // the tag.
          if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
          if (! status.isOk()) return null;
        }
      }
      
      // Rejected values are removed here, so write only emits elements whose paths passed the
      // check.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }
  
  /**
   * Verify a defined value for class {@link DESTINATION_REF} against the restriction of this class.
   * Log information using the usual errors framework.
   * 
   * @param node        the node to get the values from
   * @param attribName  the attribute name to get the values from
   * @param value       the value to check
   * @param options     the options for the {@link lorlara.tresos.autosar2.parser.asc21.Parser}
   * @param status      the operation status to add all errors encountered
   * 
   * @return            <code>true</code> if the value is useful; <code>false</code> otherwise
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    if (!options.isValidationEnabled()) return true;
    
    if (! RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    
    return true;
  }
  
  /**
   * Get all defined XSD attributes for class {@link DESTINATION_REF} of the given node <code>node</code> and the
   * defined <code>value</code>.
   * 
   * @param node        the instance node to get the XSD attributes for
   * @param value       the instance value to get the XSD attributes for
   * @param options     the options for the {@link lorlara.tresos.autosar2.parser.asc21.Parser}
   * @param status      the operation status to add all errors encountered
   * 
   * @return            the defined XSD attributes for the <code>node</code> of type {@link DESTINATION_REF}; possibly incomplete in case of errors
   */
  public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    // A LinkedHashMap keeps the order in which attributes are inserted, and that order is used
    // when writing.
    Map<String,String> attributes = new LinkedHashMap<String,String>();

    CommentedValues values;

    // get all defined attributes
    values = DEST.getValues(node, options, status);
    // On error the map so far is returned, which may be empty; the caller must check status.
    if (! status.isOk()) return attributes;
    if ((values != null) && values.size() > 0)
    {
      // DEST may occur at most once per element, so more than one value is reported as an error
      // and no DEST is written.
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
        return attributes;
      }
      // An empty value list adds no DEST attribute at all.
      attributes.put(DEST.TAG, values.getValues()[0]);
    }

    
    return attributes;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // DESTINATION-REF has no child elements, so nested elements are not read.
    return null;
  }
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Always true while ATTR_NAME is "REF"; the guard only matters if ATTR_NAME were set to the
    // empty string.
    if (! ATTR_NAME.equals("")) try
    {
      String value = xmlNode.getContent();
      
      // The hook may change or reject the element text; a null result means no attribute is
      // created.
      value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
      if (! status.isOk()) return null;
    
      // Element text is stored under ATTR_NAME "REF" as a one-element array.
      return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
    }
    catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
    }
    return null;
  }
}
