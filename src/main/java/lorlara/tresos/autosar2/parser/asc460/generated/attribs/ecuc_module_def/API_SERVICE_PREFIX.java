package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
 * Reads and writes the single-valued API-SERVICE-PREFIX element; the value has to match an
 * identifier pattern, such as "Com_1" but not "1Com".
 */
public class API_SERVICE_PREFIX implements IGenericReader, IXSDAttributeContainer {

  public static final API_SERVICE_PREFIX INSTANCE = new API_SERVICE_PREFIX();

  public static final String TAG = "API-SERVICE-PREFIX"; //$NON-NLS-1$

  /**
   * The attribute name in the attribute node
   */
  public static final String ATTR_NAME = "API-SERVICE-PREFIX"; //$NON-NLS-1$

  /**
   * The restriction for the attribute value
   */
  public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z_][a-zA-Z0-9_]*", -1);

  /**
   * Child attributes S, T, BLUEPRINT-VALUE and NAME-PATTERN are accepted on read and ignored;
   * startAttribute returns null for any other name.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Writes the attribute specified by the given data node to an XML content
   *
   * @param dataNode the data node that contains the attribute
   * @param writerOptions the IParserOptions for this writing process
   * @param operationStatus
   * @return the written attribute or null if the given attribute can not be
   *         written
   */
  public static Content write(final INode dataNode, final WriterOptions writerOptions, final OperationStatus operationStatus) {
    // get all values for this attribute
    CommentedValues values = getValues(dataNode, writerOptions, operationStatus);

    // Must come before the null check, because getValues can return null together with an error
    // status.
    if (!operationStatus.isOk()) {
      return null;
    }

    // build XMLContent for all values
    if (values == null) {
      return null;
    }

    // check for validity
    if (values.size() > 1) {
      // The element may occur at most once, so two or more values are an error rather than a
      // truncated write.
      operationStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("API-SERVICE-PREFIX", 1, dataNode));
      return null;
    }

    String[] valueArray = values.getValues();

    Content content = new Content();
    // Pre and post comments are kept even when there is no value, which is how the @Calculated
    // note from getValues reaches the output.
    content.addPreComment(values.getPreComment());
    content.addPostComment(values.getPostComment());
    if (valueArray != null) {
      for (String string : valueArray) {
        Content attrContent = new Content("API-SERVICE-PREFIX", string); //$NON-NLS-1$
        content.add(attrContent);
      }
    }

    return content;
  }

  /**
   * Retrieves the API-SERVICE-PREFIX attribute for the given DataNode.
   *
   * @param dataNode the dataNode that contains the API-SERVICE-PREFIX attribute
   * @param writerOptions the IParserOptions for this writing process
   * @param operationStatus
   * @return the attribute's values or null if the attribute
   *         can not be retrieved
   */
  public static CommentedValues getValues(final INode dataNode, final WriterOptions writerOptions, final OperationStatus operationStatus) {
    IAttribute attr = dataNode.getAttribute(ATTR_NAME);
    // A default value is treated like a missing one, so only explicitly set values are written.
    if ((attr == null) || attr.isDefault()) {
      // the attribute is not set, or is set to 'default' value, nothing to write
      return null;
    } else {
      CommentedValues rawValues = null;
      if (attr instanceof IAutomaticAttribute) {
        try {
          // Automatic attributes are evaluated when writing XPath or for data nodes; on other
          // nodes only a comment with the computed text is written.
          if (writerOptions.isWriteXPath() || dataNode instanceof IDataNode) {
            // The value is computed against InvalidNode rather than against dataNode.
            rawValues = new CommentedValues(attr.getValues(InvalidNode.get()));
          } else { // dont write automatic attributes to ASPath, write comment
            // with calculated value
            try {
              String asPath = PathPointer.getWithoutType(dataNode.getPathOfNode("ASPath")); //$NON-NLS-1$
              CommentedValues comment = new CommentedValues();
              // Example: " @Calculated /A/B: <attr text>" is written as a comment, with no element
              // value.
              comment.setPreComment(" @Calculated " + asPath + ": " + attr.toString());
              operationStatus.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING("API-SERVICE-PREFIX", dataNode));
              return comment;
            } catch (InvalidOperationException ioex) {
              operationStatus.addStatus(ioex.getStatus());
              return null;
            }
          }
        } catch (Exception ex) {
          operationStatus.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR("API-SERVICE-PREFIX", dataNode));
          return null;
        }
      } else {
        try {
          rawValues = new CommentedValues(attr.getValues(dataNode));
        } catch (InvalidOperationException ex) {
          operationStatus.addStatus(ex.getStatus());
          return null;
        }
      }

      if (rawValues != null) {
        // check data for validity
        List<String> validatedValues = new ArrayList<String>();
        String[] values = rawValues.getValues();
        if (values != null) {
          for (String value : values) {
            // check value
            if (API_SERVICE_PREFIX.verifyValue(dataNode, TAG, value, writerOptions, operationStatus)) {
              validatedValues.add(value);
            }
            // The first value that leaves the status not-ok discards the whole result.
            if (!operationStatus.isOk()) {
              return null;
            }
          }
        }

        // Only values that pass are kept, in their original order.
        rawValues.setValues(validatedValues.toArray(new String[validatedValues.size()]));
      }

      return rawValues;
    }
  }

  /**
   * Verifies the given attribute values.
   * @param dataNode the node that contains the attribute
   * @param attribName the attribute name
   * @param value
   * @param writerOptions the IParserOptions for this writing process
   * @param operationStatus
   * @return True - values valid, False - otherwise
   */
  public static boolean verifyValue(final INode dataNode, final String attribName, final String value, final AbstractWriterOptions writerOptions,
      final OperationStatus operationStatus) {
    // With validation off, values that don't match the pattern are still written.
    if (!writerOptions.isValidationEnabled()) {
      return true;
    }

    if (!RESTRICTION.isValid(value)) {
      operationStatus.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(dataNode, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  @Override
  public IXSDAttributeReader startAttribute(String xmlAttrName, XMLNode xmlNode, AbstractReaderOptions readerOptions, OperationStatus operationStatus) {
    return s_attributes.get(xmlAttrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions readerOptions, OperationStatus operationStatus) {
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions readerOptions, OperationStatus operationStatus) {
    Object ret;
    // ATTR_NAME is not empty here, so an attribute is always built from the element text.
    if ("".equals(ATTR_NAME)) {
      ret = null;
    } else {
      try {
        String value = xmlNode.getContent();
        if (value == null) {
          // Missing element content is stored as an empty string, so the null test below always
          // passes.
          value = "";
        }
        ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
      } catch (InvalidOperationException ex) {
        operationStatus.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }
}
