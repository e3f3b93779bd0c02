/*
 * Maps DESTINATION-REF elements of a choice reference definition to and from the REF attribute of
 * the data model. Writing fetches REF values through the asc402 DESTINATION_REF hook and filters
 * them against a path-shaped RESTRICTION in verifyValue. write then emits one DESTINATION-REF
 * element per value, each carrying a DEST XML attribute that getXSDAttributes builds from
 * DEST.getValues. Any number of values is written, with no max-occurrence check. Reading sends
 * DEST to its own reader, ignores S, T, BASE and BLUEPRINT-VALUE, and routes INDEX to
 * INDEXED_REF_NOT_SUPPORTED. endElement delegates content conversion to the hook.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_choice_reference_def.destination_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref.DEST;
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

@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{
  public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();
  
  public static final String TAG = "DESTINATION-REF";
  public static final String ATTR_NAME = "REF";
  /**
   * Accepts slash-separated names, each starting with a letter followed by up to 1024 letters,
   * digits or underscores, with an optional leading slash. For example, /Can/CanConfigSet passes,
   * while Can//Set (empty segment) and /1Can (digit first) fail.
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
  
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  static {
    s_attributes.put("DEST", DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    // INDEX is routed to INDEXED_REF_NOT_SUPPORTED rather than ignored, so indexed references are
    // handled by that reader.
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }
  
  
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    // No fetched values means no element. Several values become several sibling DESTINATION-REF
    // elements.
    if (attrValues == null) {
      return null;
    }

    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (String attrValue : values) {
        // getXSDAttributes reads DEST from the node, not from attrValue, so every element written
        // in this loop gets the same DEST attribute.
        Content attr = new Content("DESTINATION-REF", attrValue, getXSDAttributes(node, attrValue, options, status));
        // A DEST failure aborts the whole write instead of emitting elements without the
        // attribute.
        if (!status.isOk())
          return null;

        content.add(attr);
      }

    }

    return content;
  }
  
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    // read attribute content with restriction verification
    Restriction restriction = RESTRICTION;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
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
          // When validation is on, values that do not match RESTRICTION are dropped. For example,
          // a value with an empty segment is removed and a VIOLATED_RESTRICTION entry is recorded.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }

      }

      // The hook's CommentedValues object is updated in place, so callers see only references that
      // pass the restriction.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // With validation off, any string is accepted as a reference and nothing is added to the
    // status.
    if (!options.isValidationEnabled()) {
      return true;
    }

    boolean ok = true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));

      ok = false;
    }

    return ok;
  }
  
  /**
   * Builds the XML attributes for one DESTINATION-REF element, using a LinkedHashMap so insertion
   * order is kept for output. On error, or when there is more than one DEST value, it returns the
   * still-empty map, and the caller must check the status.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values = DEST.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    // Without a DEST value the map stays empty, so the element is written with no attributes.
    if ((values != null) && (values.size() > 0)) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return attributes;
      }

      attributes.put("DEST", values.getValues()[0]);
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
    return null;
  }
  
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
    if (!ATTR_NAME.equals("REF")) {
      return null;
    }

    try {
    	String value;
    	
	    	value = xmlNode.getContent();

      // The hook converts the text content, and a null result is passed through as null.
      value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
      if (!status.isOk()) {
        return null;
      }
      // Each DESTINATION-REF element read produces one REF attribute holding a single value.
      return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
    }
    catch (InvalidOperationException ex)
    {
      // The exception's status is recorded, and the method falls through to return null.
      status.addStatus(ex.getStatus());
    }
    return null;
  }
}
