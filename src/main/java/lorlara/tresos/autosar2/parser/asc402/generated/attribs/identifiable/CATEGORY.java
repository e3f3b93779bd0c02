/*
 * Converts the CATEGORY element between XML and the data model. On write, getValues reads the
 * node's CATEGORY attribute, either computes calculated values or returns only a "@Calculated"
 * comment, and keeps the values that verifyValue accepts under an uppercase pattern. write then
 * turns at most one such value into a Content element that carries the pre and post comments. On
 * read, endElement turns the element's text into a single-valued CATEGORY attribute. The XML
 * attributes S and T map to the ignore reader, and child elements get no reader. All methods
 * report problems through the shared OperationStatus, and write stops as soon as status.isOk() is
 * false.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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
 * attributes used from: /lorlara/tresos/autosar2/parser/asc402/generated/attribs/identifiable/CATEGORY.java
 */


public class CATEGORY
    implements
      IGenericReader,
      IXSDAttributeContainer {

  public static final CATEGORY INSTANCE = new CATEGORY();

  public static final String TAG = "CATEGORY";
  public static final String ATTR_NAME = "CATEGORY";
  /**
   * The value must begin with an uppercase letter, followed by uppercase letters or underscores:
   * "STANDARD" and "MY_TYPE" pass, while "Standard" or "_X" fail.
   */
  public static final Restriction RESTRICTION = new Restriction("", "[A-Z][A-Z_]*", -1);

  /**
   * startAttribute looks names up in this map, so any XML attribute other than S and T gets null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader> (2);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * write method for element: CATEGORY
   * restrictions: {.: "[A-Z][A-Z_]*" }
   * @return generated XML element tree
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    // getValues may already have added an error to status, so that is checked before the result is
    // used.
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) return null;
    // check violation of maximum occurrence
    if (attrValues == null) {
      // A null result covers a missing attribute, a default attribute and an error, and nothing is
      // written in any of these cases.
      return null;
    }
    // At most one value may occur: a result of ["A", "B"] adds VIOLATED_MAX_OCCURENCE_ATTRIBUTE
    // and writes nothing.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // The null check lets a comment-only result from getValues, such as the "@Calculated" comment,
    // produce a Content that holds only that comment.
    if (values != null) {
      for(String attrValue : values) {
        // Each value becomes its own CATEGORY element, with the value as its text.
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  /**
   * get method for attribute: CATEGORY
   * restrictions: {.: "[A-Z][A-Z_]*" }
   * @return possible null {@code CommentedValues} attribute values
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    IAttribute attr = node.getAttribute(TAG);
    // Default values are not written.
    if (attr == null || attr.isDefault()) return null;
    CommentedValues cValues;
      // A calculated attribute is evaluated against InvalidNode.get() only when XPath writing is
      // enabled or the node is a data node. Otherwise only a comment with the node's path is
      // returned, together with a warning, and the filtering below is skipped.
      if (attr instanceof IAutomaticAttribute) {
        try {
          if (options.isWriteXPath() || node instanceof IDataNode) {
            // write the calculated values
            cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
          } else {
            try {
              String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
              CommentedValues comment = new CommentedValues();
              comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
              status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(TAG, node));
              return comment;
            } catch (InvalidOperationException ioex) {
              status.addStatus(ioex.getStatus());
              return null;
            }
          }
        } catch (Exception ex) {
          // Any other failure while the value is calculated is reported as
          // CALCULATED_ATTRIBUTE_ERROR.
          status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(TAG, node));
          return null;
        }
      } else {
        try {
          // A plain attribute is resolved against the node itself.
          cValues = new CommentedValues(attr.getValues(node));
        } catch (InvalidOperationException ex) {
          status.addStatus(ex.getStatus());
          return null;
        }
      }
      // filter attribute values
      if (cValues != null) {
        // Values that fail verifyValue are dropped. If the status it adds makes status.isOk()
        // false, the whole call returns null instead of a partial list.
        List<String> verifiedValues = new ArrayList<String>();
        String[] values = cValues.getValues();
        if (values != null) {
          for (String value : values) {
            if (verifyValue(node, TAG, value, options, status)) {
              verifiedValues.add(value);
            }
            if (!status.isOk()) return null;
          }
        }
        // The accepted values replace the original values and keep their order.
        cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
    return cValues;
  }

  /**
   * verify method for attribute: CATEGORY
   * restrictions: {.: "[A-Z][A-Z_]*" }
   * @return {@code boolean} <code>true</code> if restriction could be verified and value is valid or verification is disabled in <code>options</code>
   */
  public static boolean verifyValue(INode node, String attribName, String value,  final AbstractWriterOptions options, OperationStatus status) {
    // When validation is disabled, every value passes without a pattern check.
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /**
   * @return {@link IXSDAttributeReader} to start reading <code>attrName</code>
   */
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * @return {@link IGenericReader} to start reading <code>xmlNode</code>
   */
  public IGenericReader startElement(XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {
    // CATEGORY accepts no child elements, so every child gets a null reader.
    return null;
  }

  /**
   * read method for <b>CATEGORY</b>
   * restrictions: {.: "[A-Z][A-Z_]*" }
   * @return data model object depending on <code>xmlNode</code>: null | IAttribute
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret;
    if ("".equals(TAG)) {
      ret = null;
    }
    else {
      try {
        // Missing text is replaced by an empty value, so a single-valued attribute is still
        // created.
        String value = xmlNode.getContent();
        if (value == null) {
          value = "";
        }
        ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(TAG, new String[]{value});
      } catch (InvalidOperationException ex) {
        // A failure to create the attribute is moved into status, and the element yields null.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }

}
