package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the SCOPE attribute of a definition element; it has no child elements, and its
 * value must satisfy RESTRICTION when validation is on.
 */
public class SCOPE implements IGenericReader, IXSDAttributeContainer {
	
	/** 
	 * The singleton for this class.
	 */
	public static final SCOPE INSTANCE = new SCOPE();

	/**
	 * The tag name.
	 */
	public static final String TAG = "SCOPE";

	/**
	 * The attribute/node name.
	 */
	public static final String ATTR_NAME = "SCOPE";

	/** 
	 * The restriction for this values.
	 */
	public static final Restriction RESTRICTION = new Restriction("[ECU   LOCAL   ]", "", -1);

    
	/**
	 * Map for attribute handling.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
    
	/**
	 * Initialize the map of this class.
	 */
	static {
		// Only the S and T XML attributes are known; both are ignored, and startAttribute returns
		// null for any other name.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Write method.
	 * @param node the node
	 * @param options the writer options
	 * @param status return the operation status
	 * @return the generated content
	 */
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		// getValues may both add an error to status and return null, so the status is checked
		// first to tell a failure from an unset attribute.
		final CommentedValues attrValues = getValues(node, options, status);
		// no values found
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// check for multiple attribute
		if (attrValues.size() > 1) {
			// SCOPE may appear only once, so two or more values are reported and nothing is
			// written.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
			return null;
		}

		final String[] values = attrValues.getValues();
		// create the content element
		final Content content = new Content();
		// Comments go on the wrapper content so that a calculated attribute, which carries only a
		// pre-comment and no values, still produces output.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		// add the attributes
		if (values != null) {
			for (String attrValue : values) {
				// Each value becomes its own SCOPE element under the wrapper; an empty values
				// array gives a wrapper holding only comments.
				final Content attr = new Content(ATTR_NAME, attrValue);
				content.add(attr);
			}
		}

		// return the content element
		return content;
	}

	/**
	 * Returns the values, when someone is set.
	 * @param node the node
	 * @param options the writer options
	 * @param status return the operation status
	 * @return the values
	 */
	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
		// search for element
		final IAttribute attr = node.getAttribute(ATTR_NAME);
		// An absent attribute or one still at its default is not written at all, and no status is
		// added.
		if ((attr == null) || (attr.isDefault())) {
			return null;
		}

		final CommentedValues cValues;
		// a case of calculated attribute
		if (attr instanceof IAutomaticAttribute) {
			try {
				// When XPath output is off and the node is not a data node, the calculated value
				// is not evaluated; a comment naming its path and value is written instead, along
				// with a warning.
				if ((!options.isWriteXPath()) && (!(node instanceof IDataNode))) {
					// an aspath node implementation: write comment
					try {
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						// add calculated attribute warning
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
						return comment;
					}
					catch (InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
				// Calculated values are evaluated against InvalidNode rather than the node itself.
				cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
			} catch (final Exception ex) {
				// add calculated attribute error
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				// Any exception from the calculation, including a failure inside the comment
				// branch that is not an InvalidOperationException, ends up as a
				// calculated-attribute error.
				return null;
			}
		}
		// not calculated
		else {
			try {
				cValues = new CommentedValues(attr.getValues(node));
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// test the values
		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// verify the value
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					// return an error, if you have some
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// set the verified values
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Verify method.
	 * @param node the node to verify it
	 * @param attribName the name of the attribute
	 * @param value the value
	 * @param options the options
	 * @param status return an error
	 * @return true, if the value is valid
	 */
	public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, OperationStatus status) {
		// if no validation is enabled, everything is valid
		if (!options.isValidationEnabled()) {
			return true;
		}
		// apply the restriction for this attribute
		if (!RESTRICTION.isValid(value)) 
		{
			// A value outside the restriction is reported with the restriction text and then
			// rejected.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	/**
	 * Parse the attributes for an element.
	 * @param attrName name of the attribute to read the content in
	 * @param xmlNode current xml element
	 * @param options options
	 * @param status operation status
	 */
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, AbstractReaderOptions options, final OperationStatus status) {
		// get the attribute controller
		return s_attributes.get(attrName);
	}

	/**
	 * Handles the start element method.
	 * @param xmlNode The current node.
	 * @param options The reader options.
	 * @param status The operation status.
	 * @return The new reader.
	 */
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // SCOPE has no child elements, so no nested reader is ever returned.
        return null;
	}

	/**
	 * Handles the end element method.
	 * @param parser the parser
	 * @param xmlNode The current node.
	 * @param options The reader options.
	 * @param status The operation status.
	 * @return The created attribute.
	 */
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// attribute is unnamed -> cannot read it
		if (ATTR_NAME.equals("")) {
			return null;
		}
		try 
		{
			String value = xmlNode.getContent();
			
			if (value == null)
			{
				// A missing text content becomes an empty string, so an element like <SCOPE/>
				// still yields an attribute; the null test below therefore never holds.
				value = "";
			}
			
			final Object ret;

			// no error, convert the attribute
			ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
			return ret;
			
		} 
		catch (InvalidOperationException ex) 
		{
			// Errors from creating the attribute go into status and null is returned, so the
			// element is skipped.
			status.addStatus(ex.getStatus());
			return null;
		}    
	}

}
