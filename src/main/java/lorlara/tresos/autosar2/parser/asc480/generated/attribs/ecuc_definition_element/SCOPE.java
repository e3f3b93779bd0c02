/*
 * Converts the SCOPE attribute of a data-model node to XML and back. For writing, write calls
 * getValues, which reads the node's non-default SCOPE attribute. getValues either computes
 * automatic values or replaces them with a calculated-path comment, and keeps only values that
 * verifyValue accepts against RESTRICTION; write then emits them as SCOPE elements that carry the
 * pre- and post-comments. For reading, INSTANCE serves as the reader: startAttribute sends the S
 * and T XML attributes to the ignore reader, startElement accepts no child elements, and
 * endElement turns the element text into a SCOPE attribute. Failures are added to the given
 * OperationStatus, and the method returns null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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

/*******************************************************************************
 * <p>
 * Attribute parser class for SCOPE. Contains methods to parse an attribute
 * node, to write and verify the attributes value
 ******************************************************************************/

public class SCOPE implements IGenericReader, IXSDAttributeContainer {
//------------------------------------------------------------------------
// public static constants
//------------------------------------------------------------------------

  public static final SCOPE INSTANCE = new SCOPE();

  /**
   * XML element name; it equals ATTR_NAME here, so reading and writing use the same name.
   */
  public static final String TAG = "SCOPE";

  /**
   * Name of the data-model attribute that is read for writing and created when parsing.
   */
  public static final String ATTR_NAME = "SCOPE";

  /**
   * Used by verifyValue to check each value being written; its toString text goes into the
   * violation status.
   */
  public static final Restriction RESTRICTION = new Restriction("[ECU   LOCAL   ]", "", -1);

//------------------------------------------------------------------------
// private static constants
//------------------------------------------------------------------------

  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    // startAttribute looks names up in this map: S and T go to IGNORE_ELEMENT, and any other name
    // gets null from the map.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

//------------------------------------------------------------------------
// public instance methods
//------------------------------------------------------------------------

  /**
   * write the node value to the given parent as attribute
   * @param node
   * @param options
   * @param status
   * @return the content to write, or null if there is nothing to write
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    // getValues can add a status and also return null, so status is checked first to tell a
    // failure apart from the case where there is nothing to write.
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    // Null here means the attribute is absent or still at its default, so no element is produced.
    if (attrValues == null) {
      return null;
    }
    // At most one occurrence is allowed; a size above 1 records a max-occurrence status and writes
    // nothing.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
      return null;
    }
    // Builds a wrapper Content that holds the comments and adds one SCOPE child per value.
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // Values can be null, and then only the comments are written.
    if (values!=null) {
      for (String attrValue : values) {
        Content attr = new Content(ATTR_NAME, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  /**
   * collect the verified attribute values of the node
   */
  public static CommentedValues getValues(INode node,
                                          WriterOptions options,
                                          OperationStatus status) {
    //check if attribute exist
    IAttribute attr = node.getAttribute(ATTR_NAME);
    // An attribute that is missing or still at its default falls through to the else branch and
    // yields null.
    if ((attr != null) && (!attr.isDefault())) {
      CommentedValues cValues;
      // Automatic attributes are computed, not stored, so how they are written depends on the
      // writer options and the node type.
      if (attr instanceof IAutomaticAttribute) {
        try {
          // When XPath writing is on, or the node is an IDataNode, the values are computed
          // directly with InvalidNode.get() as the argument.
          if (options.isWriteXPath() || (node instanceof IDataNode)) {
            //calculation with DataNode
            cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
          }
          else {
            //calculation with ASPointer
            try {
              // Otherwise no values are computed; the result carries only a pre-comment built from
              // the node's ASPath without its type plus the attribute's toString, and a
              // calculated-attribute warning is added.
              String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
              CommentedValues cv = new CommentedValues();
              cv.setPreComment(" @Calculated " + path + ": " + attr.toString());
              status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
              return cv;
            }
            catch (InvalidOperationException ioex) {
              // If the ASPath cannot be resolved, that exception's own status is reported instead
              // of the warning.
              status.addStatus(ioex.getStatus());
              return null;
            }
          }
        }
        catch (Exception ex) {
          // Any other exception during the computation becomes a generic calculated-attribute
          // error for this node.
          status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
          return null;
        }
      }
      else {
        try {
          // Plain attributes are evaluated against the node itself; an InvalidOperationException
          // is turned into a status.
          cValues = new CommentedValues(attr.getValues(node));
        }
        catch (InvalidOperationException ex) {
          status.addStatus(ex.getStatus());
          return null;
        }
      }
      if (cValues != null) {
        List<String> verifiedValues = new ArrayList<String>();
        String[] values = cValues.getValues();
        if (values != null) {
          for (String value : values) {
            // A rejected value is left out; if the status that verifyValue added makes the status
            // not OK, the whole result is discarded on the next check.
            if (verifyValue(node, ATTR_NAME, value, options, status)) {
              verifiedValues.add(value);
            }
            if (!status.isOk()) {
              return null;
            }
          }
        }
        // Puts back only the accepted values and keeps the comments.
        cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return cValues;
    }
    //no attribute
    else {
      return null;
    }
  }

  /**
   * verify the attributes value
   * @param node
   * @param attribName
   * @param status
   * @return true if successfully verified
   */
  public static boolean verifyValue(INode node,
                                    String attribName,
                                    String value,
                                    AbstractWriterOptions options,
                                    OperationStatus status) {
    // With validation off, every value is accepted and RESTRICTION is not consulted.
    if (!options.isValidationEnabled()) {
      return true;
    }
    else if (!RESTRICTION.isValid(value)) {
      // The status records the node, the attribute name, the rejected value and the restriction
      // text.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName,
                                                 value, RESTRICTION.toString()));
      return false;
    }
    else {
      return true;
    }
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                            AbstractReaderOptions options, OperationStatus status) {
    // Returns the mapped reader for S or T, and null for any other attribute name.
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                     OperationStatus status) {
    // SCOPE has no child elements, so each child gets null.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
                           OperationStatus status) {
    if ("".equals(ATTR_NAME)) {
      return null;
    }
    try {
      // Missing text is replaced with an empty string, so an empty element still produces an
      // attribute with one empty value.
      String value = xmlNode.getContent();
      if (value==null) {
        value = "";
      }
      // Builds a one-value SCOPE attribute through ASDataModelFactory.
      return
          (value==null)
          ? null
          : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
    }
    catch (InvalidOperationException ex) {
      // A failure to create the attribute is reported through the status, and null is returned.
      status.addStatus(ex.getStatus());
      return null;
    }
  }

}
