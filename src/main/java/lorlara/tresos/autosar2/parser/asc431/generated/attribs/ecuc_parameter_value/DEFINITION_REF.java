/*
 * Maps the DEFINITION-REF element to the node attribute named DEF in both directions. For writing,
 * write calls getValues, which fetches the attribute values through a customizing hook and filters
 * them against RESTRICTION via verifyValue; getXSDAttributes then adds the optional DEST attribute
 * to each emitted element. For reading, startAttribute dispatches XML attributes through a static
 * table, and endElement turns the element text into a single-valued DEF attribute before handing
 * it to the hook. After most delegated calls the shared OperationStatus is checked, and the method
 * returns null or an empty map once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_value.definition_ref.DEST;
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

@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {

  /**
   * Instance of DEFINITION_REF.
   */
  public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
  
  /*
   * #######################################
   * ### Definition of Tag- and Attribute-Names
   * #######################################
   */
  
  /**
   * XML name of DEFINITION_REF.
   */
  public static final String TAG = "DEFINITION-REF";
  
  /**
   * Attribute name of the AR3 attribute. Empty if there is no AR3 attribute.
   */
  public static final String ATTR_NAME = "DEF";
  
  /**
   * Restriction of DEFINITION_REF.
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
  
  /**
   * HashMap containing all attribute readers.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  static {
  // DEST is the only XML attribute with its own reader. S, T and BASE are skipped, and INDEX gets
  // the reader used for unsupported indexed references. Any other name has no entry, so
  // startAttribute returns null for it.
  s_attributes.put("DEST", DEST.INSTANCE);
  s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
  s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
  s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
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
    // At most one reference may be written, so a node still holding two verified DEF values is
    // reported and produces no content.
    if (attrValues.size() > 1) {
      status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFINITION-REF", 1, node) );
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    // The comments are attached before this check, so an attribute without values still yields a
    // Content that carries its comments.
    if (values != null) {
      for (String attrValue : values) {
        // Each value gets its own DEST lookup. If that lookup leaves the status not ok, the whole
        // output is dropped rather than writing an element without DEST.
        Content attr = new Content("DEFINITION-REF", attrValue, getXSDAttributes(node, attrValue, options, status));
        if (!status.isOk())
          return null; 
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
    // The pattern accepts slash-separated names with an optional leading slash. Each segment
    // starts with a letter and is followed by up to 1024 letters, digits or underscores, so
    // "/Can/CanGeneral" fits it.
    Restriction restriction = DEFINITION_REF.RESTRICTION;
    // all values are saved to a ArrayList to compare them with the verify method
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;

    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();

      String[] values = cValues.getValues();
      // if the attribute has values
      if (values != null) {
        // take each single value and verify it
        for (String value : values) {
          // A rejected value is left out of the result. If the recorded restriction status leaves
          // the status not ok, the whole result becomes null instead.
          if (verifyValue(node, ATTR_NAME, value, options, status))
            verifiedValues.add(value);
          if (!status.isOk())
            return null;
        }
      }
      // The same CommentedValues object is reused, so its pre- and post-comments survive while its
      // values are replaced by the filtered list, which may be empty.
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
    // With validation switched off, every value passes, including ones that do not fit the
    // pattern.
    if (!options.isValidationEnabled())
      return true;

    if (!DEFINITION_REF.RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, DEFINITION_REF.RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values;
    values = lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_value.definition_ref.DEST.getValues(node, options, status);
    if (!status.isOk())
      return attributes;
    // With no DEST value, the element is written without a DEST attribute. With two or more, the
    // problem is reported and the map is returned still empty; write checks the status before
    // using it.
    if (values != null) {
      if (values.size() > 0) {
        if (values.size() > 1) {
          status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node) );
          return attributes;
        }
        attributes.put("DEST", values.getValues()[0]);
      }
    }

    return attributes;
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
    // No nested element is given a reader, so any child element of DEFINITION-REF gets null.
    return null;
  }
  
  @SuppressWarnings("unused")
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)  {
    Object ret = null;
    // ATTR_NAME is the non-empty constant DEF, so this branch always runs.
    if (!"".equals(ATTR_NAME)) {
      try {
      String value = xmlNode.getContent();
      // The hook may rewrite the raw element text or return null. A null leaves ret null, and the
      // hook's endElement still receives it.
      value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
      if (!status.isOk())
        return null;
      // The attribute is created with exactly one value, matching the single-occurrence rule that
      // write enforces.
      ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
      } catch (InvalidOperationException ex ) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
  }



}
