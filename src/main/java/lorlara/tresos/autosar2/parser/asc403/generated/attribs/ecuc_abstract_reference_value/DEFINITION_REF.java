/*
 * Converts the DEF attribute of a reference-value node to and from a DEFINITION-REF XML element.
 * For writing, write asks getValues for the node's values. getValues fetches them through the
 * asc402 hook with RESTRICTION and drops those that verifyValue rejects, and write then emits one
 * element per value, with an optional DEST XML attribute from getXSDAttributes. For reading,
 * startAttribute maps XML attribute names to readers, startElement accepts no child elements, and
 * endElement turns the element text into a DEF attribute before the asc402 hook gets the final
 * say. After each call, every step checks status and stops when it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_reference_value.definition_ref.DEST;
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
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {

  public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

  public static final String TAG = "DEFINITION-REF";

  public static final String ATTR_NAME = "DEF";

  /**
   * A value is one or more slash-separated segments with an optional leading slash, and each
   * segment is a letter followed by up to 1024 letters, digits or underscores. For example,
   * "/Can/CanGeneral" matches, while "Can//General" and "1Can" do not.
   */
  public static final Restriction RESTRICTION = new Restriction("",
      "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  /**
   * DEST gets a real reader, S, T and BASE are skipped, INDEX maps to a reader that reports
   * indexed references as unsupported, and any other name yields null from startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes =
      new HashMap<String, IXSDAttributeReader>(8);

  static {
    s_attributes.put("DEST", DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  public static Content write(INode node, WriterOptions options, OperationStatus status) {

    CommentedValues attrValues = getValues(node, options, status);

    if (!status.isOk() || attrValues == null) {
      return null;
    }

    // The element may occur at most once, so the values ["A", "B"] record
    // VIOLATED_MAX_OCCURENCE_ATTRIBUTE and nothing is written.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
          DEFINITION_REF.TAG, 1, node));
      return null;
    }

    String[] values = attrValues.getValues();
    Content content = new Content();

    // initialize the Content object with pre and post comment
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (values != null) {
      for (String attrValue : values) {
        Content attr =
            new Content(DEFINITION_REF.TAG, attrValue, getXSDAttributes(node, attrValue, options,
                status));
        // A failure in getXSDAttributes discards the children added so far and returns null.
        if (!status.isOk()) {
          return null;
        }
        content.add(attr);
      }
    }

    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

    Restriction restriction = RESTRICTION;
    // The values come from the asc402 hook even though this class sits in the asc403 package.
    CommentedValues cValues =
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE
            .getValues(node, DEFINITION_REF.ATTR_NAME, restriction, options, status);

    if (!status.isOk()) {
      return null;
    }

    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // A rejected value is left out, and verifyValue records a status for it. If that status
          // leaves status not ok, the check below returns null for the whole call.
          if (verifyValue(node, DEFINITION_REF.ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // The original values are replaced by the filtered ones. If the hook returned null values,
      // the result is an empty array.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value,
      AbstractWriterOptions options, OperationStatus status) {

    if (!options.isValidationEnabled()) {
      return true;
    }

    // This check only runs when validation is enabled. A mismatch records the value, the attribute
    // name and the pattern text.
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
          RESTRICTION.toString()));
      return false;
    }

    return true;
  }

  public static Map<String, String> getXSDAttributes(INode node, String value,
      WriterOptions options, OperationStatus status) {

    // The map only ever holds DEST. LinkedHashMap keeps the attributes in insertion order for
    // output.
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values = DEST.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }

    // With no DEST value, the map stays empty. Two DEST values record a max-occurrence error and
    // also return the empty map, and exactly one is copied in.
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1,
            node));
        return attributes;
      }
      attributes.put("DEST", values.getValues()[0]);
    }

    return attributes;
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status) {

    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {

    // DEFINITION-REF has no child elements that this reader handles.
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {

    Object ret;

    // ATTR_NAME is "DEF", so this test holds and the element text is processed.
    if (!DEFINITION_REF.ATTR_NAME.equals("")) {

      try {
        String value = xmlNode.getContent();

        // The hook may rewrite the raw text or return null. Null makes the result null instead of
        // an attribute.
        value =
            lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE
                .getValue(xmlNode, value, options, status);

        if (!status.isOk()) {
          return null;
        }

        ret =
            (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(
                DEFINITION_REF.ATTR_NAME, new String[] {value});

      } catch (InvalidOperationException ex) {
        // The exception's status is copied into the caller's status, and the element yields null
        // without reaching the hook's endElement.
        status.addStatus(ex.getStatus());
        return null;
      }

    } else {

      ret = null;
    }

    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE
        .endElement(ret, xmlNode, options, status);
  }
}
