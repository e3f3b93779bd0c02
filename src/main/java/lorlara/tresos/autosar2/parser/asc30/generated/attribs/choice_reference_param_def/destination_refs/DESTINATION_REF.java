package lorlara.tresos.autosar2.parser.asc30.generated.attribs.choice_reference_param_def.destination_refs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.choice_reference_param_def.destination_refs.destination_ref.DEST;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/* don't change this line, non_modifyable */

/**
 * read/write handler for 'DESTINATION-REF'.
 */
@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Singleton instance of the class.
	 */
	public final static DESTINATION_REF INSTANCE = new DESTINATION_REF();

	/**
	 * Tag name of node
	 */
	public final static String TAG = "DESTINATION-REF";
	public final static String ATTR_NAME = "REF";
	/**
	 * Valid values are absolute paths of segments, each a letter then up to 1024 letters, digits
	 * or underscores, e.g. "/Ecu/Can_0"; the empty string also matches because the group may
	 * repeat zero times.
	 */
	public final static Restriction RESTRICTION = 
		new Restriction("","(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",-1);
	
	private final static Map<String, IXSDAttributeReader> s_attributes;
	static {
		// Capacity 2 covers the single registered attribute DEST.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	s_attributes.put("DEST", DEST.INSTANCE);
	}

	/* don't change this line, non_modifyable */
	/** 
	 * This method is called whenever the node is written to XML.
	 * @param node the node to write
	 * @param options the options how to write
	 * @param status return status
	 * @return the content of the node to write
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) return null;
		if (attrValues == null) return null;
		String[] values = attrValues.getValues(); 
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for(String attrValue : values) {
				// Each reference is written with its own DEST attribute, built by getXSDAttributes
				// for that value.
				Content attr = new Content("DESTINATION-REF", attrValue, getXSDAttributes(node, attrValue, options, status));
				// An error while building attributes stops writing of every remaining reference.
				if (!status.isOk()) return null;
				content.add(attr);
			}
		}
		return content;
	}
	
	/**
	 * This method gets the values for the attribute/sub node 
	 * @param node the parent node
	 * @param options the writer options
	 * @param status to report occurred errors
	 * @return the set of values
	 */
	public static CommentedValues
	getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// The values come from the asc20 customizing hook, not an asc30 one, with the path
		// restriction passed along.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) return null;
		if (cValues == null) return null;	
		List<String> verifiedValues = new ArrayList<String>();
		String[] values = cValues.getValues();
		if (values != null) {
			for (String value : values) {
				// Values failing the restriction are reported and left out; the loop only stops
				// when the status is no longer OK.
				if (verifyValue(node, ATTR_NAME, value, options, status)) {
					verifiedValues.add(value);
				}	
				if (!status.isOk()) return null;
			}
		}
		cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		return cValues;
	}

	/* don't change this line, non_modifyable */
	/**
	 * This method is called whenever the value is set for a node
	 * and the attribute is validated against the XSD.
	 * @param node the node to write
	 * @param attribName the name of the attribute or element name for values inside elements
	 * @param value the value to set
	 * @param options the options how to write
	 * @param status return status
	 * @return <code>true</code> if the value is valid
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) return true;
		// The value must match the path pattern in RESTRICTION; the message names that pattern.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	/**
	 * Attributes come back in insertion order; on any error the map built so far is returned,
	 * which may be empty.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;
		// DEST values are looked up on the node itself, so every reference written from it gets
		// the same DEST.
		values = DEST.getValues(node, options, status);
		if (!status.isOk()) return attributes;
		if (values!=null && values.size() > 0) {
			// At most one DEST is allowed; two or more is an error and no DEST is added.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST", values.getValues()[0]); 
		}
		return attributes;
	}
	
	public IXSDAttributeReader 
	startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,	OperationStatus status) {
		// Only DEST has a reader; other attribute names yield null.
		return s_attributes.get(attrName);
	}

	public IGenericReader 
	startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// DESTINATION-REF has no child elements to read.
		return null;
	}

	public Object 
	endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		if ("".equals(ATTR_NAME)) {
			ret = null;
		}
		else {
			try {
				String value = xmlNode.getContent();
				// The raw content is passed through the asc20 hook, which may change it or return
				// null; null means no attribute is created.
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				// A status set by the hook aborts the element before any attribute is built.
				if (!status.isOk()) return null;
				ret = (value == null)?null:ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
				}
			catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}
}
