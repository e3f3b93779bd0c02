/*
 * Maps the CATEGORY element between XML and a single-valued node attribute of the same name. On
 * read, endElement turns the element's text into a new attribute, the S and T XML attributes are
 * ignored, and no child elements are accepted. On write, write calls getValues, which fetches the
 * node attribute, evaluates it and keeps only the values that pass verifyValue. write then refuses
 * more than one value and wraps each remaining value, along with any pre- and post-comments, in
 * Content. Every step shares the caller's OperationStatus, and a status that is no longer ok stops
 * the chain.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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

public class CATEGORY implements IGenericReader, IXSDAttributeContainer {
  public static final CATEGORY INSTANCE = new CATEGORY();
  public static final String TAG = "CATEGORY";
  public static final String ATTR_NAME = "CATEGORY";
  /**
   * Checked by verifyValue only when the writer options enable validation.
   */
  public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", -1);
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    // status is shared with earlier work, so a problem recorded before this call, and not only one
    // from getValues, also makes this return null.
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null;
    }
    // CATEGORY may occur only once: for example, a size() of 2 adds a max-occurrence error and
    // produces no output.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    // Comments are attached even when there are no values, which is how a calculated-attribute
    // note from getValues reaches the output.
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
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    IAttribute attr = node.getAttribute(ATTR_NAME);
    // An attribute that is missing, or still at its default, is not written at all.
    if ((attr == null) || attr.isDefault()) {
      return null;
    }
    CommentedValues cValues; 
    if (attr instanceof IAutomaticAttribute) {
      try {
        // An automatic attribute is evaluated only when XPath writing is on or the node is a data
        // node, and then against InvalidNode.get() rather than against the node.
        if (options.isWriteXPath() || (node instanceof IDataNode)) {
          cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        } else {
          try {
            // Otherwise no values are produced: the result holds only a pre-comment naming the
            // node's path and the attribute, and a calculated-attribute warning is added.
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated " + path + ": "+attr.toString());
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
            return comment;
          } catch (InvalidOperationException ioex) {
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      } catch (Exception ex) {
        // Any other failure on the automatic path, including one from evaluating it, is reported
        // as a calculated-attribute error.
        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
        return null;
      }
    } else {
      try {
        // A plain attribute is evaluated against its own node.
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
          // A value that fails is left out. If status is then no longer ok, whether from this
          // value or from something earlier, the whole result is dropped.
          if (CATEGORY.verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // The commented values now hold only the accepted values, in their original order.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    if (!options.isValidationEnabled()) {
      return true;
    }
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }
  /**
   * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }
  /**
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return null;
  }
  /**
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    if ("".equals(ATTR_NAME)) {
    } else {
      try {
        // Missing text content becomes an empty string, so an attribute with one value is still
        // created.
        String value = xmlNode.getContent();
        if (value == null) {
          value = "";
        }
        ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
      } catch (InvalidOperationException ex) {
        // A failure in the factory is recorded on status and gives null.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }
}
