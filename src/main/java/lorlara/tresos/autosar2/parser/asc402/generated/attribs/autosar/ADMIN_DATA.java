/*
 * Handles the ADMIN-DATA element by skipping its content on read and passing both writing and
 * end-of-element handling to a customizing hook. While reading, startAttribute maps the S and T
 * attributes to an ignoring reader, startElement sends four known child tags to that same reader,
 * and endElement returns whatever the hook builds from the finished node. The attribute map is
 * filled once in a static initializer and is only read afterwards.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.autosar;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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
public class ADMIN_DATA implements IGenericReader,IXSDAttributeContainer {

	public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();

	public static final String TAG = "ADMIN-DATA";

	//AdminData does not have an attribute
	public static final String ATTR_NAME = "";

	/**
	 * The capacity of 2 matches the two entries put in below; any other attribute name finds no
	 * entry.
	 */
	private static final Map <String,IXSDAttributeReader>  s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static  {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
	}
	

	/**
	 * Returns the hook's content unchanged, so a null from the hook also yields null.
	 */
	public static Content write(final INode elem,
			final WriterOptions writerOptions,
			final OperationStatus parent_status) {
		
		//Use customizing hook interface
		Content hook_content = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(elem, writerOptions,
				parent_status);
		if(hook_content!=null)
			return hook_content;
		
		return null;
	}

	public static boolean verifyValue(INode elem, String attribName,
			String value, AbstractWriterOptions options, OperationStatus status) {
		// Both branches return true, because ADMIN-DATA carries no attribute value to check.
		if (!options.isValidationEnabled()) {
			return true;
		}
		
		//Nothing to verify for an element
		return true;
	}

	

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus parent_status) {
		// Yields null for every name except S and T.
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus parent_status) {
		final String tag = xmlNode.getLocalName();
		// Matching uses the local name and is case-sensitive, so "language" would not match.
		if (tag.equals("LANGUAGE")) { //$NON-NLS-1$
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("USED-LANGUAGES")) { //$NON-NLS-1$
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("DOC-REVISIONS")) { //$NON-NLS-1$
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("SDGS")) { //$NON-NLS-1$
			return ASParserFactory.IGNORE_ELEMENT;
		}
		// Any other child tag gets no reader from this class.
		return null;
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus parent_status) {
		//Use customizing hook interface
		final Object ret=lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options,
				parent_status);
		// The hook's result becomes the parsed value for the whole element.
		return ret;
	}
	
}
