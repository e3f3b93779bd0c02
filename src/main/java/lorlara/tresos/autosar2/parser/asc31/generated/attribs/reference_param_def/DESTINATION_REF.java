package lorlara.tresos.autosar2.parser.asc31.generated.attribs.reference_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.reference_param_def.destination_ref.DEST;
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
import java.util.List;
import java.util.Map;

/**
 * This class provides the read/write support for XML Tag 'DESTINATION-REF'.
 * 
 */
@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer {
	
	// Static class members 
	 
	public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();
	
	/**
	 * Element name used when writing and when reporting occurrence violations.
	 */
	public static final String TAG = "DESTINATION-REF";
	/**
	 * Data model attribute holding the destination reference path.
	 */
	public static final String ATTR_NAME = "REF";
	
	/**
	 * The Restriction of this class.
	 */
	
	public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	
	/**
	 * Only DEST is registered; other attribute names are ignored by startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	static {
		// initialize
		s_attributes.put("DEST", DEST.INSTANCE);
	}
	
	/**
	 * This method is called to write the XML Tag 'DESTINATION-REF' for the given <code>Node</code>.
	 * 
	 * @param node - the node which attribute value is written, must not be <code>null</code>
	 * @param options - the write options
	 * @param status - the <code>OperationStatus</code>, must not be <code>null</code>
	 * @return the <code>Content</code> for the given XML Tag or <code>null</code> if the <code>status</code> has errors
	 *   or no value is defined for this XML Tag
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		//
		CommentedValues attrValues = getValues(node, options, status);
		// An error from retrieval suppresses writing this tag.
		if (!status.isOk()) {
			return null;
		}
		// Null means the tag is omitted entirely.
		if (attrValues == null) {
			return null;
		}
		// check upper bounds
		if (attrValues.size() > 1) {
			// violation of upper bounds
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			// More than one DESTINATION-REF per node is rejected and nothing is written.
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// Comments stay on the Content even if every value was filtered out.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// write for all values the tag
		if (values != null) {
			for (String attrValue : values) {
				// XSD attributes are computed for each value and can fail the status.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				// Returns null on the first failure rather than a partly filled Content.
				if(!status.isOk()) return null;
				content.add(attr);
			}
		}
		return content;
	}
	
	/**
	 * Retrieves the values of this XML tag by interpreting the given <code>node</code>.
	 * 
	 * @param node - the node on which the values are retrieved
	 * @param options - the write options
	 * @param status - the <code>OperationStatus</code>, must not be <code>null</code>
	 * @return the <code>CommentedValues</code>, if the status has errors, <code>null</code> is returned
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		//
		Restriction restriction = RESTRICTION;
		// The customizing hook supplies the raw values and gets the path restriction.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		} else if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			// A null array is treated like an empty one and gives an empty verified list.
			if(values!=null)
			{	
				for (String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					// An invalid value records an error and makes the whole result null.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Only values that passed verification remain on the CommentedValues.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}	
	
	/**
	 * This method verifies the value of this attribute against the restriction.
	 * 
	 * @param node - the <code>INode</code>, which contains the attribute which is verified
	 * @param attribName - the name of the attribute, must not be <code>null</code>
	 * @param value - the value of the attribute, must not be <code>null</code>
	 * @param options - the write options, must not be <code>null</code>
	 * @param status - the <code>OperationStatus</code>, must not be <code>null</code>
	 * @return <code>true</code> if the value is valid, <code>false</code> otherwise
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// No validation means no path check at all.
		if (!options.isValidationEnabled()) {
			return true;
		}
		// Same path pattern as DEFINITION-REF, e.g. "/Mod/Param" is valid and "Mod" without a
		// leading slash is not.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	/** 
	 * This method is called for any XML elements that contains XSD attribute(s) for each value.
	 * 
	 * @param node - the node from where the values have been retrieved, must not be <code>null</code>
	 * @param value - the value of this XML tag, must not be <code>null</code>
	 * @param options - the {@link WriterOptions}
	 * @param status - the {@link OperationStatus}, must not be <code>null</code>.
	 * @return the Map<String,String> with [XSDAttributeName, AttributeValue]
	 * */ 
	public static java.util.Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		//
		java.util.Map<String,String> attributes = new java.util.LinkedHashMap<String,String>();
		// DEST is computed from the node, independently of the value argument.
		CommentedValues values = DEST.getValues(node, options, status);
		
		// On error the empty map is returned; the caller checks the status.
		if (!status.isOk()) {
			return attributes;
		}
		
		// With no DEST value the element is written with no XSD attributes.
		if (values != null && values.size() > 0) {
			// check upper bounds
			if (values.size() > 1) {
				// violation of upper bounds
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				// Two or more DEST values record an error and yield no attributes.
				return attributes;
			} else {
				// Exactly one value here, so index 0 exists.
				attributes.put("DEST", values.getValues()[0]);
			}
		}
		
		return attributes;
	}
	//**************************************************************************************************
	// Methods invoked by IGenericReader interface
	//**************************************************************************************************

	/** 
	 * {@inheritDoc} 
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unregistered attribute names give null.
		return s_attributes.get(attrName);
	}

	/** 
	 * {@inheritDoc} 
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// No nested elements are expected inside this tag.
		return null;
	}

	/** 
	 * {@inheritDoc} 
	 */ 
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unlike DEFINITION-REF, no closing customizing hook runs here; the created attribute is
		// returned directly.
		Object ret = null;
		if (!(ATTR_NAME.equals(""))) {
			try {
				String value = xmlNode.getContent();
				
				// apply customizing
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk())
					return null;
				
				// A null value from the hook means no attribute is created.
				ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value}));
				
			} catch (InvalidOperationException ex) {
				// Creation errors are turned into a status entry and give null.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;	
	}
}
