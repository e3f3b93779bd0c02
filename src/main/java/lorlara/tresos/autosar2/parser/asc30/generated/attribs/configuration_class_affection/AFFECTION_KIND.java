package lorlara.tresos.autosar2.parser.asc30.generated.attribs.configuration_class_affection;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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
import java.util.List;

/**
 * Attribute data for tag AFFECTION-KIND
 */
@Customized
public class AFFECTION_KIND implements IGenericReader
{
    /**
     * Shared stateless instance used by the reader tables.
     */
    public static final AFFECTION_KIND INSTANCE = new AFFECTION_KIND();

    public static final String TAG = "AFFECTION-KIND";
    /**
     * The element text is stored under the same name as the tag.
     */
    public static final String ATTR_NAME = "AFFECTION-KIND";
    
    /**
     * Restriction for content of the attribut 'AFFECTION_KIND'.
     */
    public static final Restriction RESTRICTION = new Restriction("[LT-AFFECTS-PB   NO-AFFECT   PC-AFFECTS-LT   PC-AFFECTS-LT-AND-PB   PC-AFFECTS-PB   ]", "", -1);
    
    
    /*--
     * write
     */
    /**
     * Writer for 'AFFECTION-KIND'. <br>
     * Definition:
     * <p>restriction: [ LT-AFFECTS-PB NO-AFFECT PC-AFFECTS-LT PC-AFFECTS-LT-AND-PB 
     *                   PC-AFFECTS-PB ]</p>
     * @param node The ASdataModel node.
     * @param options The writer options.
     * @param status The status.
     * @return <code>Content</code> with name of the attribut. <code>null</code> if there is a parsing problem.
     */
    public static Content write(final INode node, WriterOptions options, final OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) return null; // parsing problem

        // Null with an OK status means there is nothing to write, and no element is emitted.
        if (attrValues == null) return null;
        
        // AFFECTION-KIND may occur at most once per node; more values are an error and nothing is
        // written.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("AFFECTION-KIND", 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
        if(values != null)
        for (String attrValue : values)
        {
            // No XML attributes are written for this element, unlike DEFINITION-REF, which adds
            // DEST.
            Content attr = new Content("AFFECTION-KIND", attrValue);
            
            content.add(attr);
        }
        
        return content;
    }
    
    
    /*--
     * getValues
     */
    /**
     * Get attribute values from the node structure and checks for restrictions.
     * @param node The ASdataModel node.
     * @param options The writer options.
     * @param status The status.
     * @return <code>CommentedValues</code> with valid values. <code>Null</code> if there is a parsing problem.
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status)
    {
        // Value collection is delegated to the asc21 hook; this class adds the restriction check.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTION_KIND.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
        if (!status.isOk()) return null; // parsing problem
        
        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            
            if(values != null)
            for (String value : values)
            {
                // A rejected value is not added; the following status check makes the error abort
                // the whole call.
                if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
                if (!status.isOk()) return null; // parsing problem
            }
            
            // The filtered array replaces the original values in place.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        
        return cValues;
    }
    

    /*--
     * verifyValue
     */
    /**
     * Verify restrictions on attribute value.
     * @param node The ASdataModel node.
     * @param attribName The name of the attribute value to verify. 
     *        (In some cases we want only to reuse the data writing algorithm and not the verification. 
     *        In this cases we write an empty string.)
     * @param value The value to verify.
     * @param options The writer options.
     * @param status The status.
     * @return <code>true</code> if value is valid or verification is not called.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value, 
                                      final AbstractWriterOptions options, final OperationStatus status)
    {
        // Validation can be turned off, in which case any text passes, even outside the five
        // kinds.
        if (!options.isValidationEnabled()) return true; // no action if verification flag is false
        
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    
	/*--
	 * read
	 */

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// AFFECTION-KIND holds text only and has no child elements.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		if (!ATTR_NAME.equals("") /*Attribute content*/) {
			try {
				String value = xmlNode.getContent();
				// The hook may rewrite the text or return null, and null produces no attribute.
				value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTION_KIND.INSTANCE
						.getValue(xmlNode, value, options, status);
				if (!status.isOk())
					return null;
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
						new String[] { value });
			} catch (InvalidOperationException ex) {
				// The factory error is recorded in the status, and null makes the element yield
				// nothing.
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		// Unlike DEFINITION-REF, the result is returned directly without an endElement hook.
		return ret;
	}
}
