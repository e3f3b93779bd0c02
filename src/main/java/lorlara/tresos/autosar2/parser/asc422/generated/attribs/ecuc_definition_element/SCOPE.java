/*
 * Converts the SCOPE attribute between a data-model node and its XML element, in both directions.
 * For writing, getValues reads the node's attribute and turns a calculated attribute into either
 * its evaluated values or a comment. It then filters each value through verifyValue against
 * RESTRICTION, and write wraps what remains in Content, refusing more than one value. For reading,
 * startAttribute supplies readers for XML attributes, startElement returns null for any child
 * element, and endElement turns the element text into a one-value attribute. The class has no
 * instance fields, so the shared INSTANCE serves every call, and failures go into the
 * OperationStatus argument, mostly alongside a null return.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
 * Class accepts an attribute named "SCOPE" and 
 * converts its content into an IAttribute.
 * 
 */
public class SCOPE implements IGenericReader, IXSDAttributeContainer {

  /**
   * Shared instance; the class keeps no per-call state, so one object serves all parses.
   */
  public static final SCOPE INSTANCE = new SCOPE();
  public final static String TAG = "SCOPE";
  /**
   * Name looked up on the node, and also given to written elements and status messages.
   */
  public final static String ATTR_NAME = "SCOPE";
  
  //XSDRestriction
  public final static Restriction RESTRICTION = new Restriction("[ECU   LOCAL   ]", "", -1);
  /**
   * Maps XML attribute names to the reader that startAttribute returns; a name not in the map
   * yields null.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

  static {
    // S and T are handed to IGNORE_ELEMENT instead of being stored in the attribute.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  /**
   * Returns null when the status is not ok after getValues, when no values come back, or when more
   * than one remains; for a single value "X" it returns a Content holding the comments and one
   * SCOPE child with text "X".
   */
  public static Content write(INode node,
      lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions options, OperationStatus status) {
    
    // getValues also verifies if the values are valid
    CommentedValues attrValues = getValues(node, options, status);
    // Checked before the null test, so a status that was already not ok on entry also stops the
    // write, even if getValues returned values.
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null;
    }
    
    // SCOPE may occur once, so a second value is reported as a max-occurrence violation with limit
    // 1 instead of being written.
    if ( attrValues.size() > 1 ) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
      return null;
    }
    
    String[] values = attrValues.getValues();
    
    Content content = new Content();
    // Comments are copied even when no values follow, which lets the @Calculated comment from
    // getValues be written on its own.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    
    if (values != null) {
      for( String attrValue: values) {
        Content attr = new Content(ATTR_NAME, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  /**
   * A missing attribute or one still at its default yields null, so nothing is written for it.
   */
  public static CommentedValues getValues(INode node,
      lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions options, OperationStatus status) {
    IAttribute attr = node.getAttribute(ATTR_NAME);
    if ((attr == null) || (attr.isDefault()) ) {
      return null;
    }
    CommentedValues cValues = null;
    // Automatic attributes are evaluated only when XPath output is requested or the node is a data
    // node; otherwise a comment with the node path and the attribute's text replaces the values,
    // and a warning is added.
    if(attr instanceof IAutomaticAttribute) {
      try {
        if(options.isWriteXPath() || (node instanceof IDataNode)) {
          // Evaluated against InvalidNode.get() rather than against the node itself.
          cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        } else {
          try {
            // The node's ASPath with its type part stripped, used only in the comment text.
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
            status.addStatus(lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
            return comment;
          } catch (InvalidOperationException ioex) {
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      } catch(Exception ex) {
        status.addStatus(lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
        return null;
      }
    } else {
      try {
        // Plain attributes are evaluated against the node; an InvalidOperationException has its
        // own status copied over.
        cValues = new CommentedValues(attr.getValues(node));
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    // Keeps only the values that pass verifyValue, and returns null as soon as the status is not
    // ok, so one restriction failure drops the whole attribute.
    if ( cValues != null ) {
      List<String> verifiedValues = new ArrayList<>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // A null value array becomes an empty array here.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * With validation off, every value passes; otherwise a value outside RESTRICTION adds
   * VIOLATED_RESTRICTION with the restriction text and returns false.
   */
  public static boolean verifyValue(INode node, String attribName, String value, 
      AbstractWriterOptions options, OperationStatus status) {

    if (!options.isValidationEnabled()) {
      return true;
    }
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }

    return true;
  }
  
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {
    return null;
  }
  
  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
      final AbstractReaderOptions options, OperationStatus status) {
    
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {
    Object ret;
    if ("".equals(TAG)) {
      ret = null;
    } else {
      try {
        String value = xmlNode.getContent();
        // Empty element content is stored as an empty-string value rather than as no value.
        if (value == null) value = "";
        ret = (value == null) ? null : 
          ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }
}
