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
 * Reads and writes the single-valued POST-BUILD-VARIANT-SUPPORT element, stored under the data
 * model name POSTBUILDVARIANTSUPPORT; the only accepted values are 0, 1, true and false.
 */
public class POST_BUILD_VARIANT_SUPPORT implements IGenericReader, IXSDAttributeContainer {

  public static final POST_BUILD_VARIANT_SUPPORT INSTANCE = new POST_BUILD_VARIANT_SUPPORT();

  public static final String TAG = "POST-BUILD-VARIANT-SUPPORT"; //$NON-NLS-1$

  /**
   * The attribute name in the attribute node
   */
  public static final String ATTR_NAME = "POSTBUILDVARIANTSUPPORT"; //$NON-NLS-1$

  /**
   * The restriction for the attribute value
   */
  public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

  /**
   * Only the S and T child attributes are known, and both are ignored; any other name gets null
   * from startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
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

    // Checked first, because getValues returns null both on error and when nothing is set.
    if (!operationStatus.isOk()) {
      return null;
    }

    // build XMLContent for all values
    if (values == null) {
      return null;
    }

    // check for validity
    if (values.size() > 1) {
      // More than one value breaks the maximum of one occurrence; the whole write is rejected.
      operationStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("POST-BUILD-VARIANT-SUPPORT", 1, dataNode));
      return null;
    }

    String[] valueArray = values.getValues();

    Content content = new Content();
    // Comments are copied even when there are no values, so a @Calculated note is still written.
    content.addPreComment(values.getPreComment());
    content.addPostComment(values.getPostComment());
    if (valueArray != null) {
      for (String string : valueArray) {
        Content attrContent = new Content("POST-BUILD-VARIANT-SUPPORT", string); //$NON-NLS-1$
        content.add(attrContent);
      }
    }

    return content;
  }

  /**
   * Retrieves the POSTBUILDVARIANTSUPPORT attribute for the given DataNode.
   *
   * @param dataNode the dataNode that contains the POSTBUILDVARIANTSUPPORT
   *        attribute
   * @param writerOptions the IParserOptions for this writing process
   * @param operationStatus
   * @return the attribute's values or null if the attribute
   *         can not be retrieved
   */
  public static CommentedValues getValues(final INode dataNode, final WriterOptions writerOptions, final OperationStatus operationStatus) {
    IAttribute attr = dataNode.getAttribute(ATTR_NAME);
    // An unset or default attribute writes nothing and reports no status.
    if ((attr == null) || attr.isDefault()) {
      // the attribute is not set, or is set to 'default' value, nothing to write
      return null;
    } else {
      CommentedValues rawValues = null;
      if (attr instanceof IAutomaticAttribute) {
        try {
          // Automatic values are computed only for XPath output or data nodes; otherwise a comment
          // takes the place of the value.
          if (writerOptions.isWriteXPath() || dataNode instanceof IDataNode) {
            rawValues = new CommentedValues(attr.getValues(InvalidNode.get()));
          } else { // dont write automatic attributes to ASPath, write comment
            // with calculated value
            try {
              String asPath = PathPointer.getWithoutType(dataNode.getPathOfNode("ASPath")); //$NON-NLS-1$
              CommentedValues comment = new CommentedValues();
              // Example: " @Calculated /A/B: <attr text>" appears as a pre-comment, together with
              // a warning status.
              comment.setPreComment(" @Calculated " + asPath + ": " + attr.toString());
              operationStatus.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING("POSTBUILDVARIANTSUPPORT", dataNode));
              return comment;
            } catch (InvalidOperationException ioex) {
              operationStatus.addStatus(ioex.getStatus());
              return null;
            }
          }
        } catch (Exception ex) {
          operationStatus.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR("POSTBUILDVARIANTSUPPORT", dataNode));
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
            if (POST_BUILD_VARIANT_SUPPORT.verifyValue(dataNode, ATTR_NAME, value, writerOptions, operationStatus)) {
              validatedValues.add(value);
            }
            // One value that leaves the status not-ok voids the whole result.
            if (!operationStatus.isOk()) {
              return null;
            }
          }
        }

        // Rejected values are dropped, and the rest keep their order.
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
    // With validation off, values such as "yes" pass unchecked.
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
    // ATTR_NAME is not empty, so this branch always builds an attribute.
    if ("".equals(ATTR_NAME)) {
      ret = null;
    } else {
      try {
        String value = xmlNode.getContent();
        if (value == null) {
          // Empty content becomes an empty string value, and the restriction isn't checked when
          // reading.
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
