/*
 * Converts the DESTINATION-TYPE element of a foreign reference definition between the data model
 * and XML, storing its text as the node attribute REF. For writing, write calls getValues, which
 * fetches values through the DESTINATION_TYPE_FOREIGN hook and filters each one through
 * verifyValue; write then wraps at most one surviving value in a Content tree. For reading, the
 * XML parser calls startAttribute, which looks up the static attribute table, startElement, which
 * offers no child reader, and endElement, which turns the element text into an attribute node.
 * Failures are recorded in the OperationStatus argument and signalled by a null result.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_foreign_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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

/**
 * <p>
 * Name:        DESTINATION-TYPE
 * </p>
 * @see lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN
 */
@Customized
public class DESTINATION_TYPE implements IGenericReader, IXSDAttributeContainer {
  /** The shared instance of the attribute reader/writer. */
  public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();

  /** The tag name */
  public static final String TAG = "DESTINATION-TYPE";

  /** The attribute name */
  public static final String ATTR_NAME = "REF";

  /** Available restrictions */
  public static final Restriction RESTRICTION = new Restriction("", "", -1);

  /** Attributes */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  static {
    // The S and T XML attributes both go to the ignore reader, and startAttribute looks names up
    // in this table.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Generate content object for node element.
   * @param node The data model node with data for the attribute.
   * @param options Option set for writing.
   * @param status Status object.
   * @return The content object containing all attribute values or null if an error occurs.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    // A status that is not OK after getValues ends the write at once with null, whatever value
    // came back.
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null;
    }
    // The element may occur only once, so more than one filtered value is reported as a
    // max-occurrence error and nothing is written.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DESTINATION-TYPE", 1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      // Each value becomes its own DESTINATION-TYPE child, so the value X gives a container with
      // one DESTINATION-TYPE element holding X. An empty array adds no child and leaves only the
      // comments.
      for (String attrValue : values) {
        Content attr = new Content("DESTINATION-TYPE", attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  /**
   * Reads the attribute values of the node and keeps only those passing validation.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    // The hook reads the node's REF attribute under the given restriction. The returned object is
    // changed in place below, so callers see only the values that passed.
    CommentedValues cValues = DESTINATION_TYPE_FOREIGN.INSTANCE.getValues(node, "REF", restriction, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // verifyValue leaves out a rejected value and records a restriction error. If that error
          // makes the status not OK, the whole call returns null rather than a partial list.
          if (verifyValue(node, "REF", value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // The accepted values replace the hook's values in their original order, so the size check
      // in write counts only those.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * Checks the value against the restriction if validation is enabled.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
      OperationStatus status) {
    // With validation turned off, every value is accepted and no status is recorded.
    if (!options.isValidationEnabled()) {
      return true;
    }
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    // HashMap.get returns null for any name other than S and T.
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // The element has no nested elements, so no child reader is offered.
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;

    // check if this attribute is ignored
    if (!"".equals(ATTR_NAME)) {
      // ATTR_NAME holds REF, so this branch runs and the element text is read.
      try {
        String value = xmlNode.getContent();
        // The hook may rewrite the raw text or return null. A null value, or a status that is not
        // OK afterwards, leaves the result null, and no attribute is created.
        value = DESTINATION_TYPE_FOREIGN.INSTANCE.getValue(xmlNode, value, options, status);
        if (status.isOk()) {
          // The single value is wrapped in a one-element array, so text X becomes attribute REF
          // with values [X].
          ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value }));
        }
      } catch (InvalidOperationException ex) {
        // A hook failure is moved into the caller's status instead of being thrown on, and the
        // element yields null.
        status.addStatus(ex.getStatus());
        ret = null;
      }
    }
    return ret;
  }
}
