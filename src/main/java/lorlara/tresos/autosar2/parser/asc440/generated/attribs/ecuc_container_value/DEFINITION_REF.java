package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_value.definition_ref.DEST;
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
 * This class is used to handle the tag {@code DEFINITION-REF} .
 * 
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {
  
  /** Singleton instance of DEFINITION_REF. */
  public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

  /** Name of the tag. */
  public static final String TAG = "DEFINITION-REF";

  /**
   * Name of the attribute.
   * <p>
   * If the attribute-name is left empty, this tag contains a direct value.
   */
  public static final String ATTR_NAME = "DEF";

  /** Restriction for checking the attribute {@code DEFINITION-REF}. */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  /** List of all known sub names/tags. */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  static {
    // Read only after class set up; any tag not put here is unknown to startAttribute.
    s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    // put all allowed tags to the map
    s_attributes.put("DEST", DEST.INSTANCE);
    // Content of these sub tags is accepted but thrown away.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);

    // INDEX is rejected through its own reader rather than ignored.
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  /**
   * Writes the element with the name {@code DEFINITION-REF} and all it's subelements.
   *
   * @param arNode The AutosarNode which is associated to this element.
   * @param options Options for the writer.
   * @param status Object for the operation status.
   * @return Content.
   */
  public static Content write(
          INode arNode,
          WriterOptions options,
          OperationStatus status) {

    CommentedValues attrValues = getValues(arNode, options, status);
    if (status.isOk() == false) { // not okay
      return null;
    }

    if (attrValues == null) {
      return null;
    } // if

    // Unlike DESTINATION-URI-REF, at most one definition reference is allowed; two or more give an
    // error and no output.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, arNode));
      return null;
    } // if

    String[] values = attrValues.getValues();

    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (String attrValue : values) {
        Content attr = new Content(TAG, attrValue, getXSDAttributes(arNode, attrValue, options, status));
        if (status.isOk() == false) { // not okay
          return null;
        }
        content.add(attr);
      } // for
    } // if

    return content;
  }

  /**
   * Returns all values of the attribute tag {@code DEFINITION-REF}.
   *
   * @param arNode The AUTOSAR node to retrieve the data from.
   * @param options Options for the writer.
   * @param status OperationStatus.
   */
  public static CommentedValues getValues(
          INode arNode,
          WriterOptions options,
          OperationStatus status) {

    Restriction restriction = RESTRICTION;
    // Reading goes through the asc402 hook with this schema's restriction.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(arNode, ATTR_NAME, restriction, options, status);
    if (status.isOk() == false) { // not okay
      return null;
    }
    if (cValues != null) {

      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // Failing values are skipped; the loop stops only when the status is no longer okay.
          if (verifyValue(arNode, ATTR_NAME, value, options, status) == true) {
            verifiedValues.add(value);
          } // if
          if (status.isOk() == false) { // not okay
            return null;
          }
        } // for
      } // if
      // The values are replaced in place, keeping the comments of the object.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    } // if

    return cValues;
  }

  /**
   * Verify the value of the tag {@code DEFINITION-REF}.
   *
   * @param arNode The associated node.
   * @param attribName Name of the attribute.
   * @param attribValue Value of the tag attribute.
   * @param options The writer options.
   * @param status OperationStatus.
   * @return True if the ChildValue is valid.
   */
  public static boolean verifyValue(
          INode arNode,
          String attribName,
          String attribValue,
          AbstractWriterOptions options,
          OperationStatus status) {

    // With validation off the path pattern is not checked.
    if (options.isValidationEnabled() == false) {
      return true;
    } // if

    // Same path pattern as DESTINATION-URI-REF: for example "/A/B" passes, "A//B" fails.
    if (RESTRICTION.isValid(attribValue) == false) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(arNode, attribName, attribValue, RESTRICTION.toString()));
      return false;
    } // if

    return true;
  }

  /**
   * Returns a map of all XSD-Attributes.
   *
   * @param arNode The AutosarNode which contains the attributes.
   * @param value Value of the associated element.
   * @param options Options for the writer.
   * @param status The OperationStatus object.
   * @return map of XSD-Attributes.
   */
  public static Map<String, String> getXSDAttributes(
          INode arNode,
          String value,
          WriterOptions options, 
          OperationStatus status) {
    
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values = DEST.getValues(arNode, options, status);
    if (status.isOk() == false) { // not okay
      return attributes;
    }
    if (values != null) {
      // An absent DEST writes no attribute; more than one DEST is an error and gives an empty map.
      if (values.size() > 0) {
        if (values.size() > 1) {
          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, arNode));
          return attributes;
        } else { // if
          // The attribute key is the literal "DEST", which equals DEST.TAG.
          attributes.put("DEST", values.getValues()[0]);
        }
      }
    }

    return attributes;
  }

  @Override
  public IXSDAttributeReader startAttribute(
          String attrTag,
          XMLNode arNode,
          AbstractReaderOptions options,
          OperationStatus status) {
    // Unknown attribute tags give null.
    return s_attributes.get(attrTag);
  }

  @Override
  public IGenericReader startElement(
          XMLNode arNode,
          AbstractReaderOptions options,
          OperationStatus status) {
    return null;
  }

  @Override
  public Object endElement (
          IXMLParser processor,
          XMLNode arNode,
          AbstractReaderOptions options, 
          OperationStatus status) {

    Object ret = null;

    // ATTR_NAME is "DEF", so this branch always runs.
    if (ATTR_NAME.equals("") == false) {
      try {
        String value = arNode.getContent();
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(arNode, value, options, status);
        if (status.isOk() == false) { // not okay
          return null;
        }
        // A null value from the hook leaves ret null, which is still passed to the final hook.
        ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        // Returns at once so the final hook never sees a failed read.
        return null;
      }
    } // if

    // Unlike DESTINATION-URI-REF, the result, even null, always goes through the asc402 hook,
    // which decides the final value.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, arNode, options, status);
  }
}
