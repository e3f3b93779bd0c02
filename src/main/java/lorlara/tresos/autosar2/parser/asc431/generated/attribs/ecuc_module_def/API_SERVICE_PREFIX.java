/*
 * Reads and writes the single-valued API-SERVICE-PREFIX element of a module definition. For
 * writing, write calls getValues, which takes the node's attribute and skips it when it is absent
 * or default. A calculated attribute is resolved either to real values or to a comment-only
 * result, and the values obtained are filtered through verifyValue against RESTRICTION. write then
 * rejects more than one value and wraps each remaining value in a Content element. For reading,
 * the parser asks startAttribute about each XML attribute, startElement about children, and
 * endElement turns the element text into a data-model attribute. Problems are added to the
 * caller's OperationStatus instead of being thrown.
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
 * @AutoCodeAttributeWriter This class contains utility methods for the attribute
 *                          API_SERVICE_PREFIX. This class is automatically
 *                          generated, modify only the customized part.
 *                          
 */
public class API_SERVICE_PREFIX implements IGenericReader,
                                                IXSDAttributeContainer {

  /**
   * A single shared reader serves every element, since the class keeps only static data.
   */
  public static final API_SERVICE_PREFIX INSTANCE = new API_SERVICE_PREFIX();

  public static final String TAG = "API-SERVICE-PREFIX";
  public static final String ATTR_NAME = "API-SERVICE-PREFIX";
  public static final Restriction RESTRICTION;

  static {
    // Read as a regular expression, the pattern accepts identifiers such as Can_Init or Dio2. It
    // rejects values such as 2Dio or names containing a hyphen.
    RESTRICTION = new Restriction("", "[a-zA-Z_][a-zA-Z0-9_]*", -1);
  }

  /** @AutoCodeAttributeContainerGetValuesHook */
  public static CommentedValues getValues(final INode node,
                                          final WriterOptions options,
                                          final OperationStatus status) {

    // Obtain attribute
    final IAttribute attr = node.getAttribute(ATTR_NAME);

    // A missing or default attribute yields null, which write turns into no element at all.
    if (attr == null || attr.isDefault()) {
      // Also the default value of attribute should not be written
      return null;
    }

    CommentedValues cValues = null;

    // To obtain the calculated values of attribute
    if (attr instanceof IAutomaticAttribute) {
      try {
        // Real values are computed only when XPath writing is enabled or the node is a data node.
        // They are evaluated against InvalidNode.get() rather than the node itself.
        if (options.isWriteXPath() || node instanceof IDataNode) {
          // write the calculated values
          cValues = new CommentedValues(attr
            .getValues(InvalidNode.get()));
        } else {
          // write the calculated value as a comment only
          try {
            // Otherwise no value is written. The result carries only a pre-comment of the form "
            // @Calculated <path>: <attribute text>" and a CALCULATED_ATTRIBUTE_WARNING is added.
            // The verification loop below is skipped.
            final String path = PathPointer.getWithoutType(node
              .getPathOfNode("ASPath"));
            final CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated " + path + ": "
              + attr.toString());
            status.addStatus(ASPathOperationStatus
              .CALCULATED_ATTRIBUTE_WARNING("API-SERVICE-PREFIX",
                                            node));
            return comment;
          } catch (final InvalidOperationException ioex) {
            // A failed path lookup is reported with its own status, and nothing is written.
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      } catch (final Exception ex) {
        // Any exception from computing the calculated values lands here, including an
        // InvalidOperationException. It is reported only as CALCULATED_ATTRIBUTE_ERROR, not with
        // its own status.
        status.addStatus(
          ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR("API-SERVICE-PREFIX",
                                                           node));
        return null;
      }
    } else {
      // not an automatic attribute
      // get value
      try {
        // A plain attribute is evaluated against the node itself, and a failure passes its own
        // status through.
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
          // Each value is checked under the literal element name. With validation on, the values
          // {Can_Init, 9x} keep only Can_Init, provided status stays ok.
          if (verifyValue(node,
                          "API-SERVICE-PREFIX",
                          value,
                          options,
                          status)) {
            verifiedValues.add(value);
          }
          // The loop stops at the first check that leaves status not ok and discards even the
          // values already accepted.
          if (!status.isOk()) {
            // Fatal Error
            return null;
          }
        }
      }
      // The accepted values replace the array in place. If every value is rejected, the result
      // holds an empty array, not null.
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

    // On failure, the restriction's text goes into the VIOLATED_RESTRICTION status, so the report
    // shows the expected pattern.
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
   * NO customized part for attribute API_SERVICE_PREFIX
   * 
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  static {
    // The XML attributes S, T and NAME-PATTERN on this element are read and discarded through
    // IGNORE_ELEMENT.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
  }

  @Override
  public IXSDAttributeReader startAttribute(final String attrName,
                                            final XMLNode xmlNode,
                                            final AbstractReaderOptions options,
                                            final OperationStatus status) {
    // Any other attribute name gets null from the map, so no reader is offered for it.
    return s_attributes.get(attrName);
  }

  /**
   * The element carries only text, so no child reader is ever returned.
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
      // Missing element text is replaced by an empty string, so an empty element still produces an
      // attribute.
      String value = xmlNode.getContent();
      if (value == null) {
        value = "";
      }
      return value == null ? null
                           : ASDataModelFactory.INSTANCE
                             .createAttribute(ATTR_NAME,
                                              new String[] { value });
    } catch (final InvalidOperationException ex) {
      // A creation error is reported, and the element yields no attribute.
      status.addStatus(ex.getStatus());
      return null;
    }
  }

  /** @AutoCodeAttributeWriterWriteHook */
  public static Content write(final INode node,
                              final WriterOptions options,
                              final OperationStatus status) {
    // Obtain values of API_SERVICE_PREFIX attribute
    final CommentedValues attrValues = getValues(node,
                                                     options,
                                                     status);
    // If collecting the values left status not ok, write stops and emits nothing.
    if (!status.isOk()) {
      return null;
    }

    // Only one value is allowed, no multiple values
    if (attrValues == null) {
      return null;
    }
    // More than one value breaks the single-occurrence rule. It is reported under ATTR_NAME, and
    // nothing is written.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus
        .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
      return null;
    }

    final String[] values = attrValues.getValues();
    final Content content = new Content();
    // The comments ride on the outer Content; this is how the @Calculated note from getValues
    // reaches the output.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (final String attrValue : values) {
        // Each value becomes a child element named ATTR_NAME, which in this class is the same
        // string as TAG.
        final Content attr = new Content(ATTR_NAME,
                                         attrValue);
        content.add(attr);
      }
    }

    return content;
  }

}
