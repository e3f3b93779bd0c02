/*
 * Maps the DEFAULT-VALUE element of a boolean parameter definition to and from the data model
 * attribute DEFAULT. Writing runs from write to getValues to the asc402
 * DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF hook, which fetches values with no restriction. Each value
 * then passes through verifyValue, and write emits at most one DEFAULT-VALUE element with the
 * fetched comments. Reading sends variation-related attributes and child elements to
 * VARIATION_NOT_SUPPORTED. endElement turns the element's text into a DEFAULT attribute after
 * passing it through the hook's getValue. The shared OperationStatus is checked after each
 * delegated call.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_boolean_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
import java.util.List;
import java.util.Map;

@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer
{
  public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

  public static final String TAG = "DEFAULT-VALUE";
  /**
   * Name of the data model attribute that is read on writing and created on reading.
   */
  public static final String ATTR_NAME = "DEFAULT";


  /**
   * S and T are skipped. BINDING-TIME, BLUEPRINT-VALUE, SD and SHORT-LABEL go to
   * VARIATION_NOT_SUPPORTED. Any other name maps to null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  static {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }

    if (attrValues == null) {
      return null;
    }

    // More than one value cannot be written as a single DEFAULT-VALUE element, so the error is
    // recorded and nothing is returned.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFAULT-VALUE", 1, node));
      return null;
    }

    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (String attrValue : values) {
        Content attr = new Content("DEFAULT-VALUE", attrValue);
        content.add(attr);
      }
    }

    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    // read attribute content with restriction verification
    Restriction restriction = null;
    // No restriction is passed to the hook, and verifyValue below checks none, so every fetched
    // value is kept unless the status fails.
    CommentedValues cValues = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }

    if (cValues != null)
    {
      // if cValues with restriction verification
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          // A status that is not ok after any value discards the whole set rather than returning
          // the values seen so far.
          if (!status.isOk()) {
            return null;
          }
        }

      }

      // The hook's CommentedValues object is updated in place and returned with its comments
      // intact.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // Both outcomes accept the value, and no status is recorded here.
    if (!options.isValidationEnabled()) {
      return true;
    }

    return true;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }
      
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Only the local name is compared, so the namespace prefix does not affect routing; any other
    // child element gets no reader.
    String tag = xmlNode.getLocalName();
    if (tag.equals("SYSC-STRING-REF")) {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    else if (tag.equals("SYSC-REF")) {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }

    return null;
  }
  
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    if (!ATTR_NAME.equals("DEFAULT")) {
      return null;
    }
    
    try {
    	String value;
    	
	    	// The raw text content of the element is the starting value.
	    	value = xmlNode.getContent();
      
      // The hook may convert the text or report a problem through the status. A null return yields
      // null rather than an attribute holding a null entry.
      value = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
      if (!status.isOk()) {
        return null;
      }

      // The attribute carries the single value as a one-element array. For example, content true
      // that the hook returns unchanged becomes DEFAULT with values {true}.
      return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
    }
    catch (InvalidOperationException ex)
    {
      // A failure thrown by the hook or the factory becomes a status entry instead of propagating,
      // and the element yields no attribute.
      status.addStatus(ex.getStatus());
      return null;
    }
  }
}
