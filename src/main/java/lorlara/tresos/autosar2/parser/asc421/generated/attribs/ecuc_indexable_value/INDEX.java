/*
 * Reads and writes the INDEX element of an indexable ECUC value. When reading, startAttribute
 * ignores the S and T attributes, startElement returns null for every child element, and
 * endElement turns the element's text into an attribute named INDEX built by ASDataModelFactory.
 * Writing is handed in full to the asc403 INDEX hook. verifyValue checks a value against
 * RESTRICTION, but only while the writer options have validation switched on.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_indexable_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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

import java.util.HashMap;
import java.util.Map;

/**
 * ECUC.INDEX
 */
@Customized
public class INDEX implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Maps XML attribute names to their readers. Only S and T are listed, and both go to
   * IGNORE_ELEMENT, so any other name makes startAttribute return null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  /**
   * One shared instance is enough because the class holds no instance state.
   */
  public static final INDEX INSTANCE = new INDEX();
  
  public static final String TAG = "INDEX";
  public static final String ATTR_NAME = "INDEX";
  
  /** <div class="de.lorlara.buildtime.xxx">
      <p>Mögliche Werte für INDEX.
      String, der eine natürliche Zahl enthält mit optionaler 0 (Oktal), 0x (Hex) oder 0b (Binär) Prefix.
      Dezimale Werte dürfen nicht mit 0 Prefixiert werden.
      </p>
  </div> */
  public static final Restriction RESTRICTION = new Restriction("", "[1-9][0-9]*|0x[0-9a-f]+|0[0-7]*|0b[0-1]+", -1);
    
  /**
   * Returns whatever Content the asc403 INDEX hook builds for the node, with no checks or changes
   * here.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.INDEX.INSTANCE.write(node, options, status);
  }
    
  /**
   * The pattern offers four forms: a decimal without a leading zero, lowercase hex after 0x, octal
   * beginning with 0 (bare "0" included), and binary after 0b. For example "12" fits the decimal
   * form and "0x1f" the hex form.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // With validation off, every value is accepted without looking at it.
    if (!options.isValidationEnabled())
      return true;
    
    if (!RESTRICTION.isValid(value))
    {
      // The failure names the node, the attribute, the rejected value and the restriction's text,
      // so the report can show the expected format.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    
    return true;
  }
    
  /***** IXSDAttributeContainer *****/
  
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Returns null for any name not in s_attributes.
    return s_attributes.get(attrName);
  }
  
  /***** IGenericReader *****/
  
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return null;
  }
  
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    
    // ATTR_NAME is "INDEX", so this branch is always taken.
    if (!ATTR_NAME.equals(""))
    {
      try
      {
        String value = xmlNode.getContent();
        // Missing text becomes an empty string, so an attribute is still created, holding "".
        if (value == null)
          value = "";
        
        ret = value == null ? null :
          ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      }
      catch (InvalidOperationException ex)
      {
        // The exception's own status is moved into the caller's status, and null is returned
        // instead of a partly built attribute.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    
    return ret;
  }
}
