/*
 * Converts a node's AFFECTION-KIND attribute to and from its XML element, sending both directions
 * through the same-named customizing hook in asc21. write asks getValues for the hook-adjusted
 * values, each of which is checked against RESTRICTION by verifyValue. It then refuses more than
 * one value and wraps the result and its comments in Content. On reading, startAttribute maps the
 * ignored "S" and "T" XML attributes, startElement offers no child reader, and endElement passes
 * the element text through the hook before creating the attribute. Failures are recorded on the
 * shared OperationStatus, which the callers check before going on.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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

@Customized
public class AFFECTION_KIND implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The instance.
	 */
	public static final AFFECTION_KIND INSTANCE = new AFFECTION_KIND();

	/**
	 * The XML tag name.
	 */
	public static final String TAG = "AFFECTION-KIND";

	/**
	 * The attribute tag name.
	 */
	public static final String ATTR_NAME = "AFFECTION-KIND";

	/**
	 * The restriction.
	 */
	public static final Restriction RESTRICTION = new Restriction("[LT-AFFECTS-PB   NO-AFFECT   PC-AFFECTS-LT   PC-AFFECTS-LT-AND-PB   PC-AFFECTS-PB   ]","",-1);

	/**
	 * Map from attribute names to readers.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static{
		// "S" and "T" are read by the ignoring reader, and any other attribute name gets null from
		// startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	public static Content write(INode node, WriterOptions options, OperationStatus status){
		
		//get values after applying hooks
		CommentedValues attrValues = getValues(node, options, status);
		// Status is checked before the null test so that an error raised inside getValues is not
		// mistaken for an absent attribute.
		if (status.isOk() == false)
			return null;
		
		//if no valid values - do not write
		if(attrValues == null)
			return null;

		//if more than one value detected - add error
		if(attrValues.size() > 1) {
			// At most one AFFECTION-KIND value is allowed; more than one is reported and nothing
			// is written.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
			return null;
		}

		String[] values = attrValues.getValues();
		
		//initialize content with comments
		Content content = new Content();
		// Pre- and post-comments come from the hook's result and are attached even if no values
		// survive verification.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		//add values
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(ATTR_NAME, attrValue);
				content.add(attr);
			}
		}

		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		
		// Unlike ORIGIN, the attribute lookup, default handling and comment creation are all left
		// to the hook, which is given RESTRICTION for its own use.
		Restriction restriction = RESTRICTION;
		
		//get values after applying hooks
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTION_KIND.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		
		if (status.isOk() == false)
			return null;
		
	    //if values is still null return null.
	    if(cValues == null)
	        return null;
		
		if(cValues != null){
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Values the restriction rejects are dropped; evaluation aborts only if the
					// status added by verifyValue leaves status not ok.
					if(AFFECTION_KIND.verifyValue(node, ATTR_NAME, value, options, status))
						verifiedValues.add(value);
					if(status.isOk() == false)
						return null;
				}
			}
			// Only verified values are kept, so write's occurrence check counts survivors rather
			// than raw hook output.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
	    return cValues;	
	}

	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {
		// Disabled validation accepts any value, including ones outside the restriction.
		if(options.isValidationEnabled() == false)
			return true;

		// A rejected value is reported with the value and the restriction's text, and getValues
		// then leaves it out.
		if(RESTRICTION.isValid(value) == false){
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		if (ATTR_NAME.equals("")) {
			ret = null;
		}else{
			try {
				// The raw text is not defaulted to "" here; the hook receives it as it is,
				// possibly null.
				String value = xmlNode.getContent();
				
				// The hook may rewrite the value, and a failure it records ends the read with
				// null.
				value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTION_KIND.INSTANCE.getValue(xmlNode, value, options, status);
				if(status.isOk() == false)
					return null;
				
				// A null value from the hook creates no attribute, so endElement returns null;
				// otherwise the attribute holds exactly one value.
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME	, new String[] { value });
			} catch (InvalidOperationException ex) {
				// A failure while creating the attribute is copied into status, and nothing is
				// returned.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}
}
