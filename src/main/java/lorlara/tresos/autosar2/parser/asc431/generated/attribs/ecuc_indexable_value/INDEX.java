/*
 * Reads an element's text into a single-valued data-model attribute named INDEX, and supplies a
 * check of such values against a numeric-literal pattern. While reading, the S and T XML
 * attributes are ignored and no child element gets a reader. Writing is handed to a shared hook
 * for the 4.0.3 schema. verifyValue reports any pattern violation into the caller's
 * OperationStatus and leaves it to the caller to drop the value.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_indexable_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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

@Customized
public class INDEX implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared instance; the class keeps no per-parse state beyond the static attribute map, so one
	 * object can serve every parse.
	 */
	public static final INDEX INSTANCE = new INDEX();

	public static final String TAG = "INDEX";

	public static final String ATTR_NAME = "INDEX";

    /**
     * The pattern accepts decimal without a leading zero ("12"), 0x/0X hex ("0x1F"), 0b/0B binary
     * ("0b101"), or a 0-led octal form ("017"), which also covers a plain "0".
     */
    public static final Restriction RESTRICTION = new Restriction("", "[1-9][0-9]*|0[xX][0-9a-fA-F]+|0[bB][0-1]+|0[0-7]*", -1);

	/**
	 * Routes the XML attributes S and T to the ignoring reader; any other attribute name has no
	 * entry.
	 */
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader> (2);
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
    /**
     * Both the returned Content and any status entries come straight from that hook; nothing is
     * checked here.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
    	// delegates to the 4.0.3 writer hook
    	return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.INDEX.INSTANCE.write(node, options, status);
    }

    /**
     * When validation is off this accepts every value, including ones the pattern would reject.
     */
    public static boolean verifyValue(INode node, String attribName, String value,
    		   						  AbstractWriterOptions options, OperationStatus status)
    {
        if (!options.isValidationEnabled()) return true;
        if (!RESTRICTION.isValid(value))
        {
            // The status entry carries the node, attribute name, rejected value and pattern text,
            // so a report can show what failed and why.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                        attribName, 
                                                                        value, 
                                                                        RESTRICTION.toString()));
            return false;
        }
        return true;
    }

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
											  AbstractReaderOptions options, OperationStatus status)
	{
		// HashMap.get returns null for unknown names, so only S and T get a reader.
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, 
									   AbstractReaderOptions options, OperationStatus status)
	{
		// Returning null gives no reader to any nested element.
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode,
							 AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		if("".equals(ATTR_NAME) == false)
		{
			try
			{
				String value = xmlNode.getContent();
				// Missing text becomes an empty string, so an empty element still yields an
				// attribute rather than null.
				if(value == null)
					value = "";
				ret = (value == null) ? null 
				                      : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			}
			catch (InvalidOperationException ex)
			{
				// A factory failure is recorded in the shared status and the method returns null
				// instead of throwing.
				status.addStatus(ex.getStatus());
				ret = null;
			}
		}
		return ret;
	}
}
