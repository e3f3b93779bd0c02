package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.destination_uri_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref.DEST;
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
 * This class is used to handle the tag {@code DESTINATION-URI-REF} .
 * 
 */
@Customized
public class DESTINATION_URI_REF implements IGenericReader, IXSDAttributeContainer {
  
  /** Singleton instance of DESTINATION_URI_REF. */
  public static final DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF();

  /** Name of the tag. */
  public static final String TAG = "DESTINATION-URI-REF";

  /**
   * Name of the attribute.
   * <p>
   * If the attribute-name is left empty, this tag contains a direct value.
   */
  public static final String ATTR_NAME = "DESTINATION-URI";

  /** Restriction for checking the attribute {@code DESTINATION-URI-REF}. */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  /** List of all known sub names/tags. */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  static {
    // The map is only read after this static block, so a plain HashMap is enough; an unknown tag
    // looks up to null in startAttribute.
    s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    // put all allowed tags to the map
    s_attributes.put(DEST.TAG, DEST.INSTANCE);
    // These sub tags are accepted but their content is dropped, so they never reach the data
    // model.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);

    // INDEX gets its own reader instead of being ignored, so indexed references are reported
    // rather than silently lost.
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  /**
   * Writes the element with the name {@code DESTINATION-URI-REF} and all it's subelements.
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

    // getValues already drops values that fail the restriction, so every value seen here has
    // passed verification when validation is on.
    CommentedValues attrValues = getValues(arNode, options, status);
    // A failed status wins over any partial result, and the caller then gets null instead of a
    // half-built element.
    if (status.isOk() == false) { // not okay
      return null;
    }

    if (attrValues == null) {
      return null;
    } // if

    String[] values = attrValues.getValues();

    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // There is no upper limit here: each remaining value becomes its own DESTINATION-URI-REF
    // element, and an empty array yields a Content holding only the comments.
    if (values != null) {
      for (String attrValue : values) {
        // The DEST attribute is looked up again for every value, so each written element carries
        // the same DEST value.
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
   * Returns all values of the attribute tag {@code DESTINATION-URI-REF}.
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
    // Reading is delegated to the asc421 hook with this schema's restriction, so the same
    // customizing serves several schema versions.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValues(arNode, ATTR_NAME, restriction, options, status);
    if (status.isOk() == false) { // not okay
      return null;
    }
    if (cValues != null) {

      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // A value that fails verification is left out but does not stop the loop, unless the
          // status has become not okay.
          if (verifyValue(arNode, ATTR_NAME, value, options, status) == true) {
            verifiedValues.add(value);
          } // if
          if (status.isOk() == false) { // not okay
            return null;
          }
        } // for
      } // if
      // The values are replaced in place, so the returned object keeps its comments but only the
      // verified values.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    } // if

    return cValues;
  }

  /**
   * Verify the value of the tag {@code DESTINATION-URI-REF}.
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

    // With validation off every value passes, including one that does not match the path pattern.
    if (options.isValidationEnabled() == false) {
      return true;
    } // if

    // The pattern takes an optional leading slash, then segments that start with a letter, for
    // example "/A/b_1"; an empty string or a segment like "1x" fails.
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
    
    // A LinkedHashMap keeps the attributes in insertion order for writing.
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values = DEST.getValues(arNode, options, status);
    if (status.isOk() == false) { // not okay
      return attributes;
    }
    if (values != null) {
      // No DEST value means the element is written without a DEST attribute; more than one is an
      // error and gives an empty map.
      if (values.size() > 0) {
        if (values.size() > 1) {
          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, arNode));
          return attributes;
        } else { // if
          attributes.put(DEST.TAG, values.getValues()[0]);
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
    // Returns null for any tag not in the map.
    return s_attributes.get(attrTag);
  }

  @Override
  public IGenericReader startElement(
          XMLNode arNode,
          AbstractReaderOptions options,
          OperationStatus status) {
    // This element has no child elements, only text and attributes.
    return null;
  }

  @Override
  public Object endElement (
          IXMLParser processor,
          XMLNode arNode,
          AbstractReaderOptions options, 
          OperationStatus status) {

    Object ret = null;

    // ATTR_NAME is not empty here, so this branch always runs and the text content becomes the
    // attribute.
    if (ATTR_NAME.equals("") == false) {
      try {
        String value = arNode.getContent();
        value = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValue(arNode, value, options, status);
        if (status.isOk() == true) {
          // A null value from the hook yields no attribute and no error.
          ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
          return ret;
        }
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
      }
      // Reached after a failed status or an exception, so a partly read value is never returned.
      return null;
    } // if

    return ret;
  }
}
