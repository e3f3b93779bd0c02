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
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
 * This class reads and writes the UPPER-MULTIPLICITY-INFINITE element but stores it in the
 * UPPER-MULTIPLICITY attribute, so both element forms share one data-model attribute.
 */
@Customized
public class UPPER_MULTIPLICITY_INFINITE implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {
	
	/** 
	 * The singleton for this class.
	 */
	public static final UPPER_MULTIPLICITY_INFINITE INSTANCE = new UPPER_MULTIPLICITY_INFINITE();

	/**
	 * The tag name.
	 */
	public static final String TAG = "UPPER-MULTIPLICITY-INFINITE";

	/**
	 * The attribute/node name.
	 */
	public static final String ATTR_NAME = "UPPER-MULTIPLICITY";
    
	/**
	 * Map for attribute handling.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
    
	/**
	 * Initialize the map of this class.
	 */
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(8);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	/**
	 * Write method.
	 * @param node the node
	 * @param options the writer options
	 * @param status return the operation status
	 * @return the generated content
	 */
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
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
			// The error and the written elements use TAG rather than ATTR_NAME, so the output
			// keeps the INFINITE element name.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		final String[] values = attrValues.getValues();
		// create the content element
		final Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		// add the attributes
		if (values != null) {
			for (String attrValue : values) {
				final Content attr = new Content(TAG, attrValue);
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
		// no restriction for this attribute
		Restriction restriction = null;
		
		// The infinite variant's hook receives the shared attribute name and decides whether this
		// node's value belongs to this element.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.getValues(node,ATTR_NAME, restriction, options, status);

		if (!status.isOk())
		{
			return null;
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

		final String tag = xmlNode.getLocalName();

        // System-constant references inside the value mean variation, which is not supported, so
        // they are handled by the reader that reports it.
        if (tag.equals("SYSC-STRING-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        
		if (tag.equals("SYSC-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
        
		return null;
	}

	/**
	 * Handles the end element method.
	 * @param parser the parser
	 * @param xmlNode The current node. 
	 * @param options The reader options.
	 * @param status The operation status.
	 */
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		// attribute is unnamed -> cannot read it
		if (ATTR_NAME.equals("")) {
			return null;
		}

		Object ret;
	    
		try 
		{
			String value = xmlNode.getContent();
			
			// here is the hook for a customized method
			value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.getValue(xmlNode, value, options, status);
			
			// A hook failure added to status stops the parse before any attribute is created.
			if (!status.isOk())
			{
				return null;
			}
			
			// no error, convert the attribute
			ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value }));

		} 
		catch (InvalidOperationException ex) 
		{
			status.addStatus(ex.getStatus());
			return null;
		}    
		return ret;
	}
	
	
	@Override
	public Object parentParsedPre(Object result, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) 
	{
		
		// The pre and post parent hooks pass the result straight through from the customizing hook
		// and return whatever it gives back.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.parentParsedPre(result, xmlNode, options, status);
		
	}

	public Object parentParsedPost(Object result, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) 
	{
		
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.parentParsedPost(result, xmlNode, options, status);
		
	}
	
}
