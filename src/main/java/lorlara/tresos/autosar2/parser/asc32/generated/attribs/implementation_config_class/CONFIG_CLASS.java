/*
 * Writes the CONFIG-CLASS attribute of a data-model node as XML content and checks its values
 * against a fixed set of literals. write calls getValues, which fetches the raw commented values
 * through the asc30 hook and passes each one through verifyValue, keeping only the accepted ones.
 * write then allows at most one occurrence and wraps each kept value in a CONFIG-CLASS element,
 * carrying the comments over. The shared OperationStatus is checked after each step, and any step
 * that leaves it not ok makes the caller receive null.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.implementation_config_class;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

@Customized
public class CONFIG_CLASS
implements IGenericReader {

	public final static CONFIG_CLASS
		INSTANCE = new CONFIG_CLASS();
	
	/** symbolic tag field */
	public final static String
		TAG = "CONFIG-CLASS";
	
	/** symbolic attribute name field */
	public final static String
		ATTR_NAME = "";
	
	/**
	 * Allowed values, space separated inside the brackets; verifyValue tests each value against
	 * this set.
	 */
	public final static Restriction
		RESTRICTION = new Restriction("[LINK   POST-BUILD   PRE-COMPILE   PUBLISHED-INFORMATION   ]", ATTR_NAME, -1);
	
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		
		final CommentedValues attrValues = getValues(node, options, status);
		if(!status.isOk()) {
			return null;
		}
		// Null means the node has no such attribute, so nothing is written.
		if(attrValues == null) {
			return null;
		}

		// check max occurrance
		if(attrValues.size() > 1) {
			// The count applies to the list already filtered by getValues; for example, two
			// accepted values record the violation with limit 1, and nothing is written.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;			
		}

		final String[] values = attrValues.getValues();
		
		final Content
			content = new Content();
		
		// send comments to content
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if(values != null) {
			// Each kept value becomes its own child element named TAG, so POST-BUILD gives one
			// CONFIG-CLASS element holding that text; an empty array returns only the comments.
			for(String attrValue : values) {
				final Content
				attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		
		return content;
	}
	
	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
		
		// first get the values from the generic reader
		final Restriction restriction = RESTRICTION;
		// Fully qualified because the simple name CONFIG_CLASS here means this class; the asc30
		// hook reads the values from the node using the restriction.
		final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_CLASS.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		
		if(!status.isOk()) {
			return null;
		}
		
		// verify if wanted, values can be null (attribute doesn't exist)
		if(cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();

			final String[] values = cValues.getValues();
			
			if(values != null) {
				for(String value : values) {
			
					// A rejected value is dropped, and if recording the violation leaves status ok
					// the loop goes on, so [LINK, FOO] with validation on yields [LINK].
					if(verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					if(!status.isOk()) {
						return null;
					}
				}
			}
			// Replaces the raw values with the accepted ones, which may be an empty array.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	public static boolean verifyValue(
			final INode node, final String attribName, final String value, 
			final AbstractWriterOptions options, final OperationStatus status) {
		// With validation off every value passes, including ones outside RESTRICTION, and status
		// is untouched.
		if(!options.isValidationEnabled()) {
			return true;
		}
		if(!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null; // no children
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		Object
			ret = null;
		
		return ret;
	}
	
}
