/*
 * Maps the DESTINATION-URI-REF XML element to a node attribute named DESTINATION-URI and back. For
 * writing, write gets the node's values from getValues, which fetches them from a customizing hook
 * and filters them through verifyValue. It then emits one element per value, with a DEST XML
 * attribute supplied by getXSDAttributes through DEST.getValues. For reading, the parser asks
 * startAttribute for a reader per XML attribute, and endElement turns the element text, after the
 * hook's getValue, into a one-value attribute. Each step records problems in the shared
 * OperationStatus and returns null or an empty result once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.destination_uri_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref.DEST;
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
 * Class for Element DESTINATION-URI-REF
 */
@Customized
public class DESTINATION_URI_REF implements IGenericReader, IXSDAttributeContainer {
  /**
   * Shared instance used for the reading callbacks; the class has no instance fields, and all
   * writing methods are static.
   */
  public static final DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF();

  public static final String TAG = "DESTINATION-URI-REF";

  public static final String ATTR_NAME = "DESTINATION-URI";

  /**
   * The pattern describes an optional leading slash, then one or more slash-separated segments,
   * each a letter followed by up to 127 letters, digits or underscores; so /CanIf/CanIfGeneral
   * fits, while /CanIf/ (trailing slash) and /1Can (digit first) do not.
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

  /**
   * Readers per XML attribute name: DEST gets its own reader, S, T, BASE and BLUEPRINT-VALUE are
   * read and discarded, and INDEX goes to the factory's not-supported handler; startAttribute
   * returns null for any other name.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

  static {
    s_attributes.put(DEST.TAG, DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    // Values rejected by verifyValue have already been removed here.
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
      return null;
    if (attrValues == null)
      return null;

    String values[] = attrValues.getValues();
    // The comments belong to the wrapper Content. There is no upper limit on values: each one
    // becomes its own DESTINATION-URI-REF child, so two values give two sibling elements.
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (values != null)
      for (String attrValue : values) {
        Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        // getXSDAttributes may record a max-occurrence error for DEST; if that leaves status not
        // ok, the whole write returns null instead of a partial list.
        if (!status.isOk())
          return null;
        content.add(attr);
      }

    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    // Collection is delegated to the asc421 customizing hook, which receives the attribute name
    // and the restriction.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;
    if (cValues != null) {
      // Values are checked one by one. A rejected value is dropped and its violation added to
      // status, and if status then no longer reports ok, the method returns null. If every value
      // is rejected but status stays ok, an empty array remains.
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
        for (String value : values) {
          if (verifyValue(node, ATTR_NAME, value, options, status))
            verifiedValues.add(value);
          if (!status.isOk())
            return null;
        }
      // The same CommentedValues object is returned, so write can still read the hook's pre and
      // post comments from it.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * Check if value is valid e.g. complies to restriction. This method uses the mechanisms of the predefined parser
   * options.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // With validation off in the writer options, every value is accepted without consulting the
    // pattern.
    if (!options.isValidationEnabled())
      return true;
    if (RESTRICTION.isValid(value) == false) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    // Insertion-ordered, so emitted XML attributes keep the order they were added in.
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values = DEST.getValues(node, options, status);
    if (!status.isOk())
      return attributes;

    // No DEST value leaves the map empty, and exactly one is stored under the DEST key. Two or
    // more record a max-occurrence violation and return an empty map.
    if ((values != null) && (values.size() > 0)) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
        return attributes;
      }
      attributes.put(DEST.TAG, values.getValues()[0]);
    }
    return attributes;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // No reader is returned for any nested element; only the element text and its XML attributes
    // are handled.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    // ATTR_NAME is a non-empty constant here, so this branch always runs.
    if (!ATTR_NAME.equals("")) // mix of attribute with characterdata
    {
      try {
        String value = xmlNode.getContent();
        // The hook's result, not the raw text, is stored; a null from the hook yields no
        // attribute.
        value = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk())
          return null;
        ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      } catch (InvalidOperationException ex) {
        // A failed attribute creation is recorded in status, and the method returns null.
        status.addStatus(ex.getStatus());
      }
    }
    return ret;
  }

} // end of generic XML attribute class
