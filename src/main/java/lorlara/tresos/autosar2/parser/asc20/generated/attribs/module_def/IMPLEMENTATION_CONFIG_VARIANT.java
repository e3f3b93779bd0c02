/*
 * Converts the IMPLEMENTATIONCONFIGVARIANT attribute of a module definition node to and from one
 * IMPLEMENTATION-CONFIG-VARIANT XML element. Writing follows the same chain as the reference
 * attributes: the values come from the IMPLEMENTATION_CONFIG_VARIANT customizing hook, each is
 * checked, and at most one element is produced. This attribute has no pattern restriction, though.
 * The hook receives a null restriction, and verifyValue relies on Helper.isValidstring and reports
 * a generic invalid-value status instead of a pattern violation.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.attribs.module_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

@Customized
public class IMPLEMENTATION_CONFIG_VARIANT implements IGenericReader {
	public static final IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();
	
	public static final String TAG = "IMPLEMENTATION-CONFIG-VARIANT";
	/**
	 * The attribute name is the tag without hyphens, so the two constants are not interchangeable
	 * when looking up node data.
	 */
	public static final String ATTR_NAME = "IMPLEMENTATIONCONFIGVARIANT";
	
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// A node that carries several variant values cannot be written, because the element may
		// appear only once.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// Each value becomes a child element with the tag name, placed between the comments taken
		// from the hook.
		if (values != null){
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}
	
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		// restriction for the attribute
		Restriction restriction = null;
		// get all values
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE
				.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			// check values
			String[] values = cValues.getValues();
			if (values != null){
				for (String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Only values that Helper.isValidstring accepts remain in the returned object.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, 
			AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}
		// Failure is reported with CANNOT_WRITE_INVALID_VALUE on the node, which names neither the
		// attribute nor a pattern, unlike the RESTRICTION-based checks.
		if (!Helper.isValidstring(value)) {
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			return false;
		}
		return true;
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
			return null;
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		// The compared literal is non-empty, so the else branch is never taken.
		if (!("".equals("IMPLEMENTATIONCONFIGVARIANT"))) {
			try {
			    String value = xmlNode.getContent();
			    value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE
			    		.getValue(xmlNode, value, options, status);
				
			    if (!status.isOk()) {
			    	return null;
			    }
				// A null from the hook's getValue means no attribute is created and null is
				// returned to the parser.
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute("IMPLEMENTATIONCONFIGVARIANT", new String[] {value});
			} catch (InvalidOperationException e) {
				status.addStatus(e.getStatus());
				return null;
			}
		}
		else{
			ret = null;
		}

		// The attribute is returned without a further hook call, so the hook can influence the
		// result only through getValue.
		return ret;
	}
	
}
