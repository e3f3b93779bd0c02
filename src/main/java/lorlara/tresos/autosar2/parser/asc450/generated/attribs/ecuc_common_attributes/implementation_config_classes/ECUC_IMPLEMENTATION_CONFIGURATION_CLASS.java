package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.implementation_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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

/* Automatically generated code. Please do not edit it manually, use the api wizard instead */
@Customized
public class ECUC_IMPLEMENTATION_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer
{
    public static final ECUC_IMPLEMENTATION_CONFIGURATION_CLASS INSTANCE = new ECUC_IMPLEMENTATION_CONFIGURATION_CLASS();
    
    public static final String TAG = "ECUC-IMPLEMENTATION-CONFIGURATION-CLASS";
    public static final String ATTR_NAME = "";

    
    private static final Map<String, IXSDAttributeReader> s_attributes;
    
    static
    {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);        
    }
    
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
    {
        return StatusRemoved.INSTANCE.write(node,options,status);
    }

    public static boolean verifyValue(final INode node, final String attribName, final String value, 
                                      final AbstractWriterOptions options, final OperationStatus status)
    {
    	if (!options.isValidationEnabled()) return true;

        return true;
    }
    
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status)
    {
        return s_attributes.get(attrName);
    }
    
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status)
    {
        return null;
    }

    @Override
    public Object endElement(final IXMLParser parser,final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status)
    {
      return StatusRemoved.INSTANCE.endElement(parser,xmlNode,options,status);
    }
}
