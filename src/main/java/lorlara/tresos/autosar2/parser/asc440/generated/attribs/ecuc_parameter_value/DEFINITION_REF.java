package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_value.definition_ref.DEST;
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

// START KEEP HEADER SECTION
// ADD YOUR CUSTOM IMPORTS HERE
// END KEEP HEADER SECTION

@Customized
public class DEFINITION_REF
  implements IGenericReader, IXSDAttributeContainer
{
  // START KEEP CLASS BODY SECTION
  // ADD YOUR CUSTOM CODE HERE
  public final static DEFINITION_REF INSTANCE = new DEFINITION_REF();

  public final static String TAG = "DEFINITION-REF";
  public final static String ATTR_NAME = "DEF";
  /**
   * Accepts an optionally absolute path of segments separated by "/". Each segment starts with a
   * letter and continues with letters, digits or underscores, for example "/Can/CanGeneral".
   */
  public final static Restriction RESTRICTION =
    new Restriction("","/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  public static Content write(INode node, WriterOptions options,
                              OperationStatus status) {
    // START KEEP METHOD write

    CommentedValues attrValues = getValues(node, options, status);
    // Errors from reading the values stop the write, so no partially written element is produced.
    if (status.isOk() == false)
      return null;

    // A null result means there is nothing to write, and the element is left out.
    if (attrValues == null)
      return null;

    // ADD simple or parameter-ref VALIDATION CODE HERE
    /// Validation of maxOccurs
    if (attrValues.size() > 1) {
      // At most one DEFINITION-REF is allowed, so two or more values is an error and nothing is
      // written.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
                                                                              1,
                                                                              node));
      return null;
    }

    String[] values = attrValues.getValues();
    Content content = new Content();
    // Comments attached to the values travel with the written content, even if the value list is
    // empty.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());    
    // END KEEP METHOD write

    if (values != null)
      for (String attrValue : values) {
        // Each value is written with its XSD attributes (DEST), which are looked up per value.
        Content attr =
          new Content(TAG, attrValue, getXSDAttributes(node, attrValue,
                                                                options,
                                                                status));
        // A failure while building the attributes aborts the whole write.
        if (status.isOk() == false)
          return null;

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

    Restriction restriction = RESTRICTION;

    // START KEEP METHOD getValues PreRestriction
    
    // END KEEP METHOD getValues PreRestriction

    CommentedValues cValues =
      lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node,
                                                                   ATTR_NAME,
                                                                   restriction,
                                                                   options,
                                                                   status);
    // When the hook reports an error, the values it may have returned are discarded.
    if (status.isOk() == false)
      return null;

    // START KEEP METHOD getValues PostRestriction

    // END KEEP METHOD getValues PostRestriction

    if (cValues != null) {
      // Only values that pass verifyValue are kept. A value that fails without setting an error
      // status is dropped silently.
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
        for (String value : values) {
          // START KEEP GET VALUES VERIFICATION SECTION
          // ADD simple or parameter-ref VERIFICATION CODE HERE
          // END KEEP GET VALUES VERIFICATION SECTION
          if (verifyValue(node, ATTR_NAME, value, options, status))
            verifiedValues.add(value);
          // Checked after every value, so the first error stops processing and the method returns
          // null instead of a partial list.
          if (status.isOk() == false)
            return null;
        }
      // The verified subset replaces the original values in place, keeping their comments.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    // START KEEP METHOD getValues PostProcess

    // END KEEP METHOD getValues PostProcess

    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value,
                                    AbstractWriterOptions options, OperationStatus status) {
    if (options.isValidationEnabled() == false)
      return true;

    // START KEEP METHOD verifyValue

    // ADD Restriction VERIFICATION CODE HERE

    if (RESTRICTION.isValid(value) == false) {
      // The message includes the pattern text so that the rejected value can be compared with it.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                  attribName,
                                                                  value,
                                                                  RESTRICTION.toString()));
      return false;
    }
    // END KEEP METHOD verifyValue
    return true;
  }

  public static Map<String, String> getXSDAttributes(INode node, String value,
                                                  WriterOptions options,
                                                  OperationStatus status) {
    // LinkedHashMap keeps insertion order, so attributes are written in the order they are added.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    // ADD XSD ATTRIBUTES IN THE ORDER FROM XSD
    // START KEEP XSD ATTRIBUTES SECTION
    CommentedValues values;
    values = DEST.getValues(node, options, status);
    // If an error occurs, the map gathered so far is returned and the caller checks the status.
    if (status.isOk() == false)
      return attributes;
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        // DEST may occur only once. More than one value is reported and no DEST attribute is
        // added.
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST",
                                                                                1,
                                                                                node));
        return attributes;
      }
      // Only the first and single value is used as the DEST attribute.
      attributes.put("DEST", values.getValues()[0]);
    }
    // END KEEP XSD ATTRIBUTES SECTION
    return attributes;
  }
  
  // ADD YOUR CUSTOM CODE HERE
  // END KEEP CLASS BODY SECTION

  private final static Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  // INITIALIZE PREDEFINED ATTRIBUTE READERS HERE
  static {
    // START KEEP STATIC SECTION
    s_attributes.put("DEST", DEST.INSTANCE);
    // S and T are read and discarded. They have no effect on the data model.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    // Indexed references are routed to a dedicated reader instead of being ignored.
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);    
    // END KEEP STATIC SECTION
  };

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                            AbstractReaderOptions options,
                                            OperationStatus status) {
    // Returns null for attribute names not registered here.
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                     OperationStatus status) {
    // DEFINITION-REF has no child elements to read.
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode,
                           AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    // ATTR_NAME is "DEF", so this branch always runs.
    if (ATTR_NAME.equals("") == false) {
      try {
        // The raw text content is first normalised by the asc402 hook. A null result creates no
        // attribute.
        String value = xmlNode.getContent();
        value =
            lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode,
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
        // Read errors go into the status, and null is returned instead of an attribute.
        status.addStatus(ex.getStatus());
        return null;
      }
    }

    // Even a null ret is passed to the asc402 hook, which gives the final result.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret,
                                                                         xmlNode,
                                                                         options,
                                                                         status);
  }

}
