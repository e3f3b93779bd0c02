/*
 * Converts the DESTINATION-REF element between XML and a data-model node in both directions.
 * Writing goes from write to getValues, which takes REF values from the asc402 hook and filters
 * them, then to getXSDAttributes, which adds the DEST attribute through DEST. Reading resolves XML
 * attributes through startAttribute and ends in endElement, which turns the element text into a
 * REF attribute. Each step reports into the shared OperationStatus and stops once it is no longer
 * OK.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_symbolic_name_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST;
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
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer {

  /**
   * canonical access to this object
   */
  public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

  public static final String TAG = "DESTINATION-REF";
  public static final String ATTR_NAME = "REF";

  /**
   * The pattern accepts slash-separated segments that each start with a letter, with an optional
   * leading slash; for example /Pkg/Item_1 fits it, but /1Pkg and Pkg//Item do not.
   */
  public static final Restriction RESTRICTION = new Restriction("",
          "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
          -1);

  /**
   * Maps each XML attribute name on DESTINATION-REF to its reader; startAttribute returns null for
   * any name not listed here.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

  static {
    s_attributes.put(DEST.TAG, DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    // S, T and BASE are read and dropped, DEST goes to its own reader, and INDEX is sent to the
    // reader for unsupported indexed references.
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  /**
   * generates XML content from given node
   *
   * @param node the data model from which the content has to be transformed
   */
  public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
    final CommentedValues attrValues = DESTINATION_REF.getValues(node, options, status);
    if (!status.isOk()) return null;
    // A failed status and a null result both give null, so no element is written.
    if (attrValues == null) return null;
    // At most one REF value is allowed; with two values, for example, a max-occurrence violation
    // is recorded and nothing is written.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DESTINATION-REF", 1, node));
      return null;
    }

    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());    
    content.addPostComment(attrValues.getPostComment());
    
    // attributs
    if (values != null) {
      for (String attrValue : values) {
        // Each value becomes the element text, with the DEST map as its XML attributes; the status
        // is checked again because getXSDAttributes can fail.
        Content attr = new Content("DESTINATION-REF", attrValue, getXSDAttributes(node, attrValue, options, status));
        if (!status.isOk()) return null;
        content.add(attr);
      }
    }
    return content;
  }
  
    /**
   * Get value of the generic content of <CODE>destinationRefs</CODE>
   */
  public static CommentedValues getValues(INode node, WriterOptions options, final OperationStatus status) {
    // The hook is given ATTR_NAME and RESTRICTION, and each value it returns is then checked again
    // here.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
    if (!status.isOk())
      return null;
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
        for (String value : values) {
          if (verifyValue(node, ATTR_NAME, value, options, status))
            verifiedValues.add(value);
          // A rejected value is simply dropped, unless its recorded status leaves the status not
          // OK; then the whole result is discarded.
          if (!status.isOk()) {
            return null;
          }
        }
      // The filtered values go back into the same CommentedValues, and write later reads the
      // comments from that object.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(final INode node, String attribName, String value, AbstractWriterOptions options, final OperationStatus status) {
    // With validation off every value passes; otherwise a value that fails RESTRICTION is reported
    // under attribName and rejected.
    if (!options.isValidationEnabled()) {
      return true;
    } else {
      if (!DESTINATION_REF.RESTRICTION.isValid(value)) {
        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, DESTINATION_REF.RESTRICTION.toString()));
        return false;
      }
    }
    return true;
  }


  /**
   * Fetches the attribut DEST
   */
  public static Map<String, String> getXSDAttributes(final INode node, String value, WriterOptions options, final OperationStatus status) {
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values = DEST.getValues(node, options, status);
    if (!status.isOk()) return attributes;
    if (values != null && values.size() > 0) {
      // More than one DEST value is a violation; the map is returned without DEST, and write stops
      // when it checks the status.
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return attributes;
      }
      attributes.put("DEST", values.getValues()[0]);
    }
    return attributes;
  }

  //////// ------ generated interface methods ------- //////////

  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // DESTINATION-REF has no child elements to read, so no nested reader is returned.
    return null;
  }

  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    String value;
  Object ret = null;
    if (! ATTR_NAME.equals("")) {
      try {
        value = xmlNode.getContent();
        // The raw text goes through the asc402 hook, which can change it or return null; a null
        // result makes no attribute.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (status.isOk()) {
          ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value}));
        }
      } catch (InvalidOperationException ex) {
        // A failure in the hook or in creating the attribute is recorded in the status instead of
        // thrown, and null is returned.
        status.addStatus(ex.getStatus());
      }
    }
    return ret;
  }


}
