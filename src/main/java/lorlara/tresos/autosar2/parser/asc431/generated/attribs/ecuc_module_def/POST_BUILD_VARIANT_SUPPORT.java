/*
 * Reads and writes the single-valued POST-BUILD-VARIANT-SUPPORT element of a module definition.
 * The data model stores the attribute under ATTR_NAME, while the XML element is written under TAG.
 * write depends on getValues, which fetches the node's attribute and drops it when absent or
 * default. getValues resolves a calculated attribute to values or to a comment only, then filters
 * the values through verifyValue. While reading, startAttribute and startElement tell the parser
 * what to do with attributes and children, and endElement creates the ATTR_NAME attribute from the
 * element text. Errors are added to the caller's OperationStatus, and the methods return null
 * instead of throwing.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
 * @AutoCodeAttributeWriter This class contains utility methods for the
 *                          attribute POST_BUILD_VARIANT_SUPPORT. This class is
 *                          automatically generated, modify only the customized
 *                          part.
 */
public class POST_BUILD_VARIANT_SUPPORT implements IGenericReader,
                                                   IXSDAttributeContainer {

  /**
   * A shared reader instance. All data the class uses is static, so one object handles every
   * element.
   */
  public static final POST_BUILD_VARIANT_SUPPORT INSTANCE = new POST_BUILD_VARIANT_SUPPORT();

  public static final String TAG = "POST-BUILD-VARIANT-SUPPORT";
  /**
   * This is the key used to look up and create the data-model attribute; it differs from TAG,
   * which names the XML element.
   */
  public static final String ATTR_NAME = "POSTBUILDVARIANTSUPPORT";
  public static final Restriction RESTRICTION;

  static {
    // Read as a regular expression, the pattern allows exactly four spellings: 0, 1, true and
    // false. A value such as yes does not match it.
    RESTRICTION = new Restriction("", "0|1|true|false", -1);
  }

  /** @AutoCodeAttributeContainerGetValuesHook */
  public static CommentedValues getValues(final INode node,
                                          final WriterOptions options,
                                          final OperationStatus status) {

    // Obtain attribute
    final IAttribute attr = node.getAttribute(ATTR_NAME);

    // When the attribute is absent or still default, null is returned, so write emits no element.
    if (attr == null || attr.isDefault()) {
      // Also the default value of attribute should not be written
      return null;
    }

    CommentedValues cValues = null;

    // To obtain the calculated values of attribute
    if (attr instanceof IAutomaticAttribute) {
      try {
        // Calculated values are resolved only when XPath writing is on or the node is a data node.
        // They are evaluated against InvalidNode.get(), not the node.
        if (options.isWriteXPath() || node instanceof IDataNode) {
          // write the calculated values
          cValues = new CommentedValues(attr
            .getValues(InvalidNode.get()));
        } else {
          // write the calculated value as a comment only
          try {
            // In the other case the value is described, not written. A pre-comment " @Calculated
            // <path>: <attribute text>" and a CALCULATED_ATTRIBUTE_WARNING named by ATTR_NAME are
            // produced, and value verification is skipped.
            final String path = PathPointer.getWithoutType(node
              .getPathOfNode("ASPath"));
            final CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated " + path + ": "
              + attr.toString());
            status.addStatus(ASPathOperationStatus
              .CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME,
                                            node));
            return comment;
          } catch (final InvalidOperationException ioex) {
            // If the node's path cannot be obtained, that failure's own status is recorded and
            // nothing is written.
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      } catch (final Exception ex) {
        // Any exception from computing the calculated values ends here, including
        // InvalidOperationException. It is reported only as CALCULATED_ATTRIBUTE_ERROR under
        // ATTR_NAME.
        status.addStatus(
          ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME,
                                                           node));
        return null;
      }
    } else {
      // not an automatic attribute
      // get value
      try {
        // A non-calculated attribute is evaluated against the node itself, and its failure status
        // is passed on unchanged.
        cValues = new CommentedValues(attr.getValues(
          node));
      } catch (final InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }

    // every value is checked before writing
    if (cValues != null) {
      final List<String> verifiedValues = new ArrayList<String>();
      final String[] values = cValues.getValues();
      if (values != null) {
        // check for valid Entries
        for (final String value : values) {
          // Values are checked under ATTR_NAME. Example with validation on: for {true, yes}, yes
          // is reported as VIOLATED_RESTRICTION, and if status remains ok the result is {true}.
          if (verifyValue(node,
                          ATTR_NAME,
                          value,
                          options,
                          status)) {
            verifiedValues.add(value);
          }
          // The first check that leaves status not ok aborts the call, discarding the values
          // already accepted.
          if (!status.isOk()) {
            // Fatal Error
            return null;
          }
        }
      }
      // The filtered values are stored back in place. If none pass, the array is empty rather than
      // null.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues
        .size()]));
    }

    return cValues;
  }

  /** @AutoCodeCheckValueGeneratedHook */
  public static boolean verifyValue(final INode node,
                                    final String attribName,
                                    final String value,
                                    final AbstractWriterOptions options,
                                    final OperationStatus status) {

    if (!options.isValidationEnabled()) {
      // no Validation
      return true;
    }

    // A rejected value adds a VIOLATED_RESTRICTION status carrying the restriction's text and
    // returns false.
    if (!RESTRICTION.isValid(value)) {
      // value violates the restriction
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                  attribName,
                                                                  value,
                                                                  RESTRICTION
                                                                    .toString()));
      return false;
    }
    return true;
  }

  /**
   * NO customized part for attribute POST_BUILD_VARIANT_SUPPORT
   * 
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    // The XML attributes S and T on this element are consumed and ignored through IGNORE_ELEMENT.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  @Override
  public IXSDAttributeReader startAttribute(final String attrName,
                                            final XMLNode xmlNode,
                                            final AbstractReaderOptions options,
                                            final OperationStatus status) {
    // An attribute name absent from the map yields null, so no reader is supplied for it.
    return s_attributes.get(attrName);
  }

  /**
   * The element has text content only, so no child reader is ever returned.
   */
  @Override
  public IGenericReader startElement(final XMLNode xmlNode,
                                     final AbstractReaderOptions options,
                                     final OperationStatus status) {
    // no child elements
    return null;
  }

  /**
   * @AutoCodeAttributeContainerEndElementHook
   * 
   */
  @Override
  public Object endElement(final IXMLParser parser,
                           final XMLNode xmlNode,
                           final AbstractReaderOptions options,
                           final OperationStatus status) {
    if ("".equals(ATTR_NAME)) {
      // no attribute name to create
      return null;
    }
    try {
      // Missing text becomes an empty string, so an empty element still produces an attribute.
      String value = xmlNode.getContent();
      if (value == null) {
        value = "";
      }
      return value == null ? null
                           : ASDataModelFactory.INSTANCE
                             .createAttribute(ATTR_NAME,
                                              new String[] { value });
    } catch (final InvalidOperationException ex) {
      // A failed creation is reported, and the element produces no attribute.
      status.addStatus(ex.getStatus());
      return null;
    }
  }

  /** @AutoCodeAttributeWriterWriteHook */
  public static Content write(final INode node,
                              final WriterOptions options,
                              final OperationStatus status) {
    // Obtain values of POST_BUILD_VARIANT_SUPPORT attribute
    final CommentedValues attrValues = getValues(node,
                                                     options,
                                                     status);
    // A status left not ok by getValues stops writing, and no Content is returned.
    if (!status.isOk()) {
      return null;
    }

    // Only one value is allowed, no multiple values
    if (attrValues == null) {
      return null;
    }
    // More than one value breaks the single-occurrence rule. It is reported under TAG here,
    // whereas getValues reports under ATTR_NAME, and nothing is written.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus
        .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    final String[] values = attrValues.getValues();
    final Content content = new Content();
    // The comments sit on the outer Content, which carries the @Calculated note produced by
    // getValues into the output.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (final String attrValue : values) {
        // Each value is written as a child element named TAG, not ATTR_NAME. Reading back relies
        // on the parser routing that element to this class, whose endElement stores it under
        // ATTR_NAME.
        final Content attr = new Content(TAG,
                                         attrValue);
        content.add(attr);
      }
    }

    return content;
  }

}
