/*
 * Handles the ECUC-COND element of a definition element: reading skips its known children and
 * attributes, while writing and end-of-element processing go to the asc402 ECUC_COND hook.
 * startAttribute looks names up in s_attributes, and startElement chooses a child reader by local
 * tag name. endElement hands a null result to the hook, so whatever the hook returns becomes the
 * element's result.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * Generated class for ECUC-COND
 */
@Customized
public class ECUC_COND implements IGenericReader, lorlara.tresos.autosar2.parser.IXSDAttributeContainer {
  public static final ECUC_COND INSTANCE    = new ECUC_COND();
  public static final String TAG          = "ECUC-COND";
  public final static String ATTR_NAME = "";

  public static Content write(INode node, lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions writeOptions, lorlara.tresos.lib2.util.OperationStatus status)
  {
    // Writing is delegated in full; this class adds no checks of its own.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.write(node, writeOptions, status);
  }
  
/**
 * Returns true whether or not validation is enabled, so it never rejects a value or adds to
 * status.
 */
public static boolean verifyValue(INode node, final String attribName, String value, lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions options, lorlara.tresos.lib2.util.OperationStatus status)
{
  if(!options.isValidationEnabled()) {
    return true;
  }
  
  return true;
}

    /**
     * Attribute readers keyed by XML attribute name; S and T are read but ignored.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
      
  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options, 
          final OperationStatus status) {
    // Any attribute name missing from s_attributes yields null from the map.
    return s_attributes.get(attrName);
  }
 
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions readOptions, final OperationStatus status) {
    final String tag = xmlNode.getLocalName();    
    
    // Comparison is exact and case-sensitive on the local name; each of the three listed children
    // is skipped, and any other tag returns null.
    if(tag.equals("CONDITION-FORMULA")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if(tag.equals("ECUC-QUERYS")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if(tag.equals("INFORMAL-FORMULA")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }    
    
    return null;
  }

    @Override
    public Object endElement(final IXMLParser reader, final XMLNode xmlNode, final lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions readOptions, final OperationStatus status) {
      // No result is built here; null is passed to the hook, which decides the element's outcome.
      Object ret = null;
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.endElement(ret, xmlNode, readOptions, status);
    }
}
