package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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

// START KEEP HEADER SECTION
// ADD YOUR CUSTOM IMPORTS HERE
// END KEEP HEADER SECTION

@Customized
public class IS_AUTO_VALUE
  implements IGenericReader, IXSDAttributeContainer
{
  // START KEEP CLASS BODY SECTION
  // ADD YOUR CUSTOM CODE HERE
  public final static IS_AUTO_VALUE INSTANCE = new IS_AUTO_VALUE();

  public final static String TAG = "IS-AUTO-VALUE";
  public final static String ATTR_NAME = "AUTO";
  /**
   * Only the literal text "0", "1", "true" or "false" is accepted, so values such as "TRUE" or
   * "yes" fail.
   */
  public final static Restriction RESTRICTION =
    new Restriction("", "0|1|true|false", -1);

  public static Content write(INode node, WriterOptions options,
                              OperationStatus status) {
    // START KEEP METHOD write

    CommentedValues attrValues = getValues(node, options, status);
    if (status.isOk() == false)
      return null;

    if (attrValues == null)
      return null;

    // ADD simple or parameter-ref VALIDATION CODE HERE
    /// Validation of maxOccurs
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
                                                                              1,
                                                                              node));
      return null;
    }

    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());    
    // END KEEP METHOD write

    if (values != null)
      for (String attrValue : values) {
        // Unlike DEFINITION-REF, this element has no XSD attributes.
        Content attr = new Content(TAG, attrValue);

        // ADD simple or parameter-ref CODE HERE
        // START KEEP WRITE ELEMENT SECTION Content

        // END KEEP WRITE ELEMENT SECTION Content
        content.add(attr);
      }


    // START KEEP METHOD write PostProcess

    // END KEEP METHOD write PostProcess
    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options,
                                          OperationStatus status) {
    // START KEEP METHOD getValues PreProcess

    // END KEEP METHOD getValues PreProcess
    IAttribute attr = node.getAttribute(ATTR_NAME);
    // Attributes that are missing or still at their default are not written at all.
    if (attr == null || attr.isDefault())
      return null;

    // START KEEP METHOD getValues PostProcess
    
    // END KEEP METHOD getValues PostProcess

    CommentedValues cValues;
    // A computed attribute is evaluated only when XPath writing is on or the node is a data node.
    // Otherwise it becomes a comment.
    if (attr instanceof IAutomaticAttribute) {
      try {
        // When computing, the value is evaluated against InvalidNode.get() instead of the node
        // itself.
        if (options.isWriteXPath() || node instanceof IDataNode)
          cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        else {
          // calculated values are only written as a comment
          try {
            // The comment records the node's ASPath and the attribute text, for example "
            // @Calculated /A/B: ...". A warning is added and no value is written.
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            cValues = new CommentedValues();
            // This cValues has no values, so write produces only the comment.
            cValues.setPreComment(" @Calculated " + path + ": " + attr.toString());
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
            return cValues;
          }
          catch(InvalidOperationException ioex) {
            // Failing to resolve the path is reported as that error, and nothing is written.
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      } catch(Exception ex) {
        // Any other failure while computing is reported as a calculated-attribute error, and null
        // is returned.
        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
        return null;
      }
    } else {
      try {
        // Plain attributes are evaluated in the context of the node being written.
        cValues = new CommentedValues(attr.getValues(node));
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
        for (String value : values) {
          // START KEEP GET VALUES VERIFICATION SECTION
          // ADD simple or parameter-ref VERIFICATION CODE HERE
          // END KEEP GET VALUES VERIFICATION SECTION
          if (verifyValue(node, ATTR_NAME, value, options, status))
            verifiedValues.add(value);
          // The first verification error aborts the method, and it returns null.
          if (status.isOk() == false)
            return null;
        }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    // START KEEP METHOD getValues PostProcessAfterSetValues

    // END KEEP METHOD getValues PostProcessAfterSetValues
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value,
                                    AbstractWriterOptions options, OperationStatus status) {
    if (options.isValidationEnabled() == false)
      return true;

    // START KEEP METHOD verifyValue

    // ADD Restriction VERIFICATION CODE HERE

    if (RESTRICTION.isValid(value) == false) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                  attribName,
                                                                  value,
                                                                  RESTRICTION.toString()));
      return false;
    }
    // END KEEP METHOD verifyValue
    return true;
  }

  // ADD YOUR CUSTOM CODE HERE
  // END KEEP CLASS BODY SECTION

  private final static Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  // INITIALIZE PREDEFINED ATTRIBUTE READERS HERE
  static {
    // START KEEP STATIC SECTION
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    // S and T are read and discarded. Other attribute names get no reader.
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    // END KEEP STATIC SECTION    
  };

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                            AbstractReaderOptions options,
                                            OperationStatus status) {
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                     OperationStatus status) {
    // START KEEP METHOD startElement
    
    // END KEEP METHOD startElement
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode,
                           AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    // ATTR_NAME is "AUTO", so the text content always becomes the AUTO attribute unless the hook
    // returns null.
    if (ATTR_NAME.equals("") == false) {
      try {
        String value = xmlNode.getContent();
        value =
            lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.IS_AUTO_VALUE.INSTANCE.getValue(xmlNode,
                                                                     value,
                                                                     options,
                                                                     status);
        if (status.isOk() == false)
          return null;

        ret =
            (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
                                                                                new String[] {
                                                                                  value
                                                                                }));
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }

    // START KEEP METHOD endElementEdit

    // END KEEP METHOD endElementEdit

    return ret;
  }

}
