/*
 * Maps the IS-AUTO-VALUE element to the node attribute named AUTO. Writing goes through getValues,
 * which reads the attribute directly from the node, treats calculated attributes specially and
 * keeps only values that pass RESTRICTION; write then emits at most one IS-AUTO-VALUE element.
 * Reading turns the element text, after a customizing hook has processed it, into a single-valued
 * AUTO attribute. Problems are collected in the shared OperationStatus, and write, getValues and
 * endElement return null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
public class IS_AUTO_VALUE implements IGenericReader, IXSDAttributeContainer {

  /**
   * Instance of IS_AUTO_VALUE.
   */
  public static final IS_AUTO_VALUE INSTANCE = new IS_AUTO_VALUE();
  
  /*
   * #######################################
   * ### Definition of Tag- and Attribute-Names
   * #######################################
   */
  
  /**
   * XML name of IS_AUTO_VALUE.
   */
  public static final String TAG = "IS-AUTO-VALUE";
  
  /**
   * Attribute name of the AR3 attribute. Empty if there is no AR3 attribute.
   */
  public static final String ATTR_NAME = "AUTO";
  
  /**
   * Restriction of IS_AUTO_VALUE.
   */
  public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
  
  /**
   * HashMap containing all attribute readers.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
  // Only the S and T XML attributes are known, and both are skipped. startAttribute returns null
  // for any other name.
  s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
  s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /*
   * #######################################
   * ### Writer
   * #######################################
   */

  public static Content write(INode node, WriterOptions options, OperationStatus status)  {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
      return null;    
    if (attrValues == null)
      return null;
    // More than one surviving value breaks the single-occurrence rule, so the node is reported and
    // nothing is written.
    if (attrValues.size() > 1) {
      status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("IS-AUTO-VALUE", 1, node) );
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    // When values is null, only the collected comments are emitted.
    if (values != null) {
      for (String attrValue : values) {
        // This element is written without any XML attributes.
        Content attr = new Content("IS-AUTO-VALUE", attrValue);
        content.add(attr);
      }
    }
    return content;
  }  

  /**
   * Returns the verified values of the attribute ATTR_NAME.
   *
   * @param node
   * @param options
   * @param status
   * @return the attribute's value(s).
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    IAttribute attr = node.getAttribute(ATTR_NAME);
    // A missing attribute, or one still at its default, is not written at all, because the null
    // makes write return null.
    if (attr == null || attr.isDefault())
      return null;

    CommentedValues cValues;
    // A calculated attribute is evaluated only when XPath output is requested or the node is a
    // data node. In that case InvalidNode.get() is passed as the context node, whereas plain
    // attributes below are evaluated against the node itself.
    if (attr instanceof IAutomaticAttribute) {
      try {
        if (options.isWriteXPath() || node instanceof IDataNode) {
          cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        } else {
          try {
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
            return comment;
          } catch (InvalidOperationException ioex) {
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      } catch (Exception ex) {
        // Any other exception while handling the calculated attribute is reported as
        // CALCULATED_ATTRIBUTE_ERROR for AUTO.
        status.addStatus( ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
        return null;
      }
    } else {
      try {
        cValues = new CommentedValues(attr.getValues(node));
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      } 
    }

    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();

      String[] values = cValues.getValues();
      // if the attribute has values
      if (values != null) {
        // take each single value and verify it
        for (String value : values) {
          // With validation on, each value must be 0, 1, true or false. For example, "yes" is
          // reported and dropped, and if that report leaves the status not ok, the whole result is
          // null.
          if (verifyValue(node, ATTR_NAME, value, options, status))
            verifiedValues.add(value);
          if (!status.isOk())
            return null;
        }
      }
      // The same CommentedValues object is kept so its comments survive; only its values are
      // replaced by the checked ones.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  /**
   * @param node the node to which the given attribute belongs to.
   * @param attribName the name of the attribute.
   * @param value the attributes value.
   * @param options the current WriterOptions
   * @param status the OperationStatus to fill in any problems
   * @return true when the value is valid.
   */
  public static boolean verifyValue(INode node, String attribName,
      String value, AbstractWriterOptions options, OperationStatus status) {
    // With validation off, any value is accepted, so write may emit text outside 0|1|true|false.
    if (!options.isValidationEnabled())
      return true;

    if (!IS_AUTO_VALUE.RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, IS_AUTO_VALUE.RESTRICTION.toString()));
      return false;
    }
    return true;
  }


  /*
   * #######################################
   * ### Reader
   * #######################################
   */
  
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)  {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)  {
    // No child element of IS-AUTO-VALUE is given a reader.
    return null;
  }
  
  @SuppressWarnings("unused")
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)  {
    Object ret = null;
    // ATTR_NAME is the non-empty constant AUTO, so this branch always runs.
    if (!"".equals(ATTR_NAME)) {
      try {
      String value = xmlNode.getContent();
      // The hook may adjust the raw text or return null; a null here means no attribute is
      // produced.
      value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.IS_AUTO_VALUE.INSTANCE.getValue(xmlNode, value, options, status);
      if (!status.isOk())
        return null;
      ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
      } catch (InvalidOperationException ex ) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    // The created attribute, or null, is returned directly without any further hook call.
    return ret;
  }



}
