package lorlara.tresos.autosar2.parser.asc31.generated.attribs.boolean_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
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

/**
 * <p>
 * DEFAULT_VALUE - Factory class to produce AUTOSAR DEFAULT_VALUE nodes
 * that are written or read to or from a datamodel.
 * </p><p>
 * AUTOSAR3.1 / AUTOSAR CLASSIC version.
 * </p><p>
 * Singleton pattern is used, as this class contains static code only.
 * Clients use the public static final constant INSTANCE to access the
 * only instance of this class.
 * </p><p>
 * There is a generator task that will generate the content of
 * this file from an input array of attribute definitions.
 *
 *
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader {

	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
	public static final String TAG = "DEFAULT-VALUE";
	public static final String ATTR_NAME = "DEFAULT";


	public static Content write(final INode node,
			final WriterOptions options, final OperationStatus status) {
		// get all values
		final CommentedValues attrValues = getValues(node, options, status);
		// A failed status from collecting the values stops writing before any content is built.
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// check for max occurrence
		if (attrValues.size() > 1) {
			status.addStatus(
					ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
							1, node));
			return null;
		}
		// create nodes for all values
		final String[] values = attrValues.getValues();
		final Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// Each remaining value becomes one DEFAULT-VALUE element; an empty value array gives
		// content with only the comments.
		if (values != null) {
			for (final String attrValue : values) {
				final Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(final INode node,
			final WriterOptions options, final OperationStatus status) {
		// No restriction is applied when the 3.0 hook looks up the DEFAULT attribute.
		Restriction restriction = null;
		final CommentedValues cValues =
			lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE.getValues(node,
				ATTR_NAME,
				restriction,
				options,
				status);

		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if (values != null) {
				for (final String value : values) {
					// A value that fails verification is left out, and an error status then stops
					// processing at once. With validation off, every value is kept.
					if (DEFAULT_VALUE.verifyValue(node, ATTR_NAME, value,
							options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The values in cValues are replaced by the verified values only, so write never
			// outputs a rejected value.
			cValues.setValues(verifiedValues.toArray(
					new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * VerifyValue checker method
	 */
	public static boolean verifyValue(final INode node,
			final String attribName, final String value,
			final AbstractWriterOptions options, final OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}
		// With validation on, only values that Helper accepts as boolean pass; any other value
		// records an invalid-value error.
		if (!Helper.isValidboolean(value)) {
			status.addStatus(
				NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node)
			);
			return false;
		}
		return true;
	}

	@Override
    public IGenericReader startElement(final XMLNode xmlNode,
			final AbstractReaderOptions options, final OperationStatus status) {

		// DEFAULT-VALUE has no child elements with readers.
		return null;
	}
	
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
			final AbstractReaderOptions options, final OperationStatus status) {
		// Get the return object.
		Object ret = null; 
		// ATTR_NAME is the constant DEFAULT, so the else branch always runs.
		if (ATTR_NAME.equals("")) {
			ret = null;
		} else {
			try { 
				String value = xmlNode.getContent();
				// Missing element text is read as an empty string, so the attribute is created
				// even for an empty element.
				if (value == null) {
					value = "";
				}		
				// The value can no longer be null here, so an attribute with one value is always
				// created; a creation failure adds its status and returns null.
				ret = (value == null) ? null :
					ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
			} catch (final InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}

}
