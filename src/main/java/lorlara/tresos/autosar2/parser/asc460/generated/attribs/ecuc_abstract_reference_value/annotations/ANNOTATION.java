/*
 * Reads and writes the ANNOTATION element found under reference values, relying on the asc403
 * ANNOTATION hook for nearly everything. On reading, startAttribute and startElement choose a
 * reader for each attribute or child, and endElement hands the finished element to the hook. On
 * writing, write gets the whole content from the same hook. The static attribute table, filled
 * once at class load, is the only shared state.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_reference_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
public class ANNOTATION 
    implements IGenericReader, IXSDAttributeContainer
{
	public static final ANNOTATION INSTANCE = new ANNOTATION();
 
    public static final String TAG = "ANNOTATION";
    public static final String ATTR_NAME = "";
	/**
	 * Attribute readers keyed by attribute name. Only S and T are present, and both map to the
	 * ignoring reader, so their values are skipped.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static 
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
 
    public static Content write(
        INode node, WriterOptions options, OperationStatus status) 
    {
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
                .write(node, options, status);
    }
 
    /**
     * Returns true whether validation is on or off, so no value is rejected here and status is
     * never touched.
     */
    public static boolean verifyValue(
        INode node,
        String attribName , String value, AbstractWriterOptions options, OperationStatus status) 
    {
        if (!options.isValidationEnabled()) return true;
        return true;
    }
 
    public IXSDAttributeReader startAttribute(
        String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        // Names other than S and T are not in the table and yield null.
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(
        XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        // LABEL and ANNOTATION-TEXT children are skipped; any other child tag goes to the asc403
        // hook, which picks the reader.
        String tag = xmlNode.getLocalName();
        if (tag.equals("LABEL")) 
        {
            return ASParserFactory.IGNORE_ELEMENT;
        } 
        else if (tag.equals("ANNOTATION-TEXT")) 
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
                .startElement(xmlNode, options, status);
    }

    public Object endElement(
        IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        // No result is built here; null is passed as the first argument, so the hook alone
        // produces the returned object.
        Object ret = null;
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
        .endElement(ret, xmlNode, options, status);
    }
 }
