/*
 * Reads an INFORMAL-FORMULA XML element into a CALCULATION-FORMULA attribute and writes it back,
 * with the real work passed to the ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA hook singleton.
 * During parsing, startAttribute answers from a fixed lookup table and startElement from a chain
 * of tag checks, sending the listed attributes and child elements to
 * ASParserFactory.IGNORE_ELEMENT. On endElement the hook extracts the text, a single-valued
 * attribute is built from it, and the hook decides what object is finally returned. Writing and
 * value checking are static and use no reader state.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
public class INFORMAL_FORMULA implements IGenericReader, IXSDAttributeContainer {
	final public static INFORMAL_FORMULA INSTANCE = new INFORMAL_FORMULA();
	
	final public static String TAG = "INFORMAL-FORMULA";
	/**
	 * Name given to the attribute created in endElement.
	 */
	final public static String ATTR_NAME = "CALCULATION-FORMULA";
	
	/**
	 * Maps XML attribute names to their readers; filled once in the static block and only read
	 * afterwards, so a lookup for any name not put here returns null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(8);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("SI", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("VIEW", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BREAK", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("KEEP-WITH-PREVIOUS", ASParserFactory.IGNORE_ELEMENT);
		
	}
	
	public static Content write(INode node, WriterOptions options, OperationStatus status) {	
		return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.write(node, options, status);
	}
	
	/**
	 * Accepts every value: the disabled-validation path and the enabled path both return true
	 * without touching status.
	 */
	public static boolean verifyValue(INode node, String attribName, 
			String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}
		// no restriction found
		return true;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Matches on the local name only, so a namespace prefix on the child does not change the
		// result; each listed tag is skipped through IGNORE_ELEMENT and any other tag yields null.
		String tag = xmlNode.getLocalName();
		if (tag.equals("FORMULA-CAPTION")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("L-GRAPHIC")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("VERBATIM")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("TEX-MATH")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("GENERIC-MATH")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("VARIATION-POINT")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// ATTR_NAME is non-empty here, so this block always runs.
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = null;
				// The hook receives the null seed value and returns the extracted text; a status
				// that is no longer ok after the call ends the method with null before any
				// attribute is built.
				value = ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) {
					return null;
				}
				// A null value leaves ret null, which is still handed to the hook below; otherwise
				// the text becomes the only entry of the attribute's value array.
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(
					ATTR_NAME, new String[] { value });
			} catch (InvalidOperationException ex) {
				// Attribute creation failures are recorded in the caller's status instead of being
				// thrown further.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// The hook post-processes the built attribute, or null, and its result is what the parser
		// receives.
		return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.endElement(ret, xmlNode, options, status);
	}


}
