/*
 * Maps the ORIGIN element between XML text and a node attribute of the same name. For writing,
 * write calls getValues, which reads the node's attribute, treats calculated attributes separately
 * and filters values through verifyValue. write then wraps the single allowed value in an ORIGIN
 * element together with the values' comments. For reading, the parser asks startAttribute about
 * the S and T XML attributes, which both map to the ignore reader, and gets no child reader from
 * startElement. endElement then turns the element text into an attribute. The only shared state is
 * the static attribute map, which is filled once when the class loads.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generated implementation of XSD element reader for ORIGIN.
 **/
public class ORIGIN implements IGenericReader, IXSDAttributeContainer {
  public static final ORIGIN INSTANCE = new ORIGIN();

  /** Name of the XML Element. */
  public static final String TAG = "ORIGIN";

  /** The name of the XSD attribute. */
  public static final String ATTR_NAME = "ORIGIN";

  /** The restriction for the values. */
  public static final Restriction RESTRICTION = new lorlara.tresos.lib2.util.Restriction("", "", -1);

  /* Maps the XML attribute names to their readers. */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    // S and T are accepted but discarded. Any other XML attribute name finds no entry in the map,
    // so startAttribute returns null for it.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) return null;
    if (attrValues == null) return null;
    // A single ORIGIN element cannot hold several values, so more than one value records a
    // max-occurrence error and nothing is written.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    // Comments carried by the values are attached to the wrapper Content, while each value becomes
    // its own child element named ATTR_NAME below.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (String attrValue : values) {
        Content attr = new Content(ATTR_NAME, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  /** Get the values. */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    IAttribute attr = node.getAttribute(ATTR_NAME);
    // A missing attribute, or one still at its default, produces no output.
    if (attr == null || attr.isDefault()) return null;
    CommentedValues cValues;
    if (attr instanceof IAutomaticAttribute) {
      try {
        // For a calculated attribute on a node that is not a data node, with XPath writing off,
        // the value itself is not written. The result holds only a pre-comment of the form "
        // @Calculated <path>: <attribute text>", and a calculated-attribute warning is recorded.
        if (!options.isWriteXPath() && !(node instanceof IDataNode)) {
          try {
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
          
            CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
          
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
            // Returning here skips the verification loop, because this result gets only a comment
            // and no values are set on it here.
            return comment;
          } catch(InvalidOperationException ioex) {
            status.addStatus(ioex.getStatus());
            return null;
          }
        } else {
          // Calculated values are evaluated against InvalidNode.get() rather than against the node
          // itself.
          cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        }
      } catch(Exception ex) {
        // Any exception from the calculated branch that the inner handler did not catch, including
        // a failure while computing the values, is reported as a calculated-attribute error.
        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
        return null;
      }
    } else {
      try {
        // Ordinary attributes are evaluated against the node they belong to.
        cValues = new CommentedValues(attr.getValues(node));
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // A value that breaks RESTRICTION is left out of the result; processing stops with null
          // only when the added status entry makes status not OK.
          if (verifyValue(node, TAG, value, options, status)) verifiedValues.add(value);
          if (!status.isOk()) return null;
        }
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /** Verifies the attribute value. */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // Validation turned off means every value passes unchecked.
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /** {@inheritDoc} */
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // The attribute name is looked up in the static map, so only S and T get a reader.
    return s_attributes.get(attrName);
  }

  /** {@inheritDoc} */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // ORIGIN has no child elements to read, so no child reader is ever returned.
    return null;
  }

  /** {@inheritDoc} */
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    if (ATTR_NAME.equals("")) return null;
    try {
      String value = xmlNode.getContent();
      // Missing text becomes the empty string, so an empty ORIGIN element still yields an
      // attribute with one empty value.
      if (value == null) value = "";
      return (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
  }
}
