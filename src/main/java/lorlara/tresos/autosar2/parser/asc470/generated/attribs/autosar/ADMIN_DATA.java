/*
 * Reads and writes the ADMIN-DATA element by passing both the write and the end-of-element work to
 * the shared instance of the asc30 customizing hook, while deciding locally which attributes and
 * child elements are skipped. While reading, startAttribute and startElement choose a reader for
 * each attribute or child, and endElement produces the result from the finished node.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.autosar;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer {

    public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();
    public static final String TAG = "ADMIN-DATA"; // NOI18N
    public static final String ATTR_NAME = "";

    /**
     * Maps the attribute names S and T to the ignoring reader; the static block fills the map
     * once, and afterwards it is only read.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            2);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT
        );
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT
        );
    }

  /**
   * write value for attrib
   */
  public static Content write(INode node, WriterOptions options,
          OperationStatus status)
  {
    // delegate to the asc30 customizing hook
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.
            INSTANCE.write(node, options, status);
  }

  /**
   * Accepts every value: it returns true whether or not validation is enabled and adds nothing to
   * status.
   */
  public static boolean verifyValue(INode node, String attribName, String value,
          AbstractWriterOptions options, OperationStatus status)
  {
    if(!options.isValidationEnabled())
    {
      return true;
    }
    return true;
    
  }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        // Any attribute name other than S and T yields null.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options,
            OperationStatus status) {
        // Only the LANGUAGE, USED-LANGUAGES, DOC-REVISIONS and SDGS children get the ignoring
        // reader; every other tag leaves ret null.
        final String tag = node.getLocalName();
        IGenericReader ret = null;
//<editor-fold defaultstate="collapsed" desc="fold START elements">
if(tag.equals("LANGUAGE"))
{
  ret = ASParserFactory.IGNORE_ELEMENT;
}
else if(tag.equals("USED-LANGUAGES"))
{
  ret = ASParserFactory.IGNORE_ELEMENT;
}
else if(tag.equals("DOC-REVISIONS"))
{
  ret = ASParserFactory.IGNORE_ELEMENT;
}
else if(tag.equals("SDGS"))
{
  ret = ASParserFactory.IGNORE_ELEMENT;
}
//</editor-fold>
        return ret;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        // The result of reading ADMIN-DATA is whatever the asc30 hook builds from the finished
        // node.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.
                  INSTANCE.endElement(parser, node, options, status);
    }

}
