package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Automatically generated class to read XMLSchema elements.
 * This class MAY be customized.
 */
@Customized
public class ECUC_VALIDATION_CONDS implements IGenericReader {
  /**
   * Reads ECUC-VALIDATION-CONDS by ignoring each condition child; writing is handed to a hook from
   * another schema package.
   */
  public static final ECUC_VALIDATION_CONDS INSTANCE = new ECUC_VALIDATION_CONDS();

  public static final String TAG = "ECUC-VALIDATION-CONDS";
  public static final String ATTR_NAME = "";


  public static Content write(INode element, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.write (element,  options,  status);
  }

  /**
   * Verify that a given value is formally valid.
   * @param parentDOM parent DOM
   * @param attribName Attribute name
   * @param value Attribute value
   * @param options Writer options
   * @param status Operation status
   * @return True if value is acceptable else false.
   */
  public static boolean verifyValue(INode parentDOM,String attribName,String value,AbstractWriterOptions options,OperationStatus status) {
    // Accepts every value whether or not validation is enabled.
    if(!options.isValidationEnabled()) return true;
    return true;
  }


  /*
   * (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    String tag = xmlNode.getLocalName();
    // Only ECUC-VALIDATION-CONDITION children are recognised, and they are skipped; other tags
    // give null.
    if(tag.equals("ECUC-VALIDATION-CONDITION")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    return null;
  }

  /*
   * (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret;
    {
    ret = null;
    }
    // The hook always receives null, so any result comes from the hook alone.
    return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.endElement (ret, xmlNode,  options,  status);
  }

}
