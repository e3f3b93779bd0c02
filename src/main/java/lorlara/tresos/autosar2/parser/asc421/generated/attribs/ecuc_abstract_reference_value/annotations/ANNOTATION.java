/*
 * Reads and writes the ANNOTATION element of a reference value, handing most of the work to the
 * asc403 ANNOTATION hook. When reading, the parser asks startAttribute and startElement which
 * reader handles each XML attribute and child. This class answers with the shared ignore reader
 * for the attributes S and T and for the LABEL and ANNOTATION-TEXT children, and endElement then
 * lets the hook build the result. When writing, write passes the node straight to the same hook,
 * and verifyValue accepts every value.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_reference_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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

/**
 * A free text annotation. Each annotation may contain multiple subelements, each with a label and a text.
 */
@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared instance with no per-object state; the constants and the static map below are set
	 * once at class initialization.
	 */
	public static final ANNOTATION INSTANCE = new ANNOTATION();
	
	public static final String TAG = "ANNOTATION";

    /**
     * The attribute name of this container ("") is not inherited by the sub attributes.
	 * This is the default, if the attribute container represents an element.
	 */
    public static final String ATTR_NAME = "";
            
    /**
     * Attribute readers keyed by XML attribute name, filled once in the static block and only read
     * afterwards.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    
    static /*initializer*/ { 
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
	   // Output is produced entirely by the asc403 hook; this class adds no checks of its own
	   // before or after it.
	   return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, 
					  options, status);
	}

	public static boolean verifyValue(INode node,
									  final String attribName,
									  final String value,
									  final AbstractWriterOptions options,
									  final OperationStatus status)
	{
		// Both paths return true, because no restriction is declared for ANNOTATION, so the
		// validation switch changes nothing here.
		if ( !options.isValidationEnabled() ) return true;
		
		return true;
	}
	
	//reading
	public IXSDAttributeReader startAttribute(final String attrName,
											  final XMLNode xmlNode,
											  final AbstractReaderOptions options,
											  final OperationStatus status)
	{
		// An unknown attribute name gives null from the map lookup, so only S and T get a reader.
		return s_attributes.get(attrName);
	}
	
	
	public IGenericReader startElement(final XMLNode xmlNode,
									   final AbstractReaderOptions options,
									   final OperationStatus status)
	{
		String tag = xmlNode.getLocalName();

		// These two children are consumed by the ignore reader before the hook can see them; any
		// other child tag falls through to the hook.
		if ( tag.equals("LABEL") ) return ASParserFactory.IGNORE_ELEMENT;
		if ( tag.equals("ANNOTATION-TEXT") ) return ASParserFactory.IGNORE_ELEMENT;
		
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
	}

	public Object endElement(final IXMLParser parser,
							 final XMLNode xmlNode,
							 final AbstractReaderOptions options,
							 final OperationStatus status)
	{
		// No value is collected locally, so the hook receives null and alone decides what the
		// element yields.
		Object ret = null;
				
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}
