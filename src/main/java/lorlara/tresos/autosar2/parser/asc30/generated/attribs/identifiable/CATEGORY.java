package lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the optional single-valued CATEGORY element of an identifiable.
 */
public class CATEGORY implements IGenericReader {

  public final static CATEGORY INSTANCE = new CATEGORY();

  /**
   * 'CATEGORY'
   */
  public static final String TAG = "CATEGORY";

  /**
   * Name of the 'CATEGORY' attribute.
   */
  public static final String ATTR_NAME = "CATEGORY";

  /**
   * Writes the content of the attribute to an element of type 'Content'
   *
   * @param node    The node which contains the attribute with the specified name.
   * @param options The Writer options to find eventually corresponding restrictions.
   * @param status  An object to report the operationStatus back.
   *
   * @return An 'element' of type 'Content'. If an error occurred an appropriate status is added to the operationstatus.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }

    // Absence is allowed, so no error is raised when there is nothing to write.
    if (attrValues == null) {
      return null;
    }

    // CATEGORY may occur at most once; two or more values are an error.
    if (attrValues.size() > 1) {
      // attribute has to many values. Can not be written to File
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    String[] values = attrValues.getValues();

    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (values != null) {
      for (String attrValue : values) {
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }

    return content;
  }

  /**
   * Returns the values of the specified attribute. This method differs to the {@link INode#getAttribute(String)}-method
   * in a way, that in some cases the value(s) of this attribute could be calculated with the help of a XPath-Expression.
   *
   * @param node    The node which contains the attribute with the specified name.
   * @param options The Writer options to find eventually corresponding ContentDefinitions.
   * @param status  An object to report the operationStatus back.
   *
   * @return An object with the values that contains the attribute. If an error occurred an appropriate status is added to the operationstatus.
   */
  public static CommentedValues getValues(INode node, WriterOptions options,
                                          OperationStatus status) {
    IAttribute attr = node.getAttribute(ATTR_NAME);
    // An absent attribute, or one still at its default value, is not written at all.
    if (attr == null || attr.isDefault()) {
      return null;
    }

    CommentedValues cValues = null;
    if (attr instanceof IAutomaticAttribute) {
      try {
        // Calculated values are evaluated only when XPath writing is enabled or the node is a data
        // node; InvalidNode is passed as the evaluation context.
        if (options.isWriteXPath() || node instanceof IDataNode) {
          cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        } else {
          try {
            // Otherwise the calculated value is not evaluated; its expression is recorded as a
            // pre-comment against the node's AUTOSAR path and a warning is raised, with no values.
            String path = node.getPathOfNode("ASPath");
            path = PathPointer.getWithoutType(path);

            CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
            return comment;
          } catch (InvalidOperationException ioex) {
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      } catch (Exception ex) {
        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
        return null;
      }
    } else {
      try {
        // Plain attributes are resolved against the node itself.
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
          // Invalid values are filtered out; a failed status aborts the whole read with null.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }

      // Keeps only verified values, so an empty array can result if all were rejected.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  /**
   * Validates the value of the Attribute using this ContentDefinition.
   *
   * @param node       The Node that contains the attribute value to validate.
   * @param value      the attribute value that have to be validated.
   * @param attribName The Name of the attribute. Could be used to find eventually specified {@link lorlara.tresos.lib2.util.Restriction}-rule for this
   *                   attribute.
   * @param options    The Writer options to find eventually specified {@link lorlara.tresos.lib2.util.Restriction}-rules.
   * @param status     An object to report the operationStatus back.
   *
   * @return true If the value is according to the specified {@link lorlara.tresos.lib2.util.Restriction} for this attribute. Otherwise false.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
                                    OperationStatus status) {

    if (!options.isValidationEnabled()) {
      return true;
    }

    if (!Helper.isValidstring(value)) {
      status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
      return false;
    }

    return true;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // ATTR_NAME is "CATEGORY", so this branch is never taken.
    if ("".equals(ATTR_NAME)) {
      return null;
    } else {
      try {
        String value = xmlNode.getContent();
        // An empty element is stored as the empty string rather than dropped, so the null check
        // below never yields null.
        if (value == null) {
          value = "";
        }
        return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
      }
    }
    return null;
  }

}
