/*
 * Reads and writes the DESTINATION-REF element, whose text is a slash-separated reference path and
 * whose DEST attribute names the target's type. Writing goes from write to getValues and
 * verifyValue for the path text, then from getXSDAttributes to DEST.getValues for the attribute.
 * It emits at most one element, and more than one value of either kind is reported as a
 * maximum-occurrence violation. Reading resolves attributes through s_attributes, accepts no child
 * elements, and turns the element text into a REF attribute in endElement. Each method checks the
 * OperationStatus after its steps and stops once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_reference_def.destination_ref.DEST;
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
 * Reference to the direct target node in provided InstanceRef paths.
 */
@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer {

  public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

  public static final String          TAG      = "DESTINATION-REF";
  public static final String ATTR_NAME         = "REF";

  /**
   * The pattern accepts slash-separated segments with an optional leading slash. Each segment is a
   * letter followed by up to 1024 letters, digits or underscores, so /Can/CanConfig_0 matches and
   * /1Can does not.
   */
  public static final Restriction     RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  /**
   * DEST gets its own reader, while S, T and BASE are ignored and INDEX gets the
   * unsupported-indexed-reference reader. startAttribute returns null for any other name.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  static {
    // fill s_attributes
    s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    s_attributes.put("DEST", DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
      return null;
    if(attrValues == null)
      return null;
    // Only one reference per node can be written. With two values, a violation is recorded and
    // nothing is emitted.
    if(attrValues.size() > 1){
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    String[] values = attrValues.getValues();

    Content content = new Content();

    // Comments collected along with the values are carried onto the written content.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (values != null) {
      for (final String attrValue : values) {


        // Each element carries the path as text and the attributes from getXSDAttributes. A
        // failure there discards the whole content, not just this element.
        final Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue,
                                                                          options, status));
        if (!status.isOk()) return null;
        content.add(attr);
      }
    }
    return content;  
  }
  
  
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

    Restriction restriction = RESTRICTION;

    // Values come from the DESTINATION_REF hook, and with validation on each one is filtered by
    // verifyValue. A path like 9x is dropped with a violation recorded, while valid ones remain.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {

          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }

      // Values are replaced in the same object, so its pre and post comments survive the
      // filtering.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value,
                                    AbstractWriterOptions options, OperationStatus status) {
    if (!options.isValidationEnabled()) { return true; }
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
                                                                  RESTRICTION.toString()));
      return false;

    }
    return true;
  }


public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
  // LinkedHashMap keeps the attributes in insertion order for the written element.
  Map<String, String> attributes = new LinkedHashMap<String, String>();

  CommentedValues values = DEST.getValues(node, options, status);
  if (!status.isOk())
    return attributes;
  // With no DEST value the map stays empty and the element is written without the attribute. With
  // two values, a violation is recorded and the empty map is returned.
  if (values != null && values.size() > 0){
    if(values.size() > 1){
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
      return attributes;
    }
    attributes.put("DEST", values.getValues()[0]);
  }
  return attributes;
}



  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                            AbstractReaderOptions options,
                                            OperationStatus status) {
    return s_attributes.get(attrName);
  }


  /**
   * @return an instance of IXMLReader which can handle the tag, or null (for ignore)
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                     OperationStatus status) {
    // Returning null makes the parser ignore any child element, since the reference is carried as
    // text content.
    return null;
  }
  /**
   * @param parser
   * @param xmlNode
   * @return an Object or null
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
                           AbstractReaderOptions options, OperationStatus status) {
    // ATTR_NAME is the constant REF, so this branch is taken for every element.
    if(!ATTR_NAME.equals("")){
      try {
        String value = xmlNode.getContent();
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value,
                                                                             options, status);
        if (status.isOk()) {
          // A null value from the hook produces no attribute. Otherwise a single-valued REF
          // attribute is created through the data model factory.
          return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
        }
        return null;
      } catch (InvalidOperationException ex) {
        // A conversion error is moved into the status instead of propagating, and the element
        // yields null.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return null;
  }
}
