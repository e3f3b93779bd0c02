package lorlara.tresos.autosar2.parser.asc30.generated.attribs.module_configuration;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.module_configuration.definition_ref.DEST;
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
 * Reader and writer for the DEFINITION-REF element, whose text is stored on the node as attribute
 * DEF and whose DEST child is written as an XML attribute. Reading delegates to the asc20
 * customizing hook, and that hook gets the final say in endElement.
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {
  /** the one and only instance of this class. */
  public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
  /** the XML tag name. */
  public static final String TAG = "DEFINITION-REF";
  /** the attribute's name. */
  public static final String ATTR_NAME = "DEF";
  /** the attribute's restrictions. */
  public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
  /** map with all available sub-elements and their corresponding IXSDAttributeReader. */
  private static final Map < String, IXSDAttributeReader > s_attributes = new HashMap < String, IXSDAttributeReader > (2);

  static {
    // DEST is the only XSD attribute known here; any other name makes startAttribute return null.
    s_attributes.put("DEST", DEST.INSTANCE);
  }

  /**
   * Writes the specified attribute and returns the filled lorlara.tresos.lib2.util.xml.Content object.
   * @param node the node containing this attribute's values.
   * @param options WriterOptions.
   * @param status OperationStatus.
   * @return Content - the corresponding lorlara.tresos.lib2.util.xml.Content object or null (on error).
   */
  public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
    // The status is checked before the null result, because a failed lookup may also return null
    // and must not be mistaken for an absent attribute.
    final CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }

    if (attrValues == null) {
      return null;
    }

    // The element may occur at most once, so two or more values are reported as a max-occurrence
    // violation and nothing is written.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    final String[] values = attrValues.getValues();
    final Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (final String attrValue : values) {
        // Each value is paired with its DEST attribute map; the status is checked right after,
        // because getXSDAttributes reports errors only through the status and still returns a map.
        final Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        if (!status.isOk()) {
          return null;
        }
        content.add(attr);
      }
    }
    return content;
  }

  /**
   * Returns the specified attribute's values.
   * @param node the node containing this attribute's values.
   * @param options WriterOptions.
   * @param status OperationStatus.
   * @return CommentedValues the values or null (if attribute does not exists or there was an error).
   */
  public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
    // The restriction is passed to the hook so it can apply the same path pattern used by
    // verifyValue.
    final Restriction restriction = lorlara.tresos.autosar2.parser.asc30.generated.attribs.module_configuration.DEFINITION_REF.RESTRICTION; 
    final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }

    if (cValues != null) {
      final List<String> verifiedValues = new ArrayList<String>();
      final String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // A value that fails verification is dropped but already flagged in the status, so the
          // status check below stops the loop on the first invalid value.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }

          if (!status.isOk()) {
            return null;
          }
        }
      }
      // Values are replaced with only the verified ones, so with validation off every value passes
      // unchanged.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * Verify this attribute's value.
   * @param node the node which is handled by the current writer.
   * @param attribName The name of the attribute.
   * @param value The value of the attribute.
   * @param options The options for a writer.
   * @param status The operation status.
   * @return Boolean: true (if supported) or false (if not).
   */
  public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
    // With validation disabled every value is accepted, including those that break the pattern.
    if (!options.isValidationEnabled()) {
      return true;
    }

    // The pattern accepts zero or more segments made of a slash, a letter, then up to 1024
    // letters, digits or underscores, for example "/A/B_1"; an empty string therefore matches.
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /**
   * Generates all child elements and their corresponding content.
   * @param node the current node.
   * @param value the value of the current attribute.
   * @param options WriterOptions.
   * @param status OperationStatus.
   * @return Map<String,String> with all XSD attributes and their corresponding values.
   */
  public static Map < String, String > getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
    final Map < String, String > attributes = new LinkedHashMap < String, String > ();
    final CommentedValues values;

    values = lorlara.tresos.autosar2.parser.asc30.generated.attribs.module_configuration.definition_ref.DEST.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }

    // A missing or empty DEST result leaves the map empty, so the element is written without
    // attributes.
    if ((values != null) && (values.size() > 0)) {
      if (values.size() > 1) {
        // On more than one DEST value the empty map is returned and the error goes to the status,
        // which the caller checks.
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return attributes;
      } else {
        attributes.put("DEST", values.getValues()[0]);
      }
    }
    return attributes;
  }

  /**
   * Initialises this attribute.
   * @param attrName Name of the attribute.
   * @param xmlNode The currently read XMLNode.
   * @param options Options of the parser the reading functions of an element may need.
   * @param status OperationStatus error handling.
   * @return IXSDAttributeReader: The reader object for the encountered xsd-attribute
   */
  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * No sub elements.
   * @param xmlNode The currently read XMLNode.
   * @param options Options of the parser the reading functions of an element may need.
   * @param status OperationStatus error handling.
   * @return IGenericReader: always null.
   */
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    return null;
  }

  /**
   * No sub elements, so the element's content is turned into an attribute and passed to the customizing hook.
   * @param parser Parser object the reading functions of an element may need.
   * @param xmlNode The currently read XMLNode.
   * @param options Options of the parser the reading functions of an element may need.
   * @param status OperationStatus error handling.
   * @return the resulting attribute or null (if there was an error).
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    final Object ret;
    // ATTR_NAME is a non-empty constant, so this branch always runs and the else branch is never
    // taken.
    if (!"".equals(ATTR_NAME)) {
      try {
        String value = xmlNode.getContent();
        // The hook may rewrite the raw content or return null; null means no attribute is created.
        value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) {
          return null;
        }

        ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {
          value
        });
      } catch (final InvalidOperationException ex) {
        // Errors from attribute creation are moved into the status instead of propagating.
        status.addStatus(ex.getStatus());
        return null;
      }
    } else {
      ret = null;
    }

    // The hook receives the attribute, or null, and decides what is returned to the parser.
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
  }
}
