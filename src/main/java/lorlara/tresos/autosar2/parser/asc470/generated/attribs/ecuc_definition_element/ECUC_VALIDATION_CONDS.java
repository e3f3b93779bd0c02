/*
 * Handles the ECUC-VALIDATION-CONDS element, delegating both writing and end-of-element processing
 * to the asc413 ECUC_VALIDATION_CONDS hook. While reading, its ECUC-VALIDATION-CONDITION children
 * are skipped. It implements only IGenericReader, so unlike ECUC_COND it offers no attribute
 * lookup.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Generated class for ECUC-VALIDATION-CONDS
 */
@Customized
public class ECUC_VALIDATION_CONDS implements IGenericReader {
  public static final ECUC_VALIDATION_CONDS INSTANCE    = new ECUC_VALIDATION_CONDS();
  public static final String TAG          = "ECUC-VALIDATION-CONDS";
  public final static String ATTR_NAME = "";

  public static Content write(INode node, lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions writeOptions, lorlara.tresos.lib2.util.OperationStatus status)
  {
    // Output comes entirely from the asc413 hook; this class adds nothing.
    return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.write(node, writeOptions, status);
  }
  
/**
 * Accepts every value regardless of the validation setting.
 */
public static boolean verifyValue(INode node, final String attribName, String value, lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions options, lorlara.tresos.lib2.util.OperationStatus status)
{
  if(!options.isValidationEnabled()) {
    return true;
  }
  
  return true;
}

      
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions readOptions, final OperationStatus status) {
    final String tag = xmlNode.getLocalName();    
    
    // Only the exact local name ECUC-VALIDATION-CONDITION is recognised; every other child gets
    // null.
    if(tag.equals("ECUC-VALIDATION-CONDITION")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }    
    
    return null;
  }

    @Override
    public Object endElement(final IXMLParser reader, final XMLNode xmlNode, final lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions readOptions, final OperationStatus status) {
      // The hook receives null as the prior result and returns the element's final value.
      Object ret = null;
      return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.endElement(ret, xmlNode, readOptions, status);
    }
}
