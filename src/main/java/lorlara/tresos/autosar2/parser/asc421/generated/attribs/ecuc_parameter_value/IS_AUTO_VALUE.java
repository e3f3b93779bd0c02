package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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

/**
 * Reader and writer for IS-AUTO-VALUE, stored in the node attribute "AUTO".
 */
@Customized
public class IS_AUTO_VALUE implements IGenericReader, IXSDAttributeContainer {

  static public final IS_AUTO_VALUE INSTANCE = new IS_AUTO_VALUE();

//---------------------------------------------------------------------------

  static public final String TAG = "IS-AUTO-VALUE";
  static public final String ATTR_NAME = "AUTO";
  /**
   * Accepts only "0", "1", "true" or "false".
   */
  static public final Restriction RESTRICTION = new Restriction(
    "",
    "0|1|true|false",
    -1);

  static final private Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  };

//---------------------------------------------------------------------------

  // IGenericReader methods...

  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status){
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status){
    Object ret = null;

    if(!ATTR_NAME.equals("")){ // we read not just value in
      try{
        String content = node.getContent();
        content = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.IS_AUTO_VALUE.INSTANCE.getValue(node, content, options, status);
        if (!status.isOk()) return null;
        ret = content == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { content });
      }
      catch(InvalidOperationException ex){
        status.addStatus(ex.getStatus());
        return null;
      }
    }

    // Unlike DEFINITION-REF, there is no further hook after the value is read; the attribute is
    // returned as it is.
    return ret;
  }

//---------------------------------------------------------------------------

  // IXSDAttributeContainer methods...

  public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status){
    return s_attributes.get(name);
  }

//---------------------------------------------------------------------------

  /**
   * Writes the IS-AUTO-VALUE to XML. Requires an IGenericReader for the
   * IS-AUTO-VALUE to write the child elements.
   *
   * @param node    the node the attribute is created from
   * @param options the writer options
   * @param status  the operation status
   * @return IS-AUTO-VALUE content
   */
  static public Content write(INode node, WriterOptions options, OperationStatus status){
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) return null;
    if (attrValues == null) return null;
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
        // Unlike DEFINITION-REF, no XSD attributes are written.
        Content attrContent = new Content(TAG, value);
        ret.add(attrContent);
      }
    }

    return ret;
  }

//---------------------------------------------------------------------------

  /**
   * Reads the values of the attribute from the node and keeps only the verified ones.
   * Calculated attributes are written as a comment unless XPath writing is enabled
   * or the node is a data node.
   *
   * @param node    the node the attribute is read from
   * @param options the writer options
   * @param status  the operation status
   * @return the verified values, or <code>null</code>
   */
  static public CommentedValues getValues(INode node, WriterOptions options, OperationStatus status){
    IAttribute a = node.getAttribute(ATTR_NAME);
    if (a == null) return null;

    CommentedValues cValues;

    // A default value is not written at all.
    if (a.isDefault()) return null;

    if (a instanceof IAutomaticAttribute) {
      try {
        // The calculated value is written literally only when XPath writing is on or the node is a
        // data node; otherwise it becomes a comment.
        if (options.isWriteXPath() || node instanceof IDataNode) {
          // Computed against InvalidNode instead of the node itself.
          cValues = new CommentedValues(a.getValues(InvalidNode.get()));
        } else {
          try {
            // The comment names the node's path without type, for example " @Calculated /A/B:
            // <attribute>".
            String sASPath = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            CommentedValues result = new CommentedValues();
            result.setPreComment(" @Calculated " + sASPath + ": " + a.toString());
            // The result holds a comment but no values, and a warning is recorded.
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
            return result;
          }
          catch(InvalidOperationException ioex){
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      } catch(Exception e){
        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
        return null;
      }
    } else {
      try {
        cValues = new CommentedValues(a.getValues(node));
      } catch(InvalidOperationException e) {
        status.addStatus(e.getStatus());
        return null;
      }
    }

    if (cValues != null) {
      // customizable hook: verify value
      List<String> vValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          if (verifyValue(node, ATTR_NAME, value, options, status)) vValues.add(value);
          if (!status.isOk()) return null;
        }
      }
      // Only the verified values are kept.
      cValues.setValues(vValues.toArray(new String[vValues.size()]));
    }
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
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attrName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

//---------------------------------------------------------------------------

}
