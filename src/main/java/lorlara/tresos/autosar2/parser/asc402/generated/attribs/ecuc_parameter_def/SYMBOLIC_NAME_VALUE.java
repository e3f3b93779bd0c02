/*
 * Converts a boolean-valued attribute of a node to and from at most one XML element. getValues
 * reads the attribute under ATTR_NAME itself and skips it when it is missing or still at its
 * default. Normal attributes are evaluated against the node. Automatic ones are either evaluated
 * as data or, when XPath writing is off for a non-data node, written only as a comment with a
 * warning. Values are then validated, and write emits at most one of them. On read, endElement
 * turns the element text into a single-value attribute through BOOLEAN_VALUE_ATTRIBUTE, with every
 * step reporting into one shared status.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.BOOLEAN_VALUE_ATTRIBUTE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

@Customized
public class SYMBOLIC_NAME_VALUE implements IGenericReader, IXSDAttributeContainer {

  /**
   * The instance methods use only static constants, so one shared instance serves every call.
   */
  public static final SYMBOLIC_NAME_VALUE INSTANCE = new SYMBOLIC_NAME_VALUE();

  public static final String TAG = "SYMBOLIC-NAME-VALUE";
  public static final String ATTR_NAME = "SYMBOLICNAMEVALUE";
  /**
   * verifyValue checks each value against this restriction, and its text is reported when a value
   * fails.
   */
  public static final Restriction RESTRICTION = new Restriction(
      "", "0|1|true|false", -1);

  /**
   * The XML attributes S and T are ignored, and startAttribute returns null for any other name.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  // -----------------------------------------------------------------------------------------------
  // WRITE
  // -----------------------------------------------------------------------------------------------

  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }

    if (attrValues == null) {
      return null;
    }

    // There is a limit of one occurrence. For example, two values left after filtering add a
    // violation with limit 1 and write returns null.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    final String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // A null values array still yields a Content carrying the comments, which is how the
    // comment-only result of a calculated attribute is written.
    if (values != null) {
      for (String attrValue : values) {
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    IAttribute attr = node.getAttribute(ATTR_NAME);
    // A missing attribute, or one still at its default, returns null, so write omits the element
    // entirely.
    if ((attr != null) && !attr.isDefault()) {
      CommentedValues cValues = null;
      // Automatic attributes are computed. Any exception escaping the branches below is reported
      // as CALCULATED_ATTRIBUTE_ERROR and yields null.
      if (attr instanceof IAutomaticAttribute) {
        try {
          // The computed values are written as data only when XPath output is requested or the
          // node is a data node. They are then evaluated with InvalidNode.get() in place of the
          // node itself.
          if (options.isWriteXPath() || (node instanceof IDataNode)) {
            // /////////////////
            // WRITE XPATH
            // /////////////////
            cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
          } else {
            // The node's path is taken in ASPath form with the type removed and is used only in
            // the comment text.
            try {
              // /////////////////
              // WRITE comment
              // /////////////////
              String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
              CommentedValues comment = new CommentedValues();
              // The comment reads " @Calculated ", then the path, then ": ", then the attribute's
              // string form. No values are set.
              comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
              // calculated value is only written as comment: add a warning
              status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
              // This returns before validation, so the comment-only result is never checked
              // against RESTRICTION.
              return comment;
            } catch (InvalidOperationException ioex) {
              // A failure to build the path is caught here first, so it is reported with its own
              // status, not as CALCULATED_ATTRIBUTE_ERROR.
              status.addStatus(ioex.getStatus());
              return null;
            }
          }
        } catch (Exception ex) {
          status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
          return null;
        }
      } else {
        // Normal attributes are evaluated in the context of the node itself, and an evaluation
        // failure is recorded in status with a null result.
        try {
          // /////////////////
          // NORMAL attribute
          // /////////////////
          cValues = new CommentedValues(attr.getValues(node));
        } catch (InvalidOperationException ex) {
          status.addStatus(ex.getStatus());
          return null;
        }
      }

      if (cValues != null) {
        List<String> verifiedValues = new ArrayList<>();
        final String[] values = cValues.getValues();
        if (values != null) {
          for (String value : values) {
            // With validation on and values {true, yes}, yes adds a violation and is dropped, or
            // the whole result becomes null if that leaves the status not ok.
            if (verifyValue(node, ATTR_NAME, value, options, status)) {
              verifiedValues.add(value);
            }
            if (!status.isOk()) {
              return null;
            }
          }
        }
        // The filtered values replace the fetched ones, so a null array becomes an empty array.
        cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return cValues;
    }
    return null;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
      OperationStatus status) {
    // With validation off, every value passes and nothing is reported.
    if (!options.isValidationEnabled()) {
      return true;
    }
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(
          ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  // -----------------------------------------------------------------------------------------------
  // READ
  // -----------------------------------------------------------------------------------------------

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    // Names other than S and T get null.
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // There are no child elements to descend into.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    Object ret = null;

    if (!"".equals(ATTR_NAME)) {
      try {
        String value = xmlNode.getContent();
        // BOOLEAN_VALUE_ATTRIBUTE converts the raw text and may return null. An
        // InvalidOperationException it throws is recorded in status.
        value = BOOLEAN_VALUE_ATTRIBUTE.INSTANCE.getValue(xmlNode, value, options, status);
        // Only a non-null value with an ok status produces an attribute named SYMBOLICNAMEVALUE
        // holding exactly that one value. Otherwise the result is null.
        if (status.isOk()) {
          ret = (value == null) ? null
              : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
        }
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
      }
    }
    return ret;
  }
}
