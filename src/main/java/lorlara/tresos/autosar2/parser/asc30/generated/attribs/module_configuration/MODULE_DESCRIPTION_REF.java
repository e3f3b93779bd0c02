package lorlara.tresos.autosar2.parser.asc30.generated.attribs.module_configuration;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.module_configuration.module_description_ref.DEST;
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
 * Reader and writer for MODULE-DESCRIPTION-REF, stored under the attribute of the same name, with
 * DEST written as an XML attribute. Unlike DEFINITION_REF, the value built in endElement is
 * returned directly without a final hook call.
 */
@Customized
public class MODULE_DESCRIPTION_REF implements IGenericReader, IXSDAttributeContainer {
  /** the one and only instance of this class. */
  public static final MODULE_DESCRIPTION_REF INSTANCE = new MODULE_DESCRIPTION_REF();
  /** the XML tag name. */
  public static final String TAG = "MODULE-DESCRIPTION-REF";
  /** the attribute's name. */
  public static final String ATTR_NAME = "MODULE-DESCRIPTION-REF";
  /** the attribute's restrictions. */
  public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
  /** map with all available sub-elements and their corresponding IXSDAttributeReader. */
  private static final Map < String, IXSDAttributeReader > s_attributes = new HashMap < String, IXSDAttributeReader > (2);

  static {
    // DEST is the only XSD attribute accepted; startAttribute returns null for any other name.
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
    // A failed lookup also returns null, so the status must be checked before treating null as an
    // absent attribute.
    final CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }

    if (attrValues == null) {
      return null;
    }

    // At most one occurrence is allowed; more values cause a violation, and the element is not
    // written.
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
        // getXSDAttributes always returns a map, even on error, so the status check below is what
        // catches a bad DEST.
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
    // The hook receives the same restriction that verifyValue applies, so both use one path
    // pattern.
    final Restriction restriction = lorlara.tresos.autosar2.parser.asc30.generated.attribs.module_configuration.MODULE_DESCRIPTION_REF.RESTRICTION; 
    final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }

    if (cValues != null) {
      final List<String> verifiedValues = new ArrayList<String>();
      final String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // Invalid values are left out and recorded in the status, and the check below then
          // aborts on the first one.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }

          if (!status.isOk()) {
            return null;
          }
        }
      }
      // The verified values replace the originals; when validation is off this keeps all of them.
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
    // Turning validation off accepts any value, including ones that break the pattern.
    if (!options.isValidationEnabled()) {
      return true;
    }

    // Matches slash-led segments such as "/Mod/Desc_2", each a letter followed by up to 1024 word
    // characters; the empty string also matches.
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

    values = lorlara.tresos.autosar2.parser.asc30.generated.attribs.module_configuration.module_description_ref.DEST.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }

    // With no DEST value the map stays empty and the element is written without attributes.
    if ((values != null) && (values.size() > 0)) {
      if (values.size() > 1) {
        // For more than one DEST value only the status records the error; the caller sees an empty
        // map.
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
   * No sub elements, so the element's content is turned into an attribute.
   * @param parser Parser object the reading functions of an element may need.
   * @param xmlNode The currently read XMLNode.
   * @param options Options of the parser the reading functions of an element may need.
   * @param status OperationStatus error handling.
   * @return the resulting attribute or null (if there was an error).
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    final Object ret;
    // ATTR_NAME is never empty, so the else branch below is never reached.
    if (!"".equals(ATTR_NAME)) {
      try {
        String value = xmlNode.getContent();
        // The customizing hook can change the text content; a null result means no attribute is
        // created.
        value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) {
          return null;
        }

        ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {
          value
        });
      } catch (final InvalidOperationException ex) {
        // The exception's status is added to the shared status, and null is returned.
        status.addStatus(ex.getStatus());
        return null;
      }
    } else {
      ret = null;
    }

    return ret;
  }
}
