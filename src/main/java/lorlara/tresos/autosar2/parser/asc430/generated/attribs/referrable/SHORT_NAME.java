package lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to read/write attribute SHORT_NAME
 */
@Customized
public class SHORT_NAME implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * the instance of the class
	 */
	public final static SHORT_NAME INSTANCE= new SHORT_NAME();

        public static final String TAG= "SHORT-NAME";

        public static final String ATTR_NAME= "SHORT-NAME";
	
        /**
         * Names must start with a letter, then only letters, digits and underscores, up to 1024
         * characters; for example "Can_0" passes and "0Can" fails.
         */
        public final static Restriction RESTRICTION = new Restriction("","[a-zA-Z][a-zA-Z0-9_]*",1024);
        		
	private static final Map<String, IXSDAttributeReader> s_attributes= new HashMap<String, IXSDAttributeReader>(4);
        static
	{
            s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
            s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
            // NAME-PATTERN is accepted on read but ignored.
            s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Writes the single attribute value of the given node as xml content
	 * @param node the node
	 * @param options the writer options
	 * @param status the status
	 * @return the content, or null if the occurrence is violated or an error occurred
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
            CommentedValues attrValues= getValues(node, options, status);
            if (!status.isOk()){
    	            return null;
            }
            // Exactly one value is required; zero values, or all of them dropped by verification,
            // is reported as a min-occurrence error.
            if ((attrValues == null)||(attrValues.size() < 1)){
            	status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(ATTR_NAME,1,node));
                return null; 
            }
            // More than one value is a max-occurrence error, and nothing is written.
            if (attrValues.size() > 1){
	            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME,1,node));
	            return null;
            }
            String[] values= attrValues.getValues();

            final Content content= new Content();
            content.addPreComment(attrValues.getPreComment());
            content.addPostComment(attrValues.getPostComment());
            if (values != null){
                for (final String attrValue : values) {
                    // Unlike LONG-NAME, no XSD attributes are written on this element.
                    final Content attr= new Content(TAG, attrValue);
                    content.add(attr);
                }
            }
            return content;
	}

	/**
	 * Returns the attribute values
	 * @param node the node
	 * @param options the writer options
	 * @param status the status
	 * @return the values
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
        {
            // The restriction is passed to the asc32 hook and is also checked again in
            // verifyValue.
            final Restriction restriction= RESTRICTION;
            CommentedValues cValues= lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
            if (!status.isOk()){
    	            return null;
            }
            if (cValues != null){
        	final List<String> verifiedValues= new ArrayList<String>();
        	final String[] values= cValues.getValues();
        	if (values != null){
            	    for (final String value : values) {
                    // A rejected value adds a status entry, so the status check that follows ends
                    // the call with null.
                    if (verifyValue(node, ATTR_NAME, value, options, status)){
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()){
        	            return null;
                    }
                }
        	}
        	cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
            }
            return cValues;
        }
			
	/**
	 * Returns true if the value is valid and false otherwise. In the last case, 
	 * a status entry is added to indicate the problem. If the validation is not enabled, 
	 * true is returned. 
	 * @param node the node
	 * @param attribName the attribute for which the value should be verified
	 * @param value the attribute value
	 * @param options the options
	 * @param status the status
	 * @return true, if the value is valid
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
        {
            if (!options.isValidationEnabled())
            {
                //no validation enabled - accept the value
                return true;
            }

            // Values are checked only when validation is enabled.
            if (!RESTRICTION.isValid(value)){
                status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
                        node,
                        attribName,
                        value,
                        RESTRICTION.toString()));
                return false;
            }
            return true;
        }

        @Override
        public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
		OperationStatus status)
	{
		return s_attributes.get(attrName);
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
        {
            // SHORT-NAME has no child elements, so any nested element gets no reader.
            return null;
        }

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
        {
            // Reading is handed in full to the asc32 hook.
            Object ret= lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE.endElement
                          (parser, xmlNode, options, status);
            return ret;
        }
	
}
