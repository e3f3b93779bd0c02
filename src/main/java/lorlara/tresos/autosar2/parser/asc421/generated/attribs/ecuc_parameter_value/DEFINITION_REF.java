package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_value.definition_ref.DEST;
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
 * Reader and writer for DEFINITION-REF, stored in the node attribute "DEF"; value handling goes
 * through the asc402 hook.
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {

  static public final DEFINITION_REF INSTANCE = new DEFINITION_REF();

//---------------------------------------------------------------------------

  static public final String TAG = "DEFINITION-REF";
  static public final String ATTR_NAME = "DEF";
  /**
   * A path of one or more segments, each starting with a letter, with an optional leading slash;
   * for example "/Can/CanGeneral" or "Can" matches, "/1Can" does not.
   */
  static public final Restriction RESTRICTION = new Restriction(
    "",
    "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
    -1);

  /**
   * Maps each XML attribute name of the element to its reader; a name that is not in this map gets
   * a null reader.
   */
  static final private Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

  static {
    s_attributes.put("DEST", DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    // An INDEX attribute is mapped to a reader that reports it as unsupported, not one that
    // ignores it.
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  };

//---------------------------------------------------------------------------

  // IGenericReader methods...

  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status){
    // DEFINITION-REF has no child elements, so there is no child reader.
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status){
    Object ret = null;

    // ATTR_NAME is a constant, so this branch is always taken here; it stays in the shape shared
    // with classes whose ATTR_NAME is empty.
    if(!ATTR_NAME.equals("")){ // we read not just value in
      try{
        String content = node.getContent();
        // The hook may change or reject the raw text before it is stored.
        content = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(node, content, options, status);
        // If the hook reports an error, no attribute is created.
        if (!status.isOk()) return null;
        // A null value from the hook produces no attribute instead of an attribute holding null.
        ret = content == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { content });
      }
      catch(InvalidOperationException ex){
        status.addStatus(ex.getStatus());
        return null;
      }
    }

    // The hook gets the final word and may replace the created attribute.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, node, options, status);
  }

//---------------------------------------------------------------------------

  // IXSDAttributeContainer methods...

  public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status){
    // Returns null for an unknown attribute name.
    return s_attributes.get(name);
  }

//---------------------------------------------------------------------------

  /**
   * Writes the DEFINITION-REF to XML. Requires an IGenericReader for the
   * DEFINITION-REF to write the child elements.
   *
   * @param node    the node the attribute is created from
   * @param options the writer options
   * @param status  the operation status
   * @return DEFINITION-REF content
   */
  static public Content write(INode node, WriterOptions options, OperationStatus status){
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) return null;
    if (attrValues == null) return null;
    // The element may occur only once, so more than one value is reported as an error and nothing
    // is written.
    if(attrValues.size() > 1){
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    String[] values = attrValues.getValues();

    Content ret = new Content();
    ret.addPreComment(attrValues.getPreComment());
    ret.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (String value : values) {
        // Each element carries its own XSD attributes, such as DEST; an error while collecting
        // them stops the write.
        Content attrContent = new Content(TAG, value, getXSDAttributes(node, value, options, status));
        if (!status.isOk()) return null;
        ret.add(attrContent);
      }
    }

    return ret;
  }

//---------------------------------------------------------------------------

  /**
   * Reads the values of the attribute from the node and keeps only the verified ones.
   *
   * @param node    the node the attribute is read from
   * @param options the writer options
   * @param status  the operation status
   * @return the verified values, or <code>null</code>
   */
  static public CommentedValues getValues(INode node, WriterOptions options, OperationStatus status){
    Restriction r = RESTRICTION;
    // The hook reads the raw values using RESTRICTION.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, r, options, status);
    if (!status.isOk() || cValues == null) return null;

    // customizable hook: verify value
    List<String> vValues = new ArrayList<String>();
    String[] values = cValues.getValues();
    if (values != null) {
      for (String value : values) {
        // A value that fails verification is dropped; the loop ends only when the status turns
        // bad.
        if (verifyValue(node, ATTR_NAME, value, options, status)) vValues.add(value);
        if (!status.isOk()) return null;
      }
    }
    // Only the verified values are stored back; this can leave an empty array.
    cValues.setValues(vValues.toArray(new String[vValues.size()]));

    return cValues;
  }

//---------------------------------------------------------------------------

  /**
   * Verifies the given value.
   *
   * @param node      the node the attribute is created from
   * @param attrName  the attribute name (key)
   * @param value     the value to serialize
   * @param options   the writer options
   * @param status    the operation status
   * @return <code>true</code> if the value is OK<br>
   *         <code>false</code> if the value is not OK
   */
  static public boolean verifyValue(INode node, String attrName, String value, AbstractWriterOptions options, OperationStatus status){
    // With validation turned off, every value is accepted without checking the pattern.
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attrName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

//---------------------------------------------------------------------------

  static public Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
      Map<String, String> attributes = new LinkedHashMap<String, String>();

      // DEST is written only when the node has exactly one DEST value; two or more are reported as
      // an error.
      CommentedValues dest = DEST.getValues(node, options, status);
      // The map may be empty or partly filled on error; callers must check the status.
      if (!status.isOk()) return attributes;

      if (dest != null && dest.size() > 0) {
        if (dest.size() > 1) {
          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
          return attributes;
        }
        attributes.put("DEST", dest.getValues()[0]);
      }

      return attributes;
    }

//---------------------------------------------------------------------------

}
