/*
 * Converts a DEFINITION-REF XML element to and from a single-valued data-model attribute named
 * DEF, delegating value lookup and text conversion to an asc20 hook. write takes the values from
 * getValues, rejects more than one, and adds an optional DEST XML attribute that getXSDAttributes
 * builds from the DEST class in the definition_ref package. When reading, startAttribute hands
 * DEST to that class's reader, and endElement turns the text into the attribute and passes the
 * result back through the hook. A failed OperationStatus stops each step with null.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.container;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.container.definition_ref.DEST;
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
  public static final Restriction RESTRICTION = new Restriction("",
      "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  static {
    // Maps the DEST XML attribute to the DEST reader, whose endAttribute decides whether a value
    // results; other attribute names get no reader.
    s_attributes.put(DEST.TAG, DEST.INSTANCE);
  }

  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null;
    }
    // At most one DEF value may be written: two or more add a max-occurrence error naming the
    // DEFINITION-REF tag and produce no output.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (String attrValue : values) {
        Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        if (!status.isOk()) {
          return null;
        }
        content.add(attr);
      }
    }
    return content;
  }

  /**
   * Same filtering as in DEST.getValues, but the values come from the asc20 DEFINITION_REF hook
   * under the attribute name DEF.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(
        node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }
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
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
      OperationStatus status) {
    if (!options.isValidationEnabled()) {
      return true;
    }
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    // LinkedHashMap keeps the attributes in the order they are put.
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    { // DEST
      CommentedValues values = DEST.getValues(node, options, status);
      // On a failed status the map is returned as it stands, here still empty; write checks the
      // status right after this call and returns null.
      if (!status.isOk()) {
        return attributes;
      }
      if (values != null && values.size() > 0) {
        // DEST may carry only one value: a single value X becomes the pair DEST to X, zero values
        // leave the map empty, and two or more add an error.
        if (values.size() > 1) {
          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
          return attributes;
        }
        attributes.put(DEST.TAG, values.getValues()[0]);
      }

    }

    return attributes;
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * No child elements are read under DEFINITION-REF, so no reader is returned for any child.
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    if (!"".equals(ATTR_NAME)) {
      try {
        String value = xmlNode.getContent();
        value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode,
            value, options, status);
        if (!status.isOk()) {
          return null;
        }
        ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
            new String[] { value });
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    // The hook's endElement is called with the result even when it is null, and whatever it
    // returns is what the parser receives.
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret,
        xmlNode, options, status);
  }

}
