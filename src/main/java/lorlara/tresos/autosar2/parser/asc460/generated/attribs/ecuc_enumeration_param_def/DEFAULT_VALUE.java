package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
 * This class implements the parser for the element <b> DEFAULT-VALUE </b> from
 * the <b> ECUC-ENUMERATION-PARAM-DEF </b> element.
 * <p>
 * <b>Restriction:</b>
 * </p>
 * <ul>
 *		<li><b>Maxlength:</b> 128
 *		<li><b>Pattern:</b> [a-zA-Z][a-zA-Z0-9_]*
 *		<li><b>Type:</b> String
 * </ul>
 * <b>XMLTag: </b>DEFAULT-VALUE
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {
    
    /**
     * A static instance of this class.
     */
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
    
    /**
     * The XMLTag of this element
     */
    public final static String TAG = "DEFAULT-VALUE";

    /**
     * The name of the attribute to generate.
     */
    public static final String ATTR_NAME = "DEFAULT";

    /**
     * 'Restricts' the string attribute for <code>DEFAULT_VALUE</code>.
     */
    public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", 128);

    /**
     * S, T, BLUEPRINT-VALUE and NAME-PATTERN are read and discarded; other names yield null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        s_attributes = new HashMap<>(8);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);

    }


//	*** Writing AUTOSAR ***************************************************************************************************************************
    
    /**
     * Writes the verified value of the attribute as a DEFAULT-VALUE element together with its comments.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // Only values that passed verifyValue reach this point, and a failed status aborts
        // writing.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }

        if (attrValues == null) {
            return null;
        }

        // check for max occurence is 1
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        
        Content content = new Content();
        // pre and post comments
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
        // An empty values array still returns a Content that carries only the comments.
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Retrieves occurences of the attribute from the internal data model and keeps only the values which satisfy
     * the restriction.
     *
     * @param node
     * 			The <code>INode</code> which is refered to retrieve the information.
     * @param options
     * 			User specific configurations and operations
     * @param status
     * 			[Out] Entry-point which allows to access information of the parsing process.
     * @return
     * 			The verified values; <br/>
     * 			<code>null</code>, if no values were found or the status is not ok
     */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		
        // The restriction is passed to the hook as well, so the same rule applies while collecting
        // and while verifying.
        Restriction restriction = RESTRICTION;
		// discover the value(s)
		CommentedValues cValues = DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
            return null;
        }

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<>();
            String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values){
                    // A value that fails the restriction is left out, but its error is already
                    // recorded in status, so the loop stops at the next check.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
					// This check runs after every value, so the first failure ends the method with
					// null even if earlier values passed.
					if (!status.isOk()) {
					    return null;
					}
				}
			}
			// The hook's result is changed in place to hold only the verified values, in their
			// original order.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
	}

    /**
     * Verifies the given value of the attribute by using the information stored in the (XSD) model.
     *
     * @param node
     * 			The <code>INode</code> which possesses the value.
     * @param attribName
     * 			The name of the attribute which is checked.
     * @param value
     * 			The value of the attribute.
     * @param options
     * 			User specific configurations and operations
     * @param status
     * 			[Out] Entry-point which allows to access information of the parsing process.
     * @return
     * 			true, if the value is compliant to the (XSD) model; <br/>
     * 			false, otherwise
     */
    public static boolean verifyValue(INode node, String attribName, String value,
    													AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }

		// Values longer than 128 characters or not matching [a-zA-Z][a-zA-Z0-9_]* fail; for
		// example "Mode_1" passes and "1Mode" does not.
		if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
	        return false;
		}
		
		return true;
    }

//	*** Reading AUTOSAR ***************************************************************************************************************************
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        return null;
    }

    /**
     * Reading applies no restriction; whatever text the element holds becomes the DEFAULT
     * attribute.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;

        if(!(ATTR_NAME.equals(""))) {
            try {
                String value = null;
                value = xmlNode.getContent();
                // An element with no content is stored as the empty string, so every DEFAULT-VALUE
                // element creates an attribute.
                if (value == null) {
                    value = "";
                }


                // After the default above, value is never null here, so an attribute is always
                // attempted.
                ret = (value==null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,new String[]{value});
            } catch (InvalidOperationException ex) {
                // A failed creation is recorded in status and the element yields null.
                status.addStatus(ex.getStatus());
                ret = null;
            }
        }
        
        return ret;
	}
}
